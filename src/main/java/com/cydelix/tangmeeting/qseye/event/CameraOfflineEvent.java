package com.cydelix.tangmeeting.qseye.event;

/**
 * Posted when a camera stops answering or is taken by another phone.
 */
public class CameraOfflineEvent {
    private final String serialNumber;

    public CameraOfflineEvent(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
