/*
 * Mutable holder for a camera's online flag, its last heartbeat timestamp and its CameraInfo, read
 * and written through plain getters and setters.
 */
package com.cydelix.tangmeeting.qseye;

public class CameraStatus {

    /**
     * 是否在线
     */
    public boolean isOnline = false;

    /**
     * 心跳时间戳
     */
    public long heartBeatTime = -1;

    /**
     * Null until setCameraInfo is called.
     */
    public CameraInfo cameraInfo;

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public long getHeartBeatTime() {
        return heartBeatTime;
    }

    public void setHeartBeatTime(long heartBeatTime) {
        this.heartBeatTime = heartBeatTime;
    }

}
