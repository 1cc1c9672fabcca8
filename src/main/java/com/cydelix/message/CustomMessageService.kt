/*
 * Sends meeting control commands to single users as text messages over the MeetingService custom
 * message channel, and publishes sync settings through config data items. Video open and close
 * requests build a small JSON object holding the target and the sender id. They send it as a
 * command word, a comma and that JSON. The sender id comes from UserService's current self. The
 * last full sync model is kept, so later calls that only change the barrage flag update and
 * republish it. Both services are fetched from ServiceManager on each access.
 */
package com.cydelix.message

import com.cydelix.common.Constants
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.service.ConfigService
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager
import com.cydelix.service.UserService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.OldSyncModel
import com.cydelix.service.bean.SyncModel
import org.json.JSONObject

object CustomMessageService {
    private const val TAG = "CustomMessage"
    private val gson: Gson by lazy { Gson() }

    /**
     * Stays null until a syncModel is given, so barrage-only calls before then publish nothing for
     * item 131.
     */
    private var currentSyncModel: SyncModel? = null

    /**
     * Users already sharing video get no request; inviteSpeaking passes type 1, other callers
     * default to 0.
     */
    fun requireOpenVideo(user: GNetUser, type: Int = 0) {
        if (user.isVideoShare) {
            return
        }
        requireOpenVideo(user.userId, type)
    }

    fun requireCloseVideo(user: GNetUser) {
        requireCloseVideo(user.userId, 1)
    }

    /**
     * The invite goes out first, then an open-video request of type 1, which is skipped if the
     * user already shares video.
     */
    fun inviteSpeaking(user: GNetUser) {
        meetingService.sendCustomMessage(arrayListOf(user.userId), "inviteSpeaking")
        requireOpenVideo(user, 1)
    }

    /**
     * Text is the command and msg joined by a comma: the default gives "stopUserSpeak,", and a
     * null msg gives "stopUserSpeak,null".
     */
    fun stopSpeaking(userId: Long, msg: String? = "") {
        meetingService.sendCustomMessage(arrayListOf(userId), "stopUserSpeak,$msg")
    }

    /**
     * With a syncModel it replaces the stored one and isBarrageOn is ignored. Without it, only the
     * stored model's barrage changes. The legacy model is sent only when given and is not kept.
     */
    fun sendSyncMessage(isBarrageOn: Int, syncModel: SyncModel? = null, oldSyncModel: OldSyncModel? = null) {
        if (syncModel == null) {
            currentSyncModel?.barrage = isBarrageOn
        } else {
            currentSyncModel = syncModel
        }
        // 131 and 71 are the config data item ids for the current and the legacy sync model
        currentSyncModel?.let {
            meetingService.setConfigDataItem(Constants.SYNC_SHARE_STATUS, gson.toJson(it))
        }
        oldSyncModel?.let {
            meetingService.setConfigDataItem(Constants.SHARE_STATUS, gson.toJson(it))
        }
    }

    private fun requireOpenVideo(toUserId: Long, type: Int, deviceId: Int? = ConfigService.getCameraId()) {
        try {
            val msgObj = JSONObject().apply {
                put("userId", toUserId)
                put("type", type)
                put("fromUserId", self.userId)
            }

            // For target 5, type 1 and self 9 this yields
            // openVideoForShare,{"userId":5,"type":1,"fromUserId":9}.
            val message = "openVideoForShare,$msgObj"
            meetingService.sendCustomMessage(arrayListOf(toUserId), message)
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "requireOpenVideo parse error, message: ${e.message}", e)
        }
    }


    private fun requireCloseVideo(toUserId: Long, deviceId: Int? = ConfigService.getCameraId()) {
        try {
            val msgObj = JSONObject().apply {
                put("userId", toUserId)
                put("fromUserId", self.userId)
            }

            // Same shape as the open request but without a type field.
            val message = "closeVideoForShare,$msgObj"

            meetingService.sendCustomMessage(arrayListOf(toUserId), message)
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "requireCloseVideo parse error, message: ${e.message}", e)
        }
    }


    /**
     * The getter runs on every access, creating the service only when ServiceManager has none
     * registered.
     */
    private val meetingService: MeetingService
        get() {
            if (ServiceManager.getServiceMap()[MeetingService::class.java] == null) {
                ServiceManager.getServiceMap()[MeetingService::class.java] = MeetingService::class.java.newInstance()
            }
            return ServiceManager.getServiceMap()[MeetingService::class.java] as MeetingService
        }
    private val userService: UserService
        get() {
            if (ServiceManager.getServiceMap()[UserService::class.java] == null) {
                ServiceManager.getServiceMap()[UserService::class.java] = UserService::class.java.newInstance()
            }
            return ServiceManager.getServiceMap()[UserService::class.java] as UserService
        }

    /**
     * Read for each message, so fromUserId reflects UserService's self at send time.
     */
    private val self: GNetUser
        get() = userService.self
}
