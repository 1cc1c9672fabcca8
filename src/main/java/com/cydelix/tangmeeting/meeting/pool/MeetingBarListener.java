/*
 * Callback told whether the meeting bar has just been shown or hidden.
 */
package com.cydelix.tangmeeting.meeting.pool;

public interface MeetingBarListener {

    void onBarVisibleChanged(boolean isShow);

}
