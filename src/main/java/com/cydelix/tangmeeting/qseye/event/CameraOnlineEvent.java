/*
 * Event object that holds one CameraInfo in a public field; the constructor sets it, and the
 * getter and setter read or replace it.
 */
package com.cydelix.tangmeeting.qseye.event;

import com.cydelix.tangmeeting.qseye.CameraInfo;

public class CameraOnlineEvent {
    public CameraInfo cameraInfo;

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public CameraOnlineEvent(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }
}
