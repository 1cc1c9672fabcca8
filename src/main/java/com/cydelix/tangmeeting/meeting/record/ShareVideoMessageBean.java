package com.cydelix.tangmeeting.meeting.record;

/**
 * 录制布局消息: this video instance of the main speaker is shown.
 */
public class ShareVideoMessageBean extends RecordMessageBaseBean {

    public long id;

    public ShareVideoMessageBean() {
        setType("video");
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String customMessage() {
        return String.format("<id>%d</id>", id);
    }
}
