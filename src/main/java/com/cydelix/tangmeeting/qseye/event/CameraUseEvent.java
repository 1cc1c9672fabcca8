/*
 * Event object that carries one IP string, set by the constructor and read through getIp.
 */
package com.cydelix.tangmeeting.qseye.event;

public class CameraUseEvent {

    public String ip;

    public CameraUseEvent(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}
