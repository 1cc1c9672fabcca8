/*
 * Runs the in-meeting screen. It finds its views lazily on first use and gets its two view models
 * (meeting control and team) through annotation binding. Those view models decide which hints,
 * popups and countdowns appear: speaking-status prompts come from the control model's mute state,
 * the team countdown from the team model's settings, and click gating from the disconnect flag
 * plus the toolbar's touch flag. Lifecycle and key overrides report to an instrumentation agent
 * around the superclass calls. A companion launcher starts the screen with an isFromTeam extra,
 * and resumeFromFloatShare brings it back from floating share views.
 */
package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.LogUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.cydelix.TangSdkApp
import com.cydelix.chat.view.ChatRoomLayout
import com.cydelix.common.dialog.LoadingDialog
import com.cydelix.common.dialog.VoiceChoiceDialog
import com.cydelix.components.QsToast
import com.cydelix.meeting.pool.tip.TipsManager
import com.cydelix.meeting.pool.tip.ViewPageTip
import com.cydelix.meeting.subtitle.SubtitleTipView
import com.cydelix.meeting.subtitle.SubtitleView
import com.cydelix.meeting.team.bean.TeamTimeParam
import com.cydelix.meeting.team.view.TeamCountDownView
import com.cydelix.meeting.team.view.TeamView
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.service.bean.SpeakingStatus
import com.cydelix.tangmeeting.R
import com.cydelix.user.ui.UserListFragment

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(),
    VoiceChoiceDialog.VoiceChoiceCallBack, OnMessageListener, MeetingPoolCallback {

    /**
     * Each view below is looked up only on first access, so none may be read before the content
     * view is set; several pass through toVisibility(false) once at that moment.
     */
    private val mExitMeetingBtn by lazy { findViewById<View>(R.id.exit_meeting_Btn).toVisibility(false) }
    private val mViewPageTip by lazy { findViewById<ViewPageTip>(R.id.viewPageTip) }
    private val meetingActivityDelegate by lazy { MeetingPoolDelegate() }
    private val tipsManager by lazy { TipsManager() }
    private val mTopBar by lazy { findViewById<View>(R.id.toolbar).toVisibility(false) }
    private val mStatusBar by lazy { findViewById<View>(R.id.toolbar_status_bar).toVisibility(false) }
    private val mCsTipbar by lazy { findViewById<View>(R.id.cs_tip_bar).toVisibility(false) }
    private val mCsHelper by lazy { findViewById<View>(R.id.cs_tip_helper) }
    private val mCsClose by lazy { findViewById<View>(R.id.cs_tip_close) }
    private val loadingDialog by lazy { LoadingDialog(this) }
    private val mBottomBar by lazy { findViewById<View>(R.id.bottom_bar) }
    private val mRotateBtn by lazy { findViewById<ImageView>(R.id.rotate_btn) }
    private val mChatRoomLayout by lazy { findViewById<ChatRoomLayout>(R.id.meeting_chat_room) }
    private val mSubtitleView by lazy { findViewById<SubtitleView>(R.id.subtitle_layout).toVisibility(false) }
    private val mSubtitleTipView by lazy { findViewById<SubtitleTipView>(R.id.subtitle_tip_layout).toVisibility(false) }
    private val mTeamView by lazy { findViewById<TeamView>(R.id.team_view) }
    private val userListFragment by lazy { findFragment<UserListFragment>(R.id.gnet_conf_user_list) }
    /**
     * Both heights are computed once on first read and cached for the life of the activity.
     */
    private val barHeight by lazy { UIUtils.getBarHeight(this) }
    private val bottomBarHeight by lazy { UIUtils.getBottomBarHeight(this) }
    /**
     * Keeps the last speaking-status popup so a new one can dismiss it first, leaving at most one
     * on screen.
     */
    private var speakingStatusDialog: BasePopupView? = null

    /**
     * Filled by annotation-driven binding outside this class; reading it before binding throws
     * UninitializedPropertyAccessException.
     */
    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel

    @BindViewModel
    lateinit var teamViewModel: MeetingTeamViewModel

    override fun enableImmersionBar(): Boolean {
        return true
    }

    /**
     * Reports the key code to the agent, then defers to the superclass so key handling itself is
     * unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The begin and end calls bracket super.onRestart, so the measured span covers only the
     * superclass work.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    private fun checkScreenOrientation() {}

    private fun updateBehaviorHeight() {}

    /**
     * Maps a status to a hint and shows a confirm popup that can close only through its button,
     * since touching outside and pressing back are both disabled.
     */
    private fun showSpeakingStatusDialog(status: Long) {
        // Dismissing before the reference is replaced keeps an older popup from staying visible
        // with no handle left to close it.
        if (speakingStatusDialog?.isShow == true) {
            speakingStatusDialog?.dismiss()
        }
        // An empty hint means the status matched no branch, and then no popup is built.
        var hint = ""
        when (status) {
            SpeakingStatus.SELF_MUTE -> hint = getString(R.string.gnet_speaking_status_self_mute)
            // If all are muted and self-unmute is allowed, the hint is allmute_can_unmute_by_self;
            // if all are muted without that right, it is allmute_can_not_unmute_by_self; if not
            // all are muted, it falls back to the self_mute text.
            SpeakingStatus.NOT_SELF_MUTE ->
                hint = if (meetingControlViewModel.isAllMuted) {
                    if (meetingControlViewModel.canUnMuteBySelf()) getString(R.string.gnet_speaking_status_allmute_can_unmute_by_self)
                    else getString(R.string.gnet_speaking_status_allmute_can_not_unmute_by_self)
                } else getString(R.string.gnet_speaking_status_self_mute)
            SpeakingStatus.SELF_UNMUTE_SPEAKING -> hint = getString(R.string.gnet_speaking_status_self_unmute_speaking)
        }
        if (hint.isNotEmpty()) {
            // There is no title, the hint is the content and the confirm label is set; both
            // listeners are empty, so the button only closes the popup.
            speakingStatusDialog = GNetPopup.Builder(this).hasStatusBar(false).dismissOnTouchOutside(false).
            dismissOnBackPressed(false).popupAnimation(PopupAnimation.NoAnimation).asConfirm(
                null,
                hint,
                null,
                getString(R.string.gnet_conf_video_confirm),
                OnConfirmListener { },
                OnCancelListener { }, true
            )
            speakingStatusDialog?.show()
        }

    }


    /**
     * Mounts a countdown only when duration > 0 and currentTime >= teamStartTime. For example,
     * duration 600 with currentTime 1000 and start 900 shows it, while currentTime 800 does
     * nothing and leaves the container untouched.
     */
    private fun showTeamCountDown() {
        val teamCountDownView = TeamCountDownView(this)
        val teamTimeSetting = teamViewModel.teamSettings
        LogUtil.i("InMeeting", "team settings: $teamTimeSetting")
        if (teamTimeSetting.duration > 0 && teamTimeSetting.currentTime >= teamTimeSetting.teamStartTime) {
            teamCountDownView.setTimeSetting(
                TeamTimeParam(
                    teamTimeSetting.teamStartTime,
                    teamTimeSetting.currentTime,
                    teamTimeSetting.countDown,
                    teamTimeSetting.duration,
                    teamTimeSetting.notifyTime,
                    teamTimeSetting.notifyEndTime
                )
            )
            teamCountDownView.setTimerPointCallback(object : TeamCountDownView.OnTimePointCallback {})
            findViewById<FrameLayout>(R.id.gnet_team_count_down).visibility = View.VISIBLE
            // Clearing first means repeated calls replace the countdown view rather than stacking
            // several.
            findViewById<FrameLayout>(R.id.gnet_team_count_down).removeAllViews()
            findViewById<FrameLayout>(R.id.gnet_team_count_down).addView(
                teamCountDownView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )

        }

    }


    /**
     * While disconnecting, this shows a reconnect toast and returns false; otherwise the toolbar's
     * TOUCH_ENABLE decides, and the toolbar is looked up again on every call.
     */
    private fun checkCanClick(): Boolean {
        if (meetingControlViewModel.isDisconnecting) {
            QsToast.show(this, getString(R.string.gnet_meeting_reconnect_click_tip))
            return false
        }
        return if (findViewById<MeetingToolBar>(R.id.meeting_toolBar).TOUCH_ENABLE) true else false
    }

    /**
     * Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP removes
     * activities above an existing instance in that task. Both floating views are hidden after the
     * start request.
     */
    private fun resumeFromFloatShare() {
        val intentHome = Intent(TangSdkApp.appContext, InMeetingActivity::class.java)
        intentHome.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        TangSdkApp.appContext.startActivity(intentHome)
        meetingControlViewModel.hideFloatView()
        meetingControlViewModel.hideStopShareFloatView()
    }

    companion object {
        /**
         * Starts the screen with the boolean extra isFromTeam set to true, using whatever context
         * the caller passes.
         */
        fun launchFromTeam(mContext: Context) {
            val intent = Intent(mContext, InMeetingActivity::class.java)
            intent.putExtra("isFromTeam", true)
            mContext.startActivity(intent)
        }
    }

}
