/*
 * Joins, transfers and cancels meetings by passing each call on to the TangService singleton or to
 * TransferMeetingActivity. When a join cannot be started, the caller's callback is told at once.
 * Transfer results come back only through the success and failed functions handed to the activity.
 */
package com.cydelix.service

import android.content.Context
import com.cydelix.meeting.bean.PhoneCallBean
import com.cydelix.ready.ui.TransferMeetingActivity
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.IJoinService
import java.util.ArrayList

class JoinService : IJoinService() {


    override fun initEndPoint(pConfigPath: String?, pRoomConfigStr: String?, logPath: String) {
        TangService.getInstance().init(pConfigPath, pRoomConfigStr, logPath)
    }

    override fun joinMeeting(
        joinKey: String?,
        joinServiceCallback: IJoinService.JoinServiceCallback
    ) {
        // Passes the caller's callback wrapped in JoinServiceJoinMeetingMeetingId1.
        val meetingId = TangService.getInstance()
            .joinMeeting(joinKey, JoinServiceJoinMeetingMeetingId1(joinServiceCallback))
        // A returned id of 0 means no join was started, so the failure is reported right away with
        // code 40015 and no message.
        if (meetingId == 0L) {
            joinServiceCallback.onJoinMeetingFailed(meetingId, 40015, null)
        }
    }

    override fun transferMeeting(
        context: Context,
        uuid: String,
        isHost: Boolean,
        hostId: Long?,
        hostName: String?,
        joinerId: Long,
        joinerName: String,
        phoneCallInfoList: ArrayList<PhoneCallBean>,
        isAutoRec: Boolean,
        isShowVideo: Boolean,
        isShowAudio: Boolean,
        success: () -> Unit,
        failed: (code: Long, message: String?) -> Unit,
    ) {
        // Every argument, including both result functions, goes straight to the activity, which
        // decides when each one is invoked.
        TransferMeetingActivity.launch(
            context,
            uuid,
            isHost,
            hostId,
            hostName,
            joinerId,
            joinerName,
            phoneCallInfoList,
            isAutoRec,
            isShowVideo,
            isShowAudio,
            success,
            failed
        )
    }

    /**
     * Returns the result of TangService without change.
     */
    override fun cancelMeeting(meetingId: Long): Boolean {
        return TangService.getInstance().cancelMeeting(meetingId)
    }
}
