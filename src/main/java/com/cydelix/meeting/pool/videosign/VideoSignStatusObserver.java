/*
 * Told when video sign-in is turned on or off.
 */
package com.cydelix.meeting.pool.videosign;

public abstract class VideoSignStatusObserver {
    public abstract void onStateChanged(boolean statusOn);
}
