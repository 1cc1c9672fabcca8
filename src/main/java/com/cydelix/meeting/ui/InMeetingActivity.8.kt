/*
 * Runs the in-meeting screen. It picks how the user joins audio, starts the screen-capture consent
 * flow, shows the collapsed comment toolbar and team broadcast banners, and leaves the screen
 * either by minimizing to a floating window or by going back to the waiting room. Most decisions
 * are delegated to meetingControlViewModel. Both exit paths release poolContainer before finish().
 * Floating-window callbacks route into putBackIntoWaitingRoom whenever they report the
 * waiting-room flag as true.
 */
package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.popup.util.GNetPopupUtils
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.widget.layout.DragLayout
import com.cydelix.TangSdkApp
import com.cydelix.common.dialog.VoiceChoiceDialog
import com.cydelix.common.permission.IFloatWindowCallback
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.bizeditor.replaceJointHostRoleNameIfNeeded
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.team.bean.TeamBroadcastBean
import com.cydelix.meeting.view.BroadcastView
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.waiting.WaitingRoomActivity
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.utils.TangLogUtil

/**
 * Implements VoiceChoiceDialog.VoiceChoiceCallBack so that selectMeetingVoice can pass this
 * activity to each VoiceChoiceDialog as its result callback.
 */
@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), VoiceChoiceDialog.VoiceChoiceCallBack, OnMessageListener, MeetingPoolCallback {

    // 成员、静态常量、对象声明区

    private var hasReleased: Boolean = false

    /**
     * Declared lateinit, so it must be assigned before minimize or putBackIntoWaitingRoom runs;
     * otherwise those calls throw UninitializedPropertyAccessException.
     */
    private lateinit var poolContainer: AbstractPoolContainer


    /**
     * Also lateinit, and every method here dereferences it, so it must be bound before any of them
     * is called.
     */
    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel


    // 杂七杂八
    private var isFirstSelectVoice: Boolean = true

    /**
     * Nullable and always read through a safe call when building the screen-capture intent.
     */
    private var mediaProjectionManager: MediaProjectionManager? = null
    /**
     * Request code sent with the screen-capture intent, so the result that comes back can be
     * matched to this request.
     */
    private val recorderReqCode = 22


    /**
     * Returns early unless comment drawing is allowed and the view model reports a comment.
     * Otherwise it swaps open_layout for shrink_layout and then positions shrink_layout once
     * layout is done.
     */
    private fun showCommentShrink() {
        if (!ConfigService.canDrawComment())
            return
        if (!meetingControlViewModel.isHasComment())
            return
        updateCommentToolBarStatus(0)
        findViewById<DragLayout>(R.id.open_layout).visibility = View.GONE
        findViewById<DragLayout>(R.id.shrink_layout).visibility = View.VISIBLE
        // shrink_layout's measured width and height are only known after layout, so the position
        // is computed in onGlobalLayout. The listener removes itself after its first run, so later
        // layout passes do not reset the position.
        val listener: ViewTreeObserver.OnGlobalLayoutListener =
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        var x = 0
                        var y = 0
                        // Landscape puts the layout's bottom-right corner 40dp in from the right
                        // edge and 38dp up from the bottom. For example, with a 2000px-wide
                        // window, density 3 (40dp = 120px) and a 150px-wide layout, x = 2000 - 120
                        // - 150 = 1730.
                        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            x = GNetPopupUtils.getWindowWidth(this@InMeetingActivity) - DensityUtils.dp2px(this@InMeetingActivity, 40f) - findViewById<DragLayout>(R.id.shrink_layout).width
                            y = GNetPopupUtils.getWindowHeight(this@InMeetingActivity) - DensityUtils.dp2px(this@InMeetingActivity, 38f) - findViewById<DragLayout>(R.id.shrink_layout).height
                        } else {
                            // Portrait centres a 345dp band and lines the layout's right edge up
                            // with the band's right edge. For example, with a 1080px window at
                            // density 3 (345dp = 1035px) and a 150px layout, x = (1080 - 1035) / 2
                            // + 1035 - 150 = 22 + 885 = 907, so the right edge lands at 1057. y
                            // sits 110dp above the bottom.
                            x = (GNetPopupUtils.getWindowWidth(this@InMeetingActivity) - DensityUtils.dp2px(this@InMeetingActivity, 345f)) / 2 +
                                    DensityUtils.dp2px(this@InMeetingActivity, 345f) - findViewById<DragLayout>(R.id.shrink_layout).width
                            y = GNetPopupUtils.getWindowHeight(this@InMeetingActivity) - DensityUtils.dp2px(this@InMeetingActivity, 110f) - findViewById<DragLayout>(R.id.shrink_layout).height
                        }
                        findViewById<DragLayout>(R.id.shrink_layout).x = x.toFloat()
                        findViewById<DragLayout>(R.id.shrink_layout).y = y.toFloat()
                        TangLogUtil.d("meeting_toolBar:x=$x\t\ty=$y")
                        findViewById<DragLayout>(R.id.shrink_layout).viewTreeObserver
                                .removeOnGlobalLayoutListener(this)
                    }
                }
        // The listener is registered from a posted Runnable, so it is added on a later turn of the
        // main thread's message loop, after the visibility changes above.
        findViewById<DragLayout>(R.id.shrink_layout).post(
                object : Runnable {
                    override fun run() {
                        findViewById<DragLayout>(R.id.shrink_layout).viewTreeObserver
                                .addOnGlobalLayoutListener(listener)
                    }
                }
        )
        delayHideBar()
    }

    /**
     * Without float-window permission, a confirm popup asks the view model to request that
     * permission. With permission, the system screen-capture consent screen is launched, preceded
     * by a fraud warning only when fraudInfo is non-null and showFraudTip() is true.
     */
    fun requestDesktopShot() {
        if (meetingControlViewModel.checkFloatWindowPermission(this)) {
            val fraudInfo = meetingControlViewModel.fraudInfo
            if (fraudInfo != null && fraudInfo.showFraudTip()) {
                GNetPopup.Builder(this)
                        .hasStatusBar(false)
                        .hasShadowBg(true)
                        .asConfirm(
                                "",
                                getString(R.string.gnet_system_alert_fraud),
                                "",
                                getString(R.string.gnet_alert_dialog_sure),
                                object : OnConfirmListener {
                                    override fun onConfirm() {
                                        // Confirming the fraud warning launches the same intent as
                                        // the branch without a warning, and its result returns
                                        // under recorderReqCode.
                                        startActivityForResult(mediaProjectionManager?.createScreenCaptureIntent(), recorderReqCode)
                                    }
                                },
                                null,
                                true
                        )?.show()
            } else {
                startActivityForResult(mediaProjectionManager?.createScreenCaptureIntent(), recorderReqCode)
            }
        } else {
            GNetPopup.Builder(this)
                    .hasStatusBar(false)
                    .hasShadowBg(true)
                    .asConfirm(
                            "",
                            getString(R.string.gnet_system_alert_permission),
                            getString(R.string.gnet_system_alert_permission_close),
                            getString(R.string.gnet_system_alert_permission_open),
                            object : OnConfirmListener {
                                override fun onConfirm() {
                                    meetingControlViewModel.requestPermission(this@InMeetingActivity)
                                }
                            },
                            null,
                            false
                    )?.show()
        }
    }

    /**
     * 最小化
     */
    private fun minimize() {
        // When the toolbar share state equals 2, the share-stop floating view is shown first, but
        // only on API 21 and above, where MediaProjection exists.
        if (findViewById<MeetingToolBar>(R.id.meeting_toolBar).getSHARE_STATE() == 2L) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                floatDesktop()
            }
        }

        // The floating window is created with the application context, which outlives this
        // activity; the activity finishes at the end of this method.
        meetingControlViewModel.showFloatView(TangSdkApp.appContext, object : IFloatWindowCallback {
            override fun viewClick(context: Context?) {
                resumeFromFloatShare()
            }

            override fun onWaitingRoom(waitingRoom: Boolean) {
                if (waitingRoom) {
                    putBackIntoWaitingRoom()
                }
            }
        })
        // The pool is released and the status is marked MIN before finish().
        // putBackIntoWaitingRoom relies on this when it finds the meeting already minimized.
        poolContainer.release4Minimize()
        meetingControlViewModel.meetingMinimizeStatus = TangInterface.MeetingMinimizeStatus.MIN
        finish()
    }

    private fun floatDesktop() {
        meetingControlViewModel.showShareStopView(TangSdkApp.appContext, object : IFloatWindowCallback {
            override fun viewClick(context: Context?) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the callback's context may not be an
                // Activity. CLEAR_TOP brings back an existing InMeetingActivity instead of
                // stacking a new one.
                val intent = Intent(context, InMeetingActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                context?.startActivity(intent)
                LogUtil.d("InMeeting", "stop share resume to meetting")
                // After resuming, desktop sharing is stopped if the share state is still 2, and
                // then both floating views are hidden.
                if (findViewById<MeetingToolBar>(R.id.meeting_toolBar).getSHARE_STATE() == 2L) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        meetingControlViewModel.stopShareDesktop()
                    }
                }
                meetingControlViewModel.hideFloatView()
                meetingControlViewModel.hideStopShareFloatView()
            }

            override fun onWaitingRoom(waitingRoom: Boolean) {
                if (waitingRoom) {
                    putBackIntoWaitingRoom()
                }
            }
        })
    }

    /**
     * If the meeting is already minimized, minimize() has already released the pool, so this path
     * only stops sharing, hides the floating views and opens the waiting room. Otherwise it
     * releases the pool for the waiting room and marks the status MIN itself.
     */
    private fun putBackIntoWaitingRoom() {
        if (TangInterface.isMinimized()) {
            LogUtil.d("InMeeting", "stop share resume to waitingRoom")
            WaitingRoomActivity.launch(this, true)
            if (findViewById<MeetingToolBar>(R.id.meeting_toolBar).getSHARE_STATE() == 2L) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    meetingControlViewModel.stopShareDesktop()
                }
            }
            meetingControlViewModel.hideFloatView()
            meetingControlViewModel.hideStopShareFloatView()
            finish()
        } else {
            LogUtil.d("InMeeting", "stop meeting resume to waitingRoom")
            // Records that the pool has already been released for the waiting room on this path.
            hasReleased = true
            poolContainer.release4WaitingRoom()
            meetingControlViewModel.meetingMinimizeStatus = TangInterface.MeetingMinimizeStatus.MIN
            WaitingRoomActivity.launch(this, true)
            finish()
        }
    }

    // 其它杂七杂八


    private fun showTeamBroadcast(teamBroadcast: TeamBroadcastBean) {
        // A null user name becomes an empty string. The role label is appended straight after the
        // name, host before joint host, and at most one label is added.
        var userName = teamBroadcast.user.userName ?: ""
        if (teamBroadcast.user.isRoleMaster()) {
            userName += replaceHostRoleNameIfNeeded(getString(R.string.gnet_user_list_host))
        } else if (teamBroadcast.user.isJointHost()) {
            userName += replaceJointHostRoleNameIfNeeded(getString(R.string.gnet_user_list_joint_host_perfix))
        }
        // The formatter wraps the name plus role label, and the broadcast message is shown as the
        // body.
        findViewById<BroadcastView>(R.id.gnet_meeting_broadcast).show(
                getString(R.string.gnet_team_broadcast_formatter, userName),
                teamBroadcast.message
        )
    }

    /**
     * Auto-connect VoIP takes precedence. When both VoIP and PSTN are offered, the first selection
     * joins with VoIP directly and later selections open the chooser. With only VoIP it joins
     * directly; with only PSTN it shows the chooser with VoIP hidden. With neither, nothing
     * happens.
     */
    internal fun selectMeetingVoice(mIsFirstSelectVoice: Boolean) {
        isFirstSelectVoice = mIsFirstSelectVoice
        if (meetingControlViewModel.isAutoConnectVoipVoice()) {
            meetingControlViewModel.enterMeetingWithVoip()
            return
        }
        val hasVoip = meetingControlViewModel.isShowVoip()
        val hasPstn = meetingControlViewModel.isShowPstn()
        if (hasVoip && hasPstn) {
            if (isFirstSelectVoice) {
                meetingControlViewModel.enterMeetingWithVoip()
            } else {
                // showNoSelect is false, so the dialog forces a choice, and the choice comes back
                // through this activity's VoiceChoiceCallBack.
                val config = VoiceChoiceDialog.Config()
                config.showNoSelect = false
                GNetPopup.Builder(this)
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .hasStatusBar(false)
                        .hasShadowBg(true)
                        .asCustom(VoiceChoiceDialog(this, config, this)).show()
            }
        } else if (hasVoip) {
            meetingControlViewModel.enterMeetingWithVoip()
        } else if (hasPstn) {
            val config = VoiceChoiceDialog.Config()
            config.showNoSelect = false
            config.showVoip = false
            GNetPopup.Builder(this).isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                    .hasStatusBar(false).hasShadowBg(true)
                    .asCustom(VoiceChoiceDialog(this, config, this)).show()
        }
    }



}
