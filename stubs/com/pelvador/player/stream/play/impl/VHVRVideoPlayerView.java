/*
 * Stand-in for the live player's VR render view (native, not served): the plain render view, which
 * also keeps whether the picture follows the head.
 */
package com.pelvador.player.stream.play.impl;

import android.content.Context;

public class VHVRVideoPlayerView extends VHVideoPlayerView {
    public boolean headTracker;

    public VHVRVideoPlayerView(Context context) {
        super(context);
    }

    public void setIsHeadTracker(boolean headTracker) {
        this.headTracker = headTracker;
    }
}
