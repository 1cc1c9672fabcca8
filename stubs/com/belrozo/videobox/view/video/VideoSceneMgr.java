// Stand-in for the meeting SDK's video-scene manager (renamed Zoom internals, not served): which scene the
// conference screen shows; the drive-mode scene hides the videos.
package com.belrozo.videobox.view.video;

public class VideoSceneMgr {

    private boolean driveMode;

    public VideoSceneMgr(boolean driveMode) {
        this.driveMode = driveMode;
    }

    public boolean isInDriveModeScence() {
        return driveMode;
    }

    public void setDriveMode(boolean driveMode) {
        this.driveMode = driveMode;
    }
}
