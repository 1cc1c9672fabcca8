/*
 * Stand-in for the live player's render view (drawn by the native player, not served): a plain
 * view that keeps its draw mode and the watermark laid over it.
 */
package com.pelvador.player.stream.play.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.pelvador.player.stream.play.IVHVideoPlayer;

public class VHVideoPlayerView extends FrameLayout implements IVHVideoPlayer {
    public int drawMode;
    public Drawable waterMark;
    public int waterMarkGravity = Gravity.RIGHT | Gravity.TOP;

    public VHVideoPlayerView(Context context) {
        super(context);
    }

    @Override
    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public Drawable getWaterMark() {
        return waterMark;
    }

    public void setWaterMark(Drawable waterMark) {
        this.waterMark = waterMark;
    }

    public void setWaterMarkGravity(int gravity) {
        waterMarkGravity = gravity;
    }
}
