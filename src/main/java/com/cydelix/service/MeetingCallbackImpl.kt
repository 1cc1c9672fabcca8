/*
 * Receives meeting-engine callbacks and turns each one into changes on the shared MeetingService
 * or ConfigService, then fans it out to every listener in meetingServiceCallBackList. Quit events
 * lead to one of two endings: resources are released and the meeting finished, or a quit dialog is
 * shown with a message chosen by the reason. Settings and config-item events update ConfigService
 * before listeners hear of them. Property events keep live and reconnect state in MeetingService
 * fields. After OnBeforeQuit sets isQuitBefore, onConfigDataItemChanged drops every change. Some
 * handlers notify listeners from a coroutine, and the rest notify them on the calling thread.
 */
package com.cydelix.service

import android.util.Log
import com.cydelix.common.Constants
import com.sellelor.common.utils.LogUtil
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.cydelix.TangSdkApp
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.callback.MeetingCallBack
import com.cydelix.sdk.utils.CommonUtil
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.LiveMsgType
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.VariantValue
import com.tang.meetingsdk.bean.MeetingStatus
import com.tang.meetingsdk.utils.TangLogUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Keeps no state of its own; everything it reads or writes lives in meetingService or in the
 * ConfigService object.
 */
class MeetingCallbackImpl(private val meetingService: MeetingService) : MeetingCallBack() {

    /**
     * Runs ahead of the quit event. It marks the quit both globally and on the service, cancels
     * any pending reconnect, stops VoIP and keep-alive, and then tells listeners.
     */
    override fun OnBeforeQuit() {
        LogUtil.i(TAG, "onBeforeQuit()")
        TangInterface.quitBefore = true
        meetingService.isQuitBefore = true
        // Without this, a ReconnectRunnable posted earlier could still call reconnect() while the
        // meeting is being torn down.
        meetingService.reconnectHandler.removeCallbacks(meetingService.reconnectRunnable)
        meetingService.audioManager?.stopVoIP()
        meetingService.audioManager?.keepAlive(false)
        // Listeners are told only after the service's own teardown steps, so isQuitBefore is
        // already true when they run.
        meetingService.meetingServiceCallBackList.forEach {
            it.onBeforeQuit()
        }
    }

    /**
     * Takes exactly one path per reason. The marketing module may claim the quit. A self-leave, or
     * a termination this user caused, finishes with no dialog. Every other reason shows a dialog
     * whose text depends on ConfigService.isKicked or on the waiting-room state.
     */
    override fun onQuit(reason: QuitReason?) {
        LogUtil.i(TAG, "onQuit(), reasson : $reason")
        Log.e("----------->", "onQuit")
        // A network disconnect keeps the conference-created flag and every other reason clears it,
        // null included. Only after that does a null reason stop further handling.
        if (reason != QuitReason.network_disconnect) {
            TangInterface.conferenceCreated = false
        }
        if (reason == null) {
            return
        }
        when {
            // the marketing module may take over the quit flow
            TangSdkApp.modules.marketing()?.interceptQuit(
                meetingService.reason2Status(
                    reason
                ), {
                    // This finishing lambda is handed to the marketing module and repeats the
                    // self-leave steps. If interceptQuit returns true, the quit is left to the
                    // module; false, or a missing module (null), falls through to the reason
                    // checks below.
                    meetingService.releaseMeetingResource()
                    meetingService.finishMeeting(reason)
                }
            ) == true -> {
            }
            // Leaving by choice needs no dialog: resources are released first, then the meeting is
            // finished with the reason.
            reason == QuitReason.selfleft -> {
                meetingService.releaseMeetingResource()
                meetingService.finishMeeting(reason)
            }
            reason == QuitReason.host_kick_out -> {
                // isKicked picks the same-account message over the host-removal ones. Otherwise
                // the text depends on whether the user was still in the waiting room.
                if (ConfigService.isKicked) {
                    meetingService.showQuitDialog(
                        reason,
                        TangSdkApp.appContext.getString(R.string.gnet_meeting_exit_by_same_account)
                    )
                } else {
                    var msg = if (meetingService.waitingRoomService.inWaitingRoom) {
                        TangSdkApp.appContext.getString(R.string.gnet_dialog_tip_2)
                    } else {
                        TangSdkApp.appContext.getString(R.string.gnet_meeting_exit_by_host)
                    }
                    // The chosen text goes through replaceHostRoleNameIfNeeded before display, so
                    // the host role wording may be replaced.
                    msg = replaceHostRoleNameIfNeeded(msg)
                    meetingService.showQuitDialog(
                        reason,
                        msg
                    )
                }
            }
            reason == QuitReason.servers_stopped -> {
                // The same isKicked choice as above, here between the two meeting-ended messages.
                if (ConfigService.isKicked) {
                    meetingService.showQuitDialog(
                        reason,
                        TangSdkApp.appContext.getString(R.string.gnet_meeting_end_by_same_account)
                    )
                } else {
                    meetingService.showQuitDialog(
                        reason,
                        TangSdkApp.appContext.getString(R.string.gnet_meeting_already_end)
                    )
                }
            }
            reason == QuitReason.host_terminate_meeting -> {
                // When ConfigService.isSelfEndMeeting is set, a termination is treated like a
                // self-leave with no dialog; only a termination by someone else shows one.
                if (ConfigService.isSelfEndMeeting) {
                    meetingService.releaseMeetingResource()
                    meetingService.finishMeeting(reason)
                } else {
                    if (ConfigService.isKicked) {
                        meetingService.showQuitDialog(reason,TangSdkApp.appContext.getString(R.string.gnet_meeting_end_by_same_account))
                    } else {
                        meetingService.showQuitDialog(
                            reason,
                            TangSdkApp.appContext.getString(R.string.gnet_meeting_already_end)
                        )
                    }
                }
            }
            else -> {
                // Any reason not matched above, network_disconnect among them, shows the generic
                // meeting-ended message.
                meetingService.showQuitDialog(
                    reason,
                    TangSdkApp.appContext.getString(R.string.gnet_meeting_already_end)
                )
            }
        }
    }

    /**
     * Applies a partial settings change. ConfigService is told first, then the stored settings
     * JSON is merged with the changed conferenceset keys. Listeners are notified even when the
     * merge is skipped or fails.
     */
    override fun onSettingChanged(uUserID: Long, pChangedSetting: String?) {
        LogUtil.i(TAG, "onSettingChanged, uUserID: $uUserID , pChangedSetting => $pChangedSetting")
        ConfigService.onSyncConfigChangedNew(false, pChangedSetting)
        val meetingSettings = ConfigService.getMeetingSettings()
        // The merge needs both the stored settings and the change; if either is null, only
        // ConfigService and the listeners hear about it.
        if (meetingSettings != null && pChangedSetting != null) {
            try {
                val rootJson = JSONObject(meetingSettings)
                val configJson = rootJson.optJSONObject("conferenceset")
                val changedConfigJson =
                    JSONObject(pChangedSetting).optJSONObject("conferenceset")
                if (configJson != null && changedConfigJson != null) {
                    // Only keys already present in the stored conferenceset are overwritten, and
                    // new keys in the change are dropped. Example: stored {a:1,b:2} and changed
                    // {b:5,c:9} give {a:1,b:5}.
                    val originConfigKeys = changedConfigJson.keys()
                    while (originConfigKeys.hasNext()) {
                        val key = originConfigKeys.next()
                        if (configJson.has(key)) {
                            configJson.put(key, changedConfigJson.get(key))
                        }
                    }
                    rootJson.put("conferenceset", configJson)
                    val newSetting = if (rootJson is JSONObject) {
                        NBSJSONObjectInstrumentation.toString(rootJson)
                    } else {
                        rootJson.toString()
                    }
                    // The merged JSON replaces the whole stored settings string. If either side
                    // has no conferenceset object, nothing is written.
                    ConfigService.setMeetingSettings(newSetting)
                }
            } catch (e: Throwable) {
                // Malformed JSON in either string lands here; the error is logged and the listener
                // notification below still runs.
                e.printStackTrace()
                LogUtil.e(TAG, "onSettingChanged error, message: ${e.message}", e)
            }
        }
        meetingService.meetingServiceCallBackList.forEach {
            it.onSettingChanged(uUserID, pChangedSetting)
        }
    }

    /**
     * Routes a changed config item by its numeric key, either to ConfigService or to listeners.
     * Keys with no branch are ignored, and every change is ignored once OnBeforeQuit has run.
     */
    override fun onConfigDataItemChanged(iKey: Long, pOldValue: String?, pNewValue: String?) {
        LogUtil.i(TAG, "onConfigDataItemChanged, key: $iKey , $pOldValue => $pNewValue")
        if (meetingService.isQuitBefore) {
            return
        }
        when (iKey) {
            Constants.KEY_MEETING_SYNC_INFO -> {
                ConfigService.onSyncModeChanged(pNewValue)
            }
            Constants.KEY_MEETING_STATUS -> {
                // The dialog and the ConfigService update happen only while isMeetingMax() returns
                // false; later changes on this key are ignored while it returns true.
                if (!ConfigService.isMeetingMax()) {
                    meetingService.showMaxConfDialog()
                    ConfigService.onMeetingMaxChanged(pNewValue)
                }
            }
            Constants.KEY_POWER_LIST -> {
                ConfigService.onSelfPowerConfigChanged(pNewValue)
            }
            Constants.KEY_ROLL_CALL_STATUS -> {
                meetingService.meetingServiceCallBackList.forEach {

                    // A null value is passed on as an empty string, as in the other branches that
                    // forward strings.
                    it.onRollCallChanged(if (pNewValue == null) "" else pNewValue)
                }
            }
            Constants.KEY_MEETING_SYNC_CONFIG -> {
                ConfigService.onSyncConfigChanged(false, pNewValue)
            }
            Constants.RAISE_HAND_RIGHT_40 -> {
                LogUtil.d(TAG, "handup change $pNewValue")
                meetingService.meetingServiceCallBackList.forEach {
                    // Only the exact string "1" counts as true; null or any other value becomes
                    // false.
                    it.onHandupChange(pNewValue == "1")
                }
            }
            Constants.SHARE_STATUS -> {
                LogUtil.d(TAG, "$pNewValue")
                // This item reaches listeners only while key 72 holds "1", the same value the 72
                // branch forwards through onSyncModeChange.
                val syncMode = meetingService.getConfigDataItem(Constants.SYNC_MODE)
                if (syncMode == "1") {
                    meetingService.meetingServiceCallBackList.forEach {
                        it.onSyncShareChanged(if (pNewValue == null) "" else pNewValue)
                    }
                }
            }
            Constants.SYNC_MODE -> {
                LogUtil.d(TAG, "sync_mode:$pNewValue")
                meetingService.meetingServiceCallBackList.forEach {
                    it.onSyncModeChange(if (pNewValue == null) "" else pNewValue)
                }
            }
            Constants.SYNC_SHARE_STATUS -> {
                LogUtil.d(TAG, "$pNewValue")
                // Listeners are notified inside meetingService.launch, so the calls run on that
                // scope after this callback returns, not during it.
                meetingService.launch {
                    meetingService.meetingServiceCallBackList.forEach {
                        // The value "1" triggers onSyncShareBySelf(false); any other value, null
                        // included, is passed on unchanged to onSyncShareUserIdChanged.
                        if (pNewValue == "1") {
                            it.onSyncShareBySelf(false)
                        } else {
                            it.onSyncShareUserIdChanged(pNewValue)
                        }
                    }
                }
            }
            Constants.SYNC_LIST_INFO -> {
                // The same key-72 check as the 71 branch guards list changes.
                val syncMode = meetingService.getConfigDataItem(Constants.SYNC_MODE)
                if (syncMode == "1") {
                    meetingService.meetingServiceCallBackList.forEach {
                        it.onSyncListChanged(pNewValue)
                    }
                }
            }
            Constants.KEY_IMMERSIVE -> {
                // ConfigService is updated first, so isImmersiveMode() already reflects the new
                // value when listeners are called.
                ConfigService.onImmersiveConfigChanged(pNewValue)
                meetingService.meetingServiceCallBackList.forEach {
                    it.onImmersiveStatusChanged(ConfigService.isImmersiveMode())
                }
            }
        }
    }

    /**
     * The failure is only logged; no listener is told.
     */
    override fun onLiveOperationFailed(type: LiveMsgType, result: Long) {
        LogUtil.e(TAG, "onLiveOperationFailed, type: $type, code:$result")
    }

    override fun onQueryConferenceContinued() {
        LogUtil.i(TAG, "onQueryConferenceContinued())")
        meetingService.meetingServiceCallBackList.forEach {
            it.onQueryConferenceContinued()
        }
    }

    override fun OnNetWorkWarning() {
        LogUtil.i(TAG, "OnNetWorkWarning())")
        meetingService.meetingServiceCallBackList.forEach {
            it.onNetworkWarning()
        }
    }

    override fun onReceivedCustomMessage(fromID: Long, pCustomMessage: String?) {
        LogUtil.i(TAG, "onReceivedCustomMessage, from:$fromID, message:$pCustomMessage")
        meetingService.meetingServiceCallBackList.forEach {
            it.onReceivedCustomMessage(fromID, pCustomMessage)
        }
    }

    /**
     * Dispatches a changed meeting property by its name, and names with no branch are ignored. The
     * liveStartUserID and liveStatus branches keep the current value on MeetingService and return
     * early when the value repeats.
     */
    override fun onPropertyChanged(
        propName: String?,
        oldProp: VariantValue?,
        newProp: VariantValue?
    ) {
        when (propName) {
            "locked" -> {
                // Passes false as the fallback, so an unreadable value is treated as unlocked.
                val locked: Boolean = CommonUtil.getVariantValue(newProp, false)
                meetingService.showToast(if (locked) R.string.gnet_meeting_locked else R.string.gnet_meeting_unlocked)
                meetingService.meetingServiceCallBackList.forEach {
                    it.onLockChanged(locked)
                }
            }
            "liveMode" -> {
                // Runs in a new MainScope coroutine, so listeners are notified on the main thread
                // after this callback returns.
                MainScope().launch {
                    meetingService.meetingServiceCallBackList.forEach {
                        // With isSync_application set, the camera item decides: an empty or
                        // missing value notifies nothing, and "1" marks the share as this user's.
                        // Otherwise the main item is sent as a one-element list with true, or as
                        // an empty list with false when it is missing.
                        if (ConfigService.isSync_application) {
                            val camera = meetingService.getConfigDataItem(ConfigInfo.SYNC_SYSTEM_CAMERA)
                            if (!camera.isNullOrEmpty()) {
                                it.onSyncShareBySelf(camera == "1")
                                it.onSyncShareStatusChanged(mutableListOf(camera), camera.isNotEmpty())
                            }
                        } else {
                            val sync_main = meetingService.getConfigDataItem(ConfigInfo.SYNC_SYSTEM_MAIN)
                            val syncMainList = mutableListOf<String>()
                            if (!sync_main.isNullOrEmpty()) {
                                syncMainList.add(sync_main)
                            }
                            it.onSyncShareStatusChanged(syncMainList,
                                !sync_main.isNullOrEmpty()
                            )
                        }
                    }
                }
            }
            "muteAll" -> {
                val muteAll: Boolean = CommonUtil.getVariantValue(newProp, false)
                ConfigService.onMuteAllChanged(muteAll)
                meetingService.meetingServiceCallBackList.forEach {
                    it.onMuteAllChanged(muteAll)
                }
            }
            "chatReady" -> {
                meetingService.meetingServiceCallBackList.forEach {
                    // The ready flags fall back to true when the value cannot be read, unlike
                    // locked and muteAll, which fall back to false.
                    var _val = CommonUtil.getVariantValue(newProp, true)
                    TangLogUtil.w("meetting onChatReadyReadyChanged:$_val", true)
                    it.onChatReadyReadyChanged(_val)
                }
            }
            "whiteboardReady" -> {
                TangLogUtil.w(
                    "meetting onWhiteboardReadyChanged start ${meetingService.meetingServiceCallBackList.size}",
                    true
                )
                meetingService.meetingServiceCallBackList.forEach {
                    var _val = CommonUtil.getVariantValue(newProp, true)
                    TangLogUtil.w("meetting onWhiteboardReadyChanged:$_val", true)
                    it.onWhiteboardReadyChanged(_val)
                }
            }
            "videoReady" -> {
                meetingService.meetingServiceCallBackList.forEach {
                    var _val = CommonUtil.getVariantValue(newProp, true)
                    TangLogUtil.w("meetting onVideoReadyChanged:$_val", true)
                    it.onVideoReadyChanged(_val)
                }
            }
            "desktopReady" -> {
                meetingService.meetingServiceCallBackList.forEach {
                    var _val = CommonUtil.getVariantValue(newProp, true)
                    TangLogUtil.w("meetting onDesktopReadyChanged:$_val", true)
                    it.onDesktopReadyChanged(_val)
                }
            }
            "meetingReady" -> {
                // A ready signal after a disconnect re-queries the live status and restores roll
                // call, sync share and live properties in a coroutine. Any ready signal then
                // clears the disconnect and reconnect flags.
                var meetingReady = CommonUtil.getVariantValue(newProp, true)
                if (meetingService.isDisconnected) {
                    if (meetingReady) {
                        meetingService.meetingManager?.getLiveStatus()
                        meetingService.launch {
                            meetingService.queryRollCallStatus()
                            meetingService.syncShare()
                            // Live properties are pushed back only when currentLiveStatus is above
                            // zero when the coroutine runs; the elapsed server time for that
                            // status is added to ConfigService.
                            if (meetingService.currentLiveStatus > 0) {
                                val duration =
                                    meetingService.getElapseServerTime(meetingService.currentLiveStatus)
                                ConfigService.addPropertyLiveStatus(duration)

                                meetingService.propertyLiveStatus = meetingService.currentLiveStatus
                                meetingService.propertyLiveStartUser = meetingService.currentLiveStartUser
                            }
                        }
                    }
                }
                // Clearing isDisconnected makes ReconnectRunnable skip its retry, and
                // removeCallbacks also drops any post still queued.
                if (meetingReady) {
                    meetingService.isDisconnected = false
                    meetingService.isReConnecting = false
                    meetingService.reconnectHandler.removeCallbacks(meetingService.reconnectRunnable)
                }
                meetingService.meetingServiceCallBackList.forEach {
                    TangLogUtil.w("meetting onMeetingReadyChanged:$meetingReady", true)
                    it.onMeetingReadyChanged(meetingReady)
                }
            }
            "status" -> {
                // An unreadable status becomes -1 before MeetingStatus.typeOfValue maps it.
                var meetingStatus = CommonUtil.getVariantValue(newProp, -1L)
                TangLogUtil.w("meetting statusChanged:$meetingStatus", true)
                meetingService.handleMeetingStatus(MeetingStatus.typeOfValue(meetingStatus.toInt()))
                meetingService.meetingServiceCallBackList.forEach {
                    it.onStatusChanged(MeetingStatus.typeOfValue(meetingStatus.toInt()))
                }
            }
            "liveStartUserID" -> {
                val liveStartUserId: Long = CommonUtil.getVariantValue(newProp, 0L)
                val oldUserId: Long = CommonUtil.getVariantValue(oldProp, 0L)
                // A repeated value returns from onPropertyChanged entirely, so listeners hear only
                // real changes. Example: stored 42 and new 42 notifies nobody. New 43 stores 43
                // and sends (old, 43), where old comes from oldProp, not from the stored value.
                meetingService.currentLiveStartUser.let {
                    if (it == liveStartUserId) {
                        return
                    }
                    meetingService.currentLiveStartUser = liveStartUserId
                    LogUtil.i(TAG, "live user id change: $oldUserId -> $liveStartUserId")
                    meetingService.meetingServiceCallBackList.forEach {
                        it.onStartLiveUserChanged(oldUserId, liveStartUserId)
                    }
                }
            }
            "liveStatus" -> {
                val liveStatus: Long = CommonUtil.getVariantValue(newProp, 0L)
                val oldStatus: Long = CommonUtil.getVariantValue(oldProp, 0L)
                // The same duplicate guard as liveStartUserID. currentLiveStatus is stored before
                // listeners run, so a listener that reads it sees the new value.
                meetingService.currentLiveStatus.let {
                    if (it == liveStatus) {
                        return
                    }
                    meetingService.currentLiveStatus = liveStatus
                    LogUtil.i(TAG, "live status change: $oldStatus -> $liveStatus")
                    meetingService.meetingServiceCallBackList.forEach {
                        it.onLiveStatusChanged(oldStatus, liveStatus)
                    }
                }
            }
            "liveDuration" -> {
                // Duration changes are always forwarded, with no duplicate check and no stored
                // copy.
                val duration: Long = CommonUtil.getVariantValue(newProp, 0L)
                val oldDuration: Long = CommonUtil.getVariantValue(oldProp, 0L)
                LogUtil.i(TAG, "live duration change: $oldDuration -> $duration")

                meetingService.meetingServiceCallBackList.forEach {
                    it.onLiveDurationChanged(oldDuration, duration)
                }
            }
        }
    }

    /**
     * This callback and the result and resource callbacks that follow, up to
     * onUpdateLayoutMCUResult, take no action.
     */
    override fun onCallMCUResult(mcuId: Long, p1: String?, p2: String?) {
    }

    override fun onHangupMCUResult(mcuId: Long, p1: String?, p2: String?) {
    }

    override fun onLockResource(lResSessionId: Long, p1: String?, p2: Long) {

    }

    override fun onReciveSTTStatusMessage(uModulename: Long) {

    }

    override fun onStartRecordResult(uCode: Long) {
    }

    override fun onStartRecordResultEx(uCode: Long, uReason: Long) {
    }

    override fun onStopRecordResult(uCode: Long) {

    }

    override fun onStopRecordResultEx(uCode: Long, uMCUID: Long) {

    }

    override fun onUnLockResource(lResSessionId: Long, p1: String?, p2: Long) {

    }

    override fun onUpdateLayoutMCUResult(uMcuId: Long) {

    }

    /**
     * Waiting-room events are passed to listeners unchanged.
     */
    override fun onSetWaittingRoomStatusChanged(isOpen: Boolean, userId: Long) {
        meetingService.meetingServiceCallBackList.forEach {
            it.onSetWaittingRoomStatusChanged(isOpen, userId)
        }
    }

    override fun onQueryWaitingStatus(open: Boolean) {
        meetingService.meetingServiceCallBackList.forEach {
            it.onQueryWaitingStatus(open)
        }
    }

    companion object {
        private const val TAG = "MeetingService"
    }

}
