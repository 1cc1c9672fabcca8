package com.cydelix.tangmeeting.meeting.record;

/**
 * 录制布局消息: the main speaker has changed to this user.
 */
public class SpeakerChangedRecordMessageBean extends RecordMessageBaseBean {

    public long userId;

    public SpeakerChangedRecordMessageBean() {
        setType("speaker");
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String customMessage() {
        return String.format("<userId>%d</userId>", userId);
    }
}
