/*
 * Carries one MeetingCodeBean reference exactly as the constructor received it, so readers see the
 * same object the sender passed in.
 */
package com.cydelix.tangmeeting.rxbus.event;

import com.cydelix.tangmeeting.bean.MeetingCodeBean;

public class UpdateMeetingEvent {
    public MeetingCodeBean meetingCodes;

    public UpdateMeetingEvent(MeetingCodeBean meetingCodes) {
        this.meetingCodes = meetingCodes;
    }

    public MeetingCodeBean getMeetingCodes() {
        return meetingCodes;
    }
}
