/*
 * Told when the meeting bars are shown or hidden.
 */
package com.cydelix.meeting.pool;

public interface MeetingBarListener {
    void onBarVisibleChanged(boolean isShow);
}
