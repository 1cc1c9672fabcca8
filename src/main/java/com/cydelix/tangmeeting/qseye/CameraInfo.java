package com.cydelix.tangmeeting.qseye;

import android.text.TextUtils;

/**
 * A room camera found on the local network, from its UDP answer "1|serial|model|firmware|lastIp":
 * lastIp is "N" while the camera is free, else the last number of the IP address of the phone
 * that uses it.
 */
public class CameraInfo {
    private String serialNumber;
    private String modelName;
    private String fw_version;
    private String ipAddress;
    private String lastIp;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getFw_version() {
        return fw_version;
    }

    public void setFw_version(String fw_version) {
        this.fw_version = fw_version;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getLastIp() {
        return lastIp;
    }

    public void setLastIp(String lastIp) {
        this.lastIp = lastIp;
    }

    /**
     * True once a phone has taken the camera.
     */
    public boolean isOccupied() {
        return !TextUtils.isEmpty(lastIp) && !TextUtils.equals("N", lastIp);
    }

    public CameraInfo copy() {
        CameraInfo info = new CameraInfo();
        info.serialNumber = serialNumber;
        info.modelName = modelName;
        info.fw_version = fw_version;
        info.ipAddress = ipAddress;
        info.lastIp = lastIp;
        return info;
    }
}
