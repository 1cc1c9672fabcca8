package com.cydelix.sdk.callback;

import com.tang.meetingsdk.IMeeting;

/** Result of MeetingGroupManager.joinMeeting. */
public interface MeetingGroupCallBack {
    void onJoinMeetingSucceed(IMeeting meeting);

    void onJoinMeetingFailed(long meetingId, long errCode, String errMsg);
}
