/*
 * Dispatches meeting SDK events to registered MeetingServiceCallBack listeners and wraps
 * MeetingManager, AudioManager and TeamManager calls in methods that return false, 0, -1 or an
 * empty string when a manager is unavailable. The init block registers this service with the
 * meeting manager, AudioRouteManager, PhoneStatusManager, AppStateCallback and ConfigService, and
 * release undoes each registration, so the two must stay paired. Status changes flow through
 * meetingCallback: handleMeetingStatus arms or cancels the delayed reconnect runnable, then every
 * listener is told, and error statuses tear down resources and show the quit dialog, whose action
 * calls finishMeeting. The flags isQuit, isQuitBefore, isDisconnected and isReConnecting are
 * shared by these paths and gate later calls.
 */
package com.cydelix.service

import android.os.Handler
import android.telephony.TelephonyManager
import android.text.SpannableStringBuilder
import android.util.Log
import androidx.core.content.ContextCompat
import com.cydelix.common.Constants
import com.sellelor.common.base.lifecycle.AppStateCallback
import com.sellelor.common.base.lifecycle.IAppStateListener
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.cydelix.tangmeeting.util.CommonUtil as GnetUtils
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.HeadSetData
import com.cydelix.common.callback.OnHeadsetStateChangedListener
import com.cydelix.common.utils.AudioRouteManager
import com.cydelix.common.utils.PhoneStatusManager
import com.cydelix.components.QsToast
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.messenger.MessageService
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.callback.MeetingCallBack
import com.cydelix.sdk.manager.AudioManager
import com.cydelix.sdk.manager.DeviceManager
import com.cydelix.sdk.manager.MeetingManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.manager.TeamManager
import com.cydelix.service.base.IMeetingService
import com.cydelix.service.bean.LiveParam
import com.cydelix.service.dialog.QuitMeetingDialog
import com.cydelix.service.util.ScreenObserver
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.QuitReason
import com.cydelix.sdk.utils.CommonUtil
import com.tang.meetingsdk.VariantValue
import com.tang.meetingsdk.bean.MeetingStatus
import com.tang.meetingsdk.utils.TangLogUtil
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch

/**
 *
 * 会议回调主service，所有会议回调分发在此处
 */
class MeetingService : IMeetingService(), OnHeadsetStateChangedListener, PhoneStatusManager.OnPhoneStateChangedListener {

    companion object {
        const val TAG = "MeetingService"
    }

    /**
     * Resolved from the TangService singleton on first access rather than at construction; the
     * getter may return null, which is why every use below goes through a safe call with a
     * fallback value.
     */
    internal val audioManager: AudioManager? by lazy {
        TangService.getInstance().getAudioManager()
    }

    internal val meetingManager: MeetingManager? by lazy {
        TangService.getInstance().getMeetingManager()
    }
    internal val waitingRoomService: WaitingRoomService by lazy {
        ServiceManager.waitingRoomService
    }
    /**
     * Created during construction in practice, because init registers this service as its
     * listener; release calls release on it.
     */
    private val phoneStatusManager: PhoneStatusManager by lazy {
        PhoneStatusManager(TangSdkApp.getAppContext())
    }
    private val teamManager: TeamManager? by lazy {
        TangService.getInstance().getTeamManager()
    }
    /**
     * Used only by the coroutine launched from init.
     */
    private val syncService: SyncService by lazy {
        ServiceManager.syncService
    }

    /**
     * Last state passed to onStateChanged; the reconnect runnable compares it with
     * CALL_STATE_RINGING. The initial 0 equals TelephonyManager.CALL_STATE_IDLE.
     */
    var phoneState = 0
        private set

    private val deviceManager: DeviceManager? by lazy {
        TangService.getInstance().getDeviceManager()
    }
    /**
     * Copy-on-write, so the dispatch loops iterate a snapshot and a listener may add or remove
     * itself inside a callback without breaking the loop.
     */
    internal var meetingServiceCallBackList: CopyOnWriteArrayList<MeetingServiceCallBack> = CopyOnWriteArrayList()

    /**
     * Must be true together with isDisconnected for the reconnect runnable to do anything; set
     * when a disconnect arrives.
     */
    var isReConnecting = false

    /**
     * Set when an error status arrives; afterwards getConfigDataItem returns "", reconnect reports
     * true without calling the SDK, getStartLiveUserId returns 0 and phone state changes are
     * ignored.
     */
    var isQuitBefore = false

    /**
     * Once true, handleMeetingStatus no longer schedules reconnects on disconnect; set on error
     * statuses, on STATUS_NULL and by releaseMeetingResource.
     */
    var isQuit = false

    /**
     * Cleared by releaseMeetingResource so a queued reconnect run finds the disconnected condition
     * false.
     */
    var isDisconnected = false

    /**
     * 恢复进程通话的标识
     */
    private var resumeVoip = true

    /**
     * The flag is also forced back to true by onStateChanged on ringing or off-hook; while it is
     * true the reconnect runnable stops once isQuitBefore is set.
     */
    fun setResumeVoip(resumeVoip: Boolean) {
        this.resumeVoip = resumeVoip
    }

    /**
     * 当前是否全员静音
     * @return Boolean
     */
    private fun isAllMuted(): Boolean {
        // Reads the muteAll property into a fresh VariantValue; if audioManager is null nothing is
        // fetched and the result is whatever a new VariantValue holds.
        return VariantValue().also {
            audioManager?.getPropertyValue("muteAll", it)
        }.getM_bVal()
    }

    /**
     * Pushes the current meeting settings into ConfigService: the full settings string only when
     * non-empty, then config item 74 in every case. The log line calls getSetting a second time,
     * which also seeds ConfigService.meetingSettings when that is empty.
     */
    private fun updateMeetingSettings() {
        getSetting().let {
            if (it.isNotEmpty()) {
                LogUtil.i("MeetingViewModel", "meeting setting ${getSetting()}")
                ConfigService.onSyncConfigChangedNew(true, it)
            }
        }
        ConfigService.onSyncConfigChanged(true, getConfigDataItem(Constants.KEY_MEETING_SYNC_CONFIG))
    }

    /**
     * Added to ConfigService in init and removed in release, so it receives config events only for
     * this service's lifetime.
     */
    private val configSyncCallBack = object : ConfigService.ConfigSyncCallBack {
        override fun onSettingInitialed() {
            // Runs once settings are initialised, passing the MCU follow-mute flag from config to
            // the meeting manager.
            val mcuFollowMute = ConfigService.isMcuFollowMute()
            LogUtil.i(TAG, "setFollowMuteForMcu(): $mcuFollowMute")
            meetingManager?.setFollowMuteForMcu(mcuFollowMute)
        }

        override fun onReliveMuteChanged(enable: Boolean) {
            with(TangService.getInstance()) {
                // All three must hold: self is master, everyone is currently muted and relive-mute
                // was just turned off. For example, enable = false with all muted and self as
                // master calls muteAll again; a non-master does nothing.
                if (this.isMaster() && isAllMuted() && !enable) {
                    LogUtil.i(TAG, "relive mute disabled, mute all")
                    audioManager?.muteAll()
                }
            }
        }
    }

    /**
     * Null and duplicate listeners are ignored, so each listener receives every event once.
     */
    override fun addMeetingCallback(meetingCallBack: MeetingServiceCallBack?) {
        if (meetingCallBack != null && !meetingServiceCallBackList.contains(meetingCallBack)) {
            meetingServiceCallBackList.add(meetingCallBack)
        }
    }

    /**
     * A null or unregistered listener fails the contains check and nothing changes.
     */
    override fun removeMeetingCallback(meetingCallBack: MeetingServiceCallBack?) {
        if (meetingServiceCallBackList.contains(meetingCallBack)) {
            meetingServiceCallBackList.remove(meetingCallBack)
        }
    }

    /**
     * Returns 0 when the meeting manager is unavailable.
     */
    override fun getMeetingId(): Long = meetingManager?.id() ?: 0

    override fun lockMeeting(): Boolean {
        return meetingManager?.lock() ?: false
    }

    override fun unlockMeeting(): Boolean {
        return meetingManager?.unlock() ?: false
    }

    /**
     * 发信令
     * @param idList
     * @param pMessage
     * @return Boolean
     */
    override fun sendCustomMessage(idList: List<Long>?, pMessage: String?): Boolean {
        LogUtil.i(TAG, "sendCustomMessage: $idList, message=$pMessage")
        // Ids of zero or below are dropped before sending: [0, 12, -1] becomes [12]. A null list
        // stays null and is passed through as is.
        return meetingManager?.sendCustomMessage(idList?.filter { it > 0 }, pMessage) ?: false
    }

    /**
     * 设置会议属性
     * @param uKey
     * @param pValue
     * @return Boolean
     */
    override fun setConfigDataItem(uKey: Long, pValue: String?): Boolean {
        // Writes to the main meeting when teams have started, otherwise to the meeting itself.
        // When teamManager is null no write is attempted and false is returned, even if
        // meetingManager exists.
        return teamManager?.let {
            return@let if (teamManager?.isTeamsStart() == true) {
                teamManager?.setMainMeetingConfigDataItem(uKey, pValue)
            } else {
                meetingManager?.setConfigDataItem(uKey, pValue)
            }
        } ?: false
    }

    override fun getConfigDataItem(uKey: Long): String {
        // After a quit the SDK is not queried at all.
        if (isQuitBefore) return ""
        TangLogUtil.i("getConfigDataItem: uKey=$uKey", true)
        // The item is fetched twice; a null result from either call becomes an empty string.
        if (meetingManager?.getConfigDataItem(uKey) == null) return ""
        return meetingManager?.getConfigDataItem(uKey) ?: ""
    }

    override fun setRecordPassword(password: String?): Boolean {
        return meetingManager?.setRecordPassword(password) ?: false
    }

    override fun callMCU(pEndPoints: String?): Boolean {
        return meetingManager?.callMCU(pEndPoints) ?: false
    }

    override fun hangupMCU(pEndPoints: String?): Boolean {
        return meetingManager?.hangupMCU(pEndPoints) ?: false
    }

    override fun reconnect(): Boolean {
        // After a quit this reports success without calling the SDK.
        if (isQuitBefore) return true
        return meetingManager?.reconnect() ?: false
    }

    override fun leaveMeeting(): Boolean {
        return meetingManager?.quit() ?: false
    }

    override fun setMeetingContinued(bContinued: Boolean): Boolean {
        return meetingManager?.setConferenceContinued(bContinued) ?: false
    }

    override fun getPropertyValue(propName: String?, propValue: VariantValue?): Boolean {
        return meetingManager?.getPropertyValue(propName, propValue) ?: false
    }

    /**
     * Generic overload: the default comes back when the manager is null or the SDK yields null.
     */
    override fun <T> getPropertyValue(propName: String?, defaultValue: T): T {
        return meetingManager?.getPropertyValue(propName, defaultValue) ?: defaultValue
    }

    override fun endMeeting(): Boolean {
        if (meetingManager == null) {
            return false
        }
        return meetingManager?.terminate() ?: false
    }


    override fun setIsCommentConfigOpen(isOpen: Boolean) {
        if (meetingManager != null) {
            meetingManager?.setIsCommentConfigOpen(isOpen)
        }
    }

    /**
     * 获取会议的配置
     * @return String
     */
    override fun getSetting(): String {
        // Uses the same team routing as setConfigDataItem and returns "" when teamManager is null.
        // The ConfigService cache is only filled when it is null or empty, never overwritten; an
        // empty result can be cached and replaced by a later call.
        var ret = ""
        teamManager?.run {
            ret = if (isTeamsStart()) {
                getMainMeetingSetting()
            } else {
                meetingManager?.getSetting()
            } ?: ""
        }
        if (ConfigService.meetingSettings.isNullOrEmpty()) {
            ConfigService.meetingSettings = ret
        }
        return ret
    }

    /**
     * 修改会议的配置
     * @param pFullSetting : 设置的完整内容
     * @param pChangedSetting : 需要更改的配置项
     * @return 是否调用接口成功
     */
    override fun updateSetting(pFullSetting: String, pChangedSetting: String): Boolean {
        // False when teamManager is null or the routed call returns null.
        return teamManager?.run {
            if (isTeamsStart()) {
                updateMainMeetingSetting(pFullSetting, pChangedSetting)
            } else {
                meetingManager?.updateSetting(pFullSetting, pChangedSetting)
            }
        } ?: false
    }

    override fun sendDataToBMS(keyName: String): Boolean {
        if (meetingManager == null) {
            return false
        }

        LogUtil.i(TAG, "sendDataToBMS $keyName")
        return meetingManager?.interactiveDataToBMS(keyName) ?: false
    }

    /***************************获取媒体信息ready***********************************/
    fun isMeetingReady() = if (meetingManager == null) {
        false
    } else {
        getPropertyValue("meetingReady", false)
    }


    /**
     * 是否视频上图
     * @return
     */
    fun isVideoReady() = if (meetingManager == null) {
        false
    } else {
        getPropertyValue("videoReady", false)
    }

    /***************************直播信息***********************************/
    /**
     * 开始直播
     * @param url
     * @param layout
     */
    fun startLive(url: String, layout: String) {
        // url and layout are passed through unchanged.
        if (meetingManager == null) return

        LogUtil.i(TAG, "do startLive()")
        meetingManager?.startLive(url, layout)
    }

    /**
     * 停止直播
     */
    fun stopLive() {
        if (meetingManager == null) return

        LogUtil.i(TAG, "do stopLive()")
        meetingManager?.stopLive()
    }

    /**
     * 暂停直播
     */
    fun pauseLive() {
        // Pausing needs the manager, but the config check below runs either way. With a null
        // manager the comparison sees null, which differs from "0", and the write is skipped by
        // the safe call.
        if (meetingManager != null) {
            LogUtil.i(TAG, "do pauseLive()")
            meetingManager?.pauseLive()
        }
        // Config item 72 is written only when it is not already "0", so repeated pauses do not
        // resend it.
        if (meetingManager?.getConfigDataItem(Constants.SYNC_MODE) != "0") {
            LogUtil.i(TAG, "cancel sync after pause live")
            meetingManager?.setConfigDataItem(
                Constants.SYNC_MODE,
                "0"
            )
        }
    }

    /**
     * 恢复直播
     */
    fun resumeLive() {
        if (meetingManager == null) return

        LogUtil.i(TAG, "do resumeLive()")
        meetingManager?.resumeLive()
    }

    /**
     * 查询当前直播状态
     */
    fun queryLiveStatus(): Boolean {
        // True only when the SDK call returns exactly true.
        return if (meetingManager == null) {
            false
        } else {
            meetingManager?.getLiveStatus() == true
        }
    }

    /**
     * -1 means no cached value; reset to -1 on error statuses.
     */
    internal var currentLiveStatus = -1L

    internal var currentLiveMode = -1

    /**
     * A cached status of zero or more wins. Otherwise it returns 0 when there is no manager or the
     * live feature is off in config, and else triggers the SDK query (its result is ignored)
     * before reading the liveStatus property.
     */
    fun getLiveStatus(): Long {
        if (currentLiveStatus >= 0) return currentLiveStatus

        if (meetingManager == null || !ConfigService.isLive()) {
            return 0L
        }

        meetingManager?.getLiveStatus()
        val status = meetingManager?.getPropertyValue("liveStatus", 0L)
        LogUtil.i(TAG, "current live status: $status")
        return status ?: 0L
    }

    fun getLiveMode(): Int {
        // -1 when the manager or the property is unavailable.
        return meetingManager?.getPropertyValue("liveMode", -1)
            ?: -1
    }

    fun getLiveDuration(): Long {
        return TangService.getInstance().getLiveDuration()
    }

    /**
     * Cached start-user id, used only when positive; reset to 0 on error statuses.
     */
    internal var currentLiveStartUser = 0L

    /**
     * 获取当前开启直播者id
     */
    val startLiveUserId: Long @JvmName("startLiveUserIdProp") get() = getStartLiveUserId()

    fun getStartLiveUserId(): Long {
        if (currentLiveStartUser > 0) return currentLiveStartUser

        // Any of these conditions gives 0, though the log message names only the null manager.
        if (isQuitBefore || meetingManager == null || !ConfigService.isLive()) {
            LogUtil.e(TAG, "meetingManager is null, fail to get user id")
            return 0L
        }
        val userId = meetingManager?.getPropertyValue("liveStartUserID", 0L)
        LogUtil.i(TAG, "current start user id: $userId")
        return userId ?: 0L
    }

    /**
     * True only when self started the live and the status is one of 1, 2, 3 or 6. With self id 42
     * and start user 42, status 2 gives true and status 4 gives false; start user 7 gives false.
     */
    val isLiveLocal: Boolean @JvmName("isLiveLocalProp") get() = isLiveLocal()

    fun isLiveLocal() = getStartLiveUserId() == TangService.getInstance().getSelf()
        .ID() && getLiveStatus() in listOf<Long>(
        1L, 2L,
        3L,
        6L
    )

    /**
     * Duration, start time and end time are all read from the TangService singleton at call time.
     */
    fun getLiveParam(): LiveParam {
        return LiveParam(
            TangService.getInstance().getLiveDuration(),
            TangService.getInstance()!!.getLiveStartTime(), TangService.getInstance().getLiveEndTime()
        )
    }

    /**
     * Reverses the init registrations, so after this meetingCallback, the headset listener and the
     * config callback stop receiving events.
     */
    override fun release() {
        super.release()
        InteractionHelper.release()
        MessageService.release()
        ConfigService.removeSyncConfigCallback(configSyncCallBack)
        meetingManager?.removeMeetingCallBackList(meetingCallback)
        AudioRouteManager.unregisterStateChangeListener(this)
        AudioRouteManager.release()
        phoneStatusManager.release()
        AppStateCallback.unRegisterListener(activityStateListener)
    }


    private val meetingCallback = object : MeetingCallBack() {

        // the users' custom messages (MessageService, UserService...): as MeetingCallbackImpl forwarded them
        override fun onReceivedCustomMessage(fromId: Long, message: String?) {
            for (call in meetingServiceCallBackList) call.onReceivedCustomMessage(fromId, message)
        }

        override fun onQueryConferenceContinued() { // as MeetingCallbackImpl (out of build)
            for (call in meetingServiceCallBackList) call.onQueryConferenceContinued()
        }

        override fun onConfigDataItemChanged(key: Long, newValue: String, oldValue: String) {
            for (call in meetingServiceCallBackList) {
                call.onMeetingConfigChange(mutableListOf(key))
                if (key == Constants.KEY_ROLL_CALL_STATUS) call.onRollCallChanged(newValue)
            }
        }

        override fun onPropertyChanged(propName: String, oldValue: VariantValue?, newValue: VariantValue?) {
            if (propName == "locked") {
                for (call in meetingServiceCallBackList) call.onLockChanged(CommonUtil.getVariantValue(newValue, false))
            }
            if (propName == "muteAll") { // as MeetingCallbackImpl (out of build)
                val all = CommonUtil.getVariantValue(newValue, false)
                ConfigService.onMuteAllChanged(all)
                for (call in meetingServiceCallBackList) call.onMuteAllChanged(all)
            }
            if (propName == "liveStatus") { // as MeetingCallbackImpl (out of build): a repeated status tells nobody
                val (was, now) = CommonUtil.getVariantValue(oldValue, 0L) to CommonUtil.getVariantValue(newValue, 0L)
                if (now != currentLiveStatus) { currentLiveStatus = now; for (call in meetingServiceCallBackList) call.onLiveStatusChanged(was, now) }
            }
        }

        // the engine's quit, as the first commit's MeetingCallbackImpl.onQuit (out of build) handles it: leaving, or one's own end, finishes at once
        override fun onQuit(reason: QuitReason?) {
            if (reason != QuitReason.network_disconnect) TangInterface.conferenceCreated = false
            if (reason == QuitReason.selfleft || (reason == QuitReason.host_terminate_meeting && ConfigService.isSelfEndMeeting)) { releaseMeetingResource(); finishMeeting(reason) }
            else if (reason != null) showQuitDialog(reason, TangSdkApp.getAppContext().getString(R.string.gnet_meeting_already_end))
        }

        // handleMeetingStatus runs first so isQuit and the reconnect timer are updated before any
        // listener sees the new status.
        override fun onStatusChanged(status: MeetingStatus, reason: QuitReason) {
            handleMeetingStatus(status)
            for (call in meetingServiceCallBackList) {
                call.onStatusChanged(status)
            }

            when (status) {
                MeetingStatus.STATUS_USER_ERROR,
                MeetingStatus.STATUS_MEETING_ERROR -> {
                    // The cached live status is dropped so getLiveStatus reads the SDK again.
                    currentLiveStatus = -1L
                    isQuit = true
                    QsToast.cancel()
                    InteractionHelper.clearAllStatus()
                    //收到退出消息后，先进行各种资源释放
                    isQuitBefore = true
                    currentLiveStartUser = 0L
                    // The default text depends on the status: STATUS_USER_ERROR picks the network
                    // string and STATUS_MEETING_ERROR the SDK error string. It is replaced by the
                    // SendMeetingExitToClient property whenever that holds a RefString.
                    var exitCotent =
                        TangSdkApp.getAppContext().getString(if (status == MeetingStatus.STATUS_USER_ERROR) R.string.gnet_meeting_end_type_suddenly_network else R.string.gnet_meeting_end_type_sdk_error)
                    val exitValue = VariantValue()
                    audioManager?.getPropertyValue("SendMeetingExitToClient", exitValue)
                    (exitValue.getM_pVal() as? VariantValue.RefString)?.let { refStr ->
                        LogUtil.e(TAG, ">> SendMeetingExitToClient  $refStr")
                        exitCotent = refStr.toString()
                    }
                    showQuitDialog(reason, exitCotent)
                }
                // STATUS_NULL only marks the meeting as quit: no dialog and no resource release.
                MeetingStatus.STATUS_NULL ->
                    isQuit = true
                MeetingStatus.STATUS_RECONNECTED -> {
                    // Listeners already got onStatusChanged above; onReconnected is a second,
                    // specific notification.
                    for (call in meetingServiceCallBackList) {
                        call.onReconnected()
                    }
                }
                else -> {
                }
            }
        }

    }

    /************************************界面存在判断***************************************/
    private val activityStateListener = object : IAppStateListener {
        // Both callbacks only log; registered in init and removed in release.
        override fun onFront() {
            LogUtil.i(TAG, "onAppForeground")
        }

        override fun onBack() {
            LogUtil.i(TAG, "onAppBackground")
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this service, so
     * the reconnect runnable runs there.
     */
    internal var reconnectHandler = Handler()
    private val JOB_ID = 1
    private val JOB_PERIODIC_TIME = 5000

    // The count accumulates over the disconnects of one outage and is reset when the meeting
    // reconnects; once it reaches 60 a run only logs.
    private var inReconnectTimeNum = 0

    internal val reconnectRunnable = object : Runnable {

        override fun run() {
            // Both flags are set together by handleMeetingStatus; releaseMeetingResource clears
            // isDisconnected, which turns a queued run into a no-op.
            if (isDisconnected && isReConnecting) {
                LogUtil.e(TAG, "网络断链，重连状态下 $inReconnectTimeNum s")
                if (inReconnectTimeNum < 60) {
                    inReconnectTimeNum++

                    if (resumeVoip) {
                        // With resumeVoip true, a meeting that has already quit is not
                        // reconnected.
                        if (isQuitBefore) return
                    }

                    // While the phone is ringing no reconnect is made and the counter has still
                    // been incremented.
                    if (phoneState == TelephonyManager.CALL_STATE_RINGING) {
                        LogUtil.e(TAG, "网络断链，有电话，不执行")
                        return
                    }
                    LogUtil.e(TAG, "网络断链，执行重连")
                    meetingManager?.reconnect()
                } else {
                    LogUtil.e(TAG, "网络断链，结束流程")
                }
            }
        }

    }

    /**
     * 显示退出dialog
     * @param reason QuitReason
     */

    internal fun showQuitDialog(reason: QuitReason, exitCotent: String) {
        // Toasts, interaction state and meeting resources are cleared before the dialog appears;
        // finishMeeting runs only from the dialog's action.
        QsToast.cancel()
        InteractionHelper.clearAllStatus()
        releaseMeetingResource()

        QuitMeetingDialog.show(exitCotent) {
            finishMeeting(reason)
        }
    }

    /**
     * 显示大会议弹窗
     */
    internal fun showMaxConfDialog() {
        // Does nothing without a top activity. The master gets two bullet lines, others get a
        // third line with the host role name replaced where needed.
        val topActivity = ActivityManager.getTopActivity()
        if (null != topActivity) {
            val title: String = topActivity.getString(R.string.gnet_big_conf_alert_title)

            var body: SpannableStringBuilder? = if ((TangService.getInstance().isMaster())) {
                GnetUtils.addBulletSpan(
                    ContextCompat.getColor(
                        TangSdkApp.getAppContext(),
                        R.color.gnet_alert_dialog_text_gray
                    ),
                    TangSdkApp.getAppContext().getString(R.string.gnet_big_conf_alert_msg1),
                    TangSdkApp.getAppContext().getString(R.string.gnet_big_conf_alert_msg2)
                )
            } else {
                GnetUtils.addBulletSpan(
                    ContextCompat.getColor(
                        TangSdkApp.getAppContext(),
                        R.color.gnet_alert_dialog_text_gray
                    ),
                    TangSdkApp.getAppContext().getString(R.string.gnet_big_conf_alert_msg1),
                    TangSdkApp.getAppContext().getString(R.string.gnet_big_conf_alert_msg2),
                    TangSdkApp.getAppContext().getString(R.string.gnet_big_conf_alert_msg3).replaceHostRoleNameIfNeeded()
                )
            }

            var popupView: ConfirmPopupView? = GNetPopup.Builder(topActivity)
                
                .asConfirm(
                    title, body, "",
                    topActivity.getString(R.string.gnet_alert_dialog_sure),
                    null, null, true
                )
            popupView?.show()
        }

    }

    /**
     * Wraps the mapped status in a success response (true, 0, empty message) and hands it to every
     * registered TangInterface status callback.
     */
    private fun meetingStatusCallBack(reason: QuitReason) {
        val result: BaseResp<TangInterface.MeetingStatus> = BaseResp()
        result.setReturn(true, 0, "", reason2Status(reason))
        for (callback in TangInterface.mMeetingStatusCallbacks) {
            callback.onCallback(result)
        }
    }

    /**
     * host_terminate_meeting maps to HOST_END_MEETING and servers_stopped to END; host_kick_out
     * and every other reason stay LEAVE.
     */
    internal fun reason2Status(reason: QuitReason): TangInterface.MeetingStatus {
        var status: TangInterface.MeetingStatus = TangInterface.MeetingStatus.LEAVE
        if (reason == QuitReason.host_terminate_meeting) {
            status = TangInterface.MeetingStatus.HOST_END_MEETING
        } else if (reason == QuitReason.host_kick_out) {
            status = TangInterface.MeetingStatus.LEAVE
        } else if (reason == QuitReason.servers_stopped) {
            status = TangInterface.MeetingStatus.END
        }
        return status
    }

    /**
     * Listeners get onQuit before the list is cleared, so no later event reaches them; external
     * status callbacks are told last.
     */
    internal fun finishMeeting(reason: QuitReason) {
        for (call in meetingServiceCallBackList) {
            call.onQuit(reason)
        }
        meetingServiceCallBackList.clear()
        meetingStatusCallBack(reason)
    }

    /**
     * The pending reconnect is cancelled before the TangService singleton is released, so a queued
     * run cannot call reconnect afterwards.
     */
    internal fun releaseMeetingResource() {
        isDisconnected = false
        isQuit = true
        reconnectHandler.removeCallbacks(reconnectRunnable)
        ServiceManager.release()
        ScreenObserver.release()
        TangService.getInstance().release()
    }

    //获取本地通话状态
    override fun onStateChanged(state: Int, phoneNum: String?) {
        // Phone events after a quit are ignored, and phoneState keeps its last value.
        if (isQuitBefore) return

        when (state) {
            TelephonyManager.CALL_STATE_IDLE -> {
                Log.d(TAG, "电话已挂断:$resumeVoip")
                // The audio manager is told 0 when the call ends and 1 when it rings or is
                // answered, then the default audio route is restored.
                audioManager?.incomingPhoneCallStatusChanged(0)
                LogUtil.i(TAG, "recovery audio route from call_state_idle")
                AudioRouteManager.setDefaultAudioRoute(true)
            }
            TelephonyManager.CALL_STATE_RINGING -> {
                Log.d(TAG, "电话响铃中")
                // A ringing or answered call resets resumeVoip to true whatever a caller set
                // before.
                resumeVoip = true
                audioManager?.incomingPhoneCallStatusChanged(1)
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                Log.d(TAG, "电话通话中")
                resumeVoip = true
                audioManager?.incomingPhoneCallStatusChanged(1)
            }
        }
        // Recorded for every state, including values outside the three handled above.
        phoneState = state
    }

    /********************Toast*************************/

    internal fun showToast(strRes: Int) {
        // No toast is shown when there is no top activity.
        val topActivity = ActivityManager.getTopActivity()
        if (null != topActivity) {
            QsToast.show(ActivityManager.getTopActivity(), topActivity.getString(strRes))
        }
    }

    //********************耳机监听**************************

    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * Each listener receives its own HeadSetData built from the same two values.
     */
    override fun onHeadsetStateChanged(headsetOn: Boolean, name: String) {
        meetingServiceCallBackList.forEach {
            it.onHeadsetChangeListener(
                HeadSetData(
                    headsetOn,
                    name
                )
            )
        }
    }

    /**
     * Same SDK call as setMeetingContinued, but the result is discarded.
     */
    fun setConferenceContinued(continued: Boolean) {
        meetingManager?.setConferenceContinued(continued)
    }

    //会议状态改变
    internal fun handleMeetingStatus(status: MeetingStatus) {
        // A disconnect schedules one reconnect run 3000 ms later unless the meeting has quit; each
        // later disconnect posts another run that shares the same counter.
        if (status == MeetingStatus.STATUS_DISCONNECTED) {
            LogUtil.w("InMeeting", "meetting statusChanged:DisConnect")
            if (isQuit) return
            isDisconnected = true
            isReConnecting = true
            reconnectHandler.postDelayed(reconnectRunnable, 3000L)
        } else if (status == MeetingStatus.STATUS_USER_ERROR || status == MeetingStatus.STATUS_MEETING_ERROR) {
            isQuit = true
            reconnectHandler.removeCallbacks(reconnectRunnable)
        } else if (status == MeetingStatus.STATUS_RECONNECTED) {
            inReconnectTimeNum = 0
        }
    }

    /**
     * meetingCallback is added first, and configSyncCallBack is added before updateMeetingSettings
     * and syncConfigChanged run, so any notification they trigger can reach it.
     */
    init {
        LogUtil.i(TAG, "init()")
        meetingManager?.addMeetingCallBackList(meetingCallback)
        AudioRouteManager.init()
        TangInterface.conferenceCreated = true
        AudioRouteManager.registerStateChangeListener(this)
        this.phoneStatusManager.addPhoneStateChangedListener(this)
        AppStateCallback.registerListener(activityStateListener)
        ConfigService.addSyncConfigCallback(configSyncCallBack)
        updateMeetingSettings()
        ConfigService.syncConfigChanged()
        // initSyncData runs in a launched coroutine, so construction does not wait for it.
        launch {
            syncService.initSyncData()
        }
    }

    /**
     * Every method has an empty default, so implementers override only what they need. This class
     * itself calls only onStatusChanged, onReconnected, onQuit, onHeadsetChangeListener, onMeetingConfigChange,
     * onRollCallChanged (config item 30) and onLockChanged.
     */
    interface MeetingServiceCallBack {
        fun onSetWaittingRoomStatusChanged(isOpen: Boolean, userId: Long) {}

        fun onLiveStatusChanged(oldStatus: Long, newStatus: Long) {}

        fun onLiveModeChanged(oldValue: Int, newValue: Int) {}

        fun onHandupChange(canHandup: Boolean?) {}

        fun onLockChanged(isLock: Boolean?) {}

        fun onSettingChanged(uUserID: Long, pChangedSetting: String?) {}

        fun onNetworkWarning() {}

        fun onRollCallChanged(rollCallInfo: String) {}

        fun onReceivedCustomMessage(from: Long, message: String?) {}

        fun onQuit(reason: QuitReason?) {}

        fun onBeforeQuit() {}

        fun onSyncListChanged(syncList: String?) {}

        fun onLiveDurationChanged(oldValue: Long, newValue: Long) {}

        fun onMuteAllChanged(isAllMuted: Boolean) {}

        fun onStartLiveUserChanged(oldValue: Long, newValue: Long) {}

        fun onReconnected() {}

        fun onQueryWaitingStatus(isSucceed: Boolean) {}

        fun onMeetingReadyChanged(meetingReady: Boolean) {}

        fun onWhiteboardReadyChanged(whiteboardReady: Boolean) {}

        fun onChatReadyReadyChanged(chatReady: Boolean) {}

        fun onDesktopReadyChanged(desktopReady: Boolean) {}

        fun onVideoReadyChanged(videoReady: Boolean) {}

        fun onSyncModeChange(syncMode: String) {}

        fun onQueryConferenceContinued() {}

        fun onStatusChanged(status: MeetingStatus?) {}

        /** This user's config item [key] changed (66: the meeting's video count). */
        fun onSelfConfigChange(key: Long, value: String?) {}

        /** The meeting's config items changed (4: power config, 74: settings). */
        fun onMeetingConfigChange(changes: MutableList<Long>?) {}

        fun onSyncShareChangedNew(syncListInfo: String) {}

        fun onSyncShareChanged(syncListInfo: String) {}

        fun onHeadsetChangeListener(headSetData: HeadSetData) {}

        /**
         * 本地用户沉浸式布局开启或关闭状态更新通知
         * @param isOpen Boolean
         */
        fun onImmersiveStatusChanged(isOpen: Boolean) {}
    }
}
