/*
 * Keeps a small floating overlay window on screen that shows one media view, picked from four
 * priority slots in `instanceArray`. Listeners registered in the `init` block react to video,
 * desktop and whiteboard stream events from the shared services. They rewrite those slots and call
 * `updateFloatView`, which puts the first filled slot into the `QsFloatView`. `showFloatView` must
 * run before anything that touches the window, because it sets `mContext`, which the lazy
 * `windowManager` and the view builders read. On meeting exit, `onBeforeQuit` hides the overlay
 * and sets a flag, and `onQuit` then uses that flag to release the global SDK singletons.
 */
package com.cydelix.service

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout

import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.tangmeeting.meeting.permission.IFloatPermissionAdapter
import com.cydelix.common.permission.IFloatWindowCallback
import com.cydelix.tangmeeting.meeting.permission.rom.CommonFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.HuaweiFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.MeizuFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.MiuiFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.OppoFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.QihuFloatPermissionAdapter
import com.cydelix.tangmeeting.meeting.permission.rom.VivoFloatPermissionAdapter
import com.cydelix.components.QsFloatView
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.data.UserAvatarView
import com.cydelix.meeting.pool.desktop.DesktopView
import com.cydelix.meeting.pool.desktop.WhiteBoardMediaView
import com.cydelix.meeting.pool.video.VideoView
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.IUserService
import com.cydelix.service.base.IVideoService
import com.cydelix.service.keeplive.KeepLiveService
import com.cydelix.service.util.VoiceInspire
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.bean.StreamInfo

class FloatViewService : BaseService() {

    /**
     * Each lazy service getter reads `ServiceManager.serviceMap` and creates the class by
     * reflection only when no entry exists yet. Every caller that goes through the map therefore
     * shares one instance per service class.
     */
    private val videoService: IVideoService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[VideoService::class.java] == null) {
            manager.serviceMap[VideoService::class.java] = VideoService::class.java.newInstance()
        }
        manager.serviceMap[VideoService::class.java] as VideoService
    }
    private val deviceService: DeviceService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[DeviceService::class.java] == null) {
            manager.serviceMap[DeviceService::class.java] = DeviceService::class.java.newInstance()
        }
        manager.serviceMap[DeviceService::class.java] as DeviceService
    }
    private val userService: IUserService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[UserService::class.java] == null) {
            manager.serviceMap[UserService::class.java] = UserService::class.java.newInstance()
        }
        manager.serviceMap[UserService::class.java] as UserService
    }
    private val streamService: StreamService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[StreamService::class.java] == null) {
            manager.serviceMap[StreamService::class.java] = StreamService::class.java.newInstance()
        }
        manager.serviceMap[StreamService::class.java] as StreamService
    }
    private val desktopService: DesktopService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[DesktopService::class.java] == null) {
            manager.serviceMap[DesktopService::class.java] = DesktopService::class.java.newInstance()
        }
        manager.serviceMap[DesktopService::class.java] as DesktopService
    }
    private val meetingService: MeetingService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[MeetingService::class.java] == null) {
            manager.serviceMap[MeetingService::class.java] = MeetingService::class.java.newInstance()
        }
        manager.serviceMap[MeetingService::class.java] as MeetingService
    }
    private val whiteboardService: WhiteboardService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[WhiteboardService::class.java] == null) {
            manager.serviceMap[WhiteboardService::class.java] = WhiteboardService::class.java.newInstance()
        }
        manager.serviceMap[WhiteboardService::class.java] as WhiteboardService
    }
    private val waitingRoomService: WaitingRoomService by lazy {
        val manager = ServiceManager
        if (manager.serviceMap[WaitingRoomService::class.java] == null) {
            manager.serviceMap[WaitingRoomService::class.java] = WaitingRoomService::class.java.newInstance()
        }
        manager.serviceMap[WaitingRoomService::class.java] as WaitingRoomService
    }

    // Slots in priority order: 0 shared desktop/whiteboard, 1 speaker video, 2 own video, 3 own avatar
    private var instanceArray: Array<ViewInstance?> = arrayOfNulls(4)

    /**
     * Assigned in the `init` block: it starts as the common adapter and is replaced by the first
     * adapter in the ROM list whose `isValid` is true.
     */
    private var currentPermissionAdapter: IFloatPermissionAdapter

    /**
     * Reads `mContext` on first access, so it must not be touched before `showFloatView` has run.
     * `hideFloatView` only reaches it inside `floatView?.run`, which keeps it safe from that.
     */
    private val windowManager: WindowManager by lazy {
        mContext.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    companion object {
        const val TAG = "FloatViewService"
    }

    private var floatView: QsFloatView? = null
    private var callback: IFloatWindowCallback? = null
    /**
     * Set to true only by `onBeforeQuit` while the overlay is showing. It decides whether `onQuit`
     * tears down the global services.
     */
    private var needReleaseSource: Boolean = false

    private lateinit var mContext: Context

    private var currentMediaView: BaseMediaView? = null
    /**
     * Holds the slot instance currently displayed. `updateFloatView` compares against it to skip
     * rebuilding the same view, and `hideFloatView` clears it so the next show rebuilds.
     */
    private var currentViewInstance: ViewInstance? = null

    private val videoServiceCallBack = object : VideoService.VideoServiceCallBack {
        // Finds the stream's owner and clears only the speaker slot or the own-video slot. When
        // the user is both speaker and self, the speaker test runs first, so only slot 1 is
        // cleared. A `userId` of 0 or less is ignored.
        override fun onVideoStreamRemoved(streamType: QSStreamType, streamId: Long) {
            val videoStreamInfo = streamService.getVideoStreamInfoByGroupId(streamId)
            if (videoStreamInfo != null) {
                LogUtil.i(TAG, "onVideoStreamRemoved, " + streamId)
                val user = userService.findUser(videoStreamInfo.sourceId)
                val speaker = userService.speaker
                if (user.userId > 0 && speaker != null && user.userId == speaker.userId) {
                    instanceArray[1] = null
                    updateFloatView()
                } else if (user.userId > 0 && user.userId == userService.myUid) {
                    instanceArray[2] = null
                    updateFloatView()
                }
            }
        }

        // Mirrors removal. For example, if the speaker has id 7 and adds stream 100, slot 1
        // becomes a video instance for stream 100. It is displayed only when slot 0 is empty.
        override fun onVideoStreamAdded(streamType: QSStreamType, streamId: Long) {
            val videoStreamInfo = streamService.getVideoStreamInfoByGroupId(streamId)
            if (videoStreamInfo != null) {
                LogUtil.i(TAG, "onVideoStreamAdded, " + streamId)
                val user = userService.findUser(videoStreamInfo.sourceId)
                val speaker = userService.speaker
                if (user.userId > 0 && speaker != null && user.userId == speaker.userId) {
                    instanceArray[1] = ViewInstance.newVideoInstance(user, streamId)
                    updateFloatView()
                } else if (user.userId > 0 && user.userId == userService.myUid) {
                    instanceArray[2] = ViewInstance.newVideoInstance(user, streamId)
                    updateFloatView()
                }
            }
        }
    }
    private val whiteboardCallBack = object : WhiteboardService.WhiteboardServiceCallBack {
        // Only a whiteboard whose comment has `AssociateID` 0 (or no comment or service at all)
        // clears slot 0. Associated whiteboards never occupy that slot.
        override fun onWhiteboardStreamRemoved(streamId: Long) {
            LogUtil.i(TAG, "onWhiteboardStreamRemoved, " + streamId)
            val associateId = streamService.whiteboardService?.getComment(streamId)?.AssociateID()
                ?: 0L
            if (associateId == 0L) {
                instanceArray[0] = null
                updateFloatView()
            }
        }

        override fun onWhiteboardStreamAdded(streamId: Long) {
            LogUtil.i(TAG, "onWhiteboardStreamAdded, " + streamId)
            // The owner comes from the whiteboard service's current stream. The lookup falls back
            // to id 0 when there is none.
            val user = userService.findUser(whiteboardService.getWhiteboardStream()?.sourceId ?: 0L)
            val associateId = streamService.whiteboardService?.getComment(streamId)?.AssociateID()
                ?: 0L
            if (associateId == 0L) {
                instanceArray[0] = ViewInstance.newWhiteBoardViewInstance(user, streamId)
                updateFloatView()
            }
        }
    }
    private val meetingServiceCallBack = object : MeetingService.MeetingServiceCallBack {
        // Global release happens only after `onBeforeQuit` has set the flag and only for these
        // four reasons. Any other reason, or a null one, leaves the services alive.
        override fun onQuit(reason: QuitReason?) {
            if (needReleaseSource && (reason == QuitReason.selfleft || reason == QuitReason.host_kick_out
                        || reason == QuitReason.servers_stopped || reason == QuitReason.host_terminate_meeting)) {
                VoiceInspire.release()
                ServiceManager.release()
                ConfigService.release()
                TangService.getInstance().release()
            }
        }

        // Acts only while the overlay exists. It stops the keep-alive service, arms
        // `needReleaseSource` before `onQuit` can arrive, and removes the window.
        override fun onBeforeQuit() {
            if (floatView != null) {
                mContext.stopService(Intent(mContext, KeepLiveService::class.java))
                needReleaseSource = true
                hideFloatView()
            }
        }

    }

    private val desktopServiceCallback = object : DesktopService.DesktopServiceCallBack {
        // Clears slot 0 whatever it currently holds, including a whiteboard instance.
        override fun onDesktopStreamRemoved(streamId: Long) {
            instanceArray[0] = null
            updateFloatView()
        }

        override fun onDesktopStreamAdded(streamId: Long) {
            // Does nothing when the group id maps to no desktop stream. Otherwise it puts a
            // desktop instance for the stream's owner into slot 0.
            val desktopStream = streamService.getDesktopStreamInfoByGroupId(streamId)
            if (desktopStream != null) {
                val user = userService.findUser(desktopStream.sourceId)
                instanceArray[0] = ViewInstance.newDesktopViewInstance(user, streamId)
                updateFloatView()
            }
        }
    }
    private val audioConfigChangeCallback = object : ConfigService.AudioConfigChangeCallback {
        // Forwards the configured noise-suppression level straight to the device service.
        override fun onAudioSuppressNoiseLevelChanged(level: Int) {
            deviceService.setAudioSuppressNoiseLevel(level)
        }
    }

    private val videoConfigChangeCallback = object : ConfigService.VideoConfigChangeCallback {
        // Forwards the mirror setting to the camera through the device service.
        override fun onVideoMirrorChanged(isMirror: Boolean) {
            deviceService.mirrorCamera(isMirror)
        }
    }

    private val waitingRoomServiceCallback = object : WaitingRoomServiceListener {

        // The waiting-room state reaches the overlay callback only while the meeting is minimized.
        // Before `showFloatView` the callback is null and the call is skipped.
        override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
            if (TangInterface.meetingMinimizeStatus == TangInterface.MeetingMinimzeStatus.MIN) {
                callback?.onWaitingRoom(inWaitingRoom)
            }
        }
    }

    /**
     * Listeners are registered at construction, so slots keep updating even while no overlay is
     * shown. `updateFloatView` simply returns until one exists.
     */
    init {
        videoService.addVideoCallback(videoServiceCallBack)
        desktopService.addDestopCallback(desktopServiceCallback)
        meetingService.addMeetingCallback(meetingServiceCallBack)
        whiteboardService.addWhiteboardCallback(whiteboardCallBack)
        ConfigService.addAudioConfigChangeCallback(audioConfigChangeCallback)
        ConfigService.addVideoConfigChangeCallback(videoConfigChangeCallback)
        waitingRoomService.addWaitingRoomServiceListener(waitingRoomServiceCallback)
        this.currentPermissionAdapter = CommonFloatPermissionAdapter()
        val list = ArrayList<IFloatPermissionAdapter>().apply {
            add(HuaweiFloatPermissionAdapter())
            add(MeizuFloatPermissionAdapter())
            add(MiuiFloatPermissionAdapter())
            add(QihuFloatPermissionAdapter())
            add(VivoFloatPermissionAdapter())
            add(OppoFloatPermissionAdapter())
        }

        // The first valid adapter in list order wins and the loop stops. If none is valid, the
        // common adapter stays.
        for (adapter in list) {
            if (adapter.isVaild) {
                currentPermissionAdapter = adapter
                break
            }
        }
    }

    /**
     * Delegates to the chosen adapter; the nullable context is passed through unchanged.
     */
    fun checkFloatWindowPermission(context: Context?): Boolean {
        return currentPermissionAdapter.check(context)
    }

    fun requestPermission(context: Context) {
        currentPermissionAdapter.apply(context)
    }

    /**
     * Stores the context and callback on every call, but builds and adds the window only when none
     * exists. A second call just swaps the callback and context.
     */
    fun showFloatView(context: Context, callback: IFloatWindowCallback) {
        mContext = context
        this.callback = callback
        if (floatView == null) {
            val display = Point()
            windowManager.defaultDisplay.getSize(display)
            val params = WindowManager.LayoutParams().apply {
                packageName = context.packageName
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Not focusable and not touch-modal, so key input stays with the app and touches
                // outside the small window pass to whatever is behind it.
                flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                        WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                format = PixelFormat.RGBA_8888
                gravity = Gravity.TOP or Gravity.LEFT
                // With top-left gravity, x and y are offsets from the top-left corner. For
                // example, on a 1080×1920 display at density 3, 120dp is 360px and 171dp is 513px,
                // so the window starts at (720, 1407), near the bottom-right.
                x = display.x - dp2px(context, 120f)
                y = display.y - dp2px(context, 171f)
                // The float view is created inside the params block and receives those params only
                // afterwards, in the `run` block below.
                floatView = QsFloatView(context, callback).apply {
                    setAnchorSide(true)
                }
                // From Android O the overlay type is required for app overlays; older releases use
                // the system-error type.
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                }
            }
            floatView?.run {
                setParams(params)
                setIsShowing(true)
                // A failed `addView` is printed and `floatView` is cleared, so a later show tries
                // again and updates skip the unattached view.
                try {
                    windowManager.addView(this, params)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    floatView = null
                }
            }
            TangSdkApp.getModules().marketing()?.onFloat()

            // Fills the slots from the streams that already exist, since the stream callbacks only
            // report later changes.
            init()
        }
    }

    /**
     * Rebuilds all slots from the current stream list. Classification goes into a three-entry
     * `temp` array indexed like the first three slots; a later stream of the same slot overwrites
     * an earlier one. Own desktop shares and associated whiteboards are skipped. Video is matched
     * to the speaker before self. If there is no speaker, `speakerUid` is 0.
     */
    fun init() {
        val streamInfos = streamService.getStreamList()

        val streamSlots = arrayOfNulls<StreamInfo>(3)
        val myUid = userService.myUid
        val speakerUid = userService.speaker?.userId ?: 0L
        instanceArray = arrayOfNulls(4)
        streamInfos.forEach {
            LogUtil.i(TAG, "stream info: ${it.streamId}, ${it.sourceId}, ${it.streamType}")
            if (it.streamType == QSStreamType.desktop && it.sourceId != myUid) {
                streamSlots[0] = it
            } else if (it.streamType == QSStreamType.whiteboard) {
                val associateId = streamService.whiteboardService?.getComment(it.streamId)?.AssociateID() ?: 0L
                if (associateId == 0L) {
                    streamSlots[0] = it
                }
            } else if (it.streamType == QSStreamType.video) {
                if (it.sourceId == speakerUid) {
                    streamSlots[1] = it
                } else if (it.sourceId == myUid) {
                    streamSlots[2] = it
                }
            }
        }

        // A `streamSlots` index maps directly to the same `instanceArray` slot. Stream types other than
        // the three listed give a null instance.
        streamSlots.forEachIndexed { index, streamInfo ->
            if (streamInfo != null) {
                val source = userService.findUser(streamInfo.sourceId)
                val instance = when (streamInfo.streamType) {
                    QSStreamType.desktop -> ViewInstance.newDesktopViewInstance(source, streamInfo.streamId)
                    QSStreamType.whiteboard -> ViewInstance.newWhiteBoardViewInstance(source, streamInfo.streamId)
                    QSStreamType.video -> ViewInstance.newVideoInstance(source, streamInfo.streamId)
                    else -> {
                        null
                    }
                }
                instanceArray[index] = instance
            }
        }
        // Slot 3 is always filled with the user's own avatar, so after `init` `updateFloatView`
        // always finds an instance. Type 5 selects the avatar branch there.
        instanceArray[3] = ViewInstance.ViewInstanceBuilder()
            .setType(5)
            .setUser(userService.self)
            .setUserId(myUid)
            .setGroupId(0).build()
        updateFloatView()
    }

    /**
     * Shows the highest-priority filled slot. If it equals the instance already shown, or no
     * overlay exists, nothing happens. Types 1, 2, 4 and 5 build a video, desktop, whiteboard or
     * avatar view. The avatar is sized at 60dp instead of 120dp. For any other type no new view is
     * added.
     */
    fun updateFloatView() {
        if (floatView == null) return

        val instance = instanceArray.firstOrNull { it != null }
        if (instance != null) {
            if (instance == currentViewInstance) {
                return
            }
            currentViewInstance = instance
            instance.viewMode = ViewInstance.ViewMode.FLOAT_2
            var insideView: BaseMediaView? = null
            var viewSize = dp2px(mContext, 120f)
            when (instance.type) {
                1 -> {
                    insideView = VideoView(mContext).apply {
                        setService(videoService, streamService)
                        hideName()
                    }
                }
                2 -> {
                    insideView = DesktopView(mContext).apply {
                        desktopService = this@FloatViewService.desktopService
                    }
                }
                4 -> {
                    insideView = WhiteBoardMediaView(mContext)
                }
                5 -> {
                    insideView = UserAvatarView(mContext)
                    viewSize = dp2px(mContext, 60f)
                }
                else -> {

                }
            }

            // The old child is removed and stopped before the new one is added, so the float view
            // holds at most one media view.
            currentMediaView?.run {
                floatView?.removeView(this)
                stopView()
            }
            insideView?.let {
                currentMediaView = it
                it.viewInstance = instance
                // A square of `viewSize` constrained to all four parent edges, which centres it in
                // the float view.
                val params = ConstraintLayout.LayoutParams(viewSize, viewSize).apply {
                    leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
                floatView?.addView(it, params)
                // Re-anchors the window after its content size may have changed, for example from
                // 120dp to 60dp.
                floatView?.anchorToSide()
            }
        }
    }

    private fun dp2px(context: Context, dp: Float): Int {
        return DensityUtils.dp2px(context, dp)
    }

    /**
     * Removes the window synchronously and stops the shown media view. It then resets the
     * references so the next `showFloatView` creates a new window and the same instance is not
     * skipped. The slots themselves are kept, and the minimize status returns to normal.
     */
    fun hideFloatView() {
        floatView?.run {
            windowManager.removeViewImmediate(this)
        }
        currentMediaView?.run {
            this.stopView()
        }
        floatView = null
        currentMediaView = null
        currentViewInstance = null
        TangInterface.meetingMinimizeStatus = TangInterface.MeetingMinimzeStatus.NORMAL
    }

    /**
     * Unregisters the config and waiting-room listeners. It stops the current media view only when
     * it shows the user's own stream, then drops the reference.
     */
    override fun release() {
        super.release()
        ConfigService.removeAudioConfigChangeCallback(audioConfigChangeCallback)
        ConfigService.removeVideoConfigChangeCallback(videoConfigChangeCallback)
        waitingRoomService.removeWaitingRoomServiceListener(waitingRoomServiceCallback)
        currentMediaView?.run {
            if (this.viewInstance?.isMySelf() == true) {
                this.stopView()
            }
        }
        currentMediaView = null
    }
}
