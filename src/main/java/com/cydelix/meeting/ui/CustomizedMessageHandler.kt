/*
 * Turns custom in-meeting messages into UI reactions on InMeetingActivity: toasts, dialogs and
 * calls into its meetingControlViewModel. Most payloads are JSON strings that each override parses
 * itself. Most handlers swallow or log parse failures. liveReplaced and moveUserToTeam instead
 * declare JSONException and let it reach the caller. Host-related texts pass through
 * replaceHostRoleNameIfNeeded before display.
 */
package com.cydelix.meeting.ui

import com.sellelor.common.utils.LogUtil
import com.cydelix.components.QsToast
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import org.json.JSONException
import org.json.JSONObject

/**
 * 自定义消息处理器
 */
class CustomizedMessageHandler(private val activity: InMeetingActivity) : CustomizedMessageListener() {

    override fun inviteSpeaking(data: String) {
        activity.showInviteSpeakingTip(activity.getString(R.string.gnet_host_invite_speaking_hint).replaceHostRoleNameIfNeeded())
    }

    override fun stopUserSpeak(msg: String) {
        var isMuteBySelf: Boolean? = null
        // Any pending video request dialog is dismissed and the toast shown before the payload is
        // parsed, so both happen even for malformed input.
        activity.requireVideoDialog?.dismiss()
        activity.showToast(activity.getString(R.string.gnet_meeting_handup_close_by_host).replaceHostRoleNameIfNeeded())
        try {
            val msgJson = JSONObject(msg)
            // A missing key or non-boolean value throws and is swallowed, leaving null, so
            // muteBySelf runs only on an explicit true.
            isMuteBySelf = msgJson["isMuteBySelf"] as Boolean?
        } catch (e: Exception) {
        }
        if (isMuteBySelf == true) {
            activity.meetingControlViewModel.muteBySelf()
        }
    }

    override fun onMuteChange(data: String) {
        // An empty string shows no toast.
        if (data.isNotEmpty()) {
            activity.showToast(data)
        }
    }

    override fun replaceYourShare(data: String) {
        LogUtil.d(TAG, "replaceYourShare: data=$data")
        try {
            val dataJson = JSONObject(data)
            // The cast throws when userId is not stored as an Int, and the catch below only logs
            // it.
            val userId = dataJson["userId"] as Int
            if (userId > 0) {
                val nickName = activity.meetingControlViewModel.getUserNameByUserId(userId)

                activity.bringActivityToFront()

                // A missing toolbar makes the !! throw, which is caught and logged like a parse
                // failure.
                activity.findViewById<MeetingToolBar?>(R.id.meeting_toolBar)!!.postDelayed(ReplaceYourShareTask(this, nickName), 200)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "replaceYourShare:$e")
        }
    }

    /**
     * 主持人邀请发言视频共享
     */
    override fun openVideoForShare(data: String) {
        LogUtil.i(TAG, "openVideoForShare: data=$data")
        // Also returns when the configuration does not allow video sharing.
        if (activity.meetingControlViewModel.getUserVideoStatus() || !ConfigService.canShareVideo()) { // 已经在共享视频，不弹出提示
            return
        }
        var type: Int? = null //1：邀请发言者共享视频
        var fromUserId: Int? = null
        try {
            val dataJson = JSONObject(data)
            // optInt gives 0 for a missing type, so only an explicit 1 picks the speaking-video
            // text. fromUserId stays null when its key is missing or not an Int, and null is
            // passed on.
            type = dataJson.optInt("type")
            fromUserId = dataJson["fromUserId"] as Int
        } catch (e: Exception) {
        }

        if (type != null && type == 1) {
            activity.showRequireVideoDialog(fromUserId, activity.getString(R.string.gnet_host_invite_speaking_video_hint).replaceHostRoleNameIfNeeded(), activity.getString(R.string.gnet_open_video))
        } else {
            activity.showRequireVideoDialog(fromUserId, activity.getString(R.string.gnet_host_invite_video).replaceHostRoleNameIfNeeded(), activity.getString(R.string.gnet_open_video))
        }
    }

    override fun closeVideoForShare(data: String) {
        LogUtil.i(TAG, "closeVideoForShare: data=$data")
        // Nothing happens when the user's own video is already off.
        if (activity.meetingControlViewModel.getUserVideoStatus()) {
            activity.showToast(activity.getString(R.string.gnet_video_control_closed_by_host).replaceHostRoleNameIfNeeded())
            // isJumpBeauty decides whether stopVideoShare gets false or true.
            if (activity.isJumpBeauty) {
                activity.meetingControlViewModel.stopVideoShare(false)
            } else {
                activity.meetingControlViewModel.stopVideoShare(true)
            }
            activity.meetingControlViewModel.setVideoClose(true)
        }
    }

    override fun closeAllVideosForShare(data: String) {
        QsToast.show(activity, activity.getString(R.string.gnet_host_close_all_video).replaceHostRoleNameIfNeeded())
    }

    override fun laterOpenVideo(data: String) {
        try {
            val dataJson = JSONObject(data)
            val userId = dataJson["userId"] as Int
            if (userId > 0) {
                val nickName = activity.meetingControlViewModel.getUserNameByUserId(userId)
                // A blank name shows no toast.
                if (nickName.isNotBlank()) {
                    activity.showToast(activity.getString(R.string.gnet_user_open_camera_later, nickName))
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "replaceYourShare:$e")
        }
    }

    @Throws(JSONException::class)
    override fun liveReplaced(data: String) {
        val obj = JSONObject(data)
        val from = obj.getLong("from")
        val to = obj.getLong("to")
        val self = ConfigService.self
        // With no known self, selfId is 0, so a payload with from 0 would still be treated as this
        // user.
        val selfId = if (self != null) self.userId else 0L
        LogUtil.i(TAG, "liveReplaced, $data self: $selfId")
        // The toast appears only when this user is the one replaced and the replacement is someone
        // else, and it names the new user.
        if (from == selfId && from != to) {
            QsToast.show(activity, activity.getString(R.string.gnet_live_replace_tip2, activity.meetingControlViewModel.findUserById(to).userName))
        }
    }

    @Throws(JSONException::class)
    override fun moveUserToTeam(data: String) {
        val jsonObject = JSONObject(data)
        // A missing inviteeId throws JSONException out of this method without touching the
        // activity.
        activity.inviteeId = jsonObject.getLong("inviteeId")
    }

    companion object {
        private const val TAG = "InMeeting"
    }
}
