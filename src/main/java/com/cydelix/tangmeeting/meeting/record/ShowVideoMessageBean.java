package com.cydelix.tangmeeting.meeting.record;

/**
 * 录制布局消息: the main speaker's video is shown large.
 */
public class ShowVideoMessageBean extends RecordMessageBaseBean {

    public ShowVideoMessageBean() {
        setType("maxvideo");
    }

    @Override
    public String customMessage() {
        return null;
    }
}
