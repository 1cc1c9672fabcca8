/*
 * Keeps lazily fetched handles to the waiting-room chat, waiting-room and whiteboard services.
 * Each handle comes from the shared ServiceManager.serviceMap, keyed by class, so this view model
 * uses the same instance as any other code reading that map.
 */
package com.cydelix.meeting.vm

import com.cydelix.common.Constants
import com.cydelix.meeting.view.MeetingToolBar
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.service.ServiceManager
import com.cydelix.service.WaitingRoomChatService
import com.cydelix.service.WhiteboardService
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.store.DataStore
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.CallResult
import com.cydelix.common.bean.HeadSetData
import com.cydelix.common.bean.HistoryNum
import com.cydelix.common.bean.MeetingMsgData
import com.cydelix.common.bean.PstnResult
import com.cydelix.common.bean.ToolMoreMsgData
import com.cydelix.common.bean.UserOperateResult
import com.cydelix.common.bean.WaterMarkResult
import com.cydelix.common.permission.IFloatWindowCallback
import com.cydelix.common.permission.PermissionManager
import com.cydelix.common.utils.AudioRouteManager
import com.cydelix.common.utils.MeetingUtil
import com.cydelix.common.utils.PhoneNumberUtils
import com.cydelix.components.FloatManager
import com.cydelix.data.FraudReq
import com.cydelix.data.FraudResp
import com.cydelix.data.SyncModeChange
import com.cydelix.data.SyncStatusChange
import com.cydelix.data.ToastType
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.bean.PhoneCallBean
import com.cydelix.meeting.bizeditor.AudioType
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.comment.bean.CommentToolBean
import com.cydelix.meeting.dialog.ExitMeetingDialog
import com.cydelix.meeting.dialog.ToolMoreDialog
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.role.RoleHelper
import com.cydelix.meeting.rollcall.RollCallData
import com.cydelix.meeting.rollcall.RollCallInfo
import com.cydelix.meeting.rollcall.RollCallListener
import com.cydelix.meeting.rollcall.RollCallService
import com.cydelix.meeting.ui.VideoSharePreviewActivity
import com.cydelix.meeting.util.restoreSoundSource
import com.cydelix.meeting.waiting.WaitingData
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.message.CustomizedMessageManager
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.modules.customerservice.UrlParam
import com.cydelix.net.http.resp.bean.MeetingInfoResp2
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.sdk.ExtraInfo
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.bean.ShareCheckBean
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.utils.DesktopShareUtil
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.AudioService
import com.cydelix.service.ChatService
import com.cydelix.service.ConfigService
import com.cydelix.service.DesktopService
import com.cydelix.service.DeviceService
import com.cydelix.service.FloatViewService
import com.cydelix.service.InviteService
import com.cydelix.service.LayoutService
import com.cydelix.service.MeetingService
import com.cydelix.service.PoolSyncService
import com.cydelix.service.StreamService
import com.cydelix.service.SubtitleService
import com.cydelix.service.SyncService
import com.cydelix.service.UserService
import com.cydelix.service.VideoService
import com.cydelix.service.base.IInviteService
import com.cydelix.service.bean.CallingState
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.SyncMode
import com.cydelix.service.bean.UserCustomizedRole
import com.cydelix.service.util.VoiceInspire
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.util.SystemUtils
import com.tang.meetingsdk.PhoneInfo
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.bean.DesktopShareParam
import com.tang.meetingsdk.bean.MeetingStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.MainScope
import org.json.JSONObject

class MeetingControlViewModel : BaseViewModel(), UserService.UserServiceCallBack,
        DesktopService.DesktopServiceCallBack,
        AudioService.AudioServiceCallBack, ChatService.ChatServiceCallBack,
        IInviteService.InviteeServiceCallBack, WaitingRoomChatService.ChatServiceCallBack,
        WaitingRoomServiceListener, OnMessageListener {

    private val waitingRoomChatService: WaitingRoomChatService by lazy {
        // Only on first access, a missing entry is filled by reflective newInstance, which needs a
        // public no-argument constructor. If other code already put an instance under that key,
        // that instance is reused instead.
        if (ServiceManager.serviceMap[WaitingRoomChatService::class.java] == null) {
            ServiceManager.serviceMap[WaitingRoomChatService::class.java] = WaitingRoomChatService::class.java.newInstance()
        }
        ServiceManager.serviceMap[WaitingRoomChatService::class.java] as WaitingRoomChatService
    }

    private val waitingRoomService: WaitingRoomService by lazy {
        if (ServiceManager.serviceMap[WaitingRoomService::class.java] == null) {
            ServiceManager.serviceMap[WaitingRoomService::class.java] = WaitingRoomService::class.java.newInstance()
        }
        ServiceManager.serviceMap[WaitingRoomService::class.java] as WaitingRoomService
    }

    private val whiteboardService: WhiteboardService by lazy {
        if (ServiceManager.serviceMap[WhiteboardService::class.java] == null) {
            ServiceManager.serviceMap[WhiteboardService::class.java] = WhiteboardService::class.java.newInstance()
        }
        ServiceManager.serviceMap[WhiteboardService::class.java] as WhiteboardService
    }

    /*
     * Connects the in-meeting screen to the shared meeting services and turns their events into
     * LiveData values that the UI observes. The constructor takes each service singleton from
     * ServiceManager.serviceMap, creating it there if it is missing. It then registers this object and
     * several inner callback objects with those services and posts the first toolbar, barrage and
     * waiting-room state. Service callbacks recompute small numeric or boolean codes and post them; UI
     * calls are mostly passed straight through to a service. meetingMsgData and toolMoreMsgData are
     * single mutable objects that are changed field by field and posted again, so observers always see
     * all of their flags together. onCleared removes the registrations, while release tears down the
     * global services and the SDK, so it affects every holder of them.
     */
    /**
     * Implements the user, desktop, audio, chat, invitee, waiting-room and customer-service callback
     * interfaces so that those services can call this ViewModel directly. init registers it with each
     * of them, and onCleared removes most of those registrations.
     */
    /**
     * A one-shot listener kept in commentOpenCallBack. It fires once annotation is open, either at
     * once inside openDeskTopComment or later in onDesktopCommentOpened, and the reference is
     * cleared after it fires so it never runs twice.
     */
    interface OnCommentOpenCallBack {
        fun onCommentOpened()
    }

    companion object {
        const val TAG = "MeetingViewModel"

        /**
         * Origin codes for handleOperation. The method only logs the value and does not branch on
         * it.
         */
        const val HANDLE_FROM_MENU = 0
        const val HANDLE_FROM_TAP = 1
        const val HANDLE_FROM_BARRAGE = 2

        /**
         * Lives in the companion object, so the count is shared by every instance in the process.
         * The initPoolMode callback shows the sync-open toast only while the count is 0 and then
         * increments it. realExitMeeting sets it back to 0, so the toast appears at most once per
         * meeting.
         */
        var syncToastCount = 0

        /**
         * Read on every access from TangSdkApp, so the companion never holds its own reference to
         * a Context.
         */
        val context: Context
            get() = TangSdkApp.getAppContext()

        fun getString(idRes: Int): String {
            return context.resources.getString(idRes)
        }
    }

    /**
     * Pending callback from openDeskTopComment, waiting for onDesktopCommentOpened. It is null
     * when nothing is waiting.
     */
    private var commentOpenCallBack: OnCommentOpenCallBack? = null
    var fraudInfo: FraudResp? = null
    /**
     * Set to true in onDesktopShareStarted when the operator id equals the SDK self id.
     * onDesktopShareStopped reads it to decide whether to stop local capture and restore the HD
     * video level.
     */
    var isShareBySelf = false
    var isVideoClose = false
    /**
     * Copied into hasUserRedDot each time getMoreToolBarConfig builds the More dialog config.
     */
    var showUserRedDot = false  // 用于指示【管理参会者】的小红点
    var simpleInfo: MeetingInfoResp2? = null
    private var storeCustomizedMessageListener: CustomizedMessageListener? = null
    /**
     * Set in onPublicUnReadChanged. It is forced to 0 when hasChatPower() is false, so the More
     * dialog shows no count to users who cannot chat.
     */
    var unreadMessageCount: Long = 0
    /**
     * True only when the customer-service module reports something new and the module is enabled.
     * It is computed in init and again in updateInMeeting.
     */
    var hasCustomerRedDot = false

    /**
     * One shared instance. Each handler changes a single flag (hasUserAdd, hasInvitee,
     * hasPvChatMsg) and posts the same object again, so an observer reads the combined state of
     * all the flags.
     */
    var meetingMsgData = MeetingMsgData()

    /**
     * Microphone button code set by updateAudioState: 0 for NONE, 1 for VOIP_ON, 2 for
     * VOIP_SELF_MUTE, 3 for VOIP_MASTER_MUTE, 4 for PHONE_OPEN, 5 for PHONE_SELF_MUTE and 6 for
     * PHONE_MASTER_MUTE.
     */
    var voiceControlResult = MutableLiveData<Long>()
    /**
     * Camera button code. It is 3 when ConfigService forbids video, 1 while sharing, 2 when closed
     * and 0 otherwise. startVideoShare posts 1 and stopVideoShare posts 2.
     */
    var videoControlResult = MutableLiveData<Long>()
    /**
     * Desktop-share button code. 1 is posted when ConfigService forbids sharing, 2 after this
     * user's share starts, 3 after a share stops, and 0 when sharing is allowed and this user is
     * not sharing. getMoreToolBarConfig disables subtitles while the value is 2.
     */
    var shareControlResult = MutableLiveData<Long>()
    /**
     * Only positive statuses from onRobShareStatus are posted; zero and negative values are
     * dropped.
     */
    var robShareStatusResult = MutableLiveData<Long>()
    var meetingMsgChange = MutableLiveData<MeetingMsgData>()
    var meetingQuitChange = MutableLiveData<QuitReason>()
    /**
     * Pulsed by onLeave when this user ended the meeting: set to true, then straight back to
     * false. Active observers receive the true value, but an observer attached later only sees
     * false, so the event does not fire again.
     */
    var meetingQuitBefore = MutableLiveData<Boolean>()
    var meetingStatusChange = MutableLiveData<MeetingStatus>()
    var meetingReadyChange = MutableLiveData<Boolean>()
    var videoReadyChange = MutableLiveData<Boolean>()
    var handupChange = MutableLiveData<Boolean>()
    var syncStatusChange = MutableLiveData<SyncStatusChange>()
    var callResult = MutableLiveData<CallResult>()
    var speakingChange = MutableLiveData<List<GNetUser>>()
    var selfSpeakingChange = MutableLiveData<Boolean>()
    var poolModeChange = MutableLiveData<SyncModeChange>()
    var rollCallData = MutableLiveData<RollCallData>()
    var rollCallResult = MutableLiveData<Int>()
    /**
     * Used as a counter that starts at 0. It is incremented whenever this user gains or loses the
     * main-speaker, host or joint-host role, so observers should react to the change and not to
     * the number itself.
     */
    var roleChanged = MutableLiveData<Int>(0)
    /**
     * Posted from onCanShowWR, which tells whether the waiting-room entry may be shown.
     */
    var waitingRoomSwitch = MutableLiveData<Boolean>(false)
    val speakerData = MutableLiveData<GNetUser>()
    val toastData = MutableLiveData<ToastType>()
    var muteAllChanged = ControllableLiveData<Boolean>()
    var pstnResult = MutableLiveData<PstnResult>()
    var headChange = MutableLiveData<HeadSetData>()
    var whiteboardStatus = MutableLiveData<Boolean>()
    var commentControlResult = MutableLiveData<Boolean>()
    var commentOpenResult = MutableLiveData<Boolean>()
    var waterMarkControlResult = MutableLiveData<WaterMarkResult>()
    val userOperateResult = MutableLiveData<UserOperateResult>()
    val networkWarning = MutableLiveData<Boolean>()
    val userReadyResult = MutableLiveData<Boolean>()
    val freeChatResult = MutableLiveData<Boolean>()
    val barragePosResult = MutableLiveData<Int>()
    val barrageOpenResult = MutableLiveData<Boolean>()
    val interactiveCardConfig = MutableLiveData<Boolean>()
    val redEnvelopeConfig = MutableLiveData<Boolean>()

    /**
     * Tracks the outgoing call started by call(). onCallSuccess and onCallFailed post a result
     * only while the state is CALLING and then move it on, so only the first result per call
     * reaches callResult. A call ended by hangUp, which sets NONE, produces no result.
     */
    private var callState = CallingState.NONE
    var speakingState = MutableLiveData<Long>()

    val liveStatusResult = MutableLiveData<Pair<Long, Long>>()
    val liveModeResult = MutableLiveData<Int>()
    val liveDurationResult = MutableLiveData<Long>()
    val liveStarterResult = MutableLiveData<Boolean>()

    /**
     * Whether this user is currently held in the waiting room. It is posted by
     * onSelfStatusInWaitingRoom and again after a reconnect.
     */
    val inWaitingRoomResult = MutableLiveData<Boolean>()

    /**
     * One shared instance holding waiting-room counts and the chat flag for the More toolbar.
     * updateWaitingRoomCount and onPublicUnReadChanged change it and post it again through
     * toolMoreMsgResult.
     */
    val toolMoreMsgData = ToolMoreMsgData()
    val toolMoreMsgResult = MutableLiveData<ToolMoreMsgData>()

    /**
     * Holds the old and new host as a pair. Either side may be null.
     */
    val hostChangeResult = MutableLiveData<Pair<GNetUser?, GNetUser?>>()
    /**
     * Posted as true by exitMeeting when a host leaves with other users still online, so the UI
     * can ask before calling realExitMeeting.
     */
    val finalExitDialogResult = MutableLiveData<Boolean>()

    /**
     * Created eagerly, unlike the lazy services below, because init and the callbacks use it at
     * once. When the shared map has no MeetingService, one is created through its no-argument
     * constructor and stored, so every other user of the map gets the same instance.
     */
    private val meetingService: MeetingService = ServiceManager.run {
        if (serviceMap[MeetingService::class.java] == null) {
            serviceMap[MeetingService::class.java] = MeetingService::class.java.newInstance()
        }
        serviceMap[MeetingService::class.java] as MeetingService
    }

    /**
     * The services below follow one pattern. On first access getOrPut either returns the instance
     * already in ServiceManager.serviceMap or creates one through its no-argument constructor and
     * stores it, so all ViewModels share one service of each type.
     */
    private val customizedMessageManager: CustomizedMessageManager by lazy { CustomizedMessageManager() }
    private val audioService: AudioService by lazy {
        ServiceManager.serviceMap.getOrPut(AudioService::class.java) { AudioService::class.java.newInstance() } as AudioService
    }
    private val userService: UserService by lazy {
        ServiceManager.serviceMap.getOrPut(UserService::class.java) { UserService::class.java.newInstance() } as UserService
    }
    private val deviceService: DeviceService by lazy {
        ServiceManager.serviceMap.getOrPut(DeviceService::class.java) { DeviceService::class.java.newInstance() } as DeviceService
    }
    private val videoService: VideoService by lazy {
        ServiceManager.serviceMap.getOrPut(VideoService::class.java) { VideoService::class.java.newInstance() } as VideoService
    }
    private val desktopService: DesktopService by lazy {
        ServiceManager.serviceMap.getOrPut(DesktopService::class.java) { DesktopService::class.java.newInstance() } as DesktopService
    }
    private val floatViewService: FloatViewService by lazy {
        ServiceManager.serviceMap.getOrPut(FloatViewService::class.java) { FloatViewService::class.java.newInstance() } as FloatViewService
    }
    /**
     * A private FloatManager, not taken from the shared map, used only for the stop-share floating
     * view.
     */
    private val floatManager: FloatManager by lazy { FloatManager() }
    private val streamService: StreamService by lazy {
        ServiceManager.serviceMap.getOrPut(StreamService::class.java) { StreamService::class.java.newInstance() } as StreamService
    }
    private val rollCallService: RollCallService by lazy {
        ServiceManager.serviceMap.getOrPut(RollCallService::class.java) { RollCallService::class.java.newInstance() } as RollCallService
    }
    private val chatService: ChatService by lazy {
        ServiceManager.serviceMap.getOrPut(ChatService::class.java) { ChatService::class.java.newInstance() } as ChatService
    }
    private val inviteService: InviteService by lazy {
        ServiceManager.serviceMap.getOrPut(InviteService::class.java) { InviteService::class.java.newInstance() } as InviteService
    }
    private val poolSyncService: PoolSyncService by lazy {
        ServiceManager.serviceMap.getOrPut(PoolSyncService::class.java) { PoolSyncService::class.java.newInstance() } as PoolSyncService
    }
    private val syncService: SyncService by lazy {
        ServiceManager.serviceMap.getOrPut(SyncService::class.java) { SyncService::class.java.newInstance() } as SyncService
    }
    private val subtitleService: SubtitleService by lazy {
        ServiceManager.serviceMap.getOrPut(SubtitleService::class.java) { SubtitleService::class.java.newInstance() } as SubtitleService
    }
    private val layoutService: LayoutService by lazy {
        ServiceManager.serviceMap.getOrPut(LayoutService::class.java) { LayoutService::class.java.newInstance() } as LayoutService
    }

    /**
     * Receives meeting-level events from MeetingService. It is registered in init and removed in
     * onCleared.
     */
    private val meetingServiceCallBack = object : MeetingService.MeetingServiceCallBack {
        // The work runs in viewModelScope.launch so that the LiveData setValue calls happen on the
        // main dispatcher. When ConfigService says this user ended the meeting (the flag set in
        // endMeeting), meetingQuitBefore is pulsed before the quit reason is forwarded.
        override fun onQuit(reason: QuitReason?) {
            viewModelScope.launch {
                Log.i(TAG, "real onLeave() $reason")
                if (ConfigService.isSelfEndMeeting) {
                    meetingQuitBefore.value = true
                    meetingQuitBefore.value = false
                    meetingQuitChange.value = reason // then the screen closes, as MeetingControlMeetingServiceCallBack.onQuit does
                } else {
                    meetingQuitChange.value = reason
                }
            }
        }

        override fun onMuteAllChanged(isAllMuted: Boolean) = muteAllChanged.setVal(isAllMuted) // as MeetingControlMeetingServiceCallBack (out of build)
        override fun onLiveStatusChanged(oldStatus: Long, newStatus: Long) = liveStatusResult.postValue(Pair(oldStatus, newStatus)) // as MeetingControlMeetingServiceCallBack (out of build)

        override fun onQueryConferenceContinued() { // as MeetingControlMeetingServiceCallBack (out of build)
            if (userService.userCount > 1) return meetingService.setConferenceContinued(true)
            ActivityManager.topActivity?.takeIf { !it.isFinishing }?.let { a ->
                com.sellelor.common.popup.GNetPopup.Builder(a).hasStatusBar(false).hasShadowBg(true).asConfirm("", a.getString(R.string.gnet_meeting_end_tip_msg),
                    a.getString(R.string.gnet_meeting_end_tip_negative_txt), a.getString(R.string.gnet_meeting_end_tip_positive_txt),
                    com.sellelor.common.popup.interfaces.OnConfirmListener { meetingService.setConferenceContinued(true) }, null, false)?.show()
            }
        }

        // Forwards the status on the main dispatcher. A null status is passed through unchanged.
        override fun onStatusChanged(status: MeetingStatus?) {
            viewModelScope.launch {
                meetingStatusChange.value = status
            }
        }

        // Config key 66 carries a value for ConfigService.onMeetingMaxChanged, and any non-null
        // value also sets streamFilterMode to 1. A null value for key 66 is ignored. Every other
        // key's value is treated as this user's power config.
        override fun onSelfConfigChange(key: Long, value: String?) {
            if (key == Constants.KEY_MEETING_STATUS) { // 画面数量变了
                value?.let {
                    TangService.getInstance().streamFilterMode = 1
                    ConfigService.onMeetingMaxChanged(it)
                }
            } else {
                ConfigService.onSelfPowerConfigChanged(value)
            }
        }

        // A null list is ignored. Both checks can apply in one call: item 4 is read again and
        // applied as the power config, and item 74 causes updateMeetingSettings to reload the
        // settings.
        override fun onMeetingConfigChange(changes: MutableList<Long>?) {
            Log.i(TAG, "onMeetingConfigChange $changes")
            if (changes == null) {
                return
            }
            if (changes.contains(Constants.KEY_POWER_LIST)) {
                ConfigService.onSelfPowerConfigChanged(meetingService.getConfigDataItem(Constants.KEY_POWER_LIST))
            }
            if (changes.contains(Constants.KEY_MEETING_SYNC_CONFIG)) {
                updateMeetingSettings()
            }
        }
    }

    /**
     * Passes the new noise-suppression level from ConfigService on to the device layer.
     */
    private val audioConfigChangeCallback = object : ConfigService.AudioConfigChangeCallback {
        override fun onAudioSuppressNoiseLevelChanged(level: Int) {
            deviceService.setAudioSuppressNoiseLevel(level)
        }
    }

    private val configChangeCallback = object : ConfigService.ConfigChangeCallback {
        // When the meeting switches into max mode and this user is sharing the camera without
        // being main speaker, the camera share is stopped. The video and barrage states are then
        // recomputed whether or not that happened.
        override fun onMeetingMaxChanged(isMax: Boolean) {
            if (isMax && self.isVideoShare() && !self.isRoleMainSpeaker()) {
                LogUtil.i(TAG, "onMeetingMaxChanged, stop share video")
                stopVideoShare()
            }
            updateVideoState()
            updateBarrage()
        }

        // A null new mode is ignored. Otherwise the old and new modes are posted as a pair, the
        // camera is stopped if the new mode forbids video, and the camera button code is
        // refreshed.
        override fun onModeChanged(oldMode: SyncMode?, mode: SyncMode?) {
            if (mode != null) {
                poolModeChange.value = SyncModeChange(oldMode, mode)
                if (!ConfigService.canShareVideo() && userService.self.isVideoShare()) {
                    stopVideoShare()
                }
                updateVideoState()
            }
        }
    }

    private val whiteboardCallBack = object : WhiteboardService.WhiteboardServiceCallBack {
        // Shows the "shared successfully" toast for the sharer unless the sharer is this user.
        override fun onWhiteboardShareStarted(streamId: Long, sharerId: Long,
                                              totalWidth: Long, totalHeight: Long) {
            LogUtil.d(TAG, "onWhiteboardShareStarted 显示批注小球")

            notifyShareReceived(sharerId)
        }

        override fun onWhiteboardShareStopped(streamId: Long) {
            LogUtil.d(TAG, "onWhiteboardShareStopped 隐藏批注小球")
        }
    }

    private val inspireCallBack = object : VoiceInspire.VoiceInspireCallBack {
    }

    private val rollCallListener: RollCallListener = object : RollCallListener {
        // RollCallData carries false for a status change and true for an update of a roll call
        // that is already running, so observers can tell the two apart.
        override fun onRollCallStatusChanged(rollCallInfo: RollCallInfo) {
            rollCallData.value = RollCallData(false, rollCallInfo)
        }

        override fun onRollCallUpdate(rollCallInfo: RollCallInfo) {
            rollCallData.value = RollCallData(true, rollCallInfo)
        }

        // rollCallResult is 0 on success and 1 on failure, and onDenyCheckIn uses 2. A non-empty
        // check-in message is sent as a custom message to the given users, and only on success.
        override fun onCheckIn(success: Boolean, userIdList: List<Long>, checkInMessage: String) {
            LogUtil.i(TAG, "onCheckIn()")
            rollCallResult.value = if (success) 0 else 1
            if (success && checkInMessage.isNotEmpty()) {
                meetingService.sendCustomMessage(userIdList, checkInMessage)
            }
        }

        // Marks the roll call as cancelled in the service after posting 2, so the service treats
        // it as declined.
        override fun onDenyCheckIn() {
            rollCallResult.value = 2
            rollCallService.setCancelled()
        }
    }

    private val deviceCallBack = object : DeviceService.DeviceServiceCallBack {
        // A counter that startVoip resets through resetNoiseNoticeCount each time VoIP audio
        // connects.
        private var noiseNoticeCount = 0

        fun resetNoiseNoticeCount() {
            noiseNoticeCount = 0
        }
    }

    private val configSyncCallback = object : ConfigService.ConfigSyncCallBack {
        // When sharing is allowed, only a 1 ("not allowed") is turned back into 0. A 2 or 3 is
        // left as it is, so this user's running share keeps its state. postValue is used, so the
        // callback may arrive on any thread.
        override fun onShareChanged() {
            if (ConfigService.canShareDesktop()) {
                val result = shareControlResult.value
                if (result != null && result == MeetingToolBar.ShareState.SHARE_STATE_NO_AUTHORITY) {
                    shareControlResult.postValue(MeetingToolBar.ShareState.SHARE_STATE_NONE)
                }
            } else {
                shareControlResult.postValue(MeetingToolBar.ShareState.SHARE_STATE_NO_AUTHORITY)
            }
        }

        // Hosts are not told about free-chat changes; only other users receive freeChatResult.
        override fun onFreeChatChanged() {
            if (!ConfigService.isSelfMaster()) {
                freeChatResult.postValue(ConfigService.isFreeChat())
            } else {
                LogUtil.i(TAG, "master do not react for free chat changing")
            }
        }

        override fun onShareNotesChanged() {
            commentControlResult.postValue(ConfigService.canDrawComment())
        }

        override fun onWaterMarkChanged() {
            waterMarkControlResult.postValue(WaterMarkResult())
        }

        // The new level is applied only while this user shares the camera and is not sharing the
        // desktop. During this user's own desktop share the camera stays at level 1, set by
        // startShareDesktop or startVideoShare.
        override fun onVideoStandardSetChanged(level: Int) {
            LogUtil.d(TAG, "onVideoStandardSetChanged level: $level")
            if (!desktopService.isDesktopShareBySelf() && self.isVideoShare()) {
                videoService.setVideoLevel(level.toLong())
            }
        }

        override fun onBarragePosChanged(pos: Int) {
            barragePosResult.postValue(pos)
        }

        // Posts the barrage position once the settings have loaded, because the value posted in
        // init may have been read before that.
        override fun onSettingInitialed() {
            barragePosResult.postValue(ConfigService.barragePos.value)
        }

        override fun onInteractiveCardChanged(enable: Boolean) {
            interactiveCardConfig.postValue(enable)
        }

        override fun onRedEnvelopeChanged(enable: Boolean) {
            redEnvelopeConfig.postValue(enable)
        }
    }

    private val syncServiceCallback = object : SyncService.SyncServiceCallBack {
        // A break always posts (false, false), which is not in sync and no tip, and then refreshes
        // the share button and the barrage, since both depend on the sync state.
        override fun onSyncBreak(changeMode: Int?) {
            syncStatusChange.postValue(SyncStatusChange(false, false))
            updateShareState()
            updateBarrage()
        }

        override fun onBarrageConfigChanged(isOpen: Boolean) {
            barrageOpenResult.postValue(isOpen)
        }

        // The tip flag is true only when the change is not a break and ConfigService allows the
        // sync tip. For example, isEnter=true and isBreak=false with the tip allowed posts (true,
        // true); with isBreak=true it posts (true, false).
        override fun onSyncStatusChanged(isEnter: Boolean, isBreak: Boolean) {
            syncStatusChange.postValue(SyncStatusChange(isEnter, !isBreak && ConfigService.canShowSyncTip()))
            updateShareState()
            updateBarrage()
        }
    }

    /**
     * The order matters. setSelf comes first so that getSelf on the next line and every later
     * ConfigService check see the current user. The callbacks are registered before the initial
     * state is read so that later changes are not missed.
     */
    init {
        LogUtil.i(TAG, "init()")
        ConfigService.setSelf(userService.self)

        val self = ConfigService.self
        // Only a host in data-meeting mode writes item 96, and only when it is still empty, so a
        // sync mode already stored by another client is never overwritten. The value is
        // SyncMode(4) serialised by Gson.
        if (self != null && self.isRoleMaster() && ConfigService.isDataMeetingMode()
                && meetingService.getConfigDataItem(Constants.KEY_MEETING_SYNC_INFO).isEmpty()) {
            LogUtil.i(TAG, "set data meeting mode")
            meetingService.setConfigDataItem(Constants.KEY_MEETING_SYNC_INFO, Gson().toJson(SyncMode(4)))
        }

        LogUtil.i(TAG, "setIsCommentConfigOpen ${ConfigService.isWhiteBoardEnabled}")
        meetingService.setIsCommentConfigOpen(ConfigService.isWhiteBoardEnabled)

        userService.addUserCallback(this)
        desktopService.addDestopCallback(this)
        meetingService.addMeetingCallback(meetingServiceCallBack)
        whiteboardService.addWhiteboardCallback(whiteboardCallBack)

        audioService.addAudioServiceCallbackList(this)
        inviteService.addInviteeServiceCallBack(this)
        syncService.addSyncCallback(syncServiceCallback)

        deviceService.addDeviceServiceCallback(deviceCallBack)

        waitingRoomService.addWaitingRoomServiceListener(this)

        // 初始化默认的布局模式
        LogUtil.i(TAG, "getConfigDataItem() initMode")

        // Gets the initial layout mode. If the mode is unchanged, a mode tip is shown only for
        // modes 1 and 2, and only the first time, guarded by ConfigService.hasShownPoolModeTip. If
        // the mode changed, the sync toast is shown once per meeting for non-cloud meetings
        // through syncToastCount.
        layoutService.initPoolMode { isModeChange, mode ->
            if (!isModeChange) {
                if (!ConfigService.hasShownPoolModeTip) {
                    ConfigService.hasShownPoolModeTip = true
                    when (mode) {
                        1 -> {
                            showToast(getString(R.string.gnet_pool_mode_change_to_data))
                        }
                        2 -> {
                            showToast(getString(R.string.gnet_meeting_change_to_video_mode_tip))
                        }
                    }
                }
            } else {
                if (!ConfigService.isCloud() && syncToastCount == 0) {
                    syncToastCount++
                    showToast(getString(R.string.gnet_sync_open))
                }
            }
        }

        ConfigService.addAudioConfigChangeCallback(audioConfigChangeCallback)
        ConfigService.addConfigChangeCallback(configChangeCallback)

        VoiceInspire.addInspireCallBackList(inspireCallBack)
        rollCallService.addRollCallListener(rollCallListener)
        // Waits 500 ms on MainScope and then checks roll-call status against item 30. MainScope is
        // not tied to viewModelScope, so this runs even if the ViewModel is cleared within that
        // delay.
        MainScope().launch {
            delay(500L)
            LogUtil.i(TAG, "checkRollCallStatus()")
            rollCallService.checkRollCallStatus(meetingService.getConfigDataItem(Constants.KEY_ROLL_CALL_STATUS))
        }

        // If everyone is already muted when the screen opens, item 4 is applied again as the power
        // config, the same as when onMeetingConfigChange reports item 4.
        audioService.apply {
            LogUtil.i(TAG, "check all mute")
            if (isAllMuted()) {
                ConfigService.onSelfPowerConfigChanged(meetingService.getConfigDataItem(Constants.KEY_POWER_LIST))
            }
        }

        chatService.addChatCallback(this)
        waitingRoomChatService.addChatCallback(this)
        LogUtil.i(TAG, "updateTotalUnRead()")
        // Refreshes the chat and waiting-room unread counts so the badges start from current
        // values and not from defaults.
        chatService.updateTotalUnRead()
        waitingRoomChatService.updateUnReadCount(null)

        ConfigService.addSyncConfigCallback(configSyncCallback)

        // At startup item 66 is applied only when it is "1" or "2". Any other value, including an
        // empty one, leaves streamFilterMode and the max-mode setting as they are.
        val meetingSetting = meetingService.getConfigDataItem(Constants.KEY_MEETING_STATUS)
        if (meetingSetting == "1" || meetingSetting == "2") {
            TangService.getInstance().streamFilterMode = 1
            ConfigService.onMeetingMaxChanged(meetingSetting)
        }

        // Posts the barrage position known at startup. onSettingInitialed posts it again once the
        // settings have loaded.
        barragePosResult.postValue(ConfigService.barragePos.value)

        // Connects the UserService message listener to this ViewModel's CustomizedMessageManager.
        // Messages buffered by UserService are replayed later through handleCustomMessage.
        customizedMessageManager.addCustomizedMessageListener(userService.customizedMessageListener)
        requestFraudInfo()

        // Asks for the waiting list and counts from the current state right away. onWRListInited
        // recounts when the list arrives.
        waitingRoomService.queryWaitingRoomUserList()
        updateWaitingRoomCount()

        // The red dot needs both a new in-meeting message and the customer-service module enabled.
        // A missing module gives false.
        hasCustomerRedDot = TangSdkApp.modules.customerService()?.hasNewInMeeting() == true && TangSdkApp.modules.customerServiceEnable()

        // Registered here but removed only in release, not in onCleared.
        TangSdkApp.modules.customerService()?.register(this)
        LogUtil.i(TAG, "init() end")
    }

    val meetingReq: MeetingReq?
        get() = ConfigService.meetingReq

    /**
     * Read from UserService on every access and never cached, so it always reflects the latest
     * user object.
     */
    val self: GNetUser
        get() = userService.self

    fun isAutoConnectVoipVoice(): Boolean {
        // Defaults to true when no command line has been set.
        return ConfigService.cmdline?.isAutoConnectVoipVoice ?: true
    }

    /**
     * Both conditions must hold: the audio settings must include VOIP, and the command-line flag
     * must be set (it defaults to true when there is no command line). isShowPstn follows the same
     * rule for PSTN.
     */
    fun isShowVoip(): Boolean {
        if (!ConfigService.getAudioVideoSetting().enableAudioType().contains(AudioType.VOIP)) {
            return false
        }
        return ConfigService.cmdline?.isShowVoip ?: true
    }

    fun isShowPstn(): Boolean {
        if (!ConfigService.getAudioVideoSetting().enableAudioType().contains(AudioType.PSTN)) {
            return false
        }
        return ConfigService.cmdline?.isShowPstn ?: true
    }

    fun isLogin(): Boolean {
        // False when there is no command line.
        return ConfigService.cmdline?.isLogin() == true
    }

    fun isAudioVoip(): Boolean {
        return userService.self.isAudioVoip()
    }

    fun isVideoReady(): Boolean {
        return meetingService.isVideoReady() == true
    }

    fun updateWhiteboardStream() {
        streamService.updateWhiteboardStream()
    }

    /**
     * Share type 2 has annotation only when the whiteboard is enabled or desktop comment is on.
     * Type 4 always has it. Every other type gives false.
     */
    fun isHasComment(): Boolean {
        when (streamService.getShareType()) {
            2 -> if (ConfigService.isWhiteBoardEnabled || desktopService.isCommentOn()) {
                return true
            }
            4 -> return true
        }
        return false
    }

    /**
     * Clears the laser pointer on the whiteboard and on the desktop stream in one call. The
     * desktop case is skipped unless comment is on and the stream id is positive.
     */
    fun deleteLaserPoint() {
        if (whiteboardService.hasWhiteboard()) {
            whiteboardService.getWhiteboardStream()?.streamId?.let {
                whiteboardService.deleteLaserPoint(it)
            }
        }

        if (desktopService.isCommentOn()) {
            val desktopStreamId = desktopService.desktopStreamId
            if (desktopStreamId > 0) {
                desktopService.deleteLaserPoint(desktopStreamId)
            }
        }
    }

    /**
     * Returns true only when the stored flag actually changes. For example, with the stored value
     * false, showHeadOnTip(true) stores true and returns true; calling it with true again returns
     * false and stores nothing.
     */
    fun showHeadOnTip(showTip: Boolean): Boolean {
        if (ConfigService.isHeadOn == showTip) {
            return false
        } else {
            ConfigService.isHeadOn = showTip
            return true
        }
    }

    /**
     * Kept in ConfigService rather than in this ViewModel, so the chosen annotation tool outlives
     * the instance.
     */
    var commentTool: CommentToolBean
        set(value) = ConfigService.setCommentToolBean(value)
        get() = ConfigService.commentToolBean

    /**
     * Replays the messages that UserService buffered to the manager's current listeners. Entries
     * with a null payload are skipped. The buffer is then cleared so the same message is not
     * delivered twice.
     */
    private fun handleCustomMessage() {
        val list = userService.customMessageList
        if (list.isNotEmpty()) {
            for (m in list) {
                m.second?.let { customizedMessageManager.onCustomizedMessageReceived(m.first, it) }
            }
            userService.clearCustomMessageList()
        }
    }

    fun keepLive(isKeep: Boolean): Boolean {
        return audioService.keepLive(isKeep)
    }

    fun isAllMuted(): Boolean {
        return audioService.isAllMuted()
    }

    /**
     * Runs only when the command line allows host calls. A null or empty list is logged and
     * ignored. Each entry becomes a PhoneInfo with id 0, a formatted number and a name, and the
     * whole list is sent in one audioService.call.
     */
    fun phoneCalls(phoneList: List<PhoneCallBean>?) {
        viewModelScope.launch {
            val cmdline = ConfigService.cmdline
            if (cmdline != null && cmdline.isAllowHostCall) {
                if (phoneList.isNullOrEmpty()) {
                    LogUtil.i(TAG, "phone list is empty")
                    return@launch
                }
                val list = ArrayList<PhoneInfo>()
                phoneList.forEach {
                    LogUtil.i(TAG, "phone call, $it")
                    PhoneInfo().apply {
                        setId(0L)
                        setPhone(PhoneNumberUtils.formatPhoneNumber(it.phone))
                        setName(it.name)
                        list.add(this)
                    }
                }
                audioService.call(list)
            } else {
                LogUtil.i(TAG, "not allow host call")
            }
        }
    }

    fun reconnect(): Boolean {
        return meetingService.reconnect()
    }

    /**
     * A host with more than one user online triggers finalExitDialogResult so the UI can ask
     * first. Anyone else, or a host who is alone (online count 1), leaves at once through
     * realExitMeeting.
     */
    fun exitMeeting() {
        if (ConfigService.isSelfMaster() && userService.getOnlineUserCount() > 1) {
            finalExitDialogResult.postValue(true)
        } else {
            realExitMeeting()
        }
    }

    /**
     * Restores the sound source before leaving. It also resets syncToastCount so the next meeting
     * can show the sync toast again.
     */
    fun realExitMeeting() {
        restoreSoundSource()
        meetingService.leaveMeeting()
        syncToastCount = 0
    }

    /**
     * The live stream is stopped before the meeting ends. setSelfEndMeeting(true) must come before
     * endMeeting so that the resulting onLeave sees it and pulses meetingQuitBefore before
     * reporting the quit reason.
     */
    fun endMeeting() {
        // 结束会议
        restoreSoundSource()

        // 停止直播
        if (ConfigService.isLive()) {
            meetingService.stopLive()
        }

        ConfigService.isSelfEndMeeting = true
        meetingService.endMeeting()
    }

    /**
     * Does nothing when there is no top activity. The permission result goes to keepLive whether
     * or not it was granted. After VoIP starts, the audio status becomes VOIP_ON only when it was
     * NONE, so an existing mute state is kept. The noise level is then applied again, the counter
     * reset and success invoked; success may be null.
     */
    fun startVoip(success: (() -> Unit)? = {}) {
        ActivityManager.topActivity?.let {
            PermissionManager.checkAudioPermission(it) { granted ->
                keepLive(granted)
                if (granted && audioService.startVoip()) {
                    if (userService.self.audioStatus == GNetUser.AudioStatus.NONE) {
                        userService.self.audioStatus = GNetUser.AudioStatus.VOIP_ON
                    }
                    updateAudioState()
                    deviceService.setAudioSuppressNoiseLevel(ConfigService.audioSuppressNoiseLevel)
                    deviceCallBack.resetNoiseNoticeCount()
                    success?.invoke()
                }
            }
        }
    }

    /**
     * If any other client of the same user already has audio open, this client is muted and the
     * mute call's result is returned. Otherwise nothing changes and the result is false.
     */
    fun autoMuteSelf(): Boolean {
        val self = userService.self
        for (user in userService.getSelfOtherClientUsers()) {
            if (user.isAudioOpen()) {
                LogUtil.i(TAG, "self other client audio is open, auto mute self")
                return audioService.muteUser(self.userId)
            }
        }
        return false
    }

    /**
     * The meeting's own setting takes precedence over the command line. Only modes 1 and 2 give
     * true, and a null from both sources gives false.
     */
    fun isAutoStartVideo(): Boolean {
        val videoConferenceMode = ConfigService.videoConferenceMode
                ?: ConfigService.cmdline?.videoConferenceMode
        return videoConferenceMode == 1 || videoConferenceMode == 2
    }

    /**
     * Builds the More-dialog config from live state. voiceType is 1 for VoIP, 2 for PSTN and 0 for
     * neither, with VoIP checked first. waitingTotalCount adds the waiting users to the unread
     * waiting-room messages. Subtitles are disabled while shareControlResult is 2. showMeetingInfo
     * requires a non-null MeetingReq and throws NullPointerException without one.
     */
    fun getMoreToolBarConfig() = ToolMoreDialog.Config().apply {
        with(userService.self) {
            voiceType = when {
                isAudioVoip() -> 1
                isAudioPstn() -> 2
                else -> 0
            }
        }
        speakOn = AudioRouteManager.isSpeakerphoneOn()
        canOpenRecord = ConfigService.canOpenRecord()
        canChangeVoice = isShowVoip() && isShowPstn()

        canSendRedPacket = ConfigService.isRedPacketEnabled()

        isShowParticipant = ConfigService.isHost() && ConfigService.isLive() && ConfigService.enableUserList()
        isBarrageEnable = ConfigService.isBarrageEnable()
        isBarrageOn = ConfigService.isBarrageOn
        hasUserRedDot = showUserRedDot

        isWaitingRoomOn = waitingRoomService.hasControlWaitingRoomPermission()
        waitingTotalCount = toolMoreMsgData.waitingRoomUserCount + toolMoreMsgData.waitingRoomMsgCount
        hasChatPower = hasChatPower()
        unreadMessageCount = this@MeetingControlViewModel.unreadMessageCount

        isMeetingLocked = isMeetingLocked()

        isSubtitleEnable = ConfigService.enableSubtitles() && !(shareControlResult.value?.equals(2L) ?: false)
        isSubtitleOn = subtitleService.isSubtitleOpen()

        isShowMeetingInfo = ConfigService.meetingReq?.isShowMeetingInfo!!
        recordEnable = ConfigService.isRecordEnable()
        isBeautyEnable = ConfigService.canShareVideo()
    }

    /**
     * Ending the meeting is offered to the host, or to the main speaker when there is no host.
     */
    fun getExitDialogConfig() = ExitMeetingDialog.Config().apply {
        canEndMeeting = self.run {
            this.isRoleMaster() || (userService.master == null && this.isRoleMainSpeaker())
        }
    }

    /**
     * Keeps at most two numbers, in the TEMP_PHONE and TEMP_SECOND_PHONE slots. The first empty
     * slot takes the new number. When both are full, each stored number without a country code is
     * prefixed with +86 and saved. The new number then replaces the second slot unless it equals
     * one of them. For example, with "A" and "B" stored and "C" given, the slots end up as "+86A"
     * and "C".
     */
    fun savePhoneNumber(phoneNumber: String) {
        var tempPhone = DataStore.get(Constants.TEMP_PHONE, "") as String
        var tempSecondPhone = DataStore.get(Constants.TEMP_SECOND_PHONE, "") as String
        if (tempPhone.isEmpty()) {
            DataStore.put(Constants.TEMP_PHONE, phoneNumber)
            return
        }
        if (tempSecondPhone.isEmpty()) {
            DataStore.put(Constants.TEMP_SECOND_PHONE, phoneNumber)
            return
        }

        if (tempPhone == MeetingUtil.removeCountryCode(tempPhone)) {
            tempPhone = "+86$tempPhone"
            DataStore.put(Constants.TEMP_PHONE, tempPhone)
        }
        if (tempSecondPhone == MeetingUtil.removeCountryCode(tempSecondPhone)) {
            tempSecondPhone = "+86$tempSecondPhone"
            DataStore.put(Constants.TEMP_SECOND_PHONE, tempSecondPhone)
        }
        if ((phoneNumber != tempPhone) && (phoneNumber != tempSecondPhone)) {
            DataStore.put(Constants.TEMP_SECOND_PHONE, phoneNumber)
        }
    }

    /**
     * The profile number comes first, flagged true in the first position. At most one saved number
     * follows, and only if it differs from the profile number once country codes are removed.
     * Without a profile number, both saved numbers are listed if they differ; otherwise one is
     * listed with the second flag true. Numbers without a country code get +86. Any non-empty list
     * ends with the "call other number" entry.
     */
    fun getPhoneHistory(): MutableList<HistoryNum> {
        val resultList = mutableListOf<HistoryNum>()
        val profilePhone = userService.self.mobile
        val tempPhone = DataStore.get(Constants.TEMP_PHONE, "") as String
        val tempSecondPhone = DataStore.get(Constants.TEMP_SECOND_PHONE, "") as String
        if (profilePhone.isNullOrEmpty()) {
            if (tempPhone.isNotEmpty()) {
                if (tempSecondPhone.isNotEmpty() && (tempPhone != tempSecondPhone)) {
                    resultList.add(HistoryNum(false, false, tempPhone))
                    resultList.add(HistoryNum(false, false, tempSecondPhone))
                } else {
                    resultList.add(HistoryNum(false, true, tempPhone))
                }
            } else if (tempSecondPhone.isNotEmpty()) {
                resultList.add(HistoryNum(false, true, tempSecondPhone))
            }
        } else {
            resultList.add(HistoryNum(true, false, profilePhone))
            if (tempPhone.isNotEmpty() && (MeetingUtil.removeCountryCode(tempPhone) != (MeetingUtil.removeCountryCode(profilePhone)))) {
                resultList.add(HistoryNum(false, false, tempPhone))
            } else if (tempSecondPhone.isNotEmpty() && (MeetingUtil.removeCountryCode(tempSecondPhone) != (MeetingUtil.removeCountryCode(profilePhone)))) {
                resultList.add(HistoryNum(false, false, tempSecondPhone))
            }
        }
        resultList.forEach {
            val phoneNum = it.phoneNum
            if (phoneNum == MeetingUtil.removeCountryCode(phoneNum)) {
                it.phoneNum = "+86$phoneNum"
            }
        }
        if (resultList.size > 0) {
            resultList.add(HistoryNum(false, false, ResUtils.getString(TangSdkApp.getAppContext(), R.string.gnet_call_other_number)))
        }
        return resultList
    }

    /**
     * For a call-in meeting, PstnResult 3 is posted with the dial string. When the name input is
     * shown, 0 is posted if no number is saved and 2 otherwise. Otherwise 1 is posted with a
     * number chosen in this order: second slot, then first slot, then pstnCallNumber; 0 is posted
     * if all are empty. With no command line, or no MeetingReq on the non-call-in path, nothing is
     * posted.
     */
    fun enterMeetingWithPstn() {
        val cmdline = ConfigService.cmdline
        val meetingReq = ConfigService.meetingReq
        if (cmdline != null) {
            if (cmdline.isCallIn) {
                pstnResult.postValue(PstnResult(3, getCallInPhoneNum()))
            } else {
                var callNumber = meetingReq?.pstnCallNumber
                meetingReq?.run {
                    val inputPhone = DataStore.get(Constants.TEMP_PHONE, "") as String
                    var inputSecondPhone = DataStore.get(Constants.TEMP_SECOND_PHONE, "") as String
                    // 展示输入框或需弹窗提示
                    if (this.isShowInputName) {
                        if (inputPhone.isEmpty() && inputSecondPhone.isEmpty()) {
                            pstnResult.postValue(PstnResult(0))
                            // This return leaves enterMeetingWithPstn itself, because run is
                            // inline.
                            return
                        }
                        pstnResult.postValue(PstnResult(2))
                    } else {
                        callNumber = if (inputPhone.isNotEmpty()) inputPhone else callNumber
                        inputSecondPhone = if (inputSecondPhone.isEmpty()) callNumber ?: "" else inputSecondPhone
                        if (inputSecondPhone.isEmpty()) {
                            pstnResult.postValue(PstnResult(0))
                        } else {
                            pstnResult.postValue(PstnResult(1, inputSecondPhone))
                        }
                    }
                }
            }
        }
    }

    fun isPSTNCallIn(): Boolean {
        val cmdline = ConfigService.cmdline
        return cmdline?.run {
            this.isCallIn
        } ?: false
    }

    /**
     * Assumes PSTN is supported when the marketing module is absent.
     */
    fun isSupportPstn(context: Context) = TangSdkApp.modules.marketing()?.isSupportPstn(context)
        ?: true

    fun enterMeetingWithVoip() {
        // Once VoIP is up, mutes this client if another client of the same user already has audio
        // open, which avoids two open microphones.
        startVoip {
            autoMuteSelf()
        }
    }

    /**
     * Uses only the first access number. It returns "" when there is no meeting info, no access
     * number or no pcode. For number N and pcode P the result is "N,,,P#". When chooseBySelf is 1
     * and the system language is Chinese it becomes "N,,,*1,,P#", and *2 is used for other
     * languages. pinCode is read but not appended.
     */
    fun getCallInPhoneNum(): String {
        val meetingInfo = ConfigService.meetingInfo
        val cmdline = ConfigService.cmdline
        if (meetingInfo != null) {
            var autoCallInPhone = ""
            var chooseBySelf = 0
            if (meetingInfo.accessNumList.isNotEmpty()) {
                autoCallInPhone = meetingInfo.accessNumList[0].number
            }
            if (meetingInfo.accessNumList.isNotEmpty()) {
                chooseBySelf = meetingInfo.accessNumList[0].chooseBySelf
            }
            val pcode: String? = cmdline?.pcode
            val pinCode: String? = cmdline?.pinCode

            if (!TextUtils.isEmpty(autoCallInPhone) && !TextUtils.isEmpty(pcode)) {
                // 逗号为拨号停顿，接通后再拨会议密码
                val sb = StringBuffer()
                sb.append(autoCallInPhone).append(",")
                        .append(",")
                        .append(",")
                if (chooseBySelf == 1) {
                    if (SystemUtils.isZh(TangSdkApp.getAppContext())) {
                        sb.append("*1")
                    } else {
                        sb.append("*2")
                    }
                    sb.append(",")
                            .append(",")
                }
                return sb.append(pcode).append("#").toString()
            }
        }
        return ""
    }

    /**
     * The state becomes CALLING whatever the call returns, and the number is stored on the user
     * object as calledNumber so that breakVoice can hang it up later.
     */
    fun call(phoneNum: String): Boolean {
        with(userService.self) {
            val result = audioService.call(userId, phoneNum, userName)
            callState = CallingState.CALLING
            calledNumber = phoneNum
            return result
        }
    }

    fun hangUp(phoneNum: String): Boolean {
        // Setting NONE makes onCallFailed and onCallSuccess ignore any late result for this call.
        val result = audioService.hangup(phoneNum)
        callState = CallingState.NONE
        return result
    }

    fun openSpeaker() {
        AudioRouteManager.setEnableSpeakerphone(true)
    }

    fun setDefaultAudioRoute(force: Boolean) {
        AudioRouteManager.setDefaultAudioRoute(force)
    }

    fun closeSpeaker() {
        LogUtil.i("HeadsetManager", "close speaker")
        AudioRouteManager.setEnableSpeakerphone(false)
    }

    /**
     * Refreshes all three toolbar codes. The 2 for this user's own desktop share is posted last,
     * because updateShareState posts nothing when this user is sharing, and the later post must
     * win.
     */
    fun updateMeetingToolBarStatus() {
        updateAudioState()
        updateVideoState()
        updateShareState()

        if (isDeskTopShareBySelf()) {
            shareControlResult.postValue(MeetingToolBar.ShareState.SHARE_STATE_STARTED)
        }
    }

    private fun updateAudioState() {
        when (userService.self.audioStatus) {
            GNetUser.AudioStatus.NONE -> voiceControlResult.postValue(MeetingToolBar.VoiceState.VOICE_STATE_NONE)
            GNetUser.AudioStatus.VOIP_ON -> voiceControlResult.postValue(MeetingToolBar.VoiceState.VOICE_STATE_VOIP_OPEN)
            GNetUser.AudioStatus.VOIP_SELF_MUTE -> voiceControlResult.postValue(MeetingToolBar.VoiceState.VOICE_STATE_VOIP_SELF_MUTE)
            GNetUser.AudioStatus.VOIP_MASTER_MUTE -> voiceControlResult.postValue(MeetingToolBar.VoiceState.VOICE_STATE_VOIP_MASTER_MUTE)
            GNetUser.AudioStatus.PHONE_OPEN -> voiceControlResult.postValue(MeetingToolBar.VoiceState.VOICE_STATE_PHONE_OPEN)
            GNetUser.AudioStatus.PHONE_SELF_MUTE -> voiceControlResult.postValue(MeetingToolBar.VoiceState.VOICE_STATE_PHONE_SELF_MUTE)
            GNetUser.AudioStatus.PHONE_MASTER_MUTE -> voiceControlResult.postValue(MeetingToolBar.VoiceState.VOICE_STATE_PHONE_MASTER_MUTE)
        }
    }

    /**
     * When ConfigService forbids video the result is 3 whatever the camera state, so the button
     * shows as not allowed and not as on or off.
     */
    private fun updateVideoState() {
        val self = userService.self
        if (ConfigService.canShareVideo()) {
            when (self.videoShareStatus.toLong()) {
                GNetUser.VideoShareStatus.VIDEO_CLOSE -> videoControlResult.postValue(MeetingToolBar.VideoState.OFF)
                GNetUser.VideoShareStatus.VIDEO_OPEN -> videoControlResult.postValue(MeetingToolBar.VideoState.ON)
                else -> videoControlResult.postValue(MeetingToolBar.VideoState.NONE)
            }
        } else {
            videoControlResult.postValue(MeetingToolBar.VideoState.NO_AUTHORITY)
        }
    }

    /**
     * Returns "" when no one is sharing (id 0 or less) or the SDK cannot find the sharer.
     */
    fun getDeskTopShareUserName(): String {
        val shareUserId = desktopService.desktopShareUserId
        if (shareUserId > 0) {
            val iUser = TangService.getInstance().getUserById(shareUserId)
            if (iUser != null) {
                return iUser.Name()
            }
        }
        return ""
    }

    fun getUserNameByUserId(userid: Long): String {
        return userService.findUser(userid).userName ?: ""
    }

    /**
     * Compares the sharer's SDK id with the SDK self id. It is false when no one is sharing or
     * either user object is missing.
     */
    fun isDeskTopShareBySelf(): Boolean {
        val shareUserId = desktopService.desktopShareUserId
        if (shareUserId > 0) {
            val iUser = TangService.getInstance().getUserById(shareUserId)
            val self = TangService.getInstance().self
            if (iUser != null && self != null && iUser.ID() == self.ID()) {
                return true
            }
        }

        return false
    }

    /**
     * When sharing is allowed and this user is sharing, nothing is posted, so the current 2 is
     * kept.
     */
    private fun updateShareState() {
        if (ConfigService.canShareDesktop()) {
            if (!desktopService.isDesktopShareBySelf()) {
                shareControlResult.postValue(MeetingToolBar.ShareState.SHARE_STATE_NONE)
            }
        } else {
            shareControlResult.postValue(MeetingToolBar.ShareState.SHARE_STATE_NO_AUTHORITY)
        }
    }

    /**
     * The barrage is shown only in free chat, and then follows the user's barrage setting. Outside
     * free chat it is always off.
     */
    private fun updateBarrage() {
        if (ConfigService.isFreeChat()) {
            barrageOpenResult.postValue(ConfigService.isBarrageOn)
        } else {
            barrageOpenResult.postValue(false)
        }
    }

    /**
     * No toast is shown for this user's own share. setValue is used here, so it must be called on
     * the main thread.
     */
    private fun notifyShareReceived(userId: Long) {
        val shareUser = userService.findUser(userId)
        if (!shareUser.isMySelf) {
            toastData.value = ToastType(0, TangSdkApp.getAppContext()
                    .getString(R.string.gnet_meeting_share_success_tip, shareUser.userName))
        }
    }

    /**
     * On success posts 2, and while the camera is shared and the video standard set is above 1,
     * lowers the camera to level 1; changeVideoHDStandard restores it later. On failure shows the
     * share-failed toast and leaves shareControlResult unchanged.
     */
    fun startShareDesktop(desktopParam: DesktopShareParam) {
        if (desktopService.startShareScreen(desktopParam)) {
            shareControlResult.postValue(MeetingToolBar.ShareState.SHARE_STATE_STARTED)
            if (self.isVideoShare() && ConfigService.getVideoStandardSet() > 1) {
                videoService.setVideoLevel(1L)
            }
        } else {
            showToast(getString(R.string.gnet_meeting_share_failed))
        }
    }

    fun stopShareDesktop() {
        // Because of the short-circuit, local capture is stopped only after the service stop
        // succeeds, and the state changes only when DesktopShareUtil.stopShare returns 0.
        if (desktopService.stopShareScreen() && DesktopShareUtil.stopShare() == 0) {
            shareControlResult.postValue(MeetingToolBar.ShareState.SHARE_STATE_STOPED)
            updateShareState()
            changeVideoHDStandard()
        }
    }

    fun muteBySelf() {
        val self = userService.self
        audioService.muteUser(self.userId)
    }

    fun unMuteBySelf() {
        val self = userService.self
        audioService.unMuteUser(self.userId)
    }

    /**
     * Hosts and main speakers may always unmute themselves. Everyone else follows ConfigService.
     */
    fun canUnMuteBySelf(): Boolean {
        if (!userService.self.isRoleMaster() && !userService.self.isRoleMainSpeaker()) {
            return ConfigService.canUnMuteSelf()
        }
        return true
    }

    fun getUserAudioStatus(): Long {
        return userService.self.audioStatus
    }

    /**
     * Only VoIP audio is forced back to the default route. Phone audio keeps its current route.
     */
    fun checkAudioRoute() {
        val self = userService.self
        LogUtil.i(TAG, "checkAudioRoute ${self.isAudioVoip()}")
        if (self.isAudioVoip()) {
            setDefaultAudioRoute(true)
        }
    }

    fun getUserVideoStatus(): Boolean {
        return userService.self.isVideoShare()
    }

    fun getOnlineUserCount(): Long {
        return userService.getOnlineUserCount()
    }

    fun checkShare(): ShareCheckBean? {
        return desktopService.checkShare()
    }

    fun getCustomerServiceParam(): UrlParam {
        val cmdline = ConfigService.cmdline
        // The company field is always empty. The command-line fields are null when there is no
        // command line.
        return UrlParam().apply {
            uid = cmdline?.puid
            userName = self.userName
            email = self.email
            phone = self.mobile
            customerCode = cmdline?.customerCode
            company = ""
            env = cmdline?.deployment
            source = UrlParam.CsSource.inMeeting.source
            sourceName = UrlParam.CsSource.inMeeting.sourceName
            subConfId = cmdline?.cid
            confId = cmdline?.confId
        }
    }

    /**
     * Does nothing when the camera is already shared. After a successful start the level is fixed
     * at 1 while this user shares the desktop; otherwise the service chooses the quality.
     */
    fun startVideoShare() {
        if (!self.isVideoShare()) {
            if (videoService.startShare(ConfigService.getCameraId().toString())) {
                videoControlResult.postValue(MeetingToolBar.VideoState.ON)
                // 标清
                if (desktopService.isDesktopShareBySelf()) {
                    videoService.setVideoLevel(1L)
                } else {
                    videoService.updateVideoQuality()
                }
            }
        }
    }

    /**
     * Posts 2 without checking the stop result, so the button shows as closed at once.
     */
    fun stopVideoShare(stopPreview: Boolean = true) {
        streamService.stopShareVideo(stopPreview)
        videoControlResult.postValue(MeetingToolBar.VideoState.OFF)
    }

    fun startPreView(surfaceView: TangGLSurfaceView, callBack: (Boolean) -> Unit) {
        deviceService.startPreView(surfaceView) { callBack(it) }
    }

    fun stopVideoPreview() {
        deviceService.stopPreView()
    }

    /**
     * Falls back to the host when no target is given and sends nothing if there is neither. The
     * message is "laterOpenVideo," followed by a JSON object with this user's id and the camera
     * id.
     */
    fun laterOpenVideo(toUser: Long?) {
        val target = toUser ?: userService.master?.userId
        target?.let {
            val msg = "laterOpenVideo," + JSONObject().apply {
                put("userId", self.userId)
                put("deviceid", ConfigService.getCameraId())
            }.toString()
            meetingService.sendCustomMessage(arrayListOf(it), msg)
        }
    }

    /**
     * Same target rule as laterOpenVideo. The payload is prefixed "cameraError," and also carries
     * errorStatus 2.
     */
    fun inviteOpenVideoFailed(toUser: Long?) {
        val target = toUser ?: userService.master?.userId
        target?.let {
            val msg = "cameraError," + JSONObject().apply {
                put("userId", self.userId)
                put("deviceid", ConfigService.getCameraId())
                put("errorStatus", 2)
            }.toString()
            meetingService.sendCustomMessage(arrayListOf(it), msg)
        }
    }

    /**
     * Answers the host's invitation to speak with "later": the message is "laterOpenVoice,"
     * followed by this user's id, sent to the given user or, without one, to the host.
     */
    fun laterOpenVoice(toUser: Int?) {
        val target = toUser?.toLong()?.takeIf { it > 0 } ?: userService.master?.userId
        target?.let {
            meetingService.sendCustomMessage(arrayListOf(it), "laterOpenVoice," + JSONObject().put("userId", self.userId).toString())
        }
    }

    /**
     * Accepts the host's invitation to speak: the local user opens the microphone.
     */
    fun replyInviteOpenVoice(toUser: Int?) {
        unMuteBySelf()
    }

    fun openVideoSharePreview(context: Context, tip: String, fromUser: Long?) {
        VideoSharePreviewActivity.start(context, tip, fromUser ?: 0L)
    }

    /**
     * VoIP audio is simply stopped. For phone audio, resume-VoIP is switched off first and the
     * stored calledNumber is hung up; nothing happens when no number is stored.
     */
    fun breakVoice(phoneNum: String?) {
        LogUtil.i(TAG, "breakVoice()")
        with(userService.self) {
            if (isAudioVoip()) {
                audioService.stopVoip()
            } else if (isAudioPstn()) {
                calledNumber?.let {
                    meetingService.setResumeVoip(false)
                    audioService.hangup(it, true)
                }
            }
        }
    }

    fun isCloudWork() = ConfigService.meetingInfo?.isCloudWork() ?: false
    /**
     * True only for a cloud-work meeting whose eventForm is 4. It is false without meeting info.
     */
    fun isCloudWorkOnlyLive() = ConfigService.meetingInfo?.let {
        (it.eventForm == 4 && isCloudWork())
    } ?: false

    fun isCompatibleLive() = ConfigService.meetingInfo?.isCompatibleLive() ?: false

    /**
     * The last LINK entry in the request's extra info wins. Without one, the conference join URL
     * is used, and "" is returned when neither exists.
     */
    fun getMeetingInviteLink() =
            meetingReq?.extraInfoList?.findLast {
                it.type == ExtraInfo.TYPE.LINK
            }?.propertyValue ?: (ConfigService.meetingInfo?.conferenceJoinUrl ?: "")

    fun getMeetingPullLink() =
            ConfigService.meetingInfo?.livePullUrl ?: ""

    fun getMeetingAudienceLink() =
            ConfigService.meetingInfo?.audienceUnionUrl ?: ""

    fun getMeetingGuestLink() =
            ConfigService.meetingInfo?.guestJoinUrl ?: ""

    fun getMeetingInfo(copy: (String) -> Unit) {
        viewModelScope.launch {
            copy(getMeetingInviteLink())
        }
    }

    /**
     * hasUserAdd follows whether this batch was non-empty, so an empty batch clears the flag. The
     * shared meetingMsgData is posted each time.
     */
    override fun onUsersAdded(userList: List<GNetUser>) {
        for (user in userList) {
            if (shouldUserShowEnterQuitHint(user)) {
                showUserOperateHint(1, user)
            }
        }
        meetingMsgData.hasUserAdd = userList.size > 0
        meetingMsgChange.postValue(meetingMsgData)
    }

    override fun onUsersRemoved(userList: List<GNetUser>) {
        for (user in userList) {
            if (shouldUserShowEnterQuitHint(user)) {
                showUserOperateHint(0, user)
            }
        }
    }

    /**
     * Clears the new-user flag once the list has been seen.
     */
    fun onUserListShowed() {
        meetingMsgData.hasUserAdd = false
        meetingMsgChange.postValue(meetingMsgData)
    }

    /**
     * Users without a name are skipped. The hint is set at once, and after 3 s (the wait runs on
     * the IO dispatcher) the state goes back to (-1, "") on the main thread to hide it.
     */
    private fun showUserOperateHint(type: Int, user: GNetUser) {
        if (user.userName.isNullOrEmpty()) return

        userOperateResult.value = UserOperateResult(type, user.userName!!)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                delay(3000)
            }
            userOperateResult.value = UserOperateResult(-1, "")
        }
    }

    private fun showUserTipEnabled(user: GNetUser): Boolean {
        if (user.isControlMaster()) {
            return false
        }
        val self = userService.self

        return if (ConfigService.isShowAllUsers()) {
            userService.getOnlineUserCount() <= 15 || !user.run {
                isRoleCommon()
            }
        } else {
            user.run {
                isRoleMaster() || isRoleMainSpeaker() || self.umsUserId == umsUserId
            }
        }
    }

    /**
     * Allowed when this user is the host or ConfigService permits it. With no host, only the
     * config decides.
     */
    fun canControlSelfVideo(): Boolean {
        val master = userService.master
        return master?.isMySelf ?: false || ConfigService.canControlSelfVideo()
    }

    fun isShowMuteTip(): Boolean {
        return !TangService.getInstance().isMaster
    }

    fun toggleCamera() {
        streamService.toggleCamera()
    }

    /**
     * Posts true only the first time. Later initialisations, for example after a reconnect, do not
     * trigger observers again.
     */
    override fun onUsersInitialed(users: List<GNetUser>) {
        if (userReadyResult.value != true) {
            userReadyResult.postValue(true)
        }
    }

    override fun onUserSpeakingChanged(user: GNetUser) {
        if (user.isMySelf) {
            if (user.isSpeaking == 1L) {
                selfSpeakingChange.postValue(true)
            } else {
                selfSpeakingChange.postValue(false)
            }
        }
    }

    /**
     * Only this user's changes matter. The ConfigService copy is updated before the refresh so the
     * permission checks read the new properties. Audio, video-share and role changes each refresh
     * only their own button.
     */
    override fun onUserPropertiesChanged(user: GNetUser) {
        if (user.isMySelf) {
            ConfigService.setSelf(user)
            when (user.propertyChangeType) {
                GNetUser.PropertyChangeType.chgAudioStatus -> {    //用户mic状态/流信息
                    updateAudioState()
                }

                GNetUser.PropertyChangeType.chgVideoShareStatus -> {
                    updateVideoState()
                }
                GNetUser.PropertyChangeType.chgUserRoles -> {
                    updateShareState()
                }
                else -> {}
            }
        }
    }

    override fun onUserNameChanged(user: GNetUser) {
        if (user.isMySelf) {
            waterMarkControlResult.postValue(WaterMarkResult())
        }
    }

    /**
     * roleChanged is incremented only when the speaker really changed and this user is the old or
     * new speaker. If someone else becomes speaker while this user shares the desktop, the share
     * is stopped. The annotation permission is refreshed when this user is involved, and the video
     * state always.
     */
    override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        if (oldUser?.userId != newUser?.userId) {
            if (oldUser?.isMySelf == true || (newUser != null && newUser.isMySelf)) {
                this.roleChanged.value = this.roleChanged.value?.inc()
            }
        }
        newUser?.run {
            if (!isMySelf && desktopService.desktopShareUserId == userService.self.userId) {
                desktopService.stopShareScreen()
            }
            speakerData.postValue(this)
        }

        if ((oldUser != null && oldUser.isMySelf) || (newUser != null && newUser.isMySelf)) {
            commentControlResult.postValue(ConfigService.canDrawComment())
        }
        updateVideoState()
    }

    /**
     * Uses the same role-change counting as onMainSpeakerChanged. When this user gains or loses
     * the host role, the annotation permission and the barrage are re-evaluated. The pair is
     * always published with setValue.
     */
    override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        if (oldUser?.userId != newUser?.userId) {
            if (oldUser?.isMySelf == true || (newUser != null && newUser.isMySelf)) {
                this.roleChanged.value = this.roleChanged.value?.inc()
            }
        }

        if ((oldUser != null && oldUser.isMySelf) || (newUser != null && newUser.isMySelf)) {
            commentControlResult.postValue(ConfigService.canDrawComment())
            updateBarrage()
        }

        hostChangeResult.value = Pair(oldUser, newUser)
    }

    /**
     * Only this user's joint-host change counts. It bumps roleChanged and shows a gain or loss
     * toast using the joint-host title from RoleHelper.
     */
    override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
        if (user.isMySelf) {
            this.roleChanged.value = this.roleChanged.value?.inc()
            showToast(context.getString(if (isJointHost) R.string.gnet_be_joint_host else R.string.gnet_not_be_joint_host,
                    RoleHelper.getJointHostTitle()))
        }
    }

    override fun onInviteeUnJoinChanged(inviteeList: MutableList<MeetingInviteeInfoResp.MeetingInvitee>) {
        // Ignored after the user has quit so the badge is not set again while leaving.
        if (meetingService.isQuitBefore) {
            return
        }

        if (inviteeList.isNotEmpty()) {
            meetingMsgData.hasInvitee = true
            meetingMsgChange.postValue(meetingMsgData)
        } else {
            meetingMsgData.hasInvitee = false
            meetingMsgChange.postValue(meetingMsgData)
        }
    }

    override fun onDesktopShareStarted(uResult: Long, uOperatorID: Long, uGroupID: Long) {
        LogUtil.i(TAG, "onDesktopShareStarted, result:$uResult, operator:$uOperatorID, groupId:$uGroupID")
        // Only a share started by this user changes isShareBySelf and posts 2. Other users' shares
        // are reported through onDesktopStreamAdded.
        if (uOperatorID == TangService.getInstance().self.ID()) {
            isShareBySelf = true
            shareControlResult.postValue(MeetingToolBar.ShareState.SHARE_STATE_STARTED)
        }
    }

    /**
     * Local capture is stopped and the HD level restored only when this user was sharing. The
     * synchronous 3 is then followed by the posted 0 or 1 from updateShareState, so observers see
     * 3 first and the steady state afterwards.
     */
    override fun onDesktopShareStopped(uGroupID: Long) {
        LogUtil.i(TAG, "onDesktopShareStopped, groupId:$uGroupID")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isShareBySelf) {
            DesktopShareUtil.stopShare()
            changeVideoHDStandard()
        }
        isShareBySelf = false
        shareControlResult.value = MeetingToolBar.ShareState.SHARE_STATE_STOPED
        updateShareState()
    }

    /**
     * Looks up the stream's source user by group id and toasts for shares by other users. An
     * unknown stream is ignored.
     */
    override fun onDesktopStreamAdded(streamId: Long) {
        streamService.getDesktopStreamInfoByGroupId(streamId)?.sourceId?.let {
            notifyShareReceived(it)
            if (it != TangService.getInstance().self.ID()) {
                LogUtil.d(TAG, "onDesktopStreamAdded 显示批注小球")
            }
        }
    }

    override fun onDesktopStreamRemoved(streamId: Long) {
        LogUtil.d(TAG, "onDesktopStreamRemoved 隐藏批注小球")
    }

    /**
     * With no pending callback, whiteboardStatus becomes true only when the desktop stream belongs
     * to another user. A pending callback from openDeskTopComment is fired and cleared instead.
     * commentOpenResult is posted in both cases.
     */
    override fun onDesktopCommentOpened(result: Long, streamId: Long, operatorId: Long, streamWith: Long, streamHeigt: Long) {
        LogUtil.d(TAG, "onDesktopCommentOpened")
        if (commentOpenCallBack == null) {
            val desktopStreamId = desktopService.desktopStreamId
            if (desktopStreamId > 0) {
                val sourceId = streamService.getDesktopStreamInfoByGroupId(desktopStreamId)?.sourceId
                if (sourceId != null && sourceId != TangService.getInstance().self.ID()) {
                    whiteboardStatus.value = true
                }
            }
        } else {
            commentOpenCallBack?.onCommentOpened()
            commentOpenCallBack = null
        }

        commentOpenResult.postValue(true)
    }

    override fun onDesktopCommentClosed(streamId: Long) {
        LogUtil.d(TAG, "onDesktopCommentClosed 隐藏批注小球")

        whiteboardStatus.value = false
        commentOpenResult.postValue(false)
    }

    override fun onRobShareStatus(status: Long) {
        LogUtil.d(TAG, "onRobShareStatus： status=$status")
        if (status > 0) {
            robShareStatusResult.postValue(status)
        }
    }

    override fun onCanShowWR(canShow: Boolean) {
        waitingRoomSwitch.postValue(canShow)
    }

    /**
     * When this user is moved into the waiting room while sharing the desktop, the share is
     * stopped before the state is posted.
     */
    override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
        LogUtil.i(TAG, "onSelfStatusInWaitingRoom: $inWaitingRoom")
        if (inWaitingRoom && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isDeskTopShareBySelf()) {
            LogUtil.i(TAG, "stopShareDesktop after move into waiting room")
            desktopService.stopShareScreen()
        }
        inWaitingRoomResult.postValue(inWaitingRoom)
    }

    override fun onReConnected() {
        // After a reconnect the waiting-room state is read again from the service, because events
        // may have been missed while disconnected.
        inWaitingRoomResult.postValue(waitingRoomService.isInWaitingRoom())
    }

    override fun onWRListInited(waitingList: List<WaitingData>) {
        updateWaitingRoomCount()
    }

    override fun onWaitingRoomUsersAdded(userList: List<GNetUser>) {
        updateWaitingRoomCount()
    }

    override fun onWaitingRoomUsersRemoved(userIdList: List<Long>?) {
        updateWaitingRoomCount()
    }

    override fun onWRTotalUnReadChanged(count: Long) {
        updateWaitingRoomCount()
    }

    /**
     * A null user count is treated as 0. The badge flag needs both the permission to control the
     * waiting room and a non-zero total. For example, 2 waiting users and 0 messages with
     * permission gives true; the same counts without permission give false.
     */
    private fun updateWaitingRoomCount() {
        toolMoreMsgData.waitingRoomUserCount = (waitingRoomService.getWaitingRoomUsersCount() ?: 0L).toInt()
        toolMoreMsgData.waitingRoomMsgCount = waitingRoomChatService.getTotalUnReadWRMsgCount().toInt()
        LogUtil.d(TAG, "waitingUserCount: ${toolMoreMsgData.waitingRoomUserCount}, waitingMsgCount: ${toolMoreMsgData.waitingRoomMsgCount}")
        toolMoreMsgData.hasWaitingRoomMsg = waitingRoomService.hasControlWaitingRoomPermission()
                && toolMoreMsgData.waitingRoomMsgCount + toolMoreMsgData.waitingRoomUserCount > 0
        toolMoreMsgResult.postValue(toolMoreMsgData)
    }

    fun onCsTipChanged(hasCsTip: Boolean) {
        meetingMsgChange.postValue(meetingMsgData)
    }

    /**
     * Only one stored listener is kept; adding a new one removes the previous one from the manager
     * first. With fromInMeeting, messages buffered before the listener existed are replayed at
     * once.
     */
    fun addCustomizedMessageListener(listener: CustomizedMessageListener, fromInMeeting: Boolean = false) {
        storeCustomizedMessageListener?.let {
            customizedMessageManager.removeCustomizedMessageListener(it)
        }
        storeCustomizedMessageListener = listener
        customizedMessageManager.addCustomizedMessageListener(listener)
        if (fromInMeeting) {
            handleCustomMessage()
        }
    }

    fun removeCustomizedMessageListener(listener: CustomizedMessageListener) {
        customizedMessageManager.removeCustomizedMessageListener(listener)
    }

    fun onResume() {
        // 调用检查各种互动信息
        // 会议中收到互动
        LogUtil.i("interaction", "check interaction")
        // The interaction check runs only when at least one of interaction cards, sign-in or
        // lottery is enabled.
        if (ConfigService.isInteractionCardEnabled() ||
                ConfigService.isSignInEnabled() ||
                ConfigService.isLotteryEnabled()) {
            InteractionHelper.checkInteraction()
        }
    }

    /**
     * Unlike onCleared, this tears down the shared ServiceManager, ConfigService, VoiceInspire and
     * the TangService SDK, so it affects every other user of those objects. It also unregisters
     * the customer-service listener added in init.
     */
    fun release() {
        restoreSoundSource()

        TangSdkApp.modules.customerService()?.unRegister(this)
        customizedMessageManager.release()
        VoiceInspire.release()
        ServiceManager.release()
        ConfigService.release()
        TangService.getInstance().release()
    }

    /**
     * Removes the registrations made in init so the shared services stop calling into this cleared
     * ViewModel.
     */
    override fun onCleared() {
        Log.i(TAG, "onCleared()")

        ConfigService.removeSyncConfigCallback(configSyncCallback)
        ConfigService.removeAudioConfigChangeCallback(audioConfigChangeCallback)
        ConfigService.removeConfigChangeCallback(configChangeCallback)

        userService.removeUserCallback(this)
        desktopService.removeDestopCallback(this)
        meetingService.removeMeetingCallback(meetingServiceCallBack)
        whiteboardService.removeWhiteboardCallback(whiteboardCallBack)
        audioService.removeAudioServiceCallbackList(this)
        inviteService.removeInviteeServiceCallBack(this)

        rollCallService.removeRollCallListener(rollCallListener)

        syncService.removeSyncCallback(syncServiceCallback)

        chatService.removeChatCallback(this)
        waitingRoomChatService.removeChatCallback(this)
        waitingRoomService.removeWaitingRoomServiceListener(this)

        deviceService.removeDeviceServiceCallback(deviceCallBack)
    }

    override fun onCallFailed(phoneNumber: String?, errorCode: Long) {
        // Moves CALLING to NOANSWER so that a second failure or a late success for the same call
        // is ignored.
        if (callState == CallingState.CALLING) {
            callState = CallingState.NOANSWER
            callResult.postValue(CallResult(false, phoneNumber, errorCode))
        }
    }

    override fun onCallSuccess(phoneNumber: String?) {
        if (callState == CallingState.CALLING) {
            callState = CallingState.SUCCESS
            callResult.postValue(CallResult(true, phoneNumber, 0L))
        }
    }

    override fun onSpeakingStatus(type: Long) {
        speakingState.value = type
    }

    /**
     * An existing whiteboard counts as open. Otherwise the desktop comment state is used, but only
     * when a desktop stream exists (id above 0).
     */
    fun isCommentOpen(): Boolean {
        if (whiteboardService.hasWhiteboard()) {
            return true
        }
        if (desktopService.desktopStreamId > 0) {
            return desktopService.isCommentOn()
        }
        return false
    }

    /**
     * The callback is stored first. With share type 2 it fires at once if comment is already on;
     * otherwise comment is requested and the callback waits for onDesktopCommentOpened. Type 4
     * fires at once. For any other type the callback stays stored until the next
     * onDesktopCommentOpened.
     */
    fun openDeskTopComment(openCallBack: OnCommentOpenCallBack?) {
        commentOpenCallBack = openCallBack
        when (streamService.getShareType()) {
            2 -> {
                if (desktopService.isCommentOn()) {
                    commentOpenCallBack?.onCommentOpened()
                    commentOpenCallBack = null
                } else {
                    desktopService.openComment()
                }
            }
            4 -> {
                commentOpenCallBack?.onCommentOpened()
                commentOpenCallBack = null
            }
        }
    }

    fun isSyncMode(): Boolean {
        // Counts as sync mode only when the tip may be shown, so a hidden sync state is reported
        // as false.
        return ConfigService.isSyncMode() && ConfigService.canShowSyncTip()
    }

    fun isPhoneCalling(): Boolean {
        return meetingService.phoneState == 2
    }

    fun checkFloatWindowPermission(context: Context): Boolean {
        return floatViewService.checkFloatWindowPermission(context)
    }

    fun requestPermission(context: Context) {
        floatViewService.requestPermission(context)
    }

    fun showFloatView(context: Context, callback: IFloatWindowCallback) {
        floatViewService.showFloatView(context, callback)
    }

    fun showShareStopView(context: Context, callback: IFloatWindowCallback) {
        floatManager.showShareStopView(context, callback)
    }

    fun setMeetingMinimizeStatus(status: TangInterface.MeetingMinimzeStatus) {
        TangInterface.meetingMinimizeStatus = status
    }

    fun hideFloatView() {
        floatViewService.hideFloatView()
    }

    fun hideStopShareFloatView() {
        floatManager.hideShareStopFloatView()
    }

    fun checkIn() {
        rollCallService.checkIn()
    }

    fun denyCheckIn() {
        rollCallService.denyCheckIn()
    }

    fun isDisconnecting(): Boolean {
        return meetingService.isDisconnected
    }

    fun isReconnecting(): Boolean {
        return meetingService.isReConnecting
    }

    fun setMeetingQuit(isQuit: Boolean) {
        meetingService.isQuit = isQuit
    }

    /**
     * New-format settings are applied only when not empty. Item 74 is always applied after them,
     * even when it is empty.
     */
    private fun updateMeetingSettings() {
        val meetingSetting = meetingService.getSetting()
        if (meetingSetting.isNotEmpty()) {
            LogUtil.i(TAG, "meeting setting ${meetingService.getSetting()}")
            ConfigService.onSyncConfigChangedNew(true, meetingSetting)
        }

        val masterSetting = meetingService.getConfigDataItem(Constants.KEY_MEETING_SYNC_CONFIG)
        ConfigService.onSyncConfigChanged(true, masterSetting)
    }

    /**
     * Only when the host runs an old client does item 40 decide; hand-up is then allowed only if
     * it equals "1". With no host or a current client the answer is true.
     */
    fun isCanHandUp(): Boolean {
        userService.master?.run {
            if (userService.isOldClient(this.userId)) {
                return meetingService.getConfigDataItem(Constants.RAISE_HAND_RIGHT_40) == "1"
            }
        }
        return true
    }

    /**
     * Nothing starts when PoolSyncService cannot build a sync message from the container.
     */
    fun startLive(poolContainer: AbstractPoolContainer) {
        poolSyncService.generateSyncMessage(poolContainer)?.let {
            meetingService.startLive("", it)
        }
    }

    fun stopLive() {
        meetingService.stopLive()
    }

    fun pauseLive() {
        meetingService.pauseLive()
    }

    fun resumeLive(poolContainer: AbstractPoolContainer) {
        // The master pool is synced after resuming so viewers get the current layout again.
        meetingService.resumeLive()
        poolSyncService.syncMasterPool(poolContainer)
    }

    fun getLiveStatus() = meetingService.getLiveStatus()
    fun getLiveMode() = meetingService.getLiveMode()
    fun getLiveStartTime() = meetingService.getLiveParam().liveStartTime
    fun getLiveDuration() = meetingService.getLiveDuration()
    fun getStartLiveUserId() = meetingService.getStartLiveUserId()
    fun isSelfLive(): Boolean {
        // When ConfigService has no self, the comparison is against null and yields false.
        return getStartLiveUserId() == ConfigService.self?.userId
    }

    fun getLiveUser() = userService.findUser(getStartLiveUserId())

    fun isLiveLocalEnable() = isLiveEnable() && isSelfLive()
    /**
     * Only live statuses 1, 2, 3 and 6 count as enabled.
     */
    fun isLiveEnable() = listOf(1L, 2L, 3L, 6L).contains(getLiveStatus())

    fun onLiveStarterChanged(from: Long, to: Long) {
        // The message is "liveReplaced," followed by JSON holding the old and new starter ids,
        // sent with user list [0].
        val msg = "liveReplaced," + JSONObject().apply {
            put("from", from)
            put("to", to)
        }.toString()
        meetingService.sendCustomMessage(listOf(0L), msg)
    }

    fun findUserById(id: Long) = userService.findUser(id)

    /**
     * from is only logged. changeTo is passed to breakSync as the optional mode after the break.
     */
    fun handleOperation(from: Int, changeTo: Int? = null) {
        LogUtil.i(TAG, "do handle operation() from=$from")
        syncService.breakSync(changeTo)
    }

    override fun onRoleLost(roleList: List<Long>) {
        LogUtil.i(TAG, "onRoleLost, $roleList")
        // Only losing the host role produces a toast. The text goes through
        // replaceHostRoleNameIfNeeded.
        if (roleList.contains(UserCustomizedRole.ROLE_HOST.toLong())) {
            showToast(ResUtils.getString(TangSdkApp.getAppContext(), R.string.gnet_lost_host_role).replaceHostRoleNameIfNeeded())
        }
    }

    fun requestFraudInfo() {
        ConfigService.cmdline?.run {
            val req = FraudReq(this.umsUserId.toLong(), this.pcode, this.confId)
            quickLaunch<Unit> {
                LogUtil.i(TAG, "requestFraudInfo $req")
            }
        }
    }

    /**
     * Restores level 2 after this user's desktop share ends. It is the reverse of
     * startShareDesktop dropping to level 1, and uses the same conditions: camera shared and video
     * standard set above 1.
     */
    private fun changeVideoHDStandard() {
        if (self.isVideoShare() && ConfigService.getVideoStandardSet() > 1) {
            videoService.setVideoLevel(2L)
        }
    }

    private fun changeVideoStandard() {
        if (self.isVideoShare()) {
            videoService.setVideoLevel(1L)
        }
    }

    /**
     * The checks run in order. A host, or the user whose umsUserId matches the host's, may chat
     * with anyone. Anyone may chat with the host, a joint host or their own other client
     * (umsUserId must be positive). In max mode, users with id 0 or common users are refused
     * before free chat is considered. So a common user in max mode is refused even when free chat
     * is on.
     */
    fun isChatAllowed(destUser: GNetUser): Boolean {
        val self = self
        val master = userService.master

        if (self.run { this.isRoleMaster() || (umsUserId > 0 && this.umsUserId == master?.umsUserId) })
            return true

        destUser.run {
            if (this.isRoleMaster() || (this.umsUserId > 0 && this.umsUserId == master?.umsUserId) ||
                    (this.umsUserId > 0 && self.umsUserId == this.umsUserId)
                    || this.isJointHost())
                return true

            if (ConfigService.isMeetingMax() && (this.userId == 0L || this.isRoleCommon())) return false

            return ConfigService.isFreeChat()
        }
    }

    override fun onTotalPrivateUnReadChanged(count: Long) {
        // Calls the ChatService default first, then sets the private-message flag when the count
        // is above 0.
        super<ChatService.ChatServiceCallBack>.onTotalPrivateUnReadChanged(count)
        meetingMsgData.hasPvChatMsg = count > 0
        meetingMsgChange.postValue(meetingMsgData)
    }

    override fun onPublicUnReadChanged(sessionId: String, count: Long) {
        // Sets the More-toolbar chat flag from the public count. unreadMessageCount stays 0 for
        // users without chat power.
        super<ChatService.ChatServiceCallBack>.onPublicUnReadChanged(sessionId, count)
        toolMoreMsgData.hasChatMsg = count > 0
        toolMoreMsgResult.postValue(toolMoreMsgData)

        unreadMessageCount = if (hasChatPower()) count else 0
    }

    // Both chat services' callbacks declare these two; the view model leaves them to their defaults.
    override fun onPrivateUnReadChanged(sessionId: String, count: Long) {
        super<ChatService.ChatServiceCallBack>.onPrivateUnReadChanged(sessionId, count)
    }

    override fun onChatMessage(message: com.cydelix.db.bean.BeanChatMessage) {
        super<ChatService.ChatServiceCallBack>.onChatMessage(message)
    }

    /**
     * Needs both isShowChat and isChat on the command line, and is false without one.
     */
    private fun hasChatPower(): Boolean {
        return ConfigService.cmdline?.run {
            this.isShowChat && this.isChat
        } ?: false
    }

    fun isMeetingLocked() = TangService.getInstance().isMeetingLocked

    fun lockMeeting(): Boolean {
        return meetingService.lockMeeting()
    }

    fun unlockMeeting(): Boolean {
        return meetingService.unlockMeeting()
    }

    override fun updateInMeeting(source: Int, status: Int, hasNew: Boolean) {
        super.updateInMeeting(source, status, hasNew)
        // Recomputed on each update; a new message counts only while the customer-service module
        // is enabled.
        hasCustomerRedDot = hasNew && TangSdkApp.modules.customerServiceEnable()
    }

    /**
     * Builds the same fields as getCustomerServiceParam. source and sourceName are then replaced
     * by the customer-service module's values when it exists, and the result is returned as Gson
     * JSON.
     */
    fun getCustomerParam(): String {
        val cmdline = ConfigService.cmdline
        val param = UrlParam().apply {
            uid = cmdline?.puid
            userName = self.userName
            email = self.email
            phone = self.mobile
            customerCode = cmdline?.customerCode
            company = ""
            env = cmdline?.deployment
            source = UrlParam.CsSource.inMeeting.source
            sourceName = UrlParam.CsSource.inMeeting.sourceName
            subConfId = cmdline?.cid
            confId = cmdline?.confId
        }
        param.source = TangSdkApp.modules.customerService()?.getSource(UrlParam.CsSource.inMeeting.source)
                ?: UrlParam.CsSource.inMeeting.source
        param.sourceName = TangSdkApp.modules.customerService()?.getSourceName(UrlParam.CsSource.inMeeting.sourceName)
                ?: UrlParam.CsSource.inMeeting.sourceName
        return Gson().toJson(param)
    }

    private fun shouldUserShowEnterQuitHint(user: GNetUser): Boolean {
        return false
    }
}
