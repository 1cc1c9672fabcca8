/*
 * Abstract join contract. The endpoint is first initialized with config, room-config and log
 * paths; then joinMeeting uses a join key and reports the outcome through JoinServiceCallback.
 * cancelMeeting and transferMeeting cover the other paths.
 */
package com.cydelix.service.base

import android.content.Context
import com.cydelix.meeting.bean.PhoneCallBean
import java.util.ArrayList

abstract class IJoinService : BaseService() {
   interface JoinServiceCallback {
        fun onJoinMeetingSucceed(meetingId: Long)
        fun onJoinMeetingFailed(meetingID: Long, errCode: Long, errMsg: String?)
    }

    /**
     * 初始化
     * @param pConfigPath 配置文件路径
     */
    abstract fun initEndPoint(
        pConfigPath: String?,
        pRoomConfigStr: String?,
        logPath: String
    )

    /**
     * 加入会议
     */
    abstract fun joinMeeting(
        joinKey: String?,
        joinServiceCallback: JoinServiceCallback
    )

    /**
     * 取消会议
     */
    abstract fun cancelMeeting(meetingId: Long): Boolean

   /**
    * success and failed default to no-ops, so callers can omit them. failed receives a Long code
    * and a String message, mirroring onJoinMeetingFailed.
    */
   abstract fun transferMeeting(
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

        success: () -> Unit = {},
        failed: (Long, String?) -> Unit = { _, _ -> }
    )
}
