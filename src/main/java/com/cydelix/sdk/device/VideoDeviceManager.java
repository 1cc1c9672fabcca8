package com.cydelix.sdk.device;

import android.hardware.Camera;

/**
 * 移动端摄像头设备管理器: the device's cameras by their index ("0" back, "1" front) and the one
 * the video manager shares and previews by default.
 */
public class VideoDeviceManager {

    private static final VideoDeviceManager instance = new VideoDeviceManager();
    private String defaultDevice = "1";

    private VideoDeviceManager() {
    }

    public static VideoDeviceManager getInstance() {
        return instance;
    }

    public long Count() {
        return Camera.getNumberOfCameras();
    }

    public boolean SetDefaultDevice(String deviceId) {
        defaultDevice = deviceId;
        return true;
    }

    public String GetCurrentDevice() {
        return defaultDevice;
    }
}
