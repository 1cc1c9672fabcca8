/*
 * Wraps a status string, set at construction and returned unchanged by getStatus.
 */
package com.cydelix.tangmeeting.rxbus.event;

public class MeetingStatusEvent {
    public String status;

    public MeetingStatusEvent(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
