/*
 * Drives the screen shown before entering a meeting. On startup it reads the meeting request and
 * sets up either video mode or audio-only mode, asks for camera and microphone permission, and
 * shows a local camera preview in a GL surface view. A join starts from the confirm button, or on
 * its own once the needed permissions are granted. The view model's joinMeetingResult then sends
 * the user to the waiting room or the in-meeting screen, or closes this screen. isCameraOpen and
 * the voice box record the user's choices, which goInMeeting passes on. isCancelMeeting and
 * isFinishByEnterMeeting stop a second cancel, and stop a failure report after the meeting was
 * entered.
 */
package com.cydelix.join.ui

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer

import com.cydelix.common.Constants
import com.sellelor.common.alert.FakeToast
import com.sellelor.common.alert.GnetAlertToast
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.sellelor.skin.SkinManager
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.cydelix.beauty.base.BaseBottomSheetDialog
import com.cydelix.beauty.ui.BeautyBottomSheetDialog
import com.cydelix.beauty.ui.BeautyEffectFragment
import com.cydelix.beauty.vm.BeautyViewModel
import com.cydelix.common.dialog.LoadingDialog
import com.cydelix.common.permission.PermissionManager
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarBorderLayout
import com.cydelix.join.vm.DeviceViewModel
import com.cydelix.join.vm.JoinMeetingViewModel
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.meeting.waiting.WaitingRoomActivity
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.sdk.utils.TangHandler
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.ConfigService
import com.cydelix.service.PluginService
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.utils.TangLogUtil

import kotlinx.coroutines.launch

@InMeeting
class JoinMeetingActivity : BaseSkinCompactActivity() {
    @BindViewModel
    lateinit var joinViewModel: JoinMeetingViewModel

    @BindViewModel
    lateinit var beautyViewModel: BeautyViewModel

    @BindViewModel
    lateinit var deviceViewModel: DeviceViewModel
    /**
     * Set when a cancel request is sent, so a second close or back press does nothing. It is reset
     * to false on a failed join result before quitting.
     */
    internal var isCancelMeeting: Boolean = false
    /**
     * Key read from the launch intent. joinMeeting ignores every call while it is null.
     */
    var joinKey: String? = null
    /**
     * Created by the first startJoinAnim call and reused after that. It is cancelled when the join
     * succeeds, when the screen quits and in onDestroy.
     */
    var valueAnimator: ValueAnimator? = null
    /**
     * Holds the open beauty dialog, so a new click on the beauty button dismisses the old dialog
     * before showing a new one.
     */
    var beautyDialog: BeautyBottomSheetDialog? = null
    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Frames of the joining animation, picked by the animator's value modulo 3.
     */
    private val dotText = arrayOf(" . ", " . . ", " . . .")
    /**
     * Starts true but is set false in audio-only mode, when camera permission is refused and
     * whenever the preview is hidden. It is passed to the next screen as the camera state.
     */
    private var isCameraOpen = true
    /**
     * A new surface is built on each showPreview. hidePreview removes it from the container.
     */
    private var glSurfaceView: TangGLSurfaceView? = null
    /**
     * Only one plugin download toast is on screen at a time, because each new state cancels the
     * previous toast.
     */
    private var fakeToast: FakeToast? = null
    val gson = Gson()
    val beautyToast by lazy {
        findViewById<TextView>(R.id.gnet_beauty_toast)
    }
    val beautyView by lazy {
        findViewById<CardView>(R.id.gnet_cv_beauty)
    }
    val tipView by lazy {
        findViewById<TextView>(R.id.gnet_open_camera_tip)
    }
    override fun getLayoutId(): Int {
        return R.layout.gnet_activity_join_meeting
    }

    override fun initBefore() {
        super.initBefore()
        // Status-bar icons are dark on a light skin and light on a dark skin.
        ImmersionBar.with(this).statusBarDarkFont(!SkinManager.isDark).init()
    }

    override fun initView() {
        // Marks entering as in progress. onDestroy clears it.
        TangInterface.setEntering(true)
        joinKey = intent.getStringExtra("joinKey")
        joinViewModel.getMeetingInfo()
        // When meetingReq is null, the name and avatar keep their layout defaults.
        joinViewModel.getMeetingReq()?.run {
            findViewById<TextView>(R.id.gnet_join_text_name).text = this.name
            UserAvatarHelper.updateAvatar(
                this.iconUrl,
                this.name,
                findViewById<UserAvatarBorderLayout>(R.id.gnet_join_img_head)
            )
            UserAvatarHelper.blur(this.iconUrl, findViewById(R.id.gnet_avatar_blur_bg))
        }

        checkOpenCameraTip()
        // The voice box starts checked only if audio permission is already granted. In video mode,
        // initConfig overwrites it with the request's audio flag.
        findViewById<CheckedTextView>(R.id.gnet_join_voice_check).isChecked =
            PermissionManager.hasAudioPermission(this@JoinMeetingActivity)
        // Video mode shows the camera controls and lets initConfig decide on the preview.
        // Audio-only mode hides those controls and joins as soon as audio permission is granted.
        if (ConfigService.isVideoMeetingMode()) {
            findViewById<Group>(R.id.gnet_join_btn_group).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.gnet_join_switch_camera).visibility =
                isNeedSwitchCamera()
            checkOpenCameraMirror()
            findViewById<View>(R.id.gnet_join_layout_user).visibility = View.GONE
            initConfig()
        } else {
            isCameraOpen = false
            findViewById<View>(R.id.gnet_join_layout_user).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.gnet_join_switch_camera).visibility = View.GONE
            findViewById<ImageView>(R.id.gnet_join_mirror_camera).visibility =
                View.GONE
            findViewById<Group>(R.id.gnet_join_btn_group).visibility = View.GONE
            checkAndOpenAudio()
            // A refused permission leaves the user on this screen with no join started.
            PermissionManager.checkAudioPermission(this) {
                if (it) {
                    joinMeeting()
                }
            }
            // Resets the camera icons and camera box and removes any preview, so isCameraOpen
            // stays false.
            stopPreview()
        }
        beautyViewModel.initBeauty()
        // Rewrites the host role name inside the laid-out tip text.
        tipView.text = replaceHostRoleNameIfNeeded(tipView.text.toString())
    }

    private fun initConfig() {
        // Works on the request object returned by ConfigService, so the isShowVideo value worked
        // out below is written onto that object.
        LogUtil.i(TAG, "meetingReq: ${ConfigService.getMeetingReq()}")
        ConfigService.getMeetingReq()?.run {
            findViewById<CheckedTextView>(R.id.gnet_join_voice_check).isChecked = this.isShowAudio
            // A stored preview preference replaces the request's own flag. When the preference is
            // null, the flag is kept.
            this.isShowVideo =
                ConfigService.getAudioVideoSetting().openVideoPreview() ?: this.isShowVideo
            // Order matters: an unusable camera wins over everything, then must-open, then
            // must-close. Example: with a usable camera and both mustOpenCamera and
            // mustCloseCamera true, isShowVideo ends as true.
            if (!ConfigService.isCameraUsable()) {
                this.isShowVideo = false
            } else if (joinViewModel.mustOpenCamera()) {
                this.isShowVideo = true
            } else if (joinViewModel.mustCloseCamera()) {
                this.isShowVideo = false
            }
            // Only a jump-join request lets checkAllPermissions start the join by itself.
            if (this.isJumpJoin) {
                checkAllPermissions(this, true)
            } else {
                checkAllPermissions(this)
            }
        }
    }

    /**
     * Runs in a coroutine, so the permission checks return their results in order: camera first
     * (only when video is wanted), then audio. The join starts only when isJump is set and no
     * check was refused. A check that was skipped counts as passed.
     */
    private fun checkAllPermissions(req: MeetingReq, isJump: Boolean = false) {
        launch {
            var cameraOk = true
            if (req.isShowVideo) {
                PermissionManager.checkCameraPermission(this@JoinMeetingActivity)
                    .apply {
                        // Granted: switch the icons and tip to the light style used over the
                        // video, check the camera box, then open the preview.
                        if (this) {
                            findViewById<ImageView>(R.id.camera_icon).setImageResource(R.drawable.gnet_ic_camera)
                            findViewById<ImageView>(R.id.gnet_join_tag_voice).setImageResource(R.drawable.gnet_ic_voice)
                            findViewById<TextView>(R.id.gnet_open_camera_tip).setTextColor(
                                resources.getColor(
                                    R.color.gnet_white
                                )
                            )
                            findViewById<CheckedTextView>(R.id.gnet_join_camera_check).isChecked =
                                true
                            isCameraOpen = this
                            showPreview()
                            LogUtil.i(TAG, "has video permission")
                        } else {
                            // A refused camera blocks an automatic join and puts the screen in the
                            // camera-off state.
                            cameraOk = false
                            isCameraOpen = false
                            stopPreview()
                            LogUtil.i(TAG, "has no video permission")
                        }
                    }
            } else {
                // Video not wanted: make sure no preview or checked camera box is left.
                stopPreview()
            }
            // Audio left off by the request does not block an automatic join
            var audioOk = true
            if (req.isShowAudio) {
                PermissionManager.checkAudioPermission(this@JoinMeetingActivity)
                    .apply {
                        audioOk = this
                        findViewById<CheckedTextView>(R.id.gnet_join_voice_check).isChecked = audioOk
                        if (audioOk) {
                            LogUtil.i(TAG, "has audio permission")
                        } else {
                            LogUtil.i(TAG, "has no audio permission")
                        }
                    }
            } else {
                // Audio turned off by the request: the box is unchecked but audioOk stays true.
                findViewById<CheckedTextView>(R.id.gnet_join_voice_check).isChecked = false
            }
            // Example: isJump is true, video is wanted and granted, and audio is off in the
            // request. cameraOk and audioOk are both true, so the join starts.
            if (isJump && cameraOk && audioOk) {
                joinMeeting()
            }
        }
    }

    /**
     * Returns a visibility constant, not a boolean. The switch button shows only when more than
     * one video device is counted.
     */
    private fun isNeedSwitchCamera(): Int {
        return if (VideoDeviceManager.getInstance().Count() > 1L) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun initListener() {
        // The close button shares its path with the back key.
        findViewById<ImageView>(R.id.gnet_join_btn_close).setOnClickListener {
            cancelJoinMeeting()
        }
        findViewById<ImageView>(R.id.gnet_join_switch_camera).setOnClickListener {
            deviceViewModel.switchCamera()
            // After a switch, the mirror button shows only if the camera now in use is the front
            // camera.
            checkOpenCameraMirror()
        }
        findViewById<ImageView>(R.id.gnet_join_mirror_camera).setOnClickListener {
            deviceViewModel.mirrorCamera()
        }
        findViewById<CheckedTextView>(R.id.gnet_join_camera_check).setOnClickListener {
            performCameraCheck()
        }
        findViewById<CheckedTextView>(R.id.gnet_join_voice_check).setOnClickListener {
            // Unchecking happens at once, with no permission check, and shows a notice whose
            // buttons do nothing further. Checking asks for audio permission, and the box follows
            // the result.
            if (findViewById<CheckedTextView>(R.id.gnet_join_voice_check).isChecked) {
                findViewById<CheckedTextView>(R.id.gnet_join_voice_check).isChecked = false
                GNetPopup.Builder(this@JoinMeetingActivity).hasStatusBar(false)
                    .dismissOnTouchOutside(false).dismissOnBackPressed(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asConfirm(
                        null,
                        getString(R.string.gnet_conf_audio_notice_hint),
                        null,
                        getString(R.string.gnet_conf_video_confirm),
                        {}, {}, true
                    )?.show()
            } else {
                checkAndOpenAudio()
            }
        }
        findViewById<TextView>(R.id.gnet_join_btn_confirm).setOnClickListener {
            joinMeeting()
        }
        // The beauty button is hidden while its dialog is open. It comes back when the dialog
        // reports it was dismissed. The hide is posted, so it runs after the current click is
        // handled.
        beautyView.setOnClickListener {
            beautyView.post {
                beautyView.visibility = View.GONE
            }
            beautyDialog?.dismissAllowingStateLoss()
            beautyDialog = BeautyBottomSheetDialog().apply {
                listener = (BaseBottomSheetDialog.OnDismissListener {
                    beautyView.visibility = View.VISIBLE
                })
                gestureListener = (object : BeautyEffectFragment.OnEffectListener {
                    // Each gesture message shows for 2000 ms. The pending hide is removed first,
                    // so a new message restarts the timer instead of being cut short by an older
                    // one.
                    override fun onGestureToast(msg: String) {
                        beautyToast.text = msg
                        beautyToast.visibility = View.VISIBLE
                        beautyToast.removeCallbacks(toastRunnable)
                        beautyToast.postDelayed(toastRunnable, 2000)
                    }
                })
            }
            beautyDialog?.show(supportFragmentManager)
        }
    }

    /**
     * One shared runnable, so removeCallbacks can find and cancel the pending hide.
     */
    internal val toastRunnable = Runnable {
        beautyToast.visibility = View.GONE
    }

    /**
     * The camera box's state before the click decides the action. A checked box means the user is
     * turning the camera off; an unchecked box means turning it on. When the view model forbids
     * the change, only an information popup is shown and the preview is left as it is.
     */
    private fun performCameraCheck() {
        val mustOpenCamera = joinViewModel.mustOpenCamera()
        val mustCloseCamera = joinViewModel.mustCloseCamera()
        if (findViewById<CheckedTextView>(R.id.gnet_join_camera_check).isChecked) {
            if (mustOpenCamera) {
                GNetPopup.Builder(this@JoinMeetingActivity).hasStatusBar(false)
                    .dismissOnTouchOutside(false).dismissOnBackPressed(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asConfirm(
                        null,
                        replaceHostRoleNameIfNeeded(getString(R.string.gnet_conf_video_must_open_hint)),
                        null,
                        getString(R.string.gnet_conf_video_confirm),
                        {}, {}, true
                    )?.show()
            } else {
                stopPreview()
            }
        } else {
            if (mustCloseCamera) {
                GNetPopup.Builder(this@JoinMeetingActivity).hasStatusBar(false)
                    .dismissOnTouchOutside(false).dismissOnBackPressed(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asConfirm(
                        null,
                        replaceHostRoleNameIfNeeded(getString(R.string.gnet_conf_video_must_close_hint)),
                        null,
                        getString(R.string.gnet_conf_video_confirm),
                        {}, {}, true
                    )?.show()
            } else if (ConfigService.isCameraUsable()) {
                checkAndOpenCamera()
            }
        }
    }

    /**
     * The tip shows only when video is enabled in video mode and the command line says the meeting
     * is not the user's own. Every other case, including a missing command line, hides it.
     */
    private fun checkOpenCameraTip() {
        if (ConfigService.getAudioVideoSetting().enableVideo() && ConfigService.isVideoMeetingMode()) {
            ConfigService.getCmdline()?.let {
                if (!it.isMyConf) {
                    findViewById<TextView>(R.id.gnet_open_camera_tip).visibility =
                        View.VISIBLE
                    return
                }
            }
        }
        findViewById<TextView>(R.id.gnet_open_camera_tip).visibility = View.GONE
    }

    private fun checkAndOpenCamera() {
        // Callback form of the permission check. Granted switches to the light style and opens the
        // preview. Refused returns the screen to the camera-off state.
        PermissionManager.checkCameraPermission(this) {
            if (it) {
                findViewById<ImageView>(R.id.camera_icon).setImageResource(R.drawable.gnet_ic_camera)
                findViewById<ImageView>(R.id.gnet_join_tag_voice).setImageResource(R.drawable.gnet_ic_voice)
                findViewById<TextView>(R.id.gnet_open_camera_tip).setTextColor(
                    resources.getColor(
                        R.color.gnet_white
                    )
                )
                findViewById<CheckedTextView>(R.id.gnet_join_camera_check).isChecked = true
                showPreview()
            } else {
                stopPreview()
            }
        }
    }

    /**
     * Returns the screen to the camera-off look: dark icons and tip and an unchecked camera box.
     * hidePreview then removes the surface.
     */
    private fun stopPreview() {
        findViewById<ImageView>(R.id.camera_icon).setImageResource(R.drawable.gnet_ic_camera_black)
        findViewById<ImageView>(R.id.gnet_join_tag_voice).setImageResource(R.drawable.gnet_ic_voice_black)
        findViewById<TextView>(R.id.gnet_open_camera_tip).setTextColor(
            ResUtils.getColor(
                this,
                R.color.gnet_skin_blackColor
            )
        )
        findViewById<CheckedTextView>(R.id.gnet_join_camera_check).isChecked = false
        hidePreview()
    }

    private fun checkAndOpenAudio() {
        // The voice box follows the permission result, so a refusal leaves it unchecked.
        PermissionManager.checkAudioPermission(this) {
            findViewById<CheckedTextView>(R.id.gnet_join_voice_check).isChecked = it
        }
    }

    /**
     * Hides every setting control, so nothing can be changed while the join is running, and shows
     * the loading group.
     */
    private fun startJoinAnim() {
        beautyView.visibility = View.GONE
        findViewById<ImageView>(R.id.gnet_join_switch_camera).visibility = View.GONE
        findViewById<ImageView>(R.id.gnet_join_mirror_camera).visibility = View.GONE
        findViewById<TextView>(R.id.gnet_open_camera_tip).visibility = View.GONE
        findViewById<Group>(R.id.gnet_join_btn_group).visibility = View.GONE
        findViewById<Group>(R.id.gnet_join_loading_group).visibility = View.VISIBLE
        if (valueAnimator == null) {
            // Runs values 0 to 3 over one second and repeats without end. The value 3 maps back to
            // dotText[0] through the modulo, so the frames cycle 0, 1, 2, 0.
            valueAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000)
            valueAnimator?.repeatCount = -1
            valueAnimator?.addUpdateListener {
                findViewById<TextView>(R.id.gnet_join_loading_anim).text =
                    dotText[(it.animatedValue as Int) % dotText.size]
            }
        }
        valueAnimator?.start()
    }

    /**
     * Used on the quit path. Makes the camera tip visible again if its conditions still hold,
     * since startJoinAnim hid it.
     */
    private fun stopJoinAnim() {
        checkOpenCameraTip()
        findViewById<Group>(R.id.gnet_join_loading_group).visibility = View.INVISIBLE
        valueAnimator?.cancel()
    }

    /**
     * Each call builds a fresh surface view and adds it to the container at full size. Only
     * hidePreview empties the container.
     */
    private fun showPreview() {
        beautyView.visibility = View.VISIBLE
        isCameraOpen = true
        glSurfaceView = TangGLSurfaceView(this@JoinMeetingActivity)
        glSurfaceView?.let {
            it.setBackgroundColor(ResUtils.getColor(this, R.color.gnet_skin_bgColor))
        }
        findViewById<FrameLayout>(R.id.videoview_container).addView(
            glSurfaceView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The callback runs after the device view model tries to start the preview. On success,
        // the avatar layout is hidden, the switch button follows the device count, and a front
        // camera is checked for mirroring and gets its mirror button. On failure an error is only
        // logged, and the surface stays in place.
        deviceViewModel.startPreView(glSurfaceView!!) {
            if (it) {
                findViewById<View>(R.id.gnet_join_layout_user).visibility = View.GONE
                findViewById<ImageView>(R.id.gnet_join_switch_camera).visibility =
                    isNeedSwitchCamera()
                if (ConfigService.isFrontCamera(ConfigService.getCameraId())) {
                    deviceViewModel.checkToMirrorCamera()
                }
                checkOpenCameraMirror()
            } else {
                TangLogUtil.e("打开预览失败!")
            }
        }
    }

    /**
     * The mirror button shows only when ConfigService reports the current camera id as a front
     * camera.
     */
    private fun checkOpenCameraMirror() {
        if (ConfigService.isFrontCamera(ConfigService.getCameraId())) {
            findViewById<ImageView>(R.id.gnet_join_mirror_camera).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.gnet_join_mirror_camera).visibility = View.GONE
        }
    }

    /**
     * Hiding the beauty button is posted, while the other steps run at once. stopPreView gets 200,
     * the same value onPause passes.
     */
    private fun hidePreview() {
        beautyView.post {
            beautyView.visibility = View.GONE
        }
        isCameraOpen = false
        findViewById<FrameLayout>(R.id.videoview_container).removeAllViews()
        findViewById<View>(R.id.gnet_join_layout_user).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.gnet_join_switch_camera).visibility = View.GONE
        findViewById<ImageView>(R.id.gnet_join_mirror_camera).visibility = View.GONE
        deviceViewModel.stopPreView(200)
    }

    override fun showLoading() {
        // Shows the single lazily created loading dialog in a popup with no shaded background.
        GNetPopup.Builder(this).hasShadowBg(false).asCustom(loadingDialog).show()
    }

    override fun hideLoading() {
        if (loadingDialog.isShow) {
            loadingDialog.dismiss()
        }
    }

    private fun joinMeeting() {
        // Without a joinKey the call is ignored and no animation starts. The result arrives later
        // through joinMeetingResult.
        if (joinKey != null) {
            startJoinAnim()
            LogUtil.e(TAG, "join meeting - start")
            joinViewModel.joinMeeting(joinKey!!)
        }
    }

    override fun dataObserver() {
        // Success moves on with goInMeeting. Failure clears isCancelMeeting, then quits.
        joinViewModel.joinMeetingResult.observe(this, Observer {
            if (it.success) {
                goInMeeting()
            } else {
                isCancelMeeting = false
                quitJoinMeeting()
            }
        })
        // When the beauty plugin is missing, a download dialog is offered.
        beautyViewModel.pluginLostLiveData.observe(this, Observer {
            if (it) {
                beautyViewModel.showPluginDownloadDialog(this)
            }
        })
        beautyViewModel.pluginDownloadLiveData.observe(this, Observer {
            // Download status toasts are shown with an offset of 100 dp, converted to pixels for
            // this screen.
            val size = DensityUtils.dp2px(this, 100f)
            when (it) {
                PluginService.PluginStateEnum.START, PluginService.PluginStateEnum.LOADING -> {
                    fakeToast?.cancel()
                    fakeToast = GnetAlertToast.showLoading(
                        this,
                        getString(R.string.gnet_plugin_downloading),
                        offsetY = size
                    )
                }
                PluginService.PluginStateEnum.SUCCESS -> {
                    fakeToast?.cancel()
                    fakeToast = GnetAlertToast.showSuccess(
                        this,
                        getString(R.string.gnet_plugin_download_success),
                        offsetY = size
                    )
                }
                PluginService.PluginStateEnum.FAIL -> {
                    fakeToast?.cancel()
                    fakeToast = GnetAlertToast.showError(
                        this,
                        getString(R.string.gnet_plugin_download_failed),
                        offsetY = size
                    )
                }
                else -> {
                }
            }
        })
    }

    /**
     * Passes on the chosen audio and camera state, through WaitingRoomService and, when no waiting
     * room is needed, as intent extras. It then marks this screen as left by entering, reports to
     * the join callback and finishes.
     */
    internal fun goInMeeting() {
        valueAnimator?.cancel()
        // Create the waiting room service on first use
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[WaitingRoomService::class.java] == null) {
            serviceMap[WaitingRoomService::class.java] = WaitingRoomService::class.java.newInstance()
        }
        // This cast is always valid here, because the map entry was just checked or filled with
        // this class.
        val waitingRoomService = serviceMap[WaitingRoomService::class.java] as WaitingRoomService
        waitingRoomService.saveMeetingParams(
            isCameraOpen,
            findViewById<CheckedTextView>(R.id.gnet_join_voice_check).isChecked
        )
        // When the service asks for a waiting room, the user goes there. Otherwise the in-meeting
        // screen gets isVoiceOpen and cameraOpen extras.
        if (waitingRoomService.needJoinWaitingRoom()) {
            WaitingRoomActivity.launch(this@JoinMeetingActivity)
        } else {
            val intent = Intent(
                this@JoinMeetingActivity,
                InMeetingActivity::class.java
            )
            intent.putExtra(
                "isVoiceOpen",
                findViewById<CheckedTextView>(R.id.gnet_join_voice_check).isChecked
            )
            intent.putExtra("cameraOpen", isCameraOpen)
            startActivity(intent)
        }

        LogUtil.e(TAG, "join meeting - jump activity!!")
        // Must be set before finish, so cancelJoinMeeting and onPause do not treat this exit as a
        // cancel or a failed join.
        isFinishByEnterMeeting = true
        val baseResp =
            BaseResp<String>()
        baseResp.setReturn(true, 0, "")
        // setReturn(true, 0, "") fills the response passed to the join callback. When no callback
        // is registered, nothing is reported.
        TangInterface.getJoinMeetingCallback()?.onCallback(baseResp)
        finish()
    }

    /**
     * Back works like the close button and does not call the base method, so the screen is not
     * closed right away.
     */
    override fun onBackPressed() {
        cancelJoinMeeting()
    }

    /**
     * Does nothing once a cancel is running, once the meeting was entered, or when there is no
     * command line bean. A cancel the view model accepts leaves the screen open; only a refused
     * cancel quits from here.
     */
    private fun cancelJoinMeeting() {
        LogUtil.e(TAG, "start cancelJoinMeeting")
        val cmdlineBean = joinViewModel.getCmdlineBean()
        if (isCancelMeeting) {
            return
        }
        if (isFinishByEnterMeeting) {
            return
        }
        if (cmdlineBean != null) {
            isCancelMeeting = true
            val confId = cmdlineBean.confId
            // confId is converted to Long before the cancel call.
            if (joinViewModel.cancelMeeting(confId.toLong())) {
                LogUtil.e(TAG, "cancelMeeting Succeed")
            } else {
                LogUtil.e(TAG, "cancelMeeting fail")
                quitJoinMeeting()
            }
        }
    }

    /**
     * Releases the shared handler, clears the conference-created flag, stops the dots and closes
     * the screen.
     */
    internal fun quitJoinMeeting() {
        TangHandler.getInstance().release()
        TangInterface.setConferenceCreated(false)
        stopJoinAnim()
        finish()
    }

    /**
     * Becomes true only in goInMeeting. cancelJoinMeeting and onPause read it.
     */
    private var isFinishByEnterMeeting: Boolean = false
    override fun onDestroy() {

        super.onDestroy()

        // Pairs with setEntering(true) in initView, so the flag is cleared however the screen
        // ends.
        TangInterface.setEntering(false)

        valueAnimator?.cancel()
    }

    /**
     * Acts only when the activity is really finishing. An exit that did not enter the meeting
     * reports a failed join to the view model with code 15007. A preview that is still open is
     * stopped.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            if (!isFinishByEnterMeeting) {
                joinViewModel.onJoinMeetingCallBack(
                    false,
                    Constants.ErrorCodeConstants.JOIN_MEETING_CANCEL,
                    ""
                )
            }
            if (isCameraOpen) {
                deviceViewModel.stopPreView(200)
            }
        }
    }

    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after it, so the base class's creation
        // falls inside the measured span.
        NBSTraceEngine.startTracing(this::class.java.getName())
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * The key is recorded, then handled by the base class, whose result is returned unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(
            keyCode,
            this::class.java.getName()
        )
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Like onResume, onStart and onStop below, this override only wraps the base call in
        // instrumentation hooks. Otherwise it behaves like the base class.
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(
            this::class.java.getName()
        )
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(
            this::class.java.getName()
        )
        super.onStop()
    }

    companion object {
        /**
         * Log tag for every message this screen writes.
         */
        const val TAG = "JoinMeeting"
    }
}
