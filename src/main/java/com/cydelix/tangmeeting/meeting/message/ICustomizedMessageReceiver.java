/*
 * Method names double as message names: the manager finds them by reflection with one String
 * parameter, so renaming one or changing its signature stops that message being dispatched.
 */
package com.cydelix.tangmeeting.meeting.message;

/**
 * 注释：自定消息接口
 */
public interface ICustomizedMessageReceiver {

    void onMuteChange(String json);

    void openVideoForShare(String json);

    void closeVideoForShare(String json);

    void onBeforeKickUser(String json);

    void onExtendMeeting(String json);

    void onUserJoinNewConf(String json);

    void openVideoForMonitor(String json);

    void synchronize(String json);

}
