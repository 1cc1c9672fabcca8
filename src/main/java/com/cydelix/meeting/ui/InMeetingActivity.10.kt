/*
 * Runs the in-meeting screen. It picks an exit popup from the live, host and recording state, and
 * after the popup closes it ends or leaves the meeting through the view models. It also handles
 * the voice-type choice and shows or hides the top and bottom bars with animation, auto-hiding
 * them after five seconds. Dialog listeners set the quit flags, and the dismiss callbacks read
 * them later. The animators list is read by fixed index, so initAnimations must run before showBar
 * or the bar listener can work.
 */
package com.cydelix.meeting.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.common.widget.layout.DragLayout
import com.cydelix.common.dialog.VoiceChoiceDialog
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.dialog.ExitLivingDialog
import com.cydelix.meeting.dialog.ExitMeetingDialog
import com.cydelix.meeting.dialog.ExitRecordingDialog
import com.cydelix.meeting.dialog.FinalExitMeetingDialog
import com.cydelix.meeting.dialog.MeetingInfoDialog
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.RecordViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.PreferredVoiceType
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import java.util.ArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The activity receives the voice-choice, customer-service message and meeting-pool callbacks
 * itself, so the dialogs and services it passes this to call straight back into the methods below.
 */
@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), VoiceChoiceDialog.VoiceChoiceCallBack, OnMessageListener, MeetingPoolCallback {
    @BindViewModel
    lateinit var teamViewModel: MeetingTeamViewModel

    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel

    @BindViewModel
    lateinit var recordViewModel: RecordViewModel

    /**
     * This flag is checked first in every exit path, so once it is true, later clicks and dismiss
     * callbacks return before any exit or end call is made.
     */
    private var isQuitBefore: Boolean = false
    /**
     * Set from the exit dialogs' "end meeting" choice. The dismiss callbacks read it to pick
     * endMeeting over exitMeeting.
     */
    private var isEndMeeting = false
    /**
     * True only after the user confirmed an exit button. If the popup closes while it is false,
     * the dismiss callbacks just call hideStatusBar.
     */
    private var isQuit = false
    private var isFirstSelectVoice = true
    private var voiceType: Int? = null
    private var meetingInfoDialog: MeetingInfoDialog? = null
    var isBarShowing: Boolean = false
    /**
     * Holds sixteen animators in the order initAnimations builds them. Entries 0, 1, 4, 6, 8, 10,
     * 11 and 12 hide the bars, and 2, 3, 5, 7, 9, 13, 14 and 15 show them.
     */
    private val animators = ArrayList<Animator>()
    /**
     * When this is 1, showBar does nothing. When it is 0, the bar animations also hide or show
     * shrink_layout.
     */
    private var commentToolBarStatus = 0
    /**
     * The pending auto-hide coroutine. It is cancelled before a new one starts, so at most one
     * hide is ever pending.
     */
    private var hideBarJob: Job? = null

    // 会议正常开始退出弹窗
    private fun showExitDialog() {
        // One listener is shared by the live dialog and both generic exit dialogs. It only records
        // the user's choice, and the real exit runs in the dismiss callback.
        val exitDialogConfig = teamViewModel.exitDialogConfig
        val listener = object : ExitMeetingDialog.OnClickListener {
            override fun onExitBtnClicked(checked: Boolean) {
                LogUtil.i("InMeeting", "onExitBtnClicked()")
                if (isQuitBefore) {
                    // 已经走过本方法，忽略后续调用
                    return
                }
                // A raised hand is withdrawn before leaving. Hand-up state 1 or 2 cancels it, and
                // any other value, or null, leaves it as it is.
                if (handUpViewModel.handUpStateData != null) {
                    val value1 = handUpViewModel.handUpStateData.value as Int?
                    if (value1 != null && value1 == 1) {
                        handUpViewModel.cancelHandUp()
                    } else if (handUpViewModel.handUpStateData.value as Int? == 2) {
                        handUpViewModel.cancelHandUp()
                    }
                }
                isQuit = true
                meetingControlViewModel.meetingQuit = true
                // An unchecked box keeps isEndMeeting as it was, so the callback falls back to a
                // plain exit.
                if (checked) {
                    isEndMeeting = true
                }
            }

            override fun onCancelBtnClicked() {
            }
        }
        val dialog: BottomPopupView
        val callback: Runnable
        // 判断是否直播，使用直播退出弹窗
        if (ConfigService.isLive() && isLiveEnable) {
            // The live dialog is used only when the config reports a live meeting and live is
            // enabled for this screen.
            dialog = ExitLivingDialog(this, exitDialogConfig, listener, isLiveEnable, isLiveLocalEnable)
            callback = object : Runnable {
                override fun run() {
                    if (isQuit) {
                        if (isQuitBefore) {
                            // 已经走过，忽略后续调用
                            return
                        }
                        // Ending the meeting also stops the live stream. A plain exit only pauses
                        // the live stream, and only when local live is enabled, before leaving.
                        if (isEndMeeting) {
                            meetingControlViewModel.endMeeting()
                            meetingControlViewModel.stopLive()
                        } else {
                            if (isLiveLocalEnable) {
                                meetingControlViewModel.pauseLive()
                            }

                            meetingControlViewModel.exitMeeting()
                            LogUtil.i("InMeeting", "start user id: ${meetingControlViewModel.startLiveUserId}")
                            LogUtil.i("InMeeting", "current user id: ${ConfigService.getSelf()?.userId}")
                        }
                        InteractionHelper.clearAllStatus()
                    } else {
                        hideStatusBar()
                    }
                }
            }
        } else {
            // A host, or role master, gets the recording dialog once a recording is running or has
            // existed. Everyone else gets the generic exit dialog.
            val roleMaster = meetingControlViewModel.getSelf().isRoleMaster
            val jointHost = meetingControlViewModel.getSelf().isJointHost
            // This local is captured by both the dialog's onClick and the dismiss callback, which
            // is how the stop-recording choice reaches the callback.
            var needStopRecord = false
            // 主持人使用录制退出弹窗
            if (roleMaster) {
                // 正在录制或录制过使用正式录制退出弹窗
                if (recordViewModel.isRecording || recordViewModel.hasRecorded()) {
                    dialog = ExitRecordingDialog(this, object : ExitRecordingDialog.OnClickListener {
                        override fun onClick(stopRecord: Boolean, stopConference: Boolean) {
                            isQuit = true
                            // Unlike the shared listener, this one overwrites isEndMeeting each
                            // time, so a later click with stopConference false clears an earlier
                            // true.
                            isEndMeeting = stopConference
                            needStopRecord = stopRecord
                        }
                    }, roleMaster, jointHost, recordViewModel.isSelfRecordUser, recordViewModel.isRecording)
                    callback = object : Runnable {
                        override fun run() {
                            if (isQuit) {
                                if (isQuitBefore) {
                                    // 已经走过，忽略后续调用
                                    return
                                }
                                // Recording is stopped explicitly only when the user keeps the
                                // meeting running. When the meeting is ended, only endMeeting is
                                // called.
                                if (!isEndMeeting && needStopRecord) {
                                    recordViewModel.stopRecord()
                                }
                                if (isEndMeeting) {
                                    meetingControlViewModel.endMeeting()
                                } else {
                                    meetingControlViewModel.exitMeeting()
                                }
                                InteractionHelper.clearAllStatus()
                            } else {
                                hideStatusBar()
                            }
                        }
                    }
                } else {
                    // 未录制使用通用退出弹窗
                    dialog = ExitMeetingDialog(this, exitDialogConfig, listener)
                    callback = object : Runnable {
                        override fun run() {
                            if (isQuit) {
                                if (isQuitBefore) {
                                    // 已经走过，忽略后续调用
                                    return
                                }
                                if (isEndMeeting) {
                                    meetingControlViewModel.endMeeting()
                                } else {
                                    meetingControlViewModel.exitMeeting()
                                }
                                InteractionHelper.clearAllStatus()
                            } else {
                                hideStatusBar()
                            }
                        }
                    }
                }
            } else {
                // 非主持人使用通用退出弹窗
                dialog = ExitMeetingDialog(this, exitDialogConfig, listener)
                callback = object : Runnable {
                    override fun run() {
                        if (isQuit) {
                            if (isQuitBefore) {
                                // 已经走过，忽略后续调用
                                return
                            }
                            if (isEndMeeting) {
                                meetingControlViewModel.endMeeting()
                            } else {
                                meetingControlViewModel.exitMeeting()
                            }
                            InteractionHelper.clearAllStatus()
                        } else {
                            hideStatusBar()
                        }
                    }
                }
            }
        }
        // 正常退出弹窗
        dialog.dismissWith(callback)
        // The callback was attached with dismissWith before show so that it runs after the popup
        // closes. There it turns the recorded flags into an exit, an end, or just hideStatusBar.
        GNetPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .hasStatusBar(true)
                .hasShadowBg(true)
                .isClickThrough(false)
                .asCustom(dialog)
                .show()
    }

    // 最终退出弹窗
    private fun showFinalExitDialog() {
        val listener = object : FinalExitMeetingDialog.OnClickListener {
            override fun onTransformHost() {
                // Choosing to hand over the host role moves the user list up so a new host can be
                // picked, instead of leaving the meeting.
                userListFragment.slideTop()
            }

            override fun onExitBtnClicked() {
                // realExitMeeting is the last step of leaving. No flags are checked here, unlike
                // in showExitDialog.
                meetingControlViewModel.realExitMeeting()
            }
        }
        val dialog = FinalExitMeetingDialog(this, listener)
        GNetPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .hasStatusBar(true)
                .hasShadowBg(true)
                .isClickThrough(false)
                .asCustom(dialog)
                .show()
    }

    // 显示会议信息
    fun showMeetingInfoDialog() {
        // Each call builds a new dialog and keeps it in meetingInfoDialog, replacing any earlier
        // reference.
        meetingInfoDialog = MeetingInfoDialog(this, MeetingInfoDialogListener(this))
        GNetPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .hasStatusBar(true)
                .hasShadowBg(true)
                .isClickThrough(false)
                .asCustom(meetingInfoDialog)
                .show()
    }

    override fun voiceType(type: PreferredVoiceType?) {
        when (type) {
            PreferredVoiceType.VOIP -> {
                meetingControlViewModel.enterMeetingWithVoip()
            }
            PreferredVoiceType.PSTN -> {
                // The first PSTN choice joins the meeting's audio over PSTN. After that, a PSTN
                // choice opens the phone-exchange menu instead. A null type or any other type does
                // nothing.
                if (isFirstSelectVoice) {
                    meetingControlViewModel.enterMeetingWithPstn()
                } else {
                    showExchangePhoneMenu(true)
                }
            }
            else -> {

            }
        }
    }

    override fun showVoiceTip(isShow: Boolean) {
        // Only a true value shows the voice tip. A false value does not hide a tip that is already
        // showing.
        if(isShow){
            showOpenVoiceTip()
        }
    }

    private fun initAnimations() {
        // targets, propertyNames and values line up by index: animator i uses targets[i],
        // propertyNames[i], values[2i] and values[2i+1]. For example, i = 5 animates mCsTipbar
        // translationY from -48dp back to 0.
        val targets = arrayOf(
                this.mTopBar,
                this.mBottomBar,
                this.mTopBar,
                this.mBottomBar,
                this.mCsTipbar,
                this.mCsTipbar,
                findViewById(R.id.tip_warning) as TextView,
                findViewById(R.id.tip_warning) as TextView,
                this.mTeamView, this.mTeamView,
                this.mTopBar,
                findViewById(R.id.gnet_team_count_down) as FrameLayout,
                this.mBottomBar,
                this.mTopBar,
                findViewById(R.id.gnet_team_count_down) as FrameLayout,
                this.mBottomBar

        )
        val propertyNames = arrayOf(
                "alpha",
                "alpha",
                "alpha",
                "alpha",
                "translationY",
                "translationY",
                "translationY",
                "translationY",
                "translationY",
                "translationY",
                "translationY",
                "translationY",
                "translationY",
                "translationY",
                "translationY",
                "translationY"

        )
        // 每个动画对应一组起止值
        val values = arrayOf(
                1f, 0f,
                1f, 0f,
                0f, 1f,
                0f, 1f,
                0f, DensityUtils.dp2px(this, -48f),
                DensityUtils.dp2px(this, -48f), 0f,
                0f, DensityUtils.dp2px(this, -48f),
                DensityUtils.dp2px(this, -48f), 0f,
                0f, DensityUtils.dp2px(this, -52f),
                DensityUtils.dp2px(this, -52f), 0f,
                0f, DisplayHelper.dp2px(this, -44),
                0f, DisplayHelper.dp2px(this, -52),
                0f, DisplayHelper.dp2px(this, 54),
                DisplayHelper.dp2px(this, -44), 0f,
                DisplayHelper.dp2px(this, -52), 0f,
                DisplayHelper.dp2px(this, 54), 0f
        )

        var i = 0
        while (i < targets.size) {
            // The loop runs over targets.size, so propertyNames must have at least as many entries
            // and values at least twice as many. A shorter array throws an index error.
            animators.add(initAnimator(targets[i], propertyNames[i],
                    values[i * 2], values[i * 2 + 1]))
            i++
        }

        val listener = object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                // Listeners are attached only to entries 0 (top bar fade-out) and 2 (top bar
                // fade-in), and these stand for the whole hide set and show set. The other
                // animators have no listener.
                if (animation == animators[0]) {
                    if (commentToolBarStatus == 0) {
                        findViewById<DragLayout>(R.id.shrink_layout).visibility = View.GONE
                    }
                } else if (animation == animators[2]) {
                    if (commentToolBarStatus == 0) {
                        findViewById<DragLayout>(R.id.shrink_layout).visibility = View.VISIBLE
                    }
                    // The bars are moved back to 0 at the start of the fade-in because the end of
                    // the fade-out leaves them shifted off screen.
                    mTopBar.translationY = 0f
                    mBottomBar.translationY = 0f
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (animation == animators[0]) {
                    isBarShowing = false
                    // After hiding, the top bar is moved up by barHeight and the bottom bar down
                    // by bottomBarHeight, so the invisible bars sit fully off screen.
                    mTopBar.translationY = (-barHeight).toFloat()
                    mBottomBar.translationY = bottomBarHeight.toFloat()
                } else if (animation == animators[2]) {
                    // isBarShowing changes only when an animation finishes, so during a 200 ms
                    // show animation toggleBar still sees the bar as hidden.
                    isBarShowing = true
                }
            }
        }
        animators[0].addListener(listener)
        animators[2].addListener(listener)
    }

    private fun initAnimator(target: View, propertyName: String,
                                      vararg values: Float): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(target, propertyName, *values)
        // All sixteen animators last 200 ms, so the matching show or hide animators finish
        // together.
        animator.duration = 200
        return animator
    }

    private fun toggleBar() {
        if (!isBarShowing) {
            showBar()
            // showBar already schedules a hide. This second call cancels that job and starts a new
            // five-second one, so only one hide stays pending.
            delayHideBar()
        } else {
            hideBar()
        }
    }

    fun delayHideBar() {
        hideBarJob?.cancel()
        // Calling this again within the five seconds cancels the earlier timer, so the bars hide
        // five seconds after the latest call.
        hideBarJob = launch {
            delay(5000)
            hideBar()
        }
    }

    fun showBar() {

        // While commentToolBarStatus is 1 the bars stay as they are, and no auto-hide is
        // scheduled.
        if (commentToolBarStatus == 1) {
            return
        }
        val animator = animators[2]
        // A running fade-in is not restarted, which keeps the animation from jumping back to its
        // start value on repeated taps.
        if (animator.isRunning) {
            return
        }
        hideBarJob?.cancel()
        // Only the show-set entries are started here: top and bottom bar fade-in plus the
        // slide-back of the tip bar, warning tip, team view, top bar, countdown and bottom bar.
        animators[2].start()
        animators[3].start()
        animators[5].start()
        animators[7].start()
        animators[9].start()
        animators[13].start()
        animators[14].start()
        animators[15].start()
        mSubtitleView.hideEdit()
        mSubtitleTipView.startDownAnim()
        // The auto-hide timer starts together with the show animation, so the bars disappear about
        // five seconds after they are shown unless delayHideBar is called again.
        delayHideBar()
        clearTip()
        onBarVisibleChanged(true)
    }
}
