/*
 * Hands the engine's join result (MeetingGroupCallBack) on to JoinService's caller: the joined
 * meeting's id, or the failed meeting's id with the engine's code and message.
 */
package com.cydelix.service

import com.cydelix.sdk.callback.MeetingGroupCallBack
import com.cydelix.service.base.IJoinService
import com.tang.meetingsdk.IMeeting

internal class JoinServiceJoinMeetingMeetingId1(private val callback: IJoinService.JoinServiceCallback) : MeetingGroupCallBack {
    override fun onJoinMeetingSucceed(meeting: IMeeting) {
        callback.onJoinMeetingSucceed(meeting.ID())
    }

    override fun onJoinMeetingFailed(meetingId: Long, errCode: Long, errMsg: String?) {
        callback.onJoinMeetingFailed(meetingId, errCode, errMsg)
    }
}
