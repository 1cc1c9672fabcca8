package com.cydelix.tangmeeting.meeting.record;

/**
 * 录制布局消息: this desktop share instance is shown.
 */
public class DesktopRecordMessageBean extends RecordMessageBaseBean {

    public long instanceId;

    public DesktopRecordMessageBean() {
        setType("desktop");
    }

    public void setInstanceId(long instanceId) {
        this.instanceId = instanceId;
    }

    @Override
    public String customMessage() {
        return String.format("<instanceId>%d</instanceId>", instanceId);
    }
}
