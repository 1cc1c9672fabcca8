/*
 * Holds the client's meeting configuration and permission state for the whole process, and answers
 * the UI's questions about what the local user may do. Values come from the cmdline bean set at
 * join, from JSON pushed in through the sync-config, sync-mode and immersive handlers, and from
 * EditorSettingService; wherever an editor setting returns non-null, it overrides the synced
 * config. Most permission checks combine these sources with the local user's role held in self.
 * Changes are broadcast to separate listener lists for mode, audio, video, VIP and sync-property
 * events, and host-side edits are written back through the team or meeting manager. release() and
 * the cmdline setter reset parts of the state between meetings, and the temp and sync configs are
 * rebuilt lazily on their next use.
 */
package com.cydelix.service

import android.annotation.SuppressLint
import android.hardware.Camera
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.cydelix.common.Constants
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.cydelix.barrage.util.LiveBarrageType
import com.cydelix.config.MeetingImmersiveConfig
import com.cydelix.config.MeetingSyncConfig
import com.cydelix.config.MeetingTempConfig
import com.cydelix.data.CmdlineBean
import com.cydelix.http.biz.resp.ConferenceVipsResp
import com.cydelix.data.LiveUser
import com.cydelix.meeting.bean.Setting
import com.cydelix.meeting.bean.SettingBean
import com.cydelix.meeting.bizeditor.VideoRatio
import com.cydelix.meeting.bizeditor.setting.AudioVideoSettingInterface
import com.cydelix.meeting.bizeditor.setting.EditorSettingService
import com.cydelix.meeting.bizeditor.setting.OtherSettingInterface
import com.cydelix.meeting.bizeditor.setting.ShareSettingInterface
import com.cydelix.meeting.bizeditor.setting.UserListSettingInterface
import com.cydelix.meeting.comment.bean.CommentToolBean
import com.cydelix.net.http.resp.bean.MeetingInfoResp
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.PreferredVoiceType
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.GNetUserComparator
import com.cydelix.service.bean.SyncMode
import com.cydelix.service.bean.UserCustomizedRole
import com.cydelix.service.bean.VideoDisplay
import com.cydelix.service.bean.VideoResolution
import com.cydelix.service.bean.VideoResolutionConfig
import org.json.JSONObject

/**
 * As a Kotlin object, every field here lives for the whole process, so state from one meeting
 * carries into the next unless release() or the cmdline setter resets it.
 */
@SuppressLint("StaticFieldLeak")
object ConfigService {

    private const val TAG = "ConfigService"

    /**
     * A single lazily created Gson instance does all parsing and re-serialization in this object.
     */
    private val gson: Gson by lazy { Gson() }

    /**
     * The listener lists are plain unsynchronized ArrayLists walked with forEach, so a listener
     * must not add or remove listeners while it is being notified, or the iteration throws
     * ConcurrentModificationException.
     */
    private val configChangeCallbackList = ArrayList<ConfigChangeCallback>()
    private val audioConfigChangeCallbackList = ArrayList<AudioConfigChangeCallback>()
    private val videoConfigChangeCallbackList = ArrayList<VideoConfigChangeCallback>()
    private val conferenceVipsCallbackList = ArrayList<ConferenceVipsCallback>()

    /**
     * Receives the per-property sync events forwarded by the sync-config handlers and the
     * onSettingInitialed signal. It is the only list whose add method refuses duplicates.
     */
    val syncCallBackList = ArrayList<ConfigSyncCallBack>()

    /**
     * The default empty bodies let implementers override only the events they need. onModeChanged
     * is fired by both onSyncModeChanged overloads and by onRecoverMode.
     */
    interface ConfigChangeCallback {
        fun onModeChanged(old: SyncMode?, new: SyncMode?) {}
        fun onMeetingMaxChanged(isMax: Boolean) {}
    }

    interface AudioConfigChangeCallback {
        fun onAudioSuppressNoiseLevelChanged(level: Int) {}
    }

    /**
     * The display and mirror events fire on every assignment of their property, even when the
     * value is unchanged. The resolution event fires only when onMediaCountChanged picks a new
     * tier.
     */
    interface VideoConfigChangeCallback {
        fun onVideoDisplayChanged(videoDisplay: VideoDisplay) {}
        fun onVideoResolutionChanged(videoResolution: VideoResolutionConfig) {}
        fun onVideoMirrorChanged(isMirror: Boolean) {}
    }

    /**
     * Unlike the other callback interfaces, this one has no default body. A new implementer is
     * called at once from addConferenceVipsCallback if VIPs are already stored.
     */
    interface ConferenceVipsCallback {
        fun onReceiveVips(vips: List<Long>)
    }

    /**
     * 是否模板会议
     */
    fun isTemplateMeeting() = EditorSettingService.isTemplateMeeting()

    fun getUserListSetting(): UserListSettingInterface = EditorSettingService.getUserListSetting()

    fun getAudioVideoSetting(): AudioVideoSettingInterface = EditorSettingService.getAudioVideoSetting()

    fun getShareSetting(): ShareSettingInterface = EditorSettingService.getShareSetting()

    fun getOtherSetting(): OtherSettingInterface = EditorSettingService.getOtherSetting()

    var isWhiteBoardEnabled: Boolean = false

    const val isHandUpEnabled: Boolean = true

    @get:JvmName("meetingReqValue")
    var meetingReq: MeetingReq? = null

    /**
     * The raw settings JSON text. updateLocalMeetingSettings parses and rewrites it in place, and
     * release() clears it.
     */
    @get:JvmName("meetingSettingsValue") @set:JvmName("meetingSettingsValue")
    var meetingSettings: String? = null

    @get:JvmName("meetingInfoValue") @set:JvmName("meetingInfoValue")
    var meetingInfo: MeetingInfoResp? = null

    var liveUser: LiveUser? = null

    @get:JvmName("commentToolBeanValue") @set:JvmName("commentToolBeanValue")
    var commentToolBean: CommentToolBean = CommentToolBean("", "ff261b", "ff261b")

    /**
     * 是否被踢出会议
     */
    var isKicked = false

    /**
     * 自己的用户信息
     */
    @get:JvmName("selfValue") @set:JvmName("selfValue")
    var self: GNetUser? = null

    /**
     * 是否允许参会人自己解除静音（来自cmdline的allowUserUnmute）
     */
    @get:JvmName("enableSelfUnMuteValue")
    var enableSelfUnMute: Boolean = false

    /**
     * 判断是不是主会议
     */
    var isMainTeam: Boolean = true

    /**
     * 会议模式
     */
    @get:JvmName("currentModeValue") @set:JvmName("currentModeValue")
    var currentMode: SyncMode? = null

    /**
     * The mode in effect before the last switch. onRecoverMode leaves it unchanged, so a second
     * recover finds current equal to old and does nothing.
     */
    var oldMode: SyncMode? = null

    /**
     * 0是视频会议，1是数据会议
     */
    @set:JvmName("confModeValue")
    var confMode = 0

    @get:JvmName("cmdlineValue")
    var cmdline: CmdlineBean? = null
        set(value) {
            // Assigning a cmdline starts a fresh meeting context. Tip flags are dropped with the
            // temp config, the all-mute unmute override is cleared, enableSelfUnMute is
            // recomputed, and the self-ended flag is reset. enableSelfUnMute is true only for the
            // exact string "1", and a null cmdline gives false. The sync config is not reset here:
            // it reads cmdline only when getMeetingSyncConfig first builds it.
            meetingTempConfig = null
            field = value

            userUnMuteBySelfConfigInAllMute = null
            enableSelfUnMute = value?.getAllowUserUnmute() == "1"
            isSelfEndMeeting = false
        }

    /**
     * 会议节点类型
     */
    var confNodeType = 1

    /**
     * Kept so that listeners registered later can still be given the VIP list.
     */
    @set:JvmName("conferenceVipsRespValue")
    var conferenceVipsResp: ConferenceVipsResp? = null

    var isWhiteListOpen: Boolean = false

    /**
     * 当前媒体数量，用于调整视频分辨率
     */
    var currentMediaCount = 0

    var isHeadOn: Boolean = false

    @set:JvmName("isLoopValue")
    var isLoop = false

    /**
     * 是否处于同步模式
     */
    @get:JvmName("isSyncOnValue") @set:JvmName("isSyncOnValue")
    var isSyncOn: Boolean = false

    /**
     * 沉浸式配置
     */
    var immersiveConfig: MeetingImmersiveConfig? = null

    fun isImmersiveMode(): Boolean {
        return immersiveConfig?.status == 1
    }

    /**
     * 媒体同步布局类型
     */
    @get:JvmName("syncLayoutTypeValue") @set:JvmName("syncLayoutTypeValue")
    var syncLayoutType: Int = -1

    /**
     * 媒体同步自定义布局ID
     */
    @set:JvmName("syncCustomLayoutIdValue")
    var syncCustomLayoutId: Long = 0

    /**
     * Replaced wholesale by onMediaCountChanged as the media count crosses its thresholds.
     */
    var currentVideoResolution = VideoResolutionConfig()

    @get:JvmName("currentVideoDisplayValue")
    var currentVideoDisplay: VideoDisplay = VideoDisplay(3)
        get() {
            // When the editor allows exactly one video ratio, that ratio decides the display and
            // the stored field is ignored: TILED gives VideoDisplay(3), any other single ratio
            // gives VideoDisplay(2). The field is returned only when zero or several ratios are
            // enabled.
            if (getAudioVideoSetting().enableVideoRatio().size == 1) {
                return if (getAudioVideoSetting().enableVideoRatio()[0] == VideoRatio.TILED)
                    VideoDisplay(3) else VideoDisplay(2)
            }
            return field
        }
        set(value) {
            // Listeners receive the stored field, which can differ from what the getter returns
            // while a single ratio is forced.
            field = value
            videoConfigChangeCallbackList.forEach {
                it.onVideoDisplayChanged(field)
            }
        }


    /**
     * 前置摄像头是否镜像
     */
    @get:JvmName("isVideoMirrorValue")
    var isVideoMirror: Boolean = false
        set(value) {
            field = value
            videoConfigChangeCallbackList.forEach {
                it.onVideoMirrorChanged(field)
            }
        }

    /**
     * 声音降噪等级
     */
    var audioSuppressNoiseLevel: Int = 1
        set(value) {
            // Every assignment notifies the audio listeners, including the one made during
            // sync-config initialization.
            field = value
            audioConfigChangeCallbackList.forEach {
                it.onAudioSuppressNoiseLevelChanged(field)
            }
        }

    var isFsOpen: Boolean = true

    /**
     * 摄像头是否开启
     */
    var isCameraOn = false

    var voiceType: PreferredVoiceType = PreferredVoiceType.NONE

    /**
     * 是否由自己结束会议
     */
    var isSelfEndMeeting = false

    /**
     * 会议池模式提示只显示一次
     */
    var hasShownPoolModeTip = false

    /**
     * 弹幕是否可用（主会议且入参未关闭弹幕）
     */
    fun isBarrageEnable(): Boolean {
        // A missing meetingReq counts as showing the bullet option, so only the main-team flag can
        // then disable barrage.
        return isMainTeam && (meetingReq?.isShowBulletOption ?: true)
    }

    /**
     * 弹幕（公开聊天）是否展示
     */
    @get:JvmName("isBarrageOnValue") @set:JvmName("isBarrageOnValue")
    var isBarrageOn: Boolean = false
        get() = isMainTeam && field

    /**
     * 弹幕位置
     */
    var barragePos: LiveBarrageType = LiveBarrageType.BARRAGE_LIST

    /**
     * 直播相关入参是否有效
     */
    var isLiveParamValid: Boolean = false

    const val MAX_JOINT_HOST_COUNT = 5
    const val OUT_CALL_LIMIT = 30

    /**
     * A non-null editor value always wins. An assignment only sets the fallback returned when the
     * editor gives null.
     */
    var videoConferenceMode: Int? = null
        get() = getAudioVideoSetting().getVideoConferenceMode() ?: field

    /**
     * Created on first use by getMeetingTempConfig. It is set to null by the cmdline setter and by
     * release(), so the one-shot tip flags start over for each meeting.
     */
    private var meetingTempConfig: MeetingTempConfig? = null

    /**
     * Built on first use from the cmdline current at that moment, and cleared only by release().
     */
    private var meetingSyncConfig: MeetingSyncConfig? = null

    /**
     * Starts at 1, but both accessors report 0 whenever the device has at most one camera.
     */
    @get:JvmName("cameraIdValue") @set:JvmName("cameraIdValue")
    var cameraId = 1
        set(value) {
            val count = VideoDeviceManager.getInstance().Count()
            LogUtil.i("camera", "This device has $count camera")
            // On a device with 0 or 1 camera the requested id is discarded and 0 is stored.
            field = if (count <= 1) 0 else value
        }
        get() {
            val count = VideoDeviceManager.getInstance().Count()
            LogUtil.i("camera", "This device has $count camera")
            // The camera count is checked again on every read, so with one camera this returns 0 even
            // if a larger id was stored earlier.
            return if (count <= 1) 0 else field
        }
    fun setCameraId(value: Int) { cameraId = value }

    fun getCameraId(): Int = cameraId

    fun isCameraUsable(): Boolean {
        // Requires both that the editor enables video and that at least one capture device is
        // present.
        return getAudioVideoSetting()
                .enableVideo() && VideoDeviceManager.getInstance().Count() != 0L
    }

    /**
     * Queries the legacy android.hardware.Camera API. It returns false when the camera is unusable
     * or when getCameraInfo throws, for example for an id the device does not have. The exception
     * is only logged.
     */
    @SuppressLint("NewApi")
    fun isFrontCamera(cameraId: Int): Boolean {
        if (!isCameraUsable()) return false
        try {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(cameraId, info)
            return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
        } catch (e: Exception) {
            LogUtil.e(TAG, e.message.orEmpty())
            return false
        }
    }

    fun isSupportSuppressNoise(): Boolean {
        return ServiceManager.run {
            // Registers a DeviceService in ServiceManager.serviceMap on first use, created by
            // reflection, which needs a public no-argument constructor. Later calls reuse that
            // same instance.
            if (serviceMap[DeviceService::class.java] == null) {
                serviceMap[DeviceService::class.java] = DeviceService::class.java.newInstance()
            }
            return@run serviceMap[DeviceService::class.java] as DeviceService
        }.isSupportSuppressNoise()
    }

    /**
     * 自由模式
     */
    fun isFreeMode(): Boolean {
        // A null mode counts as free mode here, whereas canShowCloseBtn returns false for a null
        // mode.
        return currentMode == null || currentMode!!.getModeType() == 0
    }

    /**
     * 获取会议排序模式，默认是加入时间排序
     */
    fun getMeetingUserOrderType(): Int {
        // The order type comes from the synced attendeeSeq. When that is null, the default
        // join-time order is used.
        return getMeetingSyncConfig().attendeeSeq ?: GNetUserComparator.JOIN_ORDER
    }

    /**
     * 设置会议排序模式
     */
    fun setMeetingUserOrderType(orderType: Int) {
        DataStore.put(Constants.MEETING_USER_ORDER, orderType)
    }

    /**
     * 获取会议排序比较器
     */
    fun getUserOrderComparator(): GNetUserComparator {
        // A new comparator is built on each call, so a changed attendeeSeq takes effect the next
        // time a list is sorted.
        return GNetUserComparator(getMeetingUserOrderType())
    }

    /**
     * 是否是以用户名为排序依据
     */
    fun isOrderByUserName(): Boolean {
        return getMeetingUserOrderType() == GNetUserComparator.NAME_ORDER
    }

    fun initMode(modeStr: String) {
        try {
            // Mode-to-confMode rule: a sync mode keeps the current confMode, a data mode sets 1,
            // and any other mode or a null parse result sets 0. No listeners are notified here.
            // Malformed JSON is logged and leaves both the mode and confMode as they were.
            currentMode = gson.fromJson<SyncMode>(modeStr, SyncMode::class.java)
            LogUtil.i(TAG, "init mode: ${currentMode?.getModeType()}")
            confMode = if (currentMode != null && currentMode!!.isSyncMode()) {
                confMode
            } else if (currentMode != null && currentMode!!.isDataMode()) {
                1
            } else {
                0
            }
        } catch (ignore: JsonSyntaxException) {
            Log.e(TAG, ignore.message.orEmpty())
        }
    }

    /**
     * 获取出局最大数量
     */
    fun getOutCallLimit(): Int {
        // Falls back to 3 when there is no cmdline or it carries no PSTN scale value.
        return cmdline?.getConfscalePSTN()?.toInt() ?: 3
    }

    /**
     * 是否允许硬件方式（hwv）
     */
    fun isAllowHardWare(): Boolean {
        // Only an hwv value of exactly 1 allows hardware mode; a missing cmdline gives false.
        return cmdline?.hwv == 1
    }

    /**
     * 是否是视频会议模式
     */
    fun isVideoMeetingMode(): Boolean {
        return confMode == 0
    }

    /**
     * 是否是数据会议模式
     */
    fun isDataMeetingMode(): Boolean {
        return confMode == 1
    }

    /**
     * 收到会议模式切换
     */
    fun onSyncModeChanged(msg: String?) {
        // A null message is ignored. The parsed mode is compared with equals, so a push equal to
        // the current mode notifies no one. confMode follows the same rule as in initMode, and
        // listeners receive the previous and the new mode. Malformed JSON changes nothing.
        if (msg != null) {
            try {
                val newMode = gson.fromJson<SyncMode>(msg, SyncMode::class.java)
                if (newMode != currentMode) {
                    oldMode = currentMode
                    currentMode = newMode
                    confMode = if (currentMode != null && currentMode!!.isSyncMode()) {
                        confMode
                    } else if (currentMode != null && currentMode!!.isDataMode()) {
                        1
                    } else {
                        0
                    }

                    configChangeCallbackList.forEach {
                        it.onModeChanged(oldMode, newMode)
                    }
                }
            } catch (ignore: JsonSyntaxException) {
                Log.e(TAG, ignore.message.orEmpty())
            }
        }
    }

    /**
     * 收到会议模式切换
     */
    fun onSyncModeChanged(mode: SyncMode) {
        // Unlike the string overload, this one does not recompute confMode, so isVideoMeetingMode
        // and isDataMeetingMode keep their previous answers after a switch made here.
        if (currentMode == mode) return
        oldMode = currentMode
        currentMode = mode
        configChangeCallbackList.forEach {
            it.onModeChanged(oldMode, mode)
        }
    }

    /**
     * 恢复模式
     */
    fun onRecoverMode() {
        // Trace: a switch from A to B sets oldMode = A and currentMode = B. Recover then sets
        // currentMode back to A and notifies (B, A). oldMode stays A, so a second recover returns
        // early. If no switch ever happened, oldMode is null and nothing occurs.
        if (oldMode != null) {
            val curr = currentMode
            if (curr == oldMode) return
            currentMode = oldMode
            configChangeCallbackList.forEach {
                it.onModeChanged(curr, oldMode)
            }
        }
    }

    fun getAyakaString(): String? {
        return meetingReq?.ayaka
    }

    /**
     * A repeated count returns at once unless forceUpdate is set, in which case the tier for the
     * count is chosen as if it were new. Otherwise the first matching branch of when decides the
     * tier. 3→6 drops to 320x180. 6→3 restores the default VideoResolutionConfig. Any change to
     * exactly 1 selects 1280x720, including 6→1, because the second branch requires more than one.
     * 2→3 or 1→3 match no branch: the count is stored, the resolution is kept, and no callback
     * fires.
     */
    fun onMediaCountChanged(mediaCount: Int, forceUpdate: Boolean = false) {
        if (mediaCount != currentMediaCount || forceUpdate) {
            var resChanged = false
            val fromCount = if (!forceUpdate) currentMediaCount else if (mediaCount > 4) 0 else Int.MAX_VALUE
            when {
                fromCount <= 4 && mediaCount > 4 -> {
                    LogUtil.i(TAG, "onMediaCountChanged(), $currentMediaCount -> $mediaCount")
                    currentVideoResolution = VideoResolutionConfig(VideoResolution(320, 180), VideoResolution(320, 180))
                    resChanged = true
                }
                fromCount > 4 && mediaCount <= 4 && mediaCount > 1 -> {
                    LogUtil.i(TAG, "onMediaCountChanged(), $currentMediaCount -> $mediaCount")
                    currentVideoResolution = VideoResolutionConfig()
                    resChanged = true
                }
                mediaCount == 1 -> {
                    LogUtil.i(TAG, "onMediaCountChanged(), $currentMediaCount -> $mediaCount")
                    currentVideoResolution = VideoResolutionConfig(VideoResolution(1280, 720), VideoResolution(1280, 720))
                    resChanged = true
                }
            }
            currentMediaCount = mediaCount
            if (resChanged) {
                videoConfigChangeCallbackList.forEach {
                    it.onVideoResolutionChanged(currentVideoResolution)
                }
            }
        }
    }

    /**
     * Reports the isSyncOn flag, not whether currentMode is a sync mode.
     */
    fun isSyncMode(): Boolean {
        return isSyncOn
    }

    /**
     * There is no duplicate check: a callback added twice is notified twice, and one remove call
     * drops only its first copy.
     */
    fun addConfigChangeCallback(callback: ConfigChangeCallback) {
        configChangeCallbackList.add(callback)
    }

    fun removeConfigChangeCallback(callback: ConfigChangeCallback) {
        configChangeCallbackList.remove(callback)
    }

    fun addAudioConfigChangeCallback(callback: AudioConfigChangeCallback) {
        audioConfigChangeCallbackList.add(callback)
    }

    fun removeAudioConfigChangeCallback(callback: AudioConfigChangeCallback) {
        audioConfigChangeCallbackList.remove(callback)
    }

    fun addVideoConfigChangeCallback(callback: VideoConfigChangeCallback) {
        videoConfigChangeCallbackList.add(callback)
    }

    fun removeVideoConfigChangeCallback(callback: VideoConfigChangeCallback) {
        videoConfigChangeCallbackList.remove(callback)
    }

    /**
     * Registering the same callback twice is ignored here, so one remove call fully unregisters
     * it.
     */
    fun addSyncConfigCallback(callback: ConfigSyncCallBack) {
        if (!syncCallBackList.contains(callback)) {
            syncCallBackList.add(callback)
        }
    }

    fun removeSyncConfigCallback(callback: ConfigSyncCallBack) {
        syncCallBackList.remove(callback)
    }

    fun setConferenceVipsResp(conferenceVipsResp: ConferenceVipsResp) {
        // The response is stored even when its VIP list is null; in that case no listener is
        // notified, and later registrants get no replay either.
        this.conferenceVipsResp = conferenceVipsResp
        if (conferenceVipsResp.vips == null) return
        conferenceVipsCallbackList.forEach {
            it.onReceiveVips(conferenceVipsResp.vips!!)
        }
    }

    fun addConferenceVipsCallback(callback: ConferenceVipsCallback) {
        // Any VIPs already received are delivered to the new callback immediately, so registration
        // order relative to the server response does not matter.
        conferenceVipsCallbackList.add(callback)
        this.conferenceVipsResp?.vips?.let {
            callback.onReceiveVips(it)
        }
    }

    fun removeConferenceVipsCallback(callback: ConferenceVipsCallback) {
        conferenceVipsCallbackList.remove(callback)
    }

    /**
     * 自己是不是主持人
     */
    fun isSelfMaster(): Boolean {
        // With no self user, every role check in this object answers false.
        return self?.isRoleMaster() ?: false
    }

    /**
     * 自己是不是主讲人
     */
    fun isSelfMainSpeaker(): Boolean {
        return self?.isRoleMainSpeaker() ?: false
    }

    /**
     * 自己是不是联席主持
     */
    fun isSelfJointHost(): Boolean {
        return self?.isJointHost() ?: false
    }

    /**
     * 是否显示关闭按钮（自由模式下）
     */
    fun canShowCloseBtn(): Boolean {
        return currentMode?.getModeType() == 0
    }

    /**
     * The checks run in order, and the first failing one decides. Needed, in turn: a usable
     * camera, video-meeting mode, spare capacity unless self is main speaker, and, for mode type
     * 4, sync being on.
     */
    fun canShareVideo(): Boolean {
        if (!isCameraUsable()) return false

        // 数据会议模式不能开视频
        if (!isVideoMeetingMode()) return false

        // 多媒体会议室模式下，如果满员，主讲人以外的人不能开视频
        if (isMeetingMax() && !isSelfMainSpeaker()) return false

        // 模式类型为4时，只有同步开启时才能开启视频
        return if (currentMode?.getModeType() == 4) isSyncOn else true
    }

    /**
     * 参会者是否可以控制自己的视频（开/关视频）
     */
    fun canControlSelfVideo() = getAudioVideoSetting()
            .enableVideoControl() ?: (getMeetingSyncConfig().videoControl == 2)

    /**
     * Below API 21 (LOLLIPOP) this always returns false. In a live meeting, free share or being
     * main speaker is enough whatever the sync state. Otherwise, with sync on only the main
     * speaker may share; with sync off, free share also allows everyone.
     */
    fun canShareDesktop(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false
        }

        return if (isLive()) {
            isFreeShare() || isSelfMainSpeaker()
        } else {
            if (isSyncOn) isSelfMainSpeaker() else isSelfMainSpeaker() || isFreeShare()
        }
    }

    /**
     * A non-null editor value wins. Otherwise sharing is free only when the synced share value
     * equals 0; null counts as not free.
     */
    fun isFreeShare(): Boolean = getShareSetting()
            .isFreeShare() ?: (getMeetingSyncConfig().share == 0)

    /**
     * 是否可以开启录制（仅主持人）
     */
    fun canOpenRecord(): Boolean {
        return isSelfMaster()
    }

    fun canEndMeeting(): Boolean {
        return isSelfMaster()
    }

    /**
     * A three-state override: "1" allows self-unmute during all-mute, "0" forbids it, and null
     * means no override. canUnMuteSelf checks the editor setting first, then this override, then
     * the synced relieveMute equal to 1. The override is cleared by unmuting all, a new cmdline or
     * release().
     */
    private var userUnMuteBySelfConfigInAllMute: String? = null

    /**
     * 取消全体静音时清除全静音期间保存的解除静音权限
     */
    fun onMuteAllChanged(allMuted: Boolean) {
        // Muting everyone keeps any saved override; only lifting the all-mute drops it.
        if (!allMuted) {
            userUnMuteBySelfConfigInAllMute = null
        }
    }

    /**
     * 是否可以解除静音自己
     */
    fun canUnMuteSelf(): Boolean = getAudioVideoSetting().enableRelieveMute() ?: if (userUnMuteBySelfConfigInAllMute.isNullOrEmpty()) {
        (getMeetingSyncConfig().relieveMute == 1)
    } else {
        "1" == userUnMuteBySelfConfigInAllMute
    }

    fun onSelfPowerConfigChanged(powerList: String?) {
        // A null or empty list returns early without touching a previously saved override.
        if (powerList.isNullOrEmpty()) return
        // Items are split on ";" and matched exactly. When the self-unmute role is absent, the
        // override becomes "0", which then forbids self-unmute.
        val unMuteSelf = powerList.split(";").contains(UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE)
        this.setCanUnMuteSelfInAllMute(unMuteSelf)
    }

    /**
     * 设置全静音时解除静音自己的权限
     */
    private fun setCanUnMuteSelfInAllMute(canMute: Boolean) {
        LogUtil.i(TAG, "un mute self changed in mute all $canMute")
        // Stored as a string so that null can keep meaning that no override was received. The new
        // value is then written into meetingSettings as relieveMute.
        userUnMuteBySelfConfigInAllMute = if (canMute) "1" else "0"
        updateLocalMeetingSettings()
    }

    fun canHostInviteInMeeting(): Boolean {
        // Host calling is allowed by default when there is no cmdline or it leaves the flag null.
        return cmdline?.isAllowHostCall ?: true
    }

    fun onMeetingMaxChanged(meetingMode: String?) {
        // Only "1" or "2" mark the meeting as full; any other value is ignored, and nothing here
        // ever clears the flag. With a null cmdline, listeners are still told true, while
        // isMeetingMax keeps returning false.
        if ("1" == meetingMode || "2" == meetingMode) {
            cmdline?.isMax = true
            configChangeCallbackList.forEach {
                it.onMeetingMaxChanged(true)
            }
        }
    }

    /**
     * 会议容量是否是满
     */
    fun isMeetingMax(): Boolean {
        return cmdline?.isMax ?: false
    }

    fun isLive(): Boolean {
        return cmdline?.live == 1
    }

    /**
     * A meeting counts as live from web whenever meetingInfo carries a non-empty chat URL.
     */
    fun isLiveFromWeb() = !meetingInfo?.chatUrl.isNullOrEmpty()

    fun isCloud(): Boolean {
        // A live meeting is always treated as cloud, even when meetingInfo is missing.
        return isLive() || meetingInfo?.isCloudWork() == true
    }

    fun isFree(): Boolean {
        return cmdline?.productStatus == 61
    }

    fun hasHandUpRole(): Boolean {
        // Hand-up is offered only to non-masters, and only when the editor enables it.
        return getOtherSetting().enableHandUp() && !isSelfMaster()
    }

    fun hasShowHandUpListRole(): Boolean {
        // The hand-up list is the counterpart to hasHandUpRole: only a master sees it, when the
        // editor enables it.
        return getOtherSetting().enableHandUpList() && isSelfMaster()
    }

    /**
     * These tip flags live only in the temp config. After a new cmdline or release(), a fresh
     * config answers with its initial values.
     */
    fun hasShowVideoTip() = getMeetingTempConfig().hasShowVideoTip

    fun setHasShowVideoTip() { getMeetingTempConfig().hasShowVideoTip = true }

    fun hasShowVoiceTip() = getMeetingTempConfig().hasShowVoiceTip

    fun setHasShowVoiceTip() { getMeetingTempConfig().hasShowVoiceTip = true }

    fun hasShowShareTip() = getMeetingTempConfig().hasShowShareTip

    fun setHasShowShareTip() { getMeetingTempConfig().hasShowShareTip = true }

    fun hasShowAllMuteTip() = getMeetingTempConfig().hasShowAllMuteTip

    fun setHasShowAllMuteTip() { getMeetingTempConfig().hasShowAllMuteTip = true }

    /**
     * 是否显示完整与会者列表
     */
    fun isShowAllUsers(): Boolean {
        // A non-null editor value overrides everything, including the full-meeting rule. The
        // capacity check and the synced list rule apply only when the editor returns null.
        return getUserListSetting().showWholeList() ?: if (isMeetingMax()) // 满员模式下不显示完整与会者列表
            false
        else {
            when (getMeetingSyncConfig().showWholeAttendList) {
                // 显示完整与会者列表
                1 -> {
                    true
                }
                // 仅主持人可见
                0 -> {
                    isSelfMaster()
                }
                // 主持人和联席主持人可见
                2 -> {
                    isSelfMaster() || isSelfJointHost()
                }
                else -> {
                    false
                }
            }
        }
    }


    fun hasShowUserListTip() = getMeetingTempConfig().hasShowUserListTip

    fun setHasShowUserListTip() { getMeetingTempConfig().hasShowUserListTip = true }

    fun hasShowUserListMaxTip() = getMeetingTempConfig().hasShowUserListMaxTip

    fun setHasShowUserListMaxTip() { getMeetingTempConfig().hasShowUserListMaxTip = true }

    fun hasShowUserListLiveTip() = getMeetingTempConfig().hasShowUserListLiveTip

    fun setHasShowUserListLiveTip() { getMeetingTempConfig().hasShowUserListLiveTip = true }

    /**
     * 是否显示进入/退出提示语
     */
    fun shouldShowEnterQuitHint(): Boolean {
        // Without a self user, no enter or quit hints are shown.
        return self?.hasShowTips() ?: false
    }

    /**
     * 批注权限
     */
    fun canDrawComment(): Boolean {
        // Master and main speaker may always annotate. Everyone else needs the synced shareNotes
        // value to be exactly 1.
        return if (isSelfMaster() || isSelfMainSpeaker()) {
            true
        } else {
            getMeetingSyncConfig().shareNotes == 1
        }
    }

    /**
     * cmdline中的角色列表
     */
    fun getConfSet(): List<String>? {
        val roleList = cmdline?.getRoleList()
        // The role list is split on "|": "a|b" gives [a, b] and an empty string gives [""]. It is
        // null when there is no cmdline or role list.
        return roleList?.split("|")
    }

    /**
     * 是否处于自由聊天状态，满员模式下仅主持人可以
     */
    fun isFreeChat(): Boolean {
        // In a full meeting only the master may chat freely. Otherwise any synced value other than
        // 0 counts as enabled.
        if (isMeetingMax() && !isSelfMaster()) {
            return false
        }
        return getMeetingSyncConfig().isFreeChat != 0
    }

    /**
     * 是否可以改名
     */
    fun canRename(): Boolean {
        // The editor value wins. If it is null, the synced rename value is used, then
        // meetingInfo's, then 0, and the result is compared with 1. Example: synced value null and
        // meetingInfo 1 gives true; both null gives 0, so false.
        val enable = getUserListSetting().enableRename() ?: (getMeetingSyncConfig().rename
                ?: meetingInfo?.rename ?: 0 == 1)
        LogUtil.d(TAG, "meetingSyncConfig:${getMeetingSyncConfig().rename}, meetingInfo:${meetingInfo?.rename}")
        return enable
    }


    /**
     * 根据配置获取展示的参会者信息
     */
    fun showRule(userId: Long): Setting.ShowRule {
        // Every key missing from the synced JSON defaults to true. A null rule or unparsable JSON
        // returns the ShowRule as constructed, and the error is only logged.
        val showRule = Setting.ShowRule()
        getMeetingSyncConfig().showRule?.let {
            LogUtil.d(TAG, "showRule: $it")

            try {
                JSONObject(it).run {
                    showRule.grouping = optBoolean("grouping", true)
                    showRule.email = optBoolean("email", true)
                    showRule.mobile = optBoolean("mobile", true)
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "showRule: ${e.message}")
            }
        }
        return showRule
    }

    /**
     * 是否可以转让主持
     */
    fun enableTransferHost(): Boolean {
        // Only a synced value of exactly 1 allows handing over host; null or any other value
        // forbids it.
        return getMeetingSyncConfig().transferHost == 1
    }

    /**
     * 显示会议号
     */
    fun enableShowPCode(): Boolean {
        LogUtil.d(TAG, "meetingSyncConfig:meetingInfoShowScope=${getMeetingSyncConfig().meetingInfoShowScope}")
        // This check and the webrtc, phone and hardware checks below all test the same
        // meetingInfoShowScope value for a different item ("1", "5", "4" and "3"). A null scope
        // hides all four.
        return getMeetingSyncConfig().meetingInfoShowScope
                ?.contains("1") ?: false
    }

    /**
     * 显示webrtc
     */
    fun enableShowWebrtc(): Boolean {
        LogUtil.d(TAG, "meetingSyncConfig:meetingInfoShowScope=${getMeetingSyncConfig().meetingInfoShowScope}")
        return getMeetingSyncConfig().meetingInfoShowScope
                ?.contains("5") ?: false
    }

    /**
     * 显示电话入会信息
     */
    fun enableShowPhone(): Boolean {
        LogUtil.d(TAG, "meetingSyncConfig:meetingInfoShowScope=${getMeetingSyncConfig().meetingInfoShowScope}")
        return getMeetingSyncConfig().meetingInfoShowScope
                ?.contains("4") ?: false
    }

    /**
     * 等候室配置
     */
    fun getWaitingRoomController(): Int? = getMeetingSyncConfig().waitingRoomController

    /**
     * A null custom waiting-room value becomes an empty string.
     */
    fun getWaitingRoomCustom() = getMeetingSyncConfig().waitingRoomCustom.orEmpty()

    /**
     * 是否开启字幕
     */
    fun enableSubtitles(): Boolean = getMeetingSyncConfig().subtitles == 1

    /**
     * 显示硬件入会信息
     */
    fun enableHardWare(): Boolean {
        LogUtil.d(TAG, "meetingSyncConfig:meetingInfoShowScope=${getMeetingSyncConfig().meetingInfoShowScope}")
        return getMeetingSyncConfig().meetingInfoShowScope
                ?.contains("3") ?: false
    }

    /**
     * 是否显示嘉宾邀请链接
     */
    fun showGuestLink(): Boolean {
        // The guest link is shown when the synced flag is 1, to any host or joint host, or to a
        // plain attendee in a cloud meeting.
        LogUtil.d(TAG, "meetingSyncConfig:guestLinkShow=${getMeetingSyncConfig().guestLinkShow}")
        return getMeetingSyncConfig().guestLinkShow == 1
                || isHost() || (isCloud() && isAttendee())
    }

    /**
     * 支持联席主持人
     */
    fun enableJointHost(): Boolean {
        // The synced value wins, then meetingInfo's value, then 0; only a final value of 1 enables
        // joint hosts.
        val jointHost = getMeetingSyncConfig().jointHost ?: meetingInfo?.jointHost ?: 0
        return jointHost == 1
    }

    /**
     * 互动卡入口是否开启
     */
    fun isInteractionCardEnabled(): Boolean {
        // The live-event features below need their synced switch set to 1; in a live meeting,
        // isLiveParamValid must also be true.
        return if (isLive()) {
            getMeetingSyncConfig().interactiveCard == 1 && isLiveParamValid
        } else {
            getMeetingSyncConfig().interactiveCard == 1
        }
    }

    /**
     * 是否可以发送红包
     */
    fun isRedPacketEnabled(): Boolean {
        return if (isLive()) {
            // Sending a red packet additionally requires host or joint host, whereas
            // isRedEnvelopEnabled only reports the switch.
            isLiveParamValid && getMeetingSyncConfig().redEnvelope == 1 && isHost()
        } else {
            getMeetingSyncConfig().redEnvelope == 1 && isHost()
        }
    }

    /**
     * 红包开关
     */
    fun isRedEnvelopEnabled(): Boolean {
        return if (isLive()) {
            isLiveParamValid && getMeetingSyncConfig().redEnvelope == 1
        } else {
            getMeetingSyncConfig().redEnvelope == 1
        }
    }

    /**
     * 是否可以签到
     */
    fun isSignInEnabled(): Boolean {
        return if (isLive()) {
            isLiveParamValid && getMeetingSyncConfig().signIn == 1
        } else {
            getMeetingSyncConfig().signIn == 1
        }
    }

    /**
     * 是否可以抽奖
     */
    fun isLotteryEnabled(): Boolean {
        return if (isLive()) {
            isLiveParamValid && getMeetingSyncConfig().lottery == 1
        } else {
            getMeetingSyncConfig().lottery == 1
        }
    }

    fun isShowVideoCloseAttendee(): Boolean {
        // Only a synced value of exactly 1 turns this on.
        return getMeetingSyncConfig().showVideoCloseAttendee == 1
    }

    /**
     * Rewrites meetingSettings so that it mirrors the current sync config. Null or empty text is
     * left alone. Each "v" is updated only inside conferenceset sub-objects that already exist;
     * missing keys are never created. Values are written as strings, except relieveMute, which is
     * written as 1 or 0 and only when an all-mute override is set. A missing conferenceset just
     * re-serializes the text. Any failure is logged and leaves meetingSettings unchanged.
     */
    fun updateLocalMeetingSettings() {
        try {
            if (meetingSettings.orEmpty().isNotEmpty()) {
                LogUtil.d(TAG, "updateLocalMeetingSettings old setting is $meetingSettings")
                val sourceJsonObject = JSONObject(meetingSettings)
                val conferenceSet = sourceJsonObject.optJSONObject("conferenceset")
                if (conferenceSet != null) {
                    conferenceSet.optJSONObject("watermark")?.put("v", getMeetingSyncConfig().watermark.toString())
                    conferenceSet.optJSONObject("share")?.put("v", getMeetingSyncConfig().share.toString())
                    conferenceSet.optJSONObject("shareNotes")?.put("v", getMeetingSyncConfig().shareNotes.toString())
                    conferenceSet.optJSONObject("attendeeSeq")?.put("v", getMeetingSyncConfig().attendeeSeq.toString())
                    conferenceSet.optJSONObject("showWholeAttendList")?.put("v", getMeetingSyncConfig().showWholeAttendList.toString())
                    conferenceSet.optJSONObject("isFreeChat")?.put("v", getMeetingSyncConfig().isFreeChat.toString())
                    conferenceSet.optJSONObject("meetingInfoShowScope")?.put("v", getMeetingSyncConfig().meetingInfoShowScope.toString())
                    userUnMuteBySelfConfigInAllMute?.let {
                        conferenceSet.optJSONObject("relieveMute")?.put("v", if (it == "1") 1 else 0)
                    }
                }
                meetingSettings = sourceJsonObject.toString()
                LogUtil.d(TAG, "updateLocalMeetingSettings new setting is $meetingSettings")
            }
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
            LogUtil.e(TAG, "updateLocalMeetingSettings error, message: ${ignore.message}", ignore)
        }
    }

    fun isHost(): Boolean {
        // Joint hosts count as hosts here, unlike isSelfMaster.
        return self?.isRoleMaster() == true || self?.isJointHost() == true
    }

    fun isGuest(): Boolean {
        return self?.isGuest() ?: false
    }

    fun isAttendee(): Boolean {
        // The roles are made exclusive: an attendee flagged as guest or host is not counted as an
        // attendee.
        return self?.isAttendee() == true && !isGuest() && !isHost()
    }

    /**
     * 是否显示同步模式提示信息
     */
    fun canShowSyncTip(): Boolean {
        // Sync-mode tips are shown in every meeting that is not live.
        return !isLive()
    }

    fun isMcuFollowMute(): Boolean {
        return getMeetingSyncConfig().mcuFollowMute == 1
    }

    /**
     * 是否自动开始录制
     */
    fun canAutoStartRecord(): Boolean {
        // Recording starts automatically only when the record feature is shown and auto-record is
        // on; both values must be 1.
        return getMeetingSyncConfig().showRecord == 1 &&
                getMeetingSyncConfig().autoRecord == 1
    }

    /**
     * 会议录制是否可用
     */
    fun isRecordEnable(): Boolean {
        // Recording is never available in a live meeting, whatever the synced setting says.
        return getMeetingSyncConfig().showRecord == 1 && !isLive()
    }

    fun enableShare(): Boolean {
        return getShareSetting().enableShare()
    }

    fun enableUserList(): Boolean = getUserListSetting().let {
        // Unlike isBarrageEnable, a missing meetingReq hides the user list here.
        it.enableUserList() && (meetingReq?.isShowAttendeeBtn ?: false)
    }

    /**
     * Cloud meetings never show the user count.
     */
    fun enableUserCount(): Boolean = getUserListSetting().enableCount() && !isCloud()

    /**
     * 直播布局是否跟随
     */
    fun isLiveLayoutFollow(): Boolean {
        // Compared with == true, so a null synced value means the layout does not follow.
        return getMeetingSyncConfig().layoutFollow == true
    }

    /**
     * Always true in a live meeting or with sync off. With sync on in a normal meeting, only the
     * master may bring users to the top.
     */
    fun isBringUserTopEnable(): Boolean {
        return if (isLive()) {
            return true
        } else {
            if (isSyncOn) {
                self?.isRoleMaster() == true
            } else {
                true
            }
        }
    }

    fun isShowRecordingStatus(): Boolean {
        // A synced true always shows the status. False or null falls back to showing it only to
        // master and joint host.
        getMeetingSyncConfig().recordingStatus.let {
            if (it == true) return true
        }
        return isSelfMaster() || isSelfJointHost()
    }

    /**
     * 是否有白板退出
     */
    fun hasWhiteBoardUnload() = getMeetingTempConfig().hasWhiteBoardUnLoad

    /**
     * 设置白板退出
     */
    fun setHasWhiteBoardUnload() { getMeetingTempConfig().hasWhiteBoardUnLoad = true }

    /**
     * 视频标准设置
     */
    fun getVideoStandardSet(): Int = getMeetingSyncConfig().videoStandardSet
            ?: 1

    /**
     * 获取水印开关状态
     */
    fun isWaterMarkEnabled() = getMeetingSyncConfig().watermark == 1

    /**
     * 获取水印透明度
     */
    fun getWaterMarkOpacity() = getMeetingSyncConfig().watermarkOpacity

    fun updateMeetingCreated(isCreated: Boolean) {
        // Passes the flag straight to TangInterface; nothing is stored here.
        TangInterface.conferenceCreated = isCreated
    }

    fun setJoinTag(tag: String) {
        // Does nothing when no meetingReq has been set.
        meetingReq?.customstr = tag
    }

    /**
     * An alias of MeetingSyncConfig.SyncPropertyCallBack, so listeners registered here receive
     * exactly the events the sync config reports.
     */
    // Java-form accessors and property forms, as the callers of both kinds use them
    fun getMeetingReq(): MeetingReq? = meetingReq
    fun getMeetingSettings(): String? = meetingSettings
    fun setMeetingSettings(value: String?) { meetingSettings = value }
    fun getMeetingInfo(): MeetingInfoResp? = meetingInfo
    fun setMeetingInfo(value: MeetingInfoResp?) { meetingInfo = value }
    fun getCommentToolBean(): CommentToolBean = commentToolBean
    fun setCommentToolBean(value: CommentToolBean) { commentToolBean = value }
    fun getSelf(): GNetUser? = self
    fun setSelf(value: GNetUser?) { self = value }
    fun getEnableSelfUnMute(): Boolean = enableSelfUnMute
    fun getCurrentMode(): SyncMode? = currentMode
    fun setCurrentMode(value: SyncMode?) { currentMode = value }
    fun setConfMode(value: Int) { confMode = value }
    fun getCmdline(): CmdlineBean? = cmdline
    fun setLoop(value: Boolean) { isLoop = value }
    fun isSyncOn(): Boolean = isSyncOn
    fun setSyncOn(value: Boolean) { isSyncOn = value }
    fun getSyncLayoutType(): Int = syncLayoutType
    fun setSyncLayoutType(value: Int) { syncLayoutType = value }
    fun setSyncCustomLayoutId(value: Long) { syncCustomLayoutId = value }
    fun getCurrentVideoDisplay(): VideoDisplay = currentVideoDisplay
    fun isBarrageOn(): Boolean = isBarrageOn
    fun setBarrageOn(value: Boolean) { isBarrageOn = value }
    fun isVideoMirror(): Boolean = isVideoMirror
    val isMeetingMax: Boolean @JvmName("isMeetingMaxProp") get() = isMeetingMax()
    val isCameraUsable: Boolean @JvmName("isCameraUsableProp") get() = isCameraUsable()
    val isLive: Boolean @JvmName("isLiveProp") get() = isLive()
    val isTemplateMeeting: Boolean @JvmName("isTemplateMeetingProp") get() = isTemplateMeeting()
    val isVideoMeetingMode: Boolean @JvmName("isVideoMeetingModeProp") get() = isVideoMeetingMode()
    val isCloud: Boolean @JvmName("isCloudProp") get() = isCloud()
    val isOrderByUserName: Boolean @JvmName("isOrderByUserNameProp") get() = isOrderByUserName()
    val isFreeShare: Boolean @JvmName("isFreeShareProp") get() = isFreeShare()
    val isSelfMaster: Boolean @JvmName("isSelfMasterProp") get() = isSelfMaster()
    val isSelfMainSpeaker: Boolean @JvmName("isSelfMainSpeakerProp") get() = isSelfMainSpeaker()
    val isShowVideoCloseAttendee: Boolean @JvmName("isShowVideoCloseAttendeeProp") get() = isShowVideoCloseAttendee()
    val isLiveFromWeb: Boolean @JvmName("isLiveFromWebProp") get() = isLiveFromWeb()
    val isDataMeetingMode: Boolean @JvmName("isDataMeetingModeProp") get() = isDataMeetingMode()
    val isFreeChat: Boolean @JvmName("isFreeChatProp") get() = isFreeChat()
    val userListSetting: UserListSettingInterface @JvmName("userListSettingProp") get() = getUserListSetting()
    val audioVideoSetting: AudioVideoSettingInterface @JvmName("audioVideoSettingProp") get() = getAudioVideoSetting()
    val videoStandardSet: Int @JvmName("videoStandardSetProp") get() = getVideoStandardSet()
    val userOrderComparator: GNetUserComparator @JvmName("userOrderComparatorProp") get() = getUserOrderComparator()

    /** The synced application share (camera item) decides the live share state when set. */
    var isSync_application = false

    /** Live time (ms) elapsed on the server before a reconnect, added up per reconnect. */
    var liveElapsedTime = 0L
    fun addPropertyLiveStatus(duration: Long) { liveElapsedTime += duration }

    fun isChatReceive(): Boolean = meetingReq?.isShowChat ?: true

    fun isAttendeeAllSilence(): Boolean = !isFreeChat()
    @get:JvmName("whiteBoardEnabledValue") @set:JvmName("whiteBoardEnabledValue")
    var whiteBoardEnabled: Boolean
        get() = isWhiteBoardEnabled
        set(value) { isWhiteBoardEnabled = value }

    interface ConfigSyncCallBack : MeetingSyncConfig.SyncPropertyCallBack

    fun onSyncConfigChanged(init: Boolean, config: String?) {
        LogUtil.i(TAG, "sync config changed: $config")
        // A null or empty payload returns at once. A malformed one is logged, and the config stays
        // as it was.
        if (config.isNullOrEmpty()) return
        try {
            val meetingSyncConfig = gson.fromJson<MeetingSyncConfig>(config, MeetingSyncConfig::class.java)
            // 非初始化时将同步配置变化转发给已注册的回调
            val listener: MeetingSyncConfig.SyncPropertyCallBack? = if (init) null else object : MeetingSyncConfig.SyncPropertyCallBack {
                override fun onAttendSeqChanged() {
                    syncCallBackList.forEach { it.onAttendSeqChanged() }
                }

                override fun onBarragePosChanged(pos: Int) {
                    syncCallBackList.forEach { it.onBarragePosChanged(pos) }
                }

                override fun onFreeChatChanged() {
                    syncCallBackList.forEach { it.onFreeChatChanged() }
                }

                override fun onInteractiveCardChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onInteractiveCardChanged(enable) }
                }

                override fun onLotteryChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onLotteryChanged(enable) }
                }

                override fun onMeetingInfoShowScopeChanged() {
                    syncCallBackList.forEach { it.onMeetingInfoShowScopeChanged() }
                }

                override fun onRedEnvelopeChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onRedEnvelopeChanged(enable) }
                }

                override fun onReliveMuteChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onReliveMuteChanged(enable) }
                }

                override fun onShareChanged() {
                    syncCallBackList.forEach { it.onShareChanged() }
                }

                override fun onShareNotesChanged() {
                    syncCallBackList.forEach { it.onShareNotesChanged() }
                }

                override fun onShowAttendListChanged() {
                    syncCallBackList.forEach { it.onShowAttendListChanged() }
                }

                override fun onShowRuleChanged() {
                    syncCallBackList.forEach { it.onShowRuleChanged() }
                }

                override fun onShowVideoCloseAttendeeChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onShowVideoCloseAttendeeChanged(enable) }
                }

                override fun onSignInChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onSignInChanged(enable) }
                }

                override fun onSubtitlesChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onSubtitlesChanged(enable) }
                }

                override fun onVideoStandardSetChanged(value: Int) {
                    syncCallBackList.forEach { it.onVideoStandardSetChanged(value) }
                }

                override fun onWaitingRoomControllerChanged(value: Int) {
                    syncCallBackList.forEach { it.onWaitingRoomControllerChanged(value) }
                }

                override fun onWaitingRoomCustomChanged(custom: String) {
                    syncCallBackList.forEach { it.onWaitingRoomCustomChanged(custom) }
                }

                override fun onWaitingRoomSwitchChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onWaitingRoomSwitchChanged(enable) }
                }

                override fun onWaitingRoomWhoStayChanged(value: Int) {
                    syncCallBackList.forEach { it.onWaitingRoomWhoStayChanged(value) }
                }

                override fun onWaterMarkChanged() {
                    syncCallBackList.forEach { it.onWaterMarkChanged() }
                }
            }
            // If needed, getMeetingSyncConfig first builds the config from cmdline; the parsed
            // values are then merged into it.
            getMeetingSyncConfig().updateConfig(meetingSyncConfig, listener)

            if (init) {
                // Fires only after the merge, so listeners read the fully initialized values.
                syncCallBackList.forEach { it.onSettingInitialed() }
            }
            // Mirrors the merged values into the meetingSettings JSON on both the initial and the
            // later updates.
            updateLocalMeetingSettings()
        } catch (ignore: JsonSyntaxException) {
            Log.e(TAG, ignore.message.orEmpty())
        }
    }

    /**
     * Same flow as onSyncConfigChanged, but it reads the SettingBean shape. At initialization it
     * also derives the barrage position and the noise level. Unlike the older handler, it does not
     * call updateLocalMeetingSettings.
     */
    fun onSyncConfigChangedNew(init: Boolean, config: String?) {
        LogUtil.i(TAG, "sync config changed new: $config")
        if (config.isNullOrEmpty()) return
        try {
            val settingBean = gson.fromJson<SettingBean>(config, SettingBean::class.java)
            // 非初始化时将同步配置变化转发给已注册的回调
            val listener: MeetingSyncConfig.SyncPropertyCallBack? = if (init) null else object : MeetingSyncConfig.SyncPropertyCallBack {
                override fun onAttendSeqChanged() {
                    syncCallBackList.forEach { it.onAttendSeqChanged() }
                }

                override fun onBarragePosChanged(pos: Int) {
                    syncCallBackList.forEach { it.onBarragePosChanged(pos) }
                }

                override fun onFreeChatChanged() {
                    syncCallBackList.forEach { it.onFreeChatChanged() }
                }

                override fun onInteractiveCardChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onInteractiveCardChanged(enable) }
                }

                override fun onLotteryChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onLotteryChanged(enable) }
                }

                override fun onMeetingInfoShowScopeChanged() {
                    syncCallBackList.forEach { it.onMeetingInfoShowScopeChanged() }
                }

                override fun onRedEnvelopeChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onRedEnvelopeChanged(enable) }
                }

                override fun onReliveMuteChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onReliveMuteChanged(enable) }
                }

                override fun onShareChanged() {
                    syncCallBackList.forEach { it.onShareChanged() }
                }

                override fun onShareNotesChanged() {
                    syncCallBackList.forEach { it.onShareNotesChanged() }
                }

                override fun onShowAttendListChanged() {
                    syncCallBackList.forEach { it.onShowAttendListChanged() }
                }

                override fun onShowRuleChanged() {
                    syncCallBackList.forEach { it.onShowRuleChanged() }
                }

                override fun onShowVideoCloseAttendeeChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onShowVideoCloseAttendeeChanged(enable) }
                }

                override fun onSignInChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onSignInChanged(enable) }
                }

                override fun onSubtitlesChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onSubtitlesChanged(enable) }
                }

                override fun onVideoStandardSetChanged(value: Int) {
                    syncCallBackList.forEach { it.onVideoStandardSetChanged(value) }
                }

                override fun onWaitingRoomControllerChanged(value: Int) {
                    syncCallBackList.forEach { it.onWaitingRoomControllerChanged(value) }
                }

                override fun onWaitingRoomCustomChanged(custom: String) {
                    syncCallBackList.forEach { it.onWaitingRoomCustomChanged(custom) }
                }

                override fun onWaitingRoomSwitchChanged(enable: Boolean) {
                    syncCallBackList.forEach { it.onWaitingRoomSwitchChanged(enable) }
                }

                override fun onWaitingRoomWhoStayChanged(value: Int) {
                    syncCallBackList.forEach { it.onWaitingRoomWhoStayChanged(value) }
                }

                override fun onWaterMarkChanged() {
                    syncCallBackList.forEach { it.onWaterMarkChanged() }
                }
            }
            getMeetingSyncConfig().updateConfig(settingBean, listener)

            if (init) {
                // A location of 0 selects the rolling barrage; any other value selects the list.
                barragePos = if (getMeetingSyncConfig().barrageShowLocation == 0) {
                    LiveBarrageType.BARRAGE_ROLL
                } else {
                    LiveBarrageType.BARRAGE_LIST
                }
                // "-1" marks that no level was saved. A saved level wins, then the bean's common
                // noiseSuppressionLevel, then "2". Example: saved "3" gives 3, and nothing saved
                // with no bean value gives 2. The assignment goes through the setter, so audio
                // listeners hear the level before onSettingInitialed.
                val savedSuppressNoise = DataStore.get("audioSuppressNoiseLevel", "-1")
                val defaultSuppressNoiseLevel = if (savedSuppressNoise == "-1") {
                    settingBean?.common?.noiseSuppressionLevel?.v ?: "2"
                } else {
                    savedSuppressNoise
                }
                audioSuppressNoiseLevel = defaultSuppressNoiseLevel.toInt()
                syncCallBackList.forEach { it.onSettingInitialed() }
            }
        } catch (ignore: JsonSyntaxException) {
            Log.e(TAG, ignore.message.orEmpty())
        }
    }

    fun onImmersiveConfigChanged(config: String?) {
        try {
            // Gson returns null for a null string, which turns immersive mode off. A parse failure
            // is logged and keeps the previous config.
            immersiveConfig = gson.fromJson<MeetingImmersiveConfig>(config, MeetingImmersiveConfig::class.java)
        } catch (ignore: Exception) {
            Log.e(TAG, ignore.message.orEmpty())
        }
    }


    fun dispatchSyncConfigChanged(confSet: String, newConfSet: String, changeSet: String) {
        // Runs only for a master who is in a meeting. The two try blocks are separate, so a
        // failure while setting the mute power still lets the config write go ahead.
        if (isInMeeting() && isSelfMaster()) {
            LogUtil.i(TAG, "on confset changed: $confSet")
            try {
                val settingBean = gson.fromJson<SettingBean>(changeSet, SettingBean::class.java)
                // relieveMute is applied only when the change set contains it: "1" grants the
                // self-unmute role, and any other value removes it.
                settingBean?.conferenceset?.relieveMute?.let {
                    val mutePower = it.v == "1"
                    setMutePower(mutePower)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                // confSet is passed through MeetingSyncConfig and serialized again, so only the
                // fields that class maps are written. After that, the full and changed settings
                // are forwarded through updateSetting.
                val meetingSyncConfig = gson.fromJson<MeetingSyncConfig>(confSet, MeetingSyncConfig::class.java)
                setConfigDataItem(Constants.KEY_MEETING_SYNC_CONFIG, gson.toJson(meetingSyncConfig))
                updateSetting(newConfSet, changeSet)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun syncConfigChanged() {
        // Only the meeting's own convener writes the current merged sync config back, under the
        // same key that dispatchSyncConfigChanged uses.
        if (isInMeeting()) {
            // 自己是会议召集人
            if (cmdline?.isMyConf() == true) {
                try {
                    setConfigDataItem(Constants.KEY_MEETING_SYNC_CONFIG, gson.toJson(getMeetingSyncConfig()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun isInMeeting(): Boolean {
        val manager = TangService.getInstance().meetingManager
        // In a meeting means that a meeting manager exists and reports an id above 0.
        return manager != null && manager.id() > 0
    }

    /**
     * After teams start, settings go to the main meeting through the team manager; before that
     * they go to the meeting manager. When the team manager is null, nothing is sent.
     */
    private fun updateSetting(pFullSetting: String, pChangedSetting: String) {
        val teamService = TangService.getInstance().teamManager
        val meetingService = TangService.getInstance().meetingManager
        if (teamService != null) {
            if (teamService.isTeamsStart()) {
                teamService.updateMainMeetingSetting(pFullSetting, pChangedSetting)
            } else {
                meetingService?.updateSetting(pFullSetting, pChangedSetting)
            }
        }
    }

    /**
     * Uses the same routing as updateSetting. Returns false when no manager was called or the call
     * reported failure.
     */
    private fun setConfigDataItem(uKey: Long, pValue: String): Boolean {
        val teamService = TangService.getInstance().teamManager
        val meetingService = TangService.getInstance().meetingManager
        var result = false
        if (teamService != null) {
            if (teamService.isTeamsStart()) {
                result = teamService.setMainMeetingConfigDataItem(uKey, pValue)
            } else {
                if (meetingService != null)
                    result = meetingService.setConfigDataItem(uKey, pValue)
            }
        }
        return result
    }

    /**
     * Starts from self's ";"-separated roles, removes the host and speaker roles (first occurrence
     * of each), then adds or removes the self-unmute role without duplicating it. The list is
     * joined with ";" again. Example: with no self, enabling yields just the self-unmute role. The
     * result is written directly to the meeting manager, bypassing the team routing.
     */
    private fun setMutePower(enableSelfUnMute: Boolean) {
        val ownPowerList = ArrayList<String>()
        self?.userCustomizedRoles?.let {
            val roles = it.split(";")
            ownPowerList.addAll(roles)
        }
        ownPowerList.remove(UserCustomizedRole.ROLE_HOST)
        ownPowerList.remove(UserCustomizedRole.ROLE_SPEAKER)
        val enableSelfUnmute = UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE

        if (enableSelfUnMute) {
            if (!ownPowerList.contains(enableSelfUnmute))
                ownPowerList.add(enableSelfUnmute)
        } else {
            ownPowerList.remove(enableSelfUnmute)
        }
        TangService.getInstance().meetingManager.setConfigDataItem(Constants.KEY_POWER_LIST, TextUtils.join(";", ownPowerList))
    }

    /**
     * Only the mode and sync listener lists are cleared; audio, video and VIP listeners stay
     * registered. cmdline, meetingReq, meetingInfo, oldMode, confMode and the stored VIP response
     * are not reset here.
     */
    fun release() {
        configChangeCallbackList.clear()
        syncCallBackList.clear()
        meetingTempConfig = null
        meetingSyncConfig = null
        userUnMuteBySelfConfigInAllMute = null
        self = null
        currentMode = null
        isKicked = false
        isCameraOn = false
        hasShownPoolModeTip = false
        isSyncOn = false
        isBarrageOn = false
        barragePos = LiveBarrageType.BARRAGE_LIST
        meetingSettings = null
        liveUser = null
        syncLayoutType = -1
        syncCustomLayoutId = 0
    }

    /**
     * 临时配置（只存在于本次运行周期的内存中）
     */
    private fun getMeetingTempConfig(): MeetingTempConfig {
        // Recreated empty after the cmdline setter or release() sets it to null.
        if (meetingTempConfig == null) {
            meetingTempConfig = MeetingTempConfig()
        }
        return meetingTempConfig!!
    }

    /**
     * 同步配置（首次使用时按cmdline初始化）
     */
    private fun getMeetingSyncConfig(): MeetingSyncConfig {
        // Built only once. If cmdline is still null at that moment, initConfig receives null, and
        // the config is not rebuilt until release() clears it.
        if (meetingSyncConfig == null) {
            meetingSyncConfig = MeetingSyncConfig()
            meetingSyncConfig!!.initConfig(cmdline)
        }
        return meetingSyncConfig!!
    }

    fun isRequireVideoMustOpen(): Boolean {
        return false
    }

}
