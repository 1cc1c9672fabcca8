/*
 * Main in-meeting screen, whose state lives in activity fields: flags for voice, camera, leaving
 * and release; references to the open dialogs; views found lazily on first access; and view models
 * injected through @BindViewModel. Delayed work runs through mHandler: the comment-loading
 * runnables and the tool-menu refresh. LiveData observers drive the team-discussion UI and close
 * team dialogs. An app-state listener reacts when the app moves to the background or foreground
 * while the user is sharing their own desktop.
 */
package com.cydelix.meeting.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.base.lifecycle.IAppStateListener
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.impl.BottomListDialog
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.widget.view.StatusBarView
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.cydelix.call.CallPhoneDialog
import com.cydelix.chat.view.ChatRoomLayout
import com.cydelix.common.dialog.LoadingDialog
import com.cydelix.common.dialog.VoiceChoiceDialog
import com.cydelix.components.GNetArrowTip
import com.cydelix.interact.InteractionHelper
import com.cydelix.interact.third.ThirdInteractionViewModel
import com.cydelix.meeting.channel.LiveChannelViewModel
import com.cydelix.meeting.dialog.HandUpDialog
import com.cydelix.meeting.dialog.MeetingInfoDialog
import com.cydelix.meeting.dialog.ToolMoreDialog
import com.cydelix.meeting.handup.HandUpViewModel
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.tip.ViewPageTip
import com.cydelix.meeting.rollcall.RollCallDialog
import com.cydelix.meeting.subtitle.SubtitleTipView
import com.cydelix.meeting.subtitle.SubtitleView
import com.cydelix.meeting.subtitle.SubtitleViewModel
import com.cydelix.meeting.team.bean.TeamJoinResult
import com.cydelix.meeting.team.ui.TeamSelectDialog
import com.cydelix.meeting.team.view.TeamView
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.vm.ImmersiveViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.PoolViewModel
import com.cydelix.meeting.vm.RecordViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.Job

/**
 * The class takes pool, message and voice-choice callbacks itself, so other components call back
 * into this one instance.
 */
@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), MeetingPoolCallback, OnMessageListener,
        VoiceChoiceDialog.VoiceChoiceCallBack {

    companion object {
        const val TAG = "InMeeting"

        /**
         * Intent extra keys; launchFromTeam writes only INTENT_IS_FROM_TEAM, and it always writes
         * true.
         */
        const val INTENT_IS_VOICE_ON = "isVoiceOpen"
        const val INTENT_CAMERA_OPEN = "cameraOpen"
        const val INTENT_CAMERA_FORCE_OPEN = "cameraForceOpen"
        const val INTENT_IS_FROM_TEAM = "isFromTeam"
        const val INTENT_PHONE_CALL_LIST = "phoneCallInfoList"

        /**
         * 分组会议跳转
         */
        fun launchFromTeam(mContext: Context) {
            // Builds an explicit intent for this activity with the team flag set, and starts it
            // from the given context.
            val intent = Intent(mContext, InMeetingActivity::class.java)
            intent.putExtra(INTENT_IS_FROM_TEAM, true)
            mContext.startActivity(intent)
        }
    }

    private var isVoiceOpen = true
    private var isUserStopVoice = false

    /**
     * Null until a voice type is assigned, so readers must handle the unset case.
     */
    private var voiceType = null as Int?

    private val callReqCode = 17
    /**
     * recorderReqCode (18) and requestPhoto (19) must stay distinct from each other and from
     * callReqCode (17), so that each result can be matched to its request.
     */
    private val recorderReqCode = 18
    private val requestPhoto = 19

    //摄像头开关状态 默认打开摄像头
    private var isCameraOpen = true
    private var isCameraForceOpen = true

    private var isFirstSelectVoice = true

    //是否需要检测声音路由
    private var isNeedCheckAudioRoute = true

    private var isSyncOpen = false
    private var shareSelectDialog: BottomListDialog? = null
    private var meetingInfoDialog: MeetingInfoDialog? = null
    private var teamSelectDialog: TeamSelectDialog? = null
    private var speakingStatusDialog: BasePopupView? = null
    private var callPhoneDialog: CallPhoneDialog? = null
    private var moreToolDialog: BasePopupView? = null
    private var teamConfirmDialog: BasePopupView? = null
    private var teamEndDialog: ConfirmPopupView? = null

    private var countDownTimer: CountDownTimer? = null
    private var hideBarJob: Job? = null

    /**
     * Set once the meeting resources are released; activityStateListener.onBack checks it and does
     * nothing after release.
     */
    private var hasReleased = false
    private var isEndMeeting = false
    private var isFromTeam = false
    private var isJumpBeauty = false
    private var isLeavingMeeting = false
    private var isPstnConnect = false
    private var isQuit = false
    private var isQuitBefore = false
    private var stopped = false
    private var needShowZoomBtn = false

    private var inviteeId: Long = 0L
    private var phoneNum: String? = null
    private var statusBarHeight: Int = 0

    private var poolContainer: AbstractPoolContainer? = null

    /*
    *顶部栏/底部栏 动画status
     */
    private var isBarShowing = true

    /**
     * Converted on first read, which needs the activity's display metrics, so it must not be read
     * before the activity is created; at density 3.0, 150dp gives 450px.
     */
    private val barHeight by lazy {
        DensityUtils.dp2px(this, 150f)
    }

    /**
     * Same lazy conversion as barHeight; at density 2.0, 271dp gives 542px.
     */
    private val bottomBarHeight by lazy {
        DensityUtils.dp2px(this, 271f)
    }

    //退出会议
    private val mExitMeetingBtn:TextView by lazy {
        // Looked up once and then cached, so the first access must come after the content view is
        // set, or findViewById returns no view.
        findViewById<TextView>(R.id.gnet_meeting_bar_exit_meeting)
    }

    @BindViewModel
    lateinit var poolViewModel: PoolViewModel
    @BindViewModel
    lateinit var handUpViewModel: HandUpViewModel

    @BindViewModel
    lateinit var liveChannelViewModel: LiveChannelViewModel
    @BindViewModel
    lateinit var recordViewModel: RecordViewModel

    @BindViewModel
    lateinit var subtitleViewModel: SubtitleViewModel
    @BindViewModel
    lateinit var teamViewModel: MeetingTeamViewModel

    private val mViewPageTip:ViewPageTip by lazy {
        findViewById<ViewPageTip>(R.id.gnet_view_page_tip)
    }

    private var isPstnChange = true

    private var commentToolBarStatus = 2
    private var meetingToolBarStatus = 2

    private var isNeedQuitWhenHungUp = true

    /**
     * The no-argument Handler binds to the looper of the thread building the activity, so posted
     * runnables run on that thread.
     */
    private var mHandler = Handler()

    private var isFirstResume = true

    private val mTopBar:ConstraintLayout by lazy {
       findViewById<ConstraintLayout>(R.id.gnet_meeting_bar_top)
    }

    private val mStatusBar:StatusBarView by lazy {
        findViewById<StatusBarView>(R.id.gnet_meeting_status_bar)
    }

    /**
     * cs tip 相关
     */
    private val mCsTipbar:View by lazy {
        findViewById<View>(R.id.cs_tip)
    }

    private val mCsHelper:TextView by lazy {
        findViewById<TextView>(R.id.tv_help)
    }

    private val mCsClose:ImageView by lazy {
        findViewById<ImageView>(R.id.iv_guide_close)
    }

    private val mBottomBar:ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.gnet_meeting_bar_bottom)
    }

    private val mRotateBtn:ImageView by lazy {
        findViewById<ImageView>(R.id.gnet_meeting_screen_rate)
    }

    //底部弹幕布局对象
    private val mChatRoomLayout: ChatRoomLayout by lazy {
        findViewById<ChatRoomLayout>(R.id.gnet_live_barrage)
    }

    //同传字幕
    private val mSubtitleView: SubtitleView by lazy {
        findViewById<SubtitleView>(R.id.gnet_meeting_subtitle)
    }

    //同传字幕提示语view
    private val mSubtitleTipView: SubtitleTipView by lazy {
        findViewById<SubtitleTipView>(R.id.gnet_tip_beta)
    }

    // 分组讨论view
    private val mTeamView: TeamView by lazy {
        findViewById<TeamView>(R.id.gnet_team)
    }

    /*
    第三方互动上线需求适配字段
     */
    // icon图标
    private var imgRes = -1
    // 接收消息后点击事件的类型
    private var actionType = -1
    /**
     * imgRes and actionType start at -1 and imgUrl at null, so each holds a defined default before
     * any third-party interaction data is assigned.
     */
    private var imgUrl: String? = null

    private var mediaProjectionManager: MediaProjectionManager? = null

    @BindViewModel
    lateinit var immersiveModel: ImmersiveViewModel

    /**
     * A single Gson instance, reused for every conversion.
     */
    private val gson = Gson()

    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel

    // hand up dialog
    private var handUpDialog: HandUpDialog? = null

    /**
     * loading框
     */
    private val loadingDialog by lazy {
        // Created with this activity only when first used, then kept for the activity's lifetime.
        LoadingDialog(this)
    }

    private var requireVideoDialog:BasePopupView? = null

    private var toolMoreDialog: ToolMoreDialog? = null

    /**
     * 点名提醒
     */
    private var rollCallDialog: RollCallDialog? = null

    /**
     * Lazily wraps this activity; the delegate is built on first access and reused afterwards.
     */
    private val meetingActivityDelegate by lazy {
        MeetingPoolDelegate(this)
    }

    private val tipsManager by lazy {
        GNetTipsManager()
    }

    private val userListFragment by lazy {
        // Created once per activity instance and handed this activity, so every display of the
        // user list reuses the same fragment.
        UserListFragment.newInstance(this)
    }

    /**
     * Collects animators so they can be reached later as a group.
     */
    private val animators = ArrayList<Animator>()

    private var currentJob: Job? = null

    // 箭头提示框
    private var arrowTip: GNetArrowTip? = null

    // 第三方互动悬浮球动画
    private var floatInteractionAnimation: ValueAnimator? = null

    private var interactionTextDismissJob: Job? = null

    private var liveRecordTip: GNetArrowTip? = null

    private var liveTip: GNetArrowTip? = null

    private var commentToolDialog: BasePopupView? = null

    // 竖屏下顶部栏的高度
    private var mTopBarPortraitHeight: Int = 0

    @BindViewModel
    lateinit var thirdInteractionViewModel: ThirdInteractionViewModel

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    // 显示评论加载中，3秒后恢复并提示
    private val showCommentLoading = Runnable {
        // Swaps the status icon for a spinner, then queues two callbacks 3000ms later on the same
        // handler: one restores the icon and calls openDeskTopComment(null), the other shows the
        // reminder toast. Each post of this runnable queues its own pair.
        findViewById<ProgressBar>(R.id.gnet_commet_progress).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.gnet_commet_status_img).visibility = View.GONE
        mHandler.postDelayed(hideCommentLoading, 3000L)
        mHandler.postDelayed(hideCommentToast, 3000L)
    }

    /**
     * Reverses showCommentLoading's visibility swap, so the spinner and the status image are never
     * both visible afterwards, then asks the view model to open the desktop comment.
     */
    private val hideCommentLoading = Runnable {
        findViewById<ProgressBar>(R.id.gnet_commet_progress).visibility = View.GONE
        findViewById<ImageView>(R.id.gnet_commet_status_img).visibility = View.VISIBLE
        meetingControlViewModel.openDeskTopComment(null)
    }

    private val hideCommentToast = Runnable {
        showToast(getString(R.string.gnet_remind_host_to_open_comment))
    }

    /**
     * An empty object expression, which compiles only because every InteractionCallback member has
     * a default body; override a member here to react to it.
     */
    private val interactionCallback: InteractionHelper.InteractionCallback =
            object : InteractionHelper.InteractionCallback {}

    /**
     * Registered for TeamJoinResult updates but ignores every value.
     */
    private val teamJoinObserver = Observer<TeamJoinResult> { }

    /**
     * Acts only in the main team. True shows the join entry and rebuilds the team view. False
     * hides the join entry and makes the count-down INVISIBLE, so it keeps its layout space.
     */
    private val teamJoinEnableObserver = Observer<Boolean> {
        if (teamViewModel.isMainTeam()) {
            if (it) {
                mTeamView.showJoin()
                initTeamView()
            } else {
                mTeamView.hideJoin()
                findViewById<FrameLayout>(R.id.gnet_team_count_down).visibility = View.INVISIBLE
            }
        }
    }

    private val teamDismissDialogObserver = Observer<Boolean> {
        LogUtil.i("Team", "dismiss team dialog")
        // A DialogFragment has no fragmentManager until it is added, so this skips dismissing a
        // dialog that is not shown. dismissAllowingStateLoss avoids the exception thrown when the
        // state has already been saved.
        if (teamSelectDialog?.fragmentManager != null) {
            teamSelectDialog?.dismissAllowingStateLoss()
        }
        teamConfirmDialog?.dismiss()
    }

    /**
     * Reads the latest tool-bar config and overwrites its recording flag with recordViewModel's
     * state, so the menu shows current recording status. If toolMoreDialog is null, only the
     * config is fetched.
     */
    private var updateModelDataRunnable = Runnable {
        val moreToolBarConfig = meetingControlViewModel.getMoreToolBarConfig()
        moreToolBarConfig.setRecording(recordViewModel.isRecording())
        toolMoreDialog?.updateModelData(moreToolBarConfig)
    }

    // 应用切到后台时，自己在共享桌面则显示悬浮窗
    private val activityStateListener = object : IAppStateListener {
        // Returns early after release. The floating window appears only when this user is the one
        // sharing the desktop and the API level is at least 21, where MediaProjection became
        // available.
        override fun onBack() {
            if (hasReleased) {
                LogUtil.w(TAG, "onBack -> hasReleased, return")
                return
            }
            if (meetingControlViewModel.isDeskTopShareBySelf()) {
                LogUtil.d(TAG, "is Shareing And App is onBack")
                if (Build.VERSION.SDK_INT >= 21) {
                    floatDesktop()
                }
            }
        }

        // Always hides the stop-share floating view on return, whether or not sharing is active,
        // undoing what onBack may have shown.
        override fun onFront() {
            LogUtil.d(TAG, "App is onFront")
            meetingControlViewModel.hideStopShareFloatView()
        }
    }

    /**
     * Wraps startForegroundService in a Runnable so the call can be handed to a handler and run
     * later.
     */
    private val keepLiveRunnable = Runnable {
        startForegroundService()
    }
}
