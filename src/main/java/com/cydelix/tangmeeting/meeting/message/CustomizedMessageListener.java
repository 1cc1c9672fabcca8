/*
 * Adapter for message callbacks: subclasses must handle opening video for share or monitor,
 * synchronize and the parsed extend-meeting message, while the other callbacks default to doing
 * nothing.
 */
package com.cydelix.tangmeeting.meeting.message;

/**
 * 注释：消息监听回调
 */
public abstract class CustomizedMessageListener implements ICustomizedMessageReceiver{


    @Override
    public abstract void openVideoForShare(String json);

    @Override
    public void closeVideoForShare(String json) {

    }

    @Override
    public void onBeforeKickUser(String json) {

    }

    @Override
    public void onExtendMeeting(String json) {

    }

    @Override
    public void onMuteChange(String json) {

    }


    /**
     * The manager passes the new conference title here, not JSON.
     */
    @Override
    public void onUserJoinNewConf(String json) {
    }

    @Override
    public abstract void openVideoForMonitor(String json);

    @Override
    public abstract void synchronize(String json);

    public abstract void onExtendMeeting(ExtendMeetingMessage extendMeetingMessage);

}
