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
import com.cydelix.common.Constants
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
import com.cydelix.meeting.bean.PhoneCallBean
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
import androidx.core.view.isVisible
import com.sellelor.common.utils.netstatus.DLNetManager
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.media.GNetMedia
import com.cydelix.media.MediaHelper
import com.cydelix.meeting.team.bean.TeamImageData
import com.cydelix.meeting.team.ui.TeamMessagesDialog
import com.cydelix.meeting.view.BroadcastView
import com.cydelix.meeting.view.RecordStatusView
import com.cydelix.service.ConfigService
import android.view.ViewTreeObserver
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.cydelix.TangSdkApp
import com.cydelix.comment.view.CommentJsBridge
import com.cydelix.common.permission.PermissionManager
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.util.topDialogBuilder
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.sdk.device.VideoDeviceManager
import androidx.constraintlayout.widget.ConstraintSet
import com.sellelor.common.base.lifecycle.AppStateCallback
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.store.DataStore
import com.sellelor.common.widget.layout.DragLayout
import com.sellelor.common.widget.layout.ShadowLayout
import com.cydelix.barrage.util.LiveBarrageType
import com.cydelix.components.QsToast
import com.cydelix.meeting.comment.CommentToolBar
import com.cydelix.meeting.pool.CustomPoolContainer
import com.cydelix.meeting.pool.PoolContainer
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.modules.customerservice.UrlParam
import com.cydelix.sdk.SDKConfig
import com.cydelix.sdk.TangInterface
import com.cydelix.service.bean.GNetUser
import com.cydelix.meeting.dialog.CountTimeDialog
import com.tang.meetingsdk.utils.TangLogUtil
import com.cydelix.call.CallActivity
import com.cydelix.interact.third.ThirdInteractionDialog
import com.cydelix.service.PluginService
import com.cydelix.service.PoolSyncService
import com.cydelix.service.ServiceManager
import com.tang.meetingsdk.TeamsState
import com.tang.meetingsdk.bean.MeetingStatus
import com.cydelix.service.util.ScreenObserver
import com.cydelix.service.util.VoiceInspire
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.content.res.Configuration
import com.sellelor.common.popup.util.GNetPopupUtils
import com.cydelix.common.permission.IFloatWindowCallback
import com.cydelix.meeting.bizeditor.replaceJointHostRoleNameIfNeeded
import com.cydelix.meeting.team.bean.TeamBroadcastBean
import com.cydelix.meeting.waiting.WaitingRoomActivity
import android.annotation.SuppressLint
import android.graphics.Point
import com.sellelor.common.popup.enums.PopupAnimation
import com.cydelix.media.MediaSelectConfig
import com.cydelix.media.fs.FsUploadListener
import com.cydelix.meeting.handup.HandAskData
import com.cydelix.meeting.handup.HandUpListActivity
import com.cydelix.meeting.pool.tip.ShowTipAction
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.meeting.dialog.ExitLivingDialog
import com.cydelix.meeting.dialog.ExitMeetingDialog
import com.cydelix.meeting.dialog.ExitRecordingDialog
import com.cydelix.meeting.dialog.FinalExitMeetingDialog
import com.cydelix.sdk.PreferredVoiceType
import java.util.ArrayList
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.sellelor.common.utils.SystemUtils
import android.app.Activity
import android.app.ActivityManager
import android.util.Log
import com.sellelor.common.utils.netstatus.annotation.DLNet
import com.cydelix.meeting.team.ui.TeamLoadingActivity
import com.tang.meetingsdk.bean.DesktopShareParam
import android.media.AudioManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.cydelix.meeting.comment.bean.CommentColorBean
import com.cydelix.meeting.comment.bean.CommentToolBean
import com.cydelix.service.UserService
import com.cydelix.service.keeplive.KeepLiveService
import android.view.KeyEvent
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.cydelix.meeting.pool.tip.TipsManager
import com.cydelix.meeting.team.bean.TeamTimeParam
import com.cydelix.meeting.team.view.TeamCountDownView
import com.cydelix.service.bean.SpeakingStatus
import com.cydelix.user.ui.UserListFragment

/**
 * Log tag shared by every LogUtil.i call in this activity, so its lifecycle steps can be filtered
 * together.
 */
private const val IN_MEETING = "InMeeting"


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

    var isVoiceOpen = true
    var isUserStopVoice = false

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
    var moreToolDialog: BasePopupView? = null
    var teamConfirmDialog: BasePopupView? = null
    var teamEndDialog: ConfirmPopupView? = null

    var countDownTimer: CountDownTimer? = null
    private var hideBarJob: Job? = null

    /**
     * Set once the meeting resources are released; activityStateListener.onBack checks it and does
     * nothing after release.
     */
    private var hasReleased = false
    private var isEndMeeting = false
    private var isFromTeam = false
    var isJumpBeauty = false
    private var isLeavingMeeting = false
    private var isPstnConnect = false
    private var isQuit = false
    private var isQuitBefore = false
    private var stopped = false
    private var needShowZoomBtn = false

    var inviteeId: Long = 0L
    var phoneNum: String? = null
    private var statusBarHeight: Int = 0

    /**
     * Replaced at runtime by replacePoolIfNeed, so it is a var and must not be cached in a local
     * by other handlers.
     */
    lateinit var poolContainer: AbstractPoolContainer

    /*
    *顶部栏/底部栏 动画status
     */
    var isBarShowing = true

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

    var isNeedQuitWhenHungUp = true

    /**
     * The no-argument Handler binds to the looper of the thread building the activity, so posted
     * runnables run on that thread.
     */
    var mHandler = Handler()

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
    val mChatRoomLayout: ChatRoomLayout by lazy {
        findViewById<ChatRoomLayout>(R.id.gnet_live_barrage)
    }

    //同传字幕
    val mSubtitleView: SubtitleView by lazy {
        findViewById<SubtitleView>(R.id.gnet_meeting_subtitle)
    }

    //同传字幕提示语view
    val mSubtitleTipView: SubtitleTipView by lazy {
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
    var imgRes = -1
    // 接收消息后点击事件的类型
    var actionType = -1
    /**
     * imgRes and actionType start at -1 and imgUrl at null, so each holds a defined default before
     * any third-party interaction data is assigned.
     */
    var imgUrl: String? = null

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

    var requireVideoDialog:BasePopupView? = null

    var toolMoreDialog: ToolMoreDialog? = null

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
        TipsManager()
    }

    val userListFragment by lazy {
        // Created once per activity instance and handed this activity, so every display of the
        // user list reuses the same fragment.
        UserListFragmentFactory(this)()
    }

    /**
     * Collects animators so they can be reached later as a group.
     */
    private val animators = ArrayList<Animator>()

    private var currentJob: Job? = null

    // 箭头提示框
    var arrowTip: GNetArrowTip? = null

    // 第三方互动悬浮球动画
    private var floatInteractionAnimation: ValueAnimator? = null

    var interactionTextDismissJob: Job? = null

    var liveRecordTip: GNetArrowTip? = null

    var liveTip: GNetArrowTip? = null

    var commentToolDialog: BasePopupView? = null

    // 竖屏下顶部栏的高度
    private var mTopBarPortraitHeight: Int = 0

    @BindViewModel
    lateinit var thirdInteractionViewModel: ThirdInteractionViewModel

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    // 显示评论加载中，3秒后恢复并提示
    val showCommentLoading = Runnable {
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
    val hideCommentLoading = Runnable {
        findViewById<ProgressBar>(R.id.gnet_commet_progress).visibility = View.GONE
        findViewById<ImageView>(R.id.gnet_commet_status_img).visibility = View.VISIBLE
        meetingControlViewModel.openDeskTopComment(null)
    }

    val hideCommentToast = Runnable {
        showToast(getString(R.string.gnet_remind_host_to_open_comment))
    }

    /**
     * An empty object expression, which compiles only because every InteractionCallback member has
     * a default body; override a member here to react to it.
     */
    private val interactionCallback: InteractionHelper.InteractionCallback =
            InMeetingActivityInteractionCallback(this)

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
        moreToolBarConfig.isRecording = recordViewModel.isRecording()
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
    /*
     * Hosts the in-meeting screen: it inflates the meeting layout, wires its views to injected view
     * models and starts the video pool. Fields marked with BindViewModel are filled in before use, and
     * the read-only live properties forward to MeetingControlViewModel on every read. The base class
     * is expected to call initBefore, which registers the interaction callback, and then initView,
     * which binds views in a fixed order. The last steps attach the video pool container and then let
     * PoolViewModel lay it out. A companion helper starts the screen from a team meeting with a flag
     * in the intent.
     */
    /**
     * Also serves as the voice-choice, message and media-pool callback, so dialogs and the pool report
     * back to this activity directly.
     */
    /**
     * Each read goes to meetingControlViewModel, so the value is never cached and always tracks
     * the current meeting state.
     */
    internal val isLiveEnable: Boolean
        get() = meetingControlViewModel.isLiveEnable()
    private val liveMode: Int
        get() = meetingControlViewModel.getLiveMode()
    internal val isLiveLocalEnable: Boolean
        get() = meetingControlViewModel.isLiveLocalEnable()

    override fun getLayoutId() = R.layout.gnet_activity_inmeeting

    override fun initBefore() {
        LogUtil.i(IN_MEETING, "initBefore()")
        // interactionCallback is lateinit, so it must be assigned before this registration or the
        // call throws.
        InteractionHelper.addInteractionCallback(interactionCallback)
    }

    override fun initView() {
        LogUtil.i(IN_MEETING, "initView()")
        //绑定视频池
        poolContainer = findViewById(R.id.gnet_media_pool)
        //是否应该显示举手按钮
        findViewById<ConstraintLayout>(R.id.handup).isVisible = ConfigService.hasHandUpRole()
                || ConfigService.hasShowHandUpListRole()
        // Registers this activity with the network-status manager, which is obtained through the
        // application context.
        DLNetManager.getInstance(application).register(this)
        mediaProjectionManager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        initAnimations()
        showBar()
        // 有评论时，显示评论互动模式框
        if (meetingControlViewModel.isHasComment()) {
            showCommentShrink()
        }

        // A reconnect warning is only refreshed while the screen is not quitting.
        if (!isQuit) {
            // 如果当前正在重连，请重新刷新状态
            if (meetingControlViewModel.isReconnecting()) {
                updateTipWarning(true)
            }
        }
        updateBehaviorHeight()
        // Commits synchronously and tolerates saved instance state, so the user list fragment is
        // already attached when the bottom bar and live status updates run.
        supportFragmentManager.beginTransaction()
            .replace(R.id.user_list_container, userListFragment)
            .commitNowAllowingStateLoss()

        updateBottomBar(resources.configuration)
        updateLiveStatus(meetingControlViewModel.getLiveStatus())
        findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).setLiveStatusClick {
            showLiveTip()
        }
        isNeedSwitchCamera()
        // Opening the current interaction also hides its text badge; the click guard stops one tap
        // from firing twice.
        findViewById<ConstraintLayout>(R.id.float_interaction).setNoDoubleClickListener {
            InteractionHelper.openCurrentInteraction()
            findViewById<TextView>(R.id.interaction_text).isVisible = false
        }
        // 初始化团队会议视图
        this.initTeamView()
        // The container was bound at the top of initView, and the pool layout is set up only after
        // the container is initialised.
        this.initPoolContainer()
        poolViewModel.initLayout()
        LogUtil.i(IN_MEETING, "initView() end")
    }

    private fun initTeamView() {
        findViewById<BroadcastView>(R.id.gnet_meeting_broadcast)
            .onBroadcastViewClickListener = object  : BroadcastView.OnBroadcastViewClickListener {
                override fun onItemViewClick() {
                    TeamMessagesDialog.show(supportFragmentManager)
                }
                override fun onImageViewClick(imageData: TeamImageData) {
                    // Null url or name values become empty strings, so GNetMedia always receives
                    // non-null text.
                    val gNetMedia = GNetMedia(imageData.url ?: "", imageData.name ?: "")
                    MediaHelper.previewPhoto(this@InMeetingActivity, gNetMedia)
                }
        }
        // 启动团队会议相关
        if (teamViewModel.isStartTeam()) {
            LogUtil.i(IN_MEETING, "show team view")
            showTeamCountDown()
        }
    }
    /*
     * Runs the in-meeting screen by connecting the pool container to PoolViewModel and by turning host
     * control messages into toasts, confirm dialogs or camera and microphone actions through
     * MeetingControlViewModel. initData copies launch flags from the intent into fields, registers one
     * CustomizedMessageListener, and waits for the toolbar's first layout before deciding whether the
     * switch-camera button is shown. Host video requests go through showRequireVideoDialog, which
     * either opens video at once or keeps a confirm dialog in requireVideoDialog. openRequiredVideo
     * starts the preview only after the camera permission is granted. The callbacks share isSyncOpen,
     * isQuitBefore and loginUserId, which decide which branch they take.
     */
    /**
     * Compared with the userId in host close-speak and close-video responses; only an equal id
     * changes the local mic or video.
     */
    private var loginUserId: Int = -1

    /**
     * The delegate is set and the service is bound before the orientation check and the listeners
     * are attached, so later container callbacks find both in place.
     */
    private fun initPoolContainer() {
        poolContainer.setActivityDelegate(meetingActivityDelegate)
        poolViewModel.bindServiceWithView(poolContainer)
        poolContainer.checkScreenOrientation()
        poolContainer.setJsBridge(object : CommentJsBridge() {
            // Forces the tool type to "mark-pen" on every call, whatever isComment is, then
            // returns the updated tool as JSON.
            override fun getInitState(isComment: Boolean): String {
                val tool = meetingControlViewModel.commentTool
                tool.elementLogicalType = "mark-pen"
                updateCommentTool(tool)
                return gson.toJson(tool)
            }
        })
        poolContainer.setPageListener(
            object : AbstractPoolContainer.PageListener {
                override fun fetchNextPage() {
                    // On the last page the call only shows a toast, and only when sync is off;
                    // otherwise it asks the view model for the next page.
                    if (poolViewModel.isLastPage()) {
                        if (!ConfigService.isSyncOn) showToast(getString(R.string.gnet_no_more_pages))
                    } else {
                        poolViewModel.fetchNextPage()
                    }
                }

                override fun slideDown() {
                    // With the user list disabled in config, a slide-down gesture does nothing.
                    if (ConfigService.enableUserList()) {
                        showStatusBar()
                        userListFragment.slideTop()
                        meetingControlViewModel.onUserListShowed()
                    }
                }

                override fun fetchPrevPage() {
                    poolViewModel.fetchPrevPage()
                }
            })
        poolContainer.setSingleTapListener(
            object : AbstractPoolContainer.SingleTapListener {
                override fun onSingleTap() {
                    toggleBar()
                }

            })
    }


    private fun isNeedSwitchCamera() {
        // Count() returns a Long: one camera or none gives 1 or 0, so the button is hidden; two
        // cameras make it visible.
        if (VideoDeviceManager.getInstance().Count() <= 1L) {
            findViewById<ImageView>(R.id.gnet_meeting_bar_switch_camera).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.gnet_meeting_bar_switch_camera).visibility = View.VISIBLE
        }
    }

    override fun initData() {
        LogUtil.i("InMeeting", "initData()")
        TangSdkApp.modules.marketing()
            ?.onMeetingInit(findViewById(R.id.market_time_container))
        // The current audio permission is passed in here, before any intent flag is read.
        meetingControlViewModel.keepLive(PermissionManager.hasAudioPermission(this))
        isVoiceOpen = intent.getBooleanExtra("isVoiceOpen", false)
        isCameraOpen = intent.getBooleanExtra(
            "cameraOpen", false
        )
        isCameraForceOpen = intent.getBooleanExtra(
            "cameraForceOpen", false
        )
        isFromTeam = intent.getBooleanExtra("isFromTeam", false)
        // The safe cast gives null when the extra is missing or is not a List; the element type is
        // not checked at runtime.
        val callInfoList: List<PhoneCallBean>? =
            intent.getSerializableExtra("phoneCallInfoList") as? List<PhoneCallBean>
        meetingControlViewModel.phoneCalls(callInfoList)

        // Called only after the voice, camera and team flags have been read from the intent.
        checkAutoOpenVideo()
        val customizedMessageListener = object : CustomizedMessageListener() {

            override fun onHandsDownNotification() {
                showToast(R.string.gnet_hands_down_message)
            }

            override fun onHandsDownCountdownNotification(str: String?) {
                // 取消 接收聊天，且是全员禁言情况下，忽略提示
                if (ConfigService.isChatReceive()) {
                    if (ConfigService.isAttendeeAllSilence()) {
                        return
                    }
                }
                if (!str.isNullOrEmpty()) {
                    showToast(str)
                }
            }

            override fun onHostReqOpenVideoResponse(bo: RequireVideoResponseMsgBo) {
                super.onHostReqOpenVideoResponse(bo)
                LogUtil.i("InMeeting", "onHostReqOpenVideoResponse()<====$bo")
                // isAllow is checked before isReject; when neither is set, nothing happens.
                if (bo.isAllow) {
                    //接受打开
                    openRequiredVideo(getString(R.string.gnet_video_control_open_by_host), bo.memberId)
                } else if (bo.isReject) {
                    //拒绝打开
                    showToast(getString(R.string.gnet_video_control_reject_by_host))
                }
            }

            override fun onHostReqOpenVideoMsg(bo: RequireVideoMsgBo) {
                LogUtil.i("InMeeting", "onHostReqOpenVideoMsg()<====$bo")
                // The must-open config picks the sync tip. The dialog call then also checks the
                // same config and may open video without showing the tip.
                val tip = if (ConfigService.isRequireVideoMustOpen()) {
                    getString(R.string.gnet_sync_on_tip).replaceHostRoleNameIfNeeded()
                } else {
                    getString(R.string.gnet_host_require_video).replaceHostRoleNameIfNeeded()
                }
                showRequireVideoDialog(bo.memberId, tip, null)
            }

            override fun onLectureLimitRespExpireNotify(name: String?) {
                super.onLectureLimitRespExpireNotify(name)
                LogUtil.i("InMeeting", "onHostReqSpeakMsg()<====$name")
                // A null name is formatted as an empty string, so the toast never shows "null".
                val msg = String.format(
                    getString(R.string.gnet_speak_invite_failed_by_host).replaceHostRoleNameIfNeeded(),
                    name ?: ""
                )
                showToast(msg)
            }

            override fun onLecturePromotionReqExpireNotify(userName: String?) {
                LogUtil.i("InMeeting", "onHostReqSpeakMsg()<====$userName")
                val msg = String.format(
                    getString(R.string.gnet_voice_invite_failed_by_host).replaceHostRoleNameIfNeeded(),
                    userName ?: ""
                )
                showToast(msg)
            }

            override fun onHandsDownByHost() {
                showToast(getString(R.string.onHandsDownByHost).replaceHostRoleNameIfNeeded())
            }

            override fun onHostReqOpenSpeakMsg(bo: ReqOpenSpeakMsgBo) {
                LogUtil.i("InMeeting", "onHostReqOpenSpeakMsg()<====$bo")
                // Both branches build a confirm whose callbacks pass the invited user's id to
                // laterOpenVoice or replyInviteOpenVoice.
                if (!isSyncOpen) {
                    //稍后开启
                    topDialogBuilder().asConfirm(getString(R.string.gnet_prompt),
                        getString(R.string.gnet_voice_invite_from_host_dialog_tips).replaceHostRoleNameIfNeeded(),
                        getString(R.string.gnet_later),
                        getString(R.string.gnet_reply_accept), {
                            meetingControlViewModel.laterOpenVoice(bo.invitedUserId)
                        }, {
                            meetingControlViewModel.replyInviteOpenVoice(bo.invitedUserId)
                        })
                        .show()
                } else {        //同步打开时，在这里处理逻辑
                    topDialogBuilder().asConfirm(getString(R.string.gnet_prompt),
                        getString(R.string.gnet_voice_invite_from_host_dialog_tips).replaceHostRoleNameIfNeeded(),
                        "稍后开启",
                        getString(R.string.gnet_reply_accept), {
                            meetingControlViewModel.laterOpenVoice(bo.invitedUserId)
                        }, {
                            meetingControlViewModel.replyInviteOpenVoice(bo.invitedUserId)
                        })
                        .show()
                }
            }

            override fun onHostReqOpenSpeakExpireNotify(userName: String?) {
                LogUtil.i("InMeeting", "onHostReqOpenSpeakExpireNotify()<====userName:$userName")
                showToast(
                    getString(R.string.gnet_voice_expired).format(userName)
                        .replaceHostRoleNameIfNeeded()
                )
            }

            // orEmpty keeps a null userName from being formatted into the message.
            override fun onLectureLimitReqNotify(userName: String?) {
                LogUtil.i("InMeeting", "onLectureLimitReqNotify()<====userName:$userName")
                showToast(
                    getString(R.string.gnet_speak_invite_notify).format(userName.orEmpty())
                        .replaceHostRoleNameIfNeeded()
                )
            }

            override fun onHostCancelReqOpenSpeakNotify() {
                showToast("onHostCancelReqOpenSpeakNotify")
            }

            override fun onHostReqCloseSpeakResponse(userId: Int) {
                LogUtil.i("InMeeting", "onHostReqCloseSpeakResponse() userId：$userId")
                loginUserId = ConfigService.self?.userId?.toInt() ?: -1
                // Responses for other users are only logged.
                if (userId == loginUserId) {     //同意关闭
                    meetingControlViewModel.muteBySelf()
                    showToast(getString(R.string.gnet_voice_control_close_by_host))
                }
            }

            override fun onHostReqCloseSpeakExpireNotify(userName: String?) {
                LogUtil.i("InMeeting", "onHostReqCloseSpeakExpireNotify()<====userName:$userName")
            }

            override fun onHostReqCloseVideoResponse(userId: Int) {
                //超时时间到了，也会走
                LogUtil.i("InMeeting", "onHostReqCloseVideoResponse() userId：$userId")
                loginUserId = ConfigService.self?.userId?.toInt() ?: -1
                // This runs for a real response and also when the request times out; only the
                // matching user's video is stopped.
                if (userId == loginUserId) {
                    meetingControlViewModel.stopVideoShare()
                    showToast(getString(R.string.gnet_video_control_close_by_host))
                }
            }

            override fun onHostReqCancelOpenVideoNotify() {
                LogUtil.i("InMeeting", "onHostReqCancelOpenVideoNotify()")
                // The safe call makes this a no-op when no require-video dialog was shown.
                requireVideoDialog?.dismiss()
            }
        }
        meetingControlViewModel.addCustomizedMessageListener(customizedMessageListener, true)
        meetingControlViewModel.updateMeetingToolBarStatus()
        // The listener removes itself first, so the camera count is checked once, after the
        // toolbar's first layout pass.
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<MeetingToolBar>(R.id.meeting_toolBar).viewTreeObserver.removeOnGlobalLayoutListener(this)
                isNeedSwitchCamera()
            }
        }
        findViewById<MeetingToolBar>(R.id.meeting_toolBar).viewTreeObserver.addOnGlobalLayoutListener(listener)
        isSyncOpen = meetingControlViewModel.isSyncMode()
        initTeam()
        LogUtil.i("InMeeting", "initData() end")
    }

    /**
     * Both callbacks default to no-ops, so callers pass only the branch they need.
     */
    fun checkCamera(success: () -> Unit = {}, fail: () -> Unit = {}) {
        PermissionManager.checkCameraPermission(this) { granted ->
            if (granted) {
                LogUtil.i("InMeeting", "checkCameraPermission: success")
                success.invoke()
            } else {
                LogUtil.i("InMeeting", "checkCameraPermission: fail")
                fail.invoke()
            }
        }
    }

    internal fun showInviteSpeakingTip(showTip: String) {
        // Shows the tip when the user's video status is on or video sharing is not allowed; a user
        // who can share but has video off sees nothing.
        if (meetingControlViewModel.getUserVideoStatus() || !ConfigService.canShareVideo()) {
            showToast(showTip)
        }
    }

    /**
     * fromUserId can be null and reaches the view model as a null Long. The optional callbacks
     * replace the default confirm and postpone actions.
     */
    fun showRequireVideoDialog(
        fromUserId: Int?,
        tip: String?,
        optDesc: String?,
        forceOpenCall: (() -> Unit)? = null,
        forceCloseCall: (() -> Unit)? = null
    ) {
        // In must-open mode there is no dialog: a toast is shown and video opens at once through
        // the permission check.
        if (ConfigService.isRequireVideoMustOpen()) {
            showToast(getString(R.string.gnet_host_require_video).replaceHostRoleNameIfNeeded())
            openRequiredVideo(
                getString(R.string.gnet_video_control_open_by_host).replaceHostRoleNameIfNeeded(),
                fromUserId
            )
        } else {
            // The earlier dialog is dismissed so that only one require-video dialog is ever open.
            requireVideoDialog?.dismiss()
            // Touching outside does not dismiss the dialog, so the user must pick postpone or
            // confirm.
            requireVideoDialog = topDialogBuilder().dismissOnTouchOutside(false).asConfirm(
                getString(R.string.gnet_prompt),
                tip,
                getString(R.string.gnet_later),
                optDesc,
                object : OnConfirmListener {
                    override fun onConfirm() {
                        if (forceOpenCall == null) {
                            openRequiredVideo(getString(R.string.gnet_sync_preview_tip), fromUserId)
                        } else {
                            forceOpenCall.invoke()
                        }
                    }
                },
                object : OnCancelListener {     //稍后开启
                    override fun onCancel() {
                        if (forceCloseCall == null) {
                            if (!isQuitBefore) {              //在结束该会议时,不需要取消共享
                                // Int? to Long? keeps null as null, so a missing requester id is
                                // sent as null.
                                meetingControlViewModel.laterOpenVideo(fromUserId?.toLong())
                            }
                        } else {                  //自动关闭共享
                            forceCloseCall.invoke()
                        }
                    }
                },
                false
            )
            requireVideoDialog?.show()
        }
    }

    private fun openRequiredVideo(tip: String, fromUserId: Int?) {
        // If video sharing is already on, the call only logs; no permission check is made.
        if (!meetingControlViewModel.self.isVideoShare()) {
            // Permission granted closes the user list and opens the preview with the tip; denied
            // reports the failure to the requester through inviteOpenVideoFailed.
            checkCamera(success = {
                userListFragment.close()
                meetingControlViewModel.openVideoSharePreview(this, tip, fromUserId?.toLong())
            }, fail = {
                meetingControlViewModel.inviteOpenVideoFailed(fromUserId?.toLong())
            })
        } else {
            LogUtil.i("InMeeting", "host require video, but video is already opened")
        }
    }
    /*
     * Wires the in-meeting screen's controls and observers to the meeting view models. initListener
     * hooks the toolbar, chat-room, comment and customer-service widgets to MeetingControlViewModel
     * and LiveChannel calls. It also subscribes to PoolViewModel LiveData, which drives the media
     * pool. Each incoming view page can swap the pool container between CustomPoolContainer and
     * PoolContainer before the media list is shown. Because later pool observers and the rotate button
     * read the poolContainer field on every call, they always reach whichever container is current.
     * poolContainer must already be initialized when the first media list arrives, since the swap
     * logic checks its type.
     */
    /**
     * Builds all click handlers first, then the pool lambda, then the LiveData observers; the
     * lambda must exist before the media-list observer that calls it is registered.
     */
    override fun initListener() {
        AppStateCallback.registerListener(activityStateListener)
        LogUtil.i("InMeeting", "initListener()")
        mChatRoomLayout.setOnClickListener(object : ChatRoomLayout.OnClickListener {
            override fun onPrivateMessageClick() {
                // Opens the user list only when the meeting is not disconnecting and the toolbar
                // reports touch enabled.
                if (!meetingControlViewModel.isDisconnecting()
                    && findViewById<MeetingToolBar>(R.id.meeting_toolBar).TOUCH_ENABLE
                ) {
                    userListFragment.slideTop()
                    meetingControlViewModel.onUserListShowed()
                }
            }

            override fun onCurrentInteractionClicked() {
                InteractionHelper.openCurrentInteraction()
            }
        })
        // Only the TYPE_COMMENT tool reacts; other tool types are ignored here.
        findViewById<CommentToolBar>(R.id.commentToolBar).setOnToolClickListener(CommentToolClickListener(this))
        findViewById<ShadowLayout>(R.id.comment_normal_btn).setOnClickListener {
            CommentButtonClickListener(this).onClick(it)
        }

        //直播
        findViewById<MeetingToolBar>(R.id.meeting_toolBar).setOnLiveClick {
            LogUtil.i("InMeeting", "live btn click")
            // Every toolbar handler calls delayHideBar before checkCanClick, so the bar's hide
            // timing is reset even when the click itself is then rejected.
            delayHideBar()
            if (!checkCanClick()) return@setOnLiveClick
            //手动点击
            LiveButtonClickHandler(this)(it)

        }
        findViewById<MeetingToolBar>(R.id.meeting_toolBar).setOnUserClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                LogUtil.i("InMeeting", "user btn click")
                delayHideBar()
                if (!checkCanClick()) return
                userListFragment.slideTop()
                meetingControlViewModel.onUserListShowed()
            }
        })
        findViewById<MeetingToolBar>(R.id.meeting_toolBar).setOnVoiceClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                LogUtil.i(
                    "InMeeting", "voice btn click" +
                            " state:" + findViewById<MeetingToolBar>(R.id.meeting_toolBar).VOICE_STATE
                )
                delayHideBar()
                if (!checkCanClick()) {
                    return
                }
                // Audio state machine: NONE opens voice selection unless a phone call is active.
                // VOIP_ON and PHONE_OPEN mute. Either SELF_MUTE state unmutes. The MASTER_MUTE
                // states unmute only if canUnMuteBySelf allows it. Any other status does nothing.
                val userAudioStatus = meetingControlViewModel.getUserAudioStatus()
                if (userAudioStatus == GNetUser.AudioStatus.NONE) {
                    if (meetingControlViewModel.isPhoneCalling()) {
                        QsToast.show(
                            this@InMeetingActivity,
                            ResUtils.getString(this@InMeetingActivity, R.string.gnet_choose_audio_disabled)
                        )
                        return
                    }
                    selectMeetingVoice(false)
                } else if (userAudioStatus == GNetUser.AudioStatus.VOIP_ON) {
                    meetingControlViewModel.muteBySelf()
                    QsToast.show(
                        this@InMeetingActivity,
                        ResUtils.getString(this@InMeetingActivity, R.string.gnet_meeting_audio_mute)
                    )
                } else if (userAudioStatus == GNetUser.AudioStatus.VOIP_SELF_MUTE) {
                    meetingControlViewModel.unMuteBySelf()
                    QsToast.show(
                        this@InMeetingActivity,
                        ResUtils.getString(this@InMeetingActivity, R.string.gnet_meeting_audio_un_mute)
                    )
                } else if (userAudioStatus == GNetUser.AudioStatus.PHONE_OPEN) {
                    meetingControlViewModel.muteBySelf()
                    QsToast.show(
                        this@InMeetingActivity,
                        ResUtils.getString(this@InMeetingActivity, R.string.gnet_meeting_audio_mute)
                    )
                } else if (userAudioStatus == GNetUser.AudioStatus.PHONE_SELF_MUTE) {
                    meetingControlViewModel.unMuteBySelf()
                    QsToast.show(
                        this@InMeetingActivity,
                        ResUtils.getString(this@InMeetingActivity, R.string.gnet_meeting_audio_un_mute)
                    )
                } else if (userAudioStatus == GNetUser.AudioStatus.VOIP_MASTER_MUTE
                    || userAudioStatus == GNetUser.AudioStatus.PHONE_MASTER_MUTE
                ) {
                    if (meetingControlViewModel.canUnMuteBySelf()) {
                        meetingControlViewModel.unMuteBySelf()
                        QsToast.show(
                            this@InMeetingActivity,
                            ResUtils.getString(this@InMeetingActivity, R.string.gnet_meeting_audio_un_mute)
                        )
                    } else {
                        // When self-unmute is refused, the tip depends on isAllMuted: all muted
                        // shows the hand-up tip, otherwise the not-allowed tip.
                        QsToast.show(
                            this@InMeetingActivity,
                            ResUtils.getString(
                                this@InMeetingActivity,
                                if (meetingControlViewModel.isAllMuted()) R.string.gnet_master_control_handup_tip
                                else R.string.gnet_not_allowpv_unmute_tip
                            )
                        )
                    }
                }
            }
        })

        //视频
        findViewById<MeetingToolBar>(R.id.meeting_toolBar).setOnVideoClick { VideoButtonClickListener(this)(it ?: return@setOnVideoClick) }
        findViewById<MeetingToolBar>(R.id.meeting_toolBar).setOnMoreClick(object : View.OnClickListener{
            override fun onClick(v: View) {
                LogUtil.i("InMeeting", "more btn click")
                delayHideBar()
                if (!checkCanClick()) return
                MoreButtonClickListener(this@InMeetingActivity).onClick(v)
            }

        })
        //共享
        findViewById<MeetingToolBar>(R.id.meeting_toolBar).setOnShareClick {
            LogUtil.i("InMeeting",
                "share btn click, state: " + findViewById<MeetingToolBar>(R.id.meeting_toolBar).SHARE_STATE
            )
            delayHideBar()
            if (!checkCanClick()) {
                return@setOnShareClick
            }
            // State 2 stops desktop sharing; states 0, 1 and 3 may start sharing; any other value
            // leaves the click with no effect.
            val shareState = findViewById<MeetingToolBar>(R.id.meeting_toolBar).SHARE_STATE
            if (shareState == 2L) {
                meetingControlViewModel.stopShareDesktop()
            } else if (shareState == 0L ||
                shareState == 3L
                || shareState == 1L
            ) {
                // The live-channel check runs before the config check, so inside a parent live
                // channel the toast wins even when desktop sharing is allowed.
                if (liveChannelViewModel.hasParentLive() && liveChannelViewModel.isInChannelParent()){
                    showToast(getString(R.string.gnet_live_channle_share_disable))
                    return@setOnShareClick
                }
                if (ConfigService.canShareDesktop()) {
                    showShareSelectDialog()
                } else {
                    // The message is msg5 only when not live and sync is on; every other
                    // combination uses msg4.
                    val tip = getString(
                        if (!ConfigService.isLive() && ConfigService.isSyncOn)
                            R.string.gnet_big_conf_alert_msg5 else R.string.gnet_big_conf_alert_msg4
                    )
                    // The confirm popup can be closed only by its button, not by back or an
                    // outside touch; the builder result is used through a safe call.
                    val builder = GNetPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asConfirm(
                            "", tip, "",
                            TangSdkApp.appContext.getString(R.string.gnet_alert_dialog_sure),
                            null, null, true
                        )
                    builder?.show()
                }
            }
        }
        val cmdline = ConfigService.cmdline
        // The minimize button is shown and wired only when the SDK flag is on, a cmdline exists
        // and it is logged in; otherwise it is hidden.
        if (SDKConfig.SHOW_MINIMZE && cmdline!=null && cmdline.isLogin()){
            findViewById<ImageView>(R.id.gnet_meeting_bar_minimize).setOnClickListener {
                if (!checkCanClick()) return@setOnClickListener
                handleFloatView()
            }
        }else{
            findViewById<ImageView>(R.id.gnet_meeting_bar_minimize).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.gnet_meeting_bar_handup).setOnClickListener {
            if (!checkCanClick()) return@setOnClickListener
            // Raises a hand only when allowed; otherwise the toast text has the host role name
            // substituted when needed.
            if (meetingControlViewModel.isCanHandUp()){
                doRaiseAndAsk()
            }else{
                QsToast.show(this, getString(R.string.gent_handup_no_support).replaceHostRoleNameIfNeeded())
            }
        }

        // Swaps containers only when the page's custom flag disagrees with the current type. For
        // example, a custom page over a PoolContainer yields a CustomPoolContainer, while a
        // matching type leaves the container untouched. In both swap branches the old container is
        // released and removed before the new one goes in at child index 1, keeping its place
        // among siblings.
        val replacePoolIfNeed:(ViewPage)->Unit = {viewPage->
            val layout = findViewById<ConstraintLayout>(R.id.gnet_pool_container)
            if (viewPage.isCustomPool() && poolContainer !is CustomPoolContainer){
                poolContainer.release()
                layout.removeView(poolContainer)
                poolContainer = CustomPoolContainer(this)
                // ConstraintSet.connect works by view id, so the new view needs a generated id
                // before the four parent constraints are applied.
                val id = View.generateViewId()
                poolContainer.id = id
                layout.addView(poolContainer, 1)
                val set = ConstraintSet()
                set.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                set.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                set.applyTo(layout)
                // Both swap branches end with initPoolContainer, so the new instance is set up
                // before showMediaList runs on it.
                initPoolContainer()
            }else if (!viewPage.isCustomPool() && poolContainer is CustomPoolContainer){
                poolContainer.release()
                layout.removeView(poolContainer)
                poolContainer = PoolContainer(this)
                // The standard container is added with MATCH_PARENT params instead of a
                // ConstraintSet.
                layout.addView(
                    poolContainer, 1,
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                )
                initPoolContainer()
            }
        }

        poolViewModel.mediaViewListLiveData.observe(this, Observer {
            // The swap runs before showMediaList, so the list always reaches a container of the
            // matching type.
            replacePoolIfNeed(it)
            poolContainer.showMediaList(it)
            if (!hasReleased){
                if (meetingControlViewModel.isHasComment()){
                    if (commentToolBarStatus == 2){
                        showCommentShrink()
                    }
                } else {
                    // Without comments, the status is set to 2, the dialog is dismissed and both
                    // drag layouts are hidden, whichever was visible.
                    updateCommentToolBarStatus(2)
                    commentToolDialog?.dismiss()
                    findViewById<DragLayout>(R.id.open_layout).visibility = View.GONE
                    findViewById<DragLayout>(R.id.shrink_layout).visibility = View.GONE
                }
            }
        })
        // Shows the page tip at most once: the DataStore flag is written before showing, and later
        // counts return early once it is true.
        poolViewModel.mediaCountLiveData.observe(this, Observer {
            if (it.newSize > 0){
                val hasShownTip = DataStore.get(Constants.SPF_KEY_SHOW_VIEW_PAGE_TIP, false) as Boolean
                if (hasShownTip){
                    return@Observer
                }
                // The tip appears only when the new size is positive and another page can be
                // loaded; otherwise the flag stays unset for a later count.
                if (poolViewModel.canLoadNextPage()){
                    DataStore.put(Constants.SPF_KEY_SHOW_VIEW_PAGE_TIP, true)
                    mViewPageTip.show()
                }
            }
        })
        // Config and display changes go to the current container, including one swapped in after
        // these observers were registered.
        poolViewModel.videoConfigChangeLiveData.observe(this, Observer {
            poolContainer.onVideoConfigChanged(it)
        })
        poolViewModel.videoDisplayChangeLiveData.observe(this, Observer {
            poolContainer.onVideoDisplayConfigChanged(it)
        })
        mRotateBtn.setOnClickListener {
            poolContainer.rotateScreen()
        }
        mExitMeetingBtn.setNoDoubleClickListener { showExitDialog() }
        mCsHelper.setOnClickListener {
            val csProxy = TangSdkApp.modules.customerService()
            // apply fills the source fields on the returned param before it is handed to openCSUI;
            // nothing happens when the module is absent.
            csProxy?.openCSUI(this@InMeetingActivity, meetingControlViewModel.getCustomerServiceParam().apply {
                source = UrlParam.CsSource.unMute.getSource()
                sourceName = UrlParam.CsSource.unMute.getSourceName()
            })
        }
        mCsClose.setOnClickListener {
            // Hides the clicked close view itself.
            it.visibility = View.GONE
        }
        // Registers this activity as the customer-service OnMessageListener when that module is
        // present.
        TangSdkApp.modules.customerService()?.register(this)
        checkAllMuteStatus()
        findViewById<ImageView>(R.id.gnet_meeting_bar_switch_camera).setOnClickListener{
            meetingControlViewModel.toggleCamera()
        }
        meetingControlViewModel.toastData.observe(this, Observer {
            // Only type-0 messages are shown, and only while the user list is visible; everything
            // else is dropped here.
            if (it.type == 0 && userListFragment.isUserListShowing()) {
                showToast(it.msg)
            }
        })
        meetingControlViewModel.speakingState.observe(this, Observer {
            showSpeakingStatusDialog(it)
        })
        meetingControlViewModel.freeChatResult.observe(this, Observer {
            // Only a false result acts, hiding the chat room and starting the subtitle's down
            // animation; true changes nothing.
            if (!it){
                mChatRoomLayout.hide()
                mSubtitleView.startDownAnim()
            }
        })
        meetingControlViewModel.barragePosResult.observe(this, Observer {
            LogUtil.i("InMeeting", "barrage pos changed: $it")
            // Position 0 selects the rolling barrage, and any other value selects the list
            // barrage.
            mChatRoomLayout.changeBarrageType(if (it == 0) LiveBarrageType.BARRAGE_ROLL else LiveBarrageType.BARRAGE_LIST, true)
        })
        findViewById<View>(R.id.gnet_syn_tag).setOnClickListener {
            QsToast.show(this, getString(com.cydelix.tangmeeting.R.string.gnet_sync_content_displaying))
        }

        LogUtil.i("InMeeting", "initListener() end")
    }


    /*
     * Hosts the in-meeting screen and turns toolbar actions into calls on MeetingControlViewModel,
     * usually behind a GNetPopup confirm dialog. Minimizing, locking, starting and pausing a live
     * stream all go through the view model, and the popup callbacks read or capture view-model state.
     * Customer-service updates toggle the tip bar and feed a flag back into the view model. The
     * toolbar's "more" dot is driven by waiting-room counts.
     */
    /**
     * 点击最小化
     */
    internal fun handleFloatView(block: () -> Unit = {}) {
        // The block runs only when the permission is already granted; the request path below never
        // calls it or minimizes.
        if (meetingControlViewModel.checkFloatWindowPermission(this)) {
            minimize()
            block()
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
                )
                ?.show()
        }
    }

    internal fun doMeetingLock() {
        // The lock state is read once, so the confirm action toggles from this snapshot rather
        // than re-reading it at confirm time.
        val isLocked = meetingControlViewModel.isMeetingLocked()
        val content =
                getString(
                    if (isLocked) R.string.gnet_unlock_meeting_hint else R.string.gnet_lock_meeting_hint
                ).replaceHostRoleNameIfNeeded()

        GNetPopup.Builder(this)
            .asConfirm(
                getString(R.string.gnet_prompt),
                content,
                object : OnConfirmListener {
                    override fun onConfirm() {
                        if (isLocked) meetingControlViewModel.unlockMeeting() else meetingControlViewModel.lockMeeting()
                    }
                }
            )
            ?.show()
    }





    private fun updateToolMoreDialog() {
        if (hasReleased) return
        val toolMoreMsgDataMutableLiveData =
            meetingControlViewModel.toolMoreMsgResult.value
        if (toolMoreMsgDataMutableLiveData != null) {
            // The dot appears only if the waiting room is on and the message and user counts sum
            // above zero: 0 messages plus 2 users shows it, while a disabled waiting room hides it
            // whatever the counts.
            if (meetingControlViewModel.getMoreToolBarConfig().isWaitingRoomOn &&
                ((toolMoreMsgDataMutableLiveData.waitingRoomMsgCount + toolMoreMsgDataMutableLiveData.waitingRoomUserCount) > 0)
            ) {
                findViewById<MeetingToolBar>(R.id.meeting_toolBar).showMoreDot(true)
            } else {
                findViewById<MeetingToolBar>(R.id.meeting_toolBar).showMoreDot(false)
            }
        } else {
            // With no result yet, the dot is cleared.
            findViewById<MeetingToolBar>(R.id.meeting_toolBar).showMoreDot(false)
        }
        window.decorView.post(updateModelDataRunnable)
    }

    internal fun startLive() {
        val countTimeDialog = CountTimeDialog(this) {
            // The host check and the status read happen when the countdown dialog invokes this
            // lambda, not when startLive is called; any status other than the three handled leaves
            // the live stream untouched.
            if (ConfigService.isHost()) {
                val liveStatus = meetingControlViewModel.getLiveStatus()
                LogUtil.i("InMeeting", "on start live, live status: $liveStatus")
                if (liveStatus == 5L) {
                    //暂停[5] -> 继续
                    meetingControlViewModel.resumeLive(poolContainer)
                } else if (liveStatus == 0L || liveStatus == 4L) {
                    //未开始[0] or 停止[4] -> 直播
                    meetingControlViewModel.startLive(poolContainer)
                }
            }
        }
        // Touches outside cannot dismiss the countdown, so the lambda can only be skipped by
        // closing the dialog some other way.
        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasStatusBar(true)
            .hasShadowBg(true)
            .isClickThrough(false)
            .dismissOnTouchOutside(false)
            .asCustom(countTimeDialog)
            .show()
    }

    internal fun showPauseLiveDialog() {
        GNetPopup.Builder(this)
            .hasShadowBg(false)
            .hasStatusBar(true)
            .asConfirm(
                "",
                getString(R.string.gnet_pause_living_tip),
                object : OnConfirmListener {
                    override fun onConfirm() {
                        meetingControlViewModel.pauseLive()
                        // The toolbar timer is paused right after the view-model call so the
                        // displayed time stops along with the stream.
                        findViewById<MeetingToolBar>(R.id.meeting_toolBar).pauseCountTime()
                    }
                }
            )
            .show()
    }


    override fun updateInMeeting(source: Int, status: Int, hasNew: Boolean) {
        super.updateInMeeting(source, status, hasNew)
        // The tip bar shows only when there is new content, the status is unread and customer
        // service is enabled; every other case hides it.
        if (hasNew && status == UrlParam.Status.unRead.state && TangSdkApp.modules.customerServiceEnable()) {
            mCsTipbar.visibility = View.VISIBLE
        } else {
            mCsTipbar.visibility = View.GONE
        }
        // A null customer-service module yields false here.
        meetingControlViewModel.onCsTipChanged(TangSdkApp.modules.customerService()?.hasNewInMeeting() == true)
    }

    private fun checkAllMuteStatus() {
        TangLogUtil.d("is muteAll ${meetingControlViewModel.isAllMuted()}, onlineUserCount: ${meetingControlViewModel.getOnlineUserCount()}, isActiveService: ${TangSdkApp.modules.customerService()?.isActiveService()}")
        // All muted sends the normal status; otherwise the unread status is sent only past the
        // count limit and for an active service.
        if (meetingControlViewModel.isAllMuted()) {
            TangSdkApp.modules.customerService()?.updateMessage(UrlParam.CsSource.unMute.source,UrlParam.CsSource.unMute.sourceName,UrlParam.Status.normal.state)
        } else {
            // Without a module the limit falls back to 30, but the isActiveService check then
            // compares null with true and fails, so 31 users send nothing.
            if (meetingControlViewModel.getOnlineUserCount() > (TangSdkApp.modules.customerService()?.maxUnMuteCount() ?: 30)
                && TangSdkApp.modules.customerService()?.isActiveService() == true
            ) {
                TangSdkApp.modules.customerService()?.updateMessage(UrlParam.CsSource.unMute.source,UrlParam.CsSource.unMute.sourceName,UrlParam.Status.unRead.state)
            }
        }
    }

    /*
     * Connects the in-meeting screen to its view models: dataObserver subscribes to one LiveData
     * stream at a time, and each observer turns a new value into view updates, dialog refreshes,
     * toasts or calls back into a view model. The mutable fields hold screen state that observers
     * share, such as PSTN connection, sync state, bar visibility and the dialogs that currently exist.
     * Because of this, the handling of one stream changes how later values of another stream are
     * treated. Most observers are bound to the activity's lifecycle, but the quit-before and
     * share-state observers use observeForever, so they keep receiving values whatever the lifecycle
     * state. Every field marked with BindViewModel is lateinit and must be set before dataObserver
     * runs, or the first access throws.
     */
    /**
     * Acts as its own VoiceChoiceCallBack: it passes itself as the callback when it builds the voice
     * choice dialog for a -1 voice result. It also implements OnMessageListener and
     * MeetingPoolCallback.
     */
    /**
     * Registers every observer in one pass. Each call adds a further set of observers, so it is
     * meant to run once per instance.
     */
    override fun dataObserver() {

        LogUtil.i(TAG, "dataObserver()")

        //举手状态更新
        meetingControlViewModel.handupChange.observe(this) {
            // Only a false value acts here, by cancelling the local hand-up; a true value is
            // ignored.
            if (!it) {
                handUpViewModel.cancelHandUp()
            }
        }

        //监听自己的抢占共享结果
        meetingControlViewModel.robShareStatusResult.observe(this) { value ->
            LogUtil.i(TAG, "robShareStatusResult, value: $value")
            // A failed grab of the share (the view model posts only error codes) shows the share error tip.
            showErrorTipDialog()
        }

        //监听自己是否在说话(底栏)
        meetingControlViewModel.selfSpeakingChange.observe(this) {
            // Reflects only whether this user is speaking, on the bottom bar.
            findViewById<MeetingToolBar>(R.id.meeting_toolBar).updateSpeakingState(it)
        }

        //监听正在说话的人
        meetingControlViewModel.speakingChange.observe(this) {
            // onVoiceInspire maps the speaking data to users. Collected names are joined with
            // "、", so users A and B give "A、B". Users with a null or
            // empty name add nothing.
            val list = poolContainer.onVoiceInspire(it)
            meetingControlViewModel.self
            val strBuff = StringBuffer()
            for (user in list) {
                val speaker = user.userName
                if (speaker?.isNotEmpty() == true) {
                    if (strBuff.isNotEmpty()) {
                        strBuff.append("、")
                    }
                    strBuff.append(speaker)
                }
            }

            //仅在底栏状态为1且有人说话时显示说话人列表
            when {
                // Hides and clears the text when the bar is not in status 1 or no name was
                // collected, so a stale list never stays on screen.
                meetingToolBarStatus != 1 || strBuff.isEmpty() -> {
                    findViewById<TextView>(R.id.speaking_list_text).visibility = View.GONE
                    findViewById<TextView>(R.id.speaking_list_text).text = ""
                }
                else -> {
                    findViewById<TextView>(R.id.speaking_list_text).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.speaking_list_text).text = strBuff.toString()
                }
            }
        }

        //监听消息的回调(底栏成员红点)
        meetingControlViewModel.meetingMsgChange.observe(this) {
            LogUtil.i(TAG, it?.toString() ?: "message change is null")
            // Keeps the previous dot state stored on the view model, so the more dialog is rebuilt
            // only when the member dot actually changes visibility.
            val isPreRedDotVisible = meetingControlViewModel.showUserRedDot
            val isRedDotVisible = when {
                // Pending invitees, newly added users or private chat messages each light the
                // member dot; otherwise it is cleared.
                it!!.hasInvitee || it.hasUserAdd || it.hasPvChatMsg -> {
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).showUserDot(true)
                    true
                }
                else -> {
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).showUserDot(false)
                    false
                }
            }

            val hasDotVisibilityChanged = isPreRedDotVisible != isRedDotVisible
            // Stored back on the view model, so the next emission is compared against this value.
            meetingControlViewModel.showUserRedDot = isRedDotVisible
            if (hasDotVisibilityChanged && toolMoreDialog?.isShow == true) {
                updateToolMoreDialog()
            }
        }

        //监听更多红点
        meetingControlViewModel.toolMoreMsgResult.observe(this) {
            LogUtil.i(TAG, it?.toString() ?: "tool more dialog message is null")
            when {
                // Chat messages or waiting-room messages light the more dot. An open more dialog
                // is refreshed on every emission, whether or not the dot changed.
                it.hasChatMsg || it.hasWaitingRoomMsg -> {
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).showMoreDot(true)
                }
                else -> findViewById<MeetingToolBar>(R.id.meeting_toolBar).showMoreDot(false)
            }

            if (toolMoreDialog?.isShow == true) {
                updateToolMoreDialog()
            }
        }

        //监听更多中的录制按钮的时间改变
        recordViewModel.recordTimeChange.observe(this) {
            // Record time is pushed only into a more dialog that is showing.
            if (toolMoreDialog?.isShow == true) {
                toolMoreDialog?.updateRecordTime(it)
            }
        }

        //退会前释放资源
        meetingControlViewModel.meetingQuitBefore.observeForever {
            // Registered with observeForever, so it runs even when the activity is stopped. It
            // marks isQuitBefore and releases resources.
            LogUtil.i(TAG, "onBeforeMeetingQuit()")
            isQuitBefore = true
            releaseResources()
        }

        //退会后关闭页面
        meetingControlViewModel.meetingQuitChange.observe(this) {
            LogUtil.i(TAG, "onMeetingQuit()")
            // The quit notification only closes the page; resource release is handled by the
            // quit-before observer or by the error branches.
            closePage()
        }

        //单人呼出PSTN结果
        meetingControlViewModel.callResult.observe(this) { result ->
            if (result.success) {
                // A successful dial marks PSTN as connected and arms exit-on-hang-up. It saves the
                // number if one was kept and closes the dial dialog. If autoMuteSelf returns
                // false, the gnet_pstn_used toast is shown.
                isPstnConnect = true
                isNeedQuitWhenHungUp = true
                phoneNum?.let { meetingControlViewModel.savePhoneNumber(it) }
                callPhoneDialog?.dismiss()
                if (!meetingControlViewModel.autoMuteSelf()) {
                    showToast(getString(R.string.gnet_pstn_used))
                }
            } else {
                when {
                    // A failed dial during a phone change only reports the failed number. Any
                    // other failed dial leaves the meeting.
                    isPstnChange -> {
                        showToast(getString(R.string.gnet_dialing_failed, result.phoneNumber))
                        callPhoneDialog?.dismiss()
                    }
                    else -> meetingControlViewModel.exitMeeting()
                }
            }
        }

        //开关语音返回结果
        meetingControlViewModel.voiceControlResult.observe(this) {
            // Results that arrive while the meeting is disconnecting are dropped entirely,
            // including the one-shot audio route check below.
            if (meetingControlViewModel.isDisconnecting()) {
                return@observe
            }
            if (isFromTeam && isNeedCheckAudioRoute) {
                isNeedCheckAudioRoute = false
                meetingControlViewModel.checkAudioRoute()
            }
            // -1 opens the voice choice dialog. Every other value goes to setVoiceState, and 0
            // also applies the hang-up, reopen-tip and hand-up rules below.
            when (it) {
                MeetingToolBar.VoiceState.VOICE_STATE_SELECT -> {
                    val config = VoiceChoiceDialog.Config()
                    config.showNoSelect = false
                    // The dialog hides the no-select option and is destroyed on dismiss. This
                    // activity is both its host and its callback, so the user's choice comes back
                    // here.
                    GNetPopup.Builder(this)
                        .isDestroyOnDismiss(true)
                        .hasStatusBar(false)
                        .hasShadowBg(true)
                        .asCustom(VoiceChoiceDialog(this, config, this)).show()
                }
                MeetingToolBar.VoiceState.VOICE_STATE_VOIP_MASTER_MUTE -> {
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).setVoiceState(it)
                }
                MeetingToolBar.VoiceState.VOICE_STATE_PHONE_MASTER_MUTE -> {
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).setVoiceState(it)
                }
                MeetingToolBar.VoiceState.VOICE_STATE_NONE -> {
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).setVoiceState(it)

                    //如果有"电话外呼加入"结束电话会议
                    if (isPstnConnect && isNeedQuitWhenHungUp) {
                        meetingControlViewModel.exitMeeting()
                        return@observe
                    }

                    //用户手动关闭语音后提示打开语音
                    if (isUserStopVoice) {
                        isUserStopVoice = false
                        showOpenVoiceTip()
                    }

                    //语音关闭时取消举手或发言
                    val isMySelfSpeaking = handUpViewModel.isMySelfSpeaking()
                    if (handUpViewModel.isMySelfHandUp() || isMySelfSpeaking) {
                        handUpViewModel.cancelHandUp()
                        if (isMySelfSpeaking) {
                            showToast(getString(R.string.gnet_meeting_handup_break_voice))
                        }
                    }
                }
                else -> {
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).setVoiceState(it)
                }
            }
        }

        //共享状态返回结果
        meetingControlViewModel.shareControlResult.observeForever { state ->
            if (shareSelectDialog?.isShow == true) {
                shareSelectDialog?.dismiss()
            }

            // Once quit-before holds true, later share states only close the picker and leave the
            // bar, pool and subtitles untouched.
            if (meetingControlViewModel.meetingQuitBefore.value == true) {
                return@observeForever
            }

            findViewById<MeetingToolBar>(R.id.meeting_toolBar).setShareState(state)

            // Creates the PoolSyncService with newInstance and stores it in the shared service map
            // if it is absent. Later callers reuse that instance, and the master pool is then
            // re-synced from poolContainer.
            if (ServiceManager.serviceMap[PoolSyncService::class.java] == null) {
                ServiceManager.serviceMap[PoolSyncService::class.java] = PoolSyncService::class.java.newInstance()
            }
            (ServiceManager.serviceMap[PoolSyncService::class.java] as PoolSyncService).syncMasterPool(poolContainer)

            // State 3 after this user started the share brings the activity to the front. The flag
            // is then reset, so only the first such state does this.
            if (state == 3L && meetingControlViewModel.isShareBySelf) {
                //如果开启共享的时候在后台，则唤醒
                bringActivityToFront()
                meetingControlViewModel.isShareBySelf = false
            }

            // State 2 disables the subtitle view while subtitles are on, and states 0, 1 and 3
            // re-enable it. Other values leave the subtitles as they are.
            if (state == 2L) {
                if (subtitleViewModel.isSubtitleOpen()) {
                    mSubtitleView.disableSubtitle()
                }
            } else if (state == 1L || state == 0L || state == 3L) {
                if (subtitleViewModel.isSubtitleOpen()) {
                    mSubtitleView.enableSubtitle()
                }
            }
        }

        //角色改变
        meetingControlViewModel.roleChanged.observe(this) {
            LogUtil.i(TAG, "roleChanged, $it")
            if (toolMoreDialog?.isShow == true) {
                updateToolMoreDialog()
            }
            // A role change refreshes an open more dialog and re-initialises the team view model.
            teamViewModel.initTeam(false, false)
        }

        // A changed red-envelope configuration only refreshes an open more dialog.
        meetingControlViewModel.redEnvelopeConfig.observe(this) {
            LogUtil.i(TAG, "redEnvelopeConfig, $it")
            if (toolMoreDialog?.isShow == true) {
                updateToolMoreDialog()
            }
        }

        // A changed waiting-room switch only refreshes an open more dialog.
        meetingControlViewModel.waitingRoomSwitch.observe(this) {
            LogUtil.i(TAG, "waitingRoomSwitch, $it")
            if (toolMoreDialog?.isShow == true) {
                updateToolMoreDialog()
            }
        }

        // While the comment bar status is 1, a speaker change simulates a tap on the comment
        // button and closes the comment dialog.
        meetingControlViewModel.speakerData.observe(this) {
            if (commentToolBarStatus == 1) {
                findViewById<CommentToolBar>(R.id.commentToolBar).findViewById<View>(R.id.comment_btn).performClick()
                commentToolDialog?.dismiss()
            }
        }

        //视频返回结果
        meetingControlViewModel.videoControlResult.observe(this) {
            // The camera switch button shows only for video state 1 with more than one device. For
            // example, state 1 with two cameras shows it, and state 1 with one camera hides it.
            findViewById<MeetingToolBar>(R.id.meeting_toolBar).setVideoState(it)
            val videoNumber = VideoDeviceManager.getInstance().Count()
            findViewById<ImageView>(R.id.gnet_meeting_bar_switch_camera).visibility =
                if (it == MeetingToolBar.VideoState.ON && videoNumber > 1) View.VISIBLE else View.GONE
        }

        // When recording starts with the bar hidden, the status view is shown with the current
        // live flags; with the bar shown, the bar is hidden instead. When recording stops, the
        // status view stays only if live mode is on and live is enabled.
        recordViewModel.meetingRecordChange.observe(this) { bStart ->
            if (bStart) {
                if (!isBarShowing) {
                    findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).show(isLiveEnable, isBarShowing, liveMode)
                } else {
                    hideBar()
                }
                //如果自己在录制，才弹框
                if (recordViewModel.isSelfRecording()) {
                    showLiveTip()
                }
            } else {
                if (ConfigService.isLive() && isLiveEnable) {
                    findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).show(true, isBarShowing, liveMode)
                } else {
                    findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).hide()
                }
            }
        }

        //非直播模式下，他人操作录制时提示主持人
        recordViewModel.recordTipChange.observe(this) { result ->
            if (!ConfigService.isLive() && result.operatorId > 0
                && result.operatorId != ConfigService.self?.userId
            ) {
                // Reached only outside live mode, for a positive operator id that is not this
                // user's own id. Only the master role then sees the start or stop toast, with the
                // host role name replaced when needed.
                if (ConfigService.self?.isRoleMaster() == true) {
                    QsToast.show(this, (if (result.isRecordOn) getString(R.string.gnet_meeting_record_start) else getString(R.string.gnet_meeting_record_stop)).replaceHostRoleNameIfNeeded())
                }
            }
        }

        meetingControlViewModel.meetingStatusChange.observe(this) { status ->
            when (status) {
                // Unless the user is quitting, a disconnect shows the warning, calls
                // drawAvailable("0") and stops fling. The meeting-ready branch reverses the
                // warning and fling.
                MeetingStatus.STATUS_DISCONNECTED -> {
                    LogUtil.w(TAG, "meetting statusChanged:DisConnect")
                    if (!isQuit) {
                        updateTipWarning(true)
                        poolContainer.drawAvailable("0")
                        poolContainer.enableFling(false)
                    }
                }
                MeetingStatus.STATUS_CONNECTED -> {
                    LogUtil.w(TAG, "meetting statusChanged:Connected")
                }
                MeetingStatus.STATUS_STARTED -> {
                    LogUtil.w(TAG, "meetting statusChanged:Started")
                }
                MeetingStatus.STATUS_STOPED -> {
                    LogUtil.w(TAG, "meetting statusChanged:Stoped")
                }
                MeetingStatus.STATUS_CONNECTING -> {
                    LogUtil.w(TAG, "meetting statusChanged:Connecting")
                }
                MeetingStatus.STATUS_USER_ERROR -> {
                    LogUtil.w(TAG, "meetting statusChanged:UserError")
                    // Error states release resources before the error tip is shown, passing "100"
                    // for user errors and "200" for meeting errors.
                    releaseResources()
                    showMeetingErrorTip("100")
                }
                MeetingStatus.STATUS_MEETING_ERROR -> {
                    LogUtil.w(TAG, "meetting statusChanged:MeetingError")
                    releaseResources()
                    showMeetingErrorTip("200")
                }
                else -> {
                }
            }
        }

        //会议就绪
        meetingControlViewModel.meetingReadyChange.observe(this) {
            // On ready, hides the warning and refreshes the toolbar status. With comment support
            // and comment bar status 1, it redraws availability and the comment tool. Fling is
            // re-enabled in every ready case.
            if (it) {
                findViewById<TextView>(R.id.tip_warning).visibility = View.GONE
                meetingControlViewModel.updateMeetingToolBarStatus()
                if (meetingControlViewModel.isHasComment()) {
                    if (commentToolBarStatus == 1) {
                        poolContainer.drawAvailable("1")
                        updateCommentTool(ConfigService.commentToolBean)
                    }
                }
                poolContainer.enableFling(true)
            }
        }

        // Video readiness and user readiness both call checkAutoOpenVideo, so either signal alone
        // triggers the check.
        meetingControlViewModel.videoReadyChange.observe(this) {
            if (it) {
                checkAutoOpenVideo()
            }
        }

        meetingControlViewModel.userReadyResult.observe(this) {
            if (it) {
                checkAutoOpenVideo()
            }
        }

        //同屏
        meetingControlViewModel.syncStatusChange.observe(this) { change ->
            if (change.isSync) {
                // The sync tag appears only when the bar is hidden and the config allows the tip.
                if (!isBarShowing && ConfigService.canShowSyncTip()) {
                    findViewById<View>(R.id.gnet_syn_tag).visibility = View.VISIBLE
                }

                // 同屏开启时只提示一次
                if (!isSyncOpen) {
                    isSyncOpen = true
                    if (change.showToast) {
                        // Increments the shared toast counter only when a toast is requested. An
                        // open more dialog is then closed on the first sync-open.
                        MeetingControlViewModel.syncToastCount++
                        QsToast.show(this, getString(R.string.gnet_sync_open))
                    }
                    if (toolMoreDialog?.isShow == true) {
                        toolMoreDialog?.dismiss()
                    }
                }
            } else {
                if (isSyncOpen) {
                    isSyncOpen = false
                    findViewById<View>(R.id.gnet_syn_tag).visibility = View.GONE
                    // The close toast is skipped after release or when the change asks for no
                    // toast, but the tag is still hidden.
                    if (!hasReleased && change.showToast) {
                        QsToast.show(this, getString(R.string.gnet_sync_close))
                    }
                }
            }
            // The timer is hidden while the bar shows. Otherwise it is visible exactly when the
            // sync tag is not, so the two never show together.
            if (isBarShowing) {
                findViewById<View>(R.id.gnet_market_timer).visibility = View.GONE
            } else {
                findViewById<View>(R.id.gnet_market_timer).visibility =
                    if (findViewById<View>(R.id.gnet_syn_tag).visibility != View.VISIBLE) View.VISIBLE else View.GONE
            }
        }

        meetingControlViewModel.poolModeChange.observe(this) { change ->
            if (ConfigService.isCloud()) {
                LogUtil.i(TAG, "pool mode change dont toast when is cloud")
                return@observe
            }

            val oldMode = change.oldMode
            val newMode = change.newMode
            // A switch from data mode to free mode shows the video toast, refreshes and returns,
            // which skips the mode-type checks below.
            if (oldMode != null && newMode != null && oldMode.isDataMode() && newMode.isFreeMode()) {
                showToast(getString(R.string.gnet_pool_mode_change_to_video))
                updateToolMoreDialog()
                return@observe
            }

            val newModeType = change.newMode?.modeType
            // A new mode type 0 shows the free-mode toast. Type 4 shows the data-mode toast only
            // when there was an old mode with a different type, so repeating 4 stays silent. Both
            // are silenced in sync mode or after release.
            if (newModeType == 0) {
                if (!meetingControlViewModel.isSyncMode() && !hasReleased) {
                    showToast(getString(R.string.gnet_pool_mode_change_to_free))
                }
            } else if (newModeType == 4 && change.oldMode != null) {
                if (change.oldMode?.modeType != change.newMode?.modeType
                    && !hasReleased && !meetingControlViewModel.isSyncMode()
                ) {
                    showToast(getString(R.string.gnet_pool_mode_change_to_data))
                }
            }
            updateToolMoreDialog()
        }

        meetingControlViewModel.rollCallData.observe(this) { rollCall ->
            val dialog = rollCallDialog ?: return@observe

            if (rollCall == null) {
                dialog.dismiss()
                return@observe
            }
            if (!dialog.isShow) {
                dialog.show()
            }
            dialog.setData(rollCall)
        }

        meetingControlViewModel.rollCallResult.observe(this) { state ->
            when (state) {
                0 -> {
                    rollCallDialog?.dismiss()
                    showToast(getString(R.string.gnet_meeting_roll_call_success))
                }
                1 -> {
                    rollCallDialog?.dismiss()
                    showToast(getString(R.string.gnet_meeting_roll_call_failed))
                }
                2 -> rollCallDialog?.dismiss()
            }
        }

        meetingControlViewModel.muteAllChanged.observe(this) { allMute ->
            when {
                allMute -> {
                    when {
                        ConfigService.isSelfMainSpeaker() || ConfigService.isSelfMaster() -> {
                            if (meetingControlViewModel.isShowMuteTip()) {
                                showToast(R.string.gnet_meeting_all_muted_hint)
                            }
                        }
                        meetingControlViewModel.canUnMuteBySelf() -> {
                            if (meetingControlViewModel.isShowMuteTip()) {
                                showToast(getString(R.string.gnet_mute_and_can_unmute))
                            }
                        }
                        else -> {
                            if (meetingControlViewModel.isShowMuteTip()) {
                                showToast(getString(R.string.gnet_master_control_handup_tip))
                            }
                        }
                    }
                }
                else -> {
                    if (meetingControlViewModel.isShowMuteTip()) {
                        showToast(getString(R.string.gnet_meeting_all_unmuted_hint))
                    }
                }
            }
            checkAllMuteStatus()
        }

        meetingControlViewModel.liveStatusResult.observe(this) { value ->
            value?.apply {
                val liveStatus = this.second
                // Shows the testing-stopped toast only when the record status view is visible, the
                // status is 5 and the live mode is 1.
                if (findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).visibility == View.VISIBLE && liveStatus == 5L && liveMode == 1) {
                    LogUtil.i(TAG, "liveStatus: $liveStatus liveMode: ${liveMode}, show test stopped")
                    showToast(R.string.gnet_live_testing_stopped)
                }
                // Updates the live status, then lazily creates the sync service in the same way as
                // the share observer and re-syncs the master pool.
                updateLiveStatus(liveStatus)
                if (ServiceManager.serviceMap[PoolSyncService::class.java] == null) {
                    ServiceManager.serviceMap[PoolSyncService::class.java] = PoolSyncService::class.java.newInstance()
                }
                (ServiceManager.serviceMap[PoolSyncService::class.java] as PoolSyncService).syncMasterPool(poolContainer)
            }
        }

        meetingControlViewModel.liveModeResult.observe(this) { mode ->
            val liveStatus = meetingControlViewModel.liveStatusResult.value?.second
            // Uses the cached live status, so a mode change to 0 while that status is 1 and the
            // status view is visible re-shows the view and toasts.
            if (findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).visibility == View.VISIBLE && mode == 0 && liveStatus == 1L) {
                findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).show(true, isBarShowing, mode)
                LogUtil.i(TAG, "liveStatus: $liveStatus liveMode: $mode, show test stopped")
                showToast(R.string.gnet_live_testing_stopped)
            }
        }

        meetingControlViewModel.liveDurationResult.observe(this) { duration ->
            duration?.apply {
                // A null duration is skipped by the safe call.
                updateLiveDuration(duration)
            }
        }

        meetingControlViewModel.liveStarterResult.observe(this) { config ->
            if (config == null) {
                return@observe
            }

            if (ServiceManager.serviceMap[PoolSyncService::class.java] == null) {
                ServiceManager.serviceMap[PoolSyncService::class.java] = PoolSyncService::class.java.newInstance()
            }
            (ServiceManager.serviceMap[PoolSyncService::class.java] as PoolSyncService).syncMasterPool(poolContainer)
        }

        handUpViewModel.handUpStateData.observe(this) { state ->
            when (state) {
                0 -> {
                    handUpDialog?.dismiss()
                    findViewById<ImageView>(R.id.gnet_meeting_bar_handup).setImageResource(R.drawable.gnet_ic_handup)
                }
                1 -> {
                    findViewById<ImageView>(R.id.gnet_meeting_bar_handup).setImageResource(R.drawable.gnet_ic_handup_ing)
                }
                2 -> {
                    showInviteSpeakingTip(getString(R.string.gnet_meeting_handup_succ).replaceHostRoleNameIfNeeded())
                }
                3 -> {
                    showOpenVoiceTip(true, getString(R.string.gnet_meeting_handup_disable))
                }
            }
        }

        handUpViewModel.handUpCountData.observe(this) { handUpCount ->
            if (handUpCount.total - handUpCount.speaking > 0) {
                findViewById<TextView>(R.id.gnet_handup_red_dot).visibility = View.VISIBLE
                findViewById<TextView>(R.id.gnet_handup_red_dot).text = "${handUpCount.total - handUpCount.speaking}"
            } else {
                findViewById<TextView>(R.id.gnet_handup_red_dot).visibility = View.GONE
            }
        }

        meetingControlViewModel.pstnResult.observe(this) { result ->
            when (result.type) {
                0 -> startActivityForResult(Intent(this, CallActivity::class.java), callReqCode)
                1 -> {
                    phoneNum = result.phoneNum
                    phoneNum?.apply {
                        showCallPhoneDialog(this)
                    }
                }
                2 -> showExchangePhoneMenu(false)
                3 -> showCallInMenu()
            }
        }

        meetingControlViewModel.headChange.observe(this) { data ->
            if (meetingControlViewModel.showHeadOnTip(data.isConnect) && data.isConnect) {
                showToast(getString(R.string.gnet_phone_connected, data.name))
            }
        }

        meetingControlViewModel.whiteboardStatus.observe(this) {
            // Nothing happens after release. With comment support the shrink view is shown;
            // without it, the status is set to 2, the dialog is closed and both drag layouts are
            // hidden.
            if (!hasReleased) {
                if (meetingControlViewModel.isHasComment()) {
                    showCommentShrink()
                } else {
                    updateCommentToolBarStatus(2)
                    commentToolDialog?.dismiss()
                    findViewById<DragLayout>(R.id.open_layout).visibility = View.GONE
                    findViewById<DragLayout>(R.id.shrink_layout).visibility = View.GONE
                }
            }
        }

        meetingControlViewModel.commentOpenResult.observe(this) {
            // Opening comments re-syncs the master pool through the shared sync service.
            if (ServiceManager.serviceMap[PoolSyncService::class.java] == null) {
                ServiceManager.serviceMap[PoolSyncService::class.java] = PoolSyncService::class.java.newInstance()
            }
            (ServiceManager.serviceMap[PoolSyncService::class.java] as PoolSyncService).syncMasterPool(poolContainer)
        }

        meetingControlViewModel.userOperateResult.observe(this) { result ->
            when (result.type) {
                1 -> {
                    findViewById<TextView>(R.id.gnet_user_operate_text).text = getString(R.string.gnet_meeting_who_join_meeting, result.username)
                    findViewById<TextView>(R.id.gnet_user_operate_text).visibility = View.VISIBLE
                }
                0 -> {
                    findViewById<TextView>(R.id.gnet_user_operate_text).text = getString(R.string.gnet_meeting_who_leave_meeting, result.username)
                    findViewById<TextView>(R.id.gnet_user_operate_text).visibility = View.VISIBLE
                }
                -1 -> findViewById<TextView>(R.id.gnet_user_operate_text).visibility = View.GONE
                else -> {
                }
            }
        }

        meetingControlViewModel.networkWarning.observe(this) {
            // Every network warning shows the change-audio tip.
            showChangeAudioTip()
        }

        //主持人是否允许演讲者使用评论
        meetingControlViewModel.commentControlResult.observe(this) {
            // Passes the host's permission for presenters to use comments to enableCommentTool.
            enableCommentTool(it)
        }

        //水印变化
        meetingControlViewModel.waterMarkControlResult.observe(this) {
            // Watermark changes are handled entirely by poolContainer.
            poolContainer.onWaterMarkChanged()
        }

        meetingControlViewModel.barrageOpenResult.observe(this) { visible ->
            if (visible) {
                mChatRoomLayout.show(isBarShowing)
                mSubtitleView.startUpAnim()
            } else {
                mChatRoomLayout.hide()
                mSubtitleView.startDownAnim()
            }
            interactionCallback.onCurrentInteractionChanged(imgRes, imgUrl, actionType)
        }

        meetingControlViewModel.hostChangeResult.observe(this) { data ->
            data?.let {
                // Both branches refresh the live button. When the new host is not this user and
                // local live is enabled, live is paused. A null new-host id takes the first branch
                // only if this user's id is also null.
                when (data.second?.userId) {
                    ConfigService.self?.userId -> {
                        findViewById<MeetingToolBar>(R.id.meeting_toolBar).showLiveLayout(teamViewModel.isShowLiveButton())
                    }
                    else -> {
                        findViewById<MeetingToolBar>(R.id.meeting_toolBar).showLiveLayout(teamViewModel.isShowLiveButton())
                        if (isLiveLocalEnable) {
                            meetingControlViewModel.pauseLive()
                        }
                    }
                }
                poolContainer.checkScreenOrientation()
            }
        }

        meetingControlViewModel.inWaitingRoomResult.observe(this) {
            // Only a true value acts, moving the user back into the waiting room.
            if (it) {
                putBackIntoWaitingRoom()
            }
        }

        teamViewModel.broadcastLiveData.observe(this) { bean ->
            if (teamViewModel.isStartTeam()) {
                showTeamBroadcast(bean)
                val timestamp = bean.message.timestamp
                teamViewModel.setTeamMessagesAllRead(timestamp)
                LogUtil.i(TAG, "show broadcast view, msg: $timestamp, clear unread")
            }
        }

        teamViewModel.teamStateLiveData.observe(this) { state ->
            if (state == TeamsState.close) {
                if (findViewById<BroadcastView>(R.id.gnet_meeting_broadcast).visibility == View.VISIBLE) {
                    findViewById<BroadcastView>(R.id.gnet_meeting_broadcast).dismiss()
                }
            }
        }

        // The hand-ask result is only logged.
        handUpViewModel.handAskResult.observe(this) {
            LogUtil.i(TAG, "handAskResult, $it")
        }

        immersiveModel.pluginStateLiveData.observe(this) { state ->
            when (state) {
                PluginService.PluginStateEnum.START -> immersiveModel.showDialog(this)
                PluginService.PluginStateEnum.SUCCESS, PluginService.PluginStateEnum.FAIL -> immersiveModel.dismissDialog()
                else -> {
                }
            }
        }

        // Plugin progress values are forwarded unchanged to the open dialog.
        immersiveModel.pluginProgressLiveData.observe(this) {
            immersiveModel.updateDialog(it)
        }

        // Any change in subtitle availability rebuilds the more dialog, without the isShow check
        // used elsewhere.
        subtitleViewModel.subtitleEnableResult.observe(this) {
            updateToolMoreDialog()
        }

        subtitleViewModel.subtitleOnResult.observe(this) { state ->
            if (state) {
                mSubtitleView.enableSubtitle()
            } else {
                mSubtitleView.disableSubtitle()
            }
        }

        subtitleViewModel.subtitleShowResult.observe(this) { message ->
            mSubtitleView.updateShow(message)
        }

        subtitleViewModel.subtitleHistoryResult.observe(this) { message ->
            mSubtitleView.updateHistory(message)
        }

        thirdInteractionViewModel.interactionStartLiveData.observe(this) { content ->
            ThirdInteractionDialog.showIfNeeded(this, content)
        }

        meetingControlViewModel.finalExitDialogResult.observe(this) {
            // Comparing with true also treats a null value as false.
            if (it == true) {
                showFinalExitDialog()
            }
        }

        LogUtil.i(TAG, "dataObserver() end")
    }

    /*
     * Runs the in-meeting screen: it starts the camera once video is ready, reflects live-broadcast
     * status and duration on the toolbar and record status view, and tears everything down exactly
     * once. Live status updates run in main-thread coroutines after a short delay, so they check
     * hasReleased before touching views. releaseResources sets that flag, detaches every LiveData
     * observer, and cancels timers, jobs, handler callbacks and dialogs. The camera flags and
     * hasReleased are shared state that these methods read and change in turn.
     */
    /**
     * A forced open skips both the canShareVideo check and the auto-start setting. For example,
     * with isCameraForceOpen false, isCameraOpen true and canShareVideo false, the preview is
     * stopped. If video is not ready, nothing happens and both flags stay set, so a later call
     * tries again.
     */
    private fun checkAutoOpenVideo() {
        if (isCameraOpen || isCameraForceOpen) {
            if (isCameraForceOpen || (ConfigService.canShareVideo() && meetingControlViewModel.isAutoStartVideo())) {
                if (meetingControlViewModel.isVideoReady()) {
                    // The camera is marked on in ConfigService before the video share is requested
                    // through checkCamera.
                    ConfigService.isCameraOn = true
                    checkCamera(
                        {
                            meetingControlViewModel.startVideoShare()
                        }
                    )
                    isCameraForceOpen = false
                    isCameraOpen = false
                }
            } else {
                meetingControlViewModel.stopVideoPreview()
            }
        }
    }

    /**
     * Each call launches a fresh MainScope coroutine and replaces currentJob. Only the most recent
     * job can therefore be cancelled on release, and older jobs rely on the hasReleased check.
     * Work runs on the main dispatcher, so the view calls happen on the UI thread.
     */
    private fun updateLiveStatus(status: Long) {
        currentJob =
            MainScope().launch {
                // A release during this 50 ms wait is caught by the hasReleased check that
                // follows.
                delay(50)
                if (hasReleased) {
                    LogUtil.i(TAG, "updateLiveStatus(), has released")
                    return@launch
                }
                val recording = recordViewModel.isRecording()
                // This first block updates the record indicator for everyone. Statuses 0 and 4
                // clear the live state. Status 5 sets the live state with the current duration and
                // then pauses the count. Statuses 1 and 6 show the indicator with true and raise
                // the live record tip. Any other status leaves the indicator unchanged.
                if (status == 0L ||
                    status == 4L
                ) {
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).setLiveState(false)
                    if (recording) {
                        findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).show(false, isBarShowing, liveMode)
                    } else {
                        findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).hide()
                    }
                } else if (status == 5L) {
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).setLiveState(true, meetingControlViewModel.getLiveDuration())
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).pauseCountTime()
                    if (recording) {
                        findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).show(false, isBarShowing, liveMode)
                    } else {
                        findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).hide()
                    }
                } else if (status == 6L || status == 1L) {
                    findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).show(true, isBarShowing, liveMode)
                    showLiveRecordTip()
                }
                // Only the host of the main team of a live meeting sees the live controls
                if (ConfigService.isLive() && ConfigService.isHost() && teamViewModel.isMainTeam()) {
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).showLiveLayout(true)
                    // For the host, the toolbar state is set again from the status, but only while
                    // isLiveLocalEnable holds. Otherwise it is forced off. Example: with status 6
                    // and local live enabled, setLiveState(true, duration) runs with no pause. A
                    // non-host gets live state false and a hidden live layout, even when status 6
                    // shows the record indicator.
                    if (isLiveLocalEnable) {
                        if (status == 0L || status == 4L) {
                            findViewById<MeetingToolBar>(R.id.meeting_toolBar).setLiveState(false)
                        } else if (status == 5L) {
                            findViewById<MeetingToolBar>(R.id.meeting_toolBar).setLiveState(true, meetingControlViewModel.getLiveDuration())
                            findViewById<MeetingToolBar>(R.id.meeting_toolBar).pauseCountTime()
                        } else if (status == 6L || status == 1L) {
                            findViewById<MeetingToolBar>(R.id.meeting_toolBar).setLiveState(true, meetingControlViewModel.getLiveDuration())
                        }
                    } else {
                        findViewById<MeetingToolBar>(R.id.meeting_toolBar).setLiveState(false)
                    }
                } else {
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).setLiveState(false)
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).showLiveLayout(false)
                }
            }
    }

    private fun updateLiveDuration(duration: Long) {
        // Uses the same host, live and main-team gate as updateLiveStatus, so the duration only
        // reaches a toolbar whose live layout is visible.
        if (ConfigService.isLive() && ConfigService.isHost() && teamViewModel.isMainTeam()) {
            findViewById<MeetingToolBar>(R.id.meeting_toolBar).showLiveLayout(true)
            findViewById<MeetingToolBar>(R.id.meeting_toolBar).setLiveDuration(duration, isLiveLocalEnable)
        } else {
            findViewById<MeetingToolBar>(R.id.meeting_toolBar).setLiveState(false)
            findViewById<MeetingToolBar>(R.id.meeting_toolBar).showLiveLayout(false)
        }
    }

    /**
     * Observers are removed first so no LiveData callback reaches views that are being torn down.
     * hasReleased is set before currentJob is cancelled, so any coroutine still waiting also exits
     * through its own check. Later calls do nothing.
     */
    fun releaseResources() {
        if (!hasReleased) {
            LogUtil.i(TAG, "releaseResources()")
            window.decorView.removeCallbacks(updateModelDataRunnable)
            mHandler.removeCallbacks(keepLiveRunnable)
            meetingControlViewModel.muteAllChanged.removeObservers(this)
            meetingControlViewModel.meetingStatusChange.removeObservers(this)
            meetingControlViewModel.liveStarterResult.removeObservers(this)
            meetingControlViewModel.liveStatusResult.removeObservers(this)
            meetingControlViewModel.liveModeResult.removeObservers(this)
            meetingControlViewModel.userReadyResult.removeObservers(this)
            meetingControlViewModel.videoReadyChange.removeObservers(this)
            meetingControlViewModel.meetingReadyChange.removeObservers(this)
            meetingControlViewModel.handupChange.removeObservers(this)
            meetingControlViewModel.meetingMsgChange.removeObservers(this)
            meetingControlViewModel.inWaitingRoomResult.removeObservers(this)
            meetingControlViewModel.toolMoreMsgResult.removeObservers(this)
            meetingControlViewModel.poolModeChange.removeObservers(this)
            meetingControlViewModel.syncStatusChange.removeObservers(this)
            meetingControlViewModel.hostChangeResult.removeObservers(this)
            meetingControlViewModel.roleChanged.removeObservers(this)
            meetingControlViewModel.barrageOpenResult.removeObservers(this)
            meetingControlViewModel.callResult.removeObservers(this)
            meetingControlViewModel.voiceControlResult.removeObservers(this)
            meetingControlViewModel.selfSpeakingChange.removeObservers(this)
            poolViewModel.mediaViewListLiveData.removeObservers(this)
            poolViewModel.mediaCountLiveData.removeObservers(this)
            poolViewModel.videoConfigChangeLiveData.removeObservers(this)
            recordViewModel.meetingRecordChange.removeObservers(this)
            // Team observers are removed as the specific instances held in fields, matching how
            // they must have been registered.
            teamViewModel.teamJoinEnableLiveData.removeObserver(teamJoinEnableObserver)
            teamViewModel.teamJoinLiveData.removeObserver(teamJoinObserver)
            teamViewModel.teamDismissDialogLiveData.removeObserver(teamDismissDialogObserver)
            userListFragment.release()
            hasReleased = true
            currentJob?.cancel()
            meetingInfoDialog?.dismiss()
            teamEndDialog?.dismiss()
            countDownTimer?.cancel()
            meetingControlViewModel.hideStopShareFloatView()
            AppStateCallback.unRegisterListener(activityStateListener)
            ScreenObserver.release()
            findViewById<MeetingToolBar>(R.id.meeting_toolBar).TOUCH_ENABLE = false
            // Desktop sharing is stopped only when the toolbar's SHARE_STATE equals 2 and the
            // device runs API 21 or higher.
            if ((findViewById<MeetingToolBar>(R.id.meeting_toolBar).SHARE_STATE == 2L) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            ) {
                meetingControlViewModel.stopShareDesktop()
            }
            mHandler.removeCallbacks(showCommentLoading)
            mHandler.removeCallbacks(hideCommentLoading)
            mHandler.removeCallbacks(hideCommentToast)
            hideBarJob?.cancel()
            poolContainer.release()
            tipsManager.release()
            // The preview is stopped only when ConfigService reports the camera as on.
            if (ConfigService.isCameraOn) {
                meetingControlViewModel.stopVideoPreview()
            }
            VoiceInspire.release()
        }
    }

    /**
     * Releases only the video side: the media view list LiveData is made inactive and the pool
     * container drops its video. hasReleased is left untouched, so this can run independently of,
     * and before, releaseResources.
     */
    fun releaseVideo() {
        poolViewModel.mediaViewListLiveData.inActive()
        poolContainer.releaseVideo()
    }


    /*
     * Runs the in-meeting screen. It picks how the user joins audio, starts the screen-capture consent
     * flow, shows the collapsed comment toolbar and team broadcast banners, and leaves the screen
     * either by minimizing to a floating window or by going back to the waiting room. Most decisions
     * are delegated to meetingControlViewModel. Both exit paths release poolContainer before finish().
     * Floating-window callbacks route into putBackIntoWaitingRoom whenever they report the
     * waiting-room flag as true.
     */
    /**
     * Implements VoiceChoiceDialog.VoiceChoiceCallBack so that selectMeetingVoice can pass this
     * activity to each VoiceChoiceDialog as its result callback.
     */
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
                                        startActivityForResult(mediaProjectionManager!!.createScreenCaptureIntent(), recorderReqCode)
                                    }
                                },
                                null,
                                true
                        )?.show()
            } else {
                startActivityForResult(mediaProjectionManager!!.createScreenCaptureIntent(), recorderReqCode)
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
        if (findViewById<MeetingToolBar>(R.id.meeting_toolBar).SHARE_STATE == 2L) {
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
        meetingControlViewModel.setMeetingMinimizeStatus(TangInterface.MeetingMinimzeStatus.MIN)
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
                if (findViewById<MeetingToolBar>(R.id.meeting_toolBar).SHARE_STATE == 2L) {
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
            if (findViewById<MeetingToolBar>(R.id.meeting_toolBar).SHARE_STATE == 2L) {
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
            meetingControlViewModel.setMeetingMinimizeStatus(TangInterface.MeetingMinimzeStatus.MIN)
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

    /*
     * Runs the in-meeting screen: it queues arrow tips on toolbar buttons, opens call, share, error
     * and hand-up dialogs, and passes the user's choices to MeetingControlViewModel and
     * HandUpViewModel. Each tip is a ShowTipAction added to tipsManager. Its beforeAction decides
     * whether the tip applies. Its action shows the bottom bar, adds a GNetArrowTip anchored on a
     * toolbar button and returns it. Its beforeEnd removes that view again. Dialogs are built with
     * GNetPopup.Builder. The hand-up flow uploads the question through sendAsk, with the loading
     * dialog shown until the upload listener reports success or error.
     */
    /**
     * 显示默认关闭视频的提示
     */
    @SuppressLint("SetTextI18n")
    private fun showOpenVideoTip() {
        // The tip only runs when video sharing is allowed and the user's video is currently off.
        tipsManager.addAction(object :
            ShowTipAction(this, 1) {
            override fun beforeAction(): Boolean {
                return ConfigService.canShareVideo() && !meetingControlViewModel.getUserVideoStatus()
            }

            override fun action(): Any? {
                if (context != null) {
                    if (!isBarShowing) {
                        //如果底部控制栏没有显示，则先显示控制栏，再显示小尖头的提示
                        showBar()
                    }
                    // Schedules the bar to hide again, so forcing it visible for the tip is only
                    // temporary.
                    delayHideBar()
                    ConfigService.setHasShowVideoTip()
                    arrowTip = GNetArrowTip(context)
                    findViewById<ConstraintLayout>(R.id.gnet_meeting_container).addView(
                        arrowTip,
                        arrowTip?.provideLayoutParam()
                    )
                    // The arrow points at the toolbar's video button; with no position it falls
                    // back to the origin (0, 0).
                    val videoPoint =
                        findViewById<MeetingToolBar>(R.id.meeting_toolBar).getVideoBtnPosition()
                    arrowTip?.updateArrowAnchor(videoPoint ?: Point(0, 0))
                    arrowTip?.setTipText(getString(R.string.gnet_meeting_open_video_tip))

                    return arrowTip
                } else {
                    return null
                }
            }

            // Removes the view only when it is handed a GNetArrowTip, so a null result from action
            // needs no cleanup.
            override fun beforeEnd(arrowTip: Any?) {
                if (arrowTip != null && arrowTip is GNetArrowTip) {
                    findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(arrowTip)
                }
            }
        })
    }

    /**
     * 是否允许点评功能
     * @param enable true允许点评 false不允许点评
     */
    private fun enableCommentTool(enable: Boolean) {
        // Enabling brings back only the shrunk layout, and only when the meeting has comments and
        // the status is 2. For example, disable then enable with isHasComment true gives status 2
        // and then showCommentShrink.
        if (enable) {
            if (meetingControlViewModel.isHasComment()) {
                if (commentToolBarStatus == 2) {
                    showCommentShrink()
                }
            }
        } else {
            // Disabling resets the status to 2, closes the comment dialog and hides both drag
            // layouts, whatever state they were in.
            updateCommentToolBarStatus(2)
            commentToolDialog?.dismiss()
            findViewById<DragLayout>(R.id.open_layout).visibility = View.GONE
            findViewById<DragLayout>(R.id.shrink_layout).visibility = View.GONE
        }
    }

    /**
     * 显示切换VoIP/PSTN TIP
     */
    private fun showChangeAudioTip() {
        LogUtil.i(TAG, "showChangeAudioTip()")
        tipsManager.addAction(object :
            ShowTipAction(this, 3) {
            // The audio-switch tip applies only when the user is on VoIP audio and PSTN is
            // offered; both values are logged to help trace why a tip did or did not appear.
            override fun beforeAction(): Boolean {
                val hasVoipAudio = meetingControlViewModel.isAudioVoip()
                val hasPstn = meetingControlViewModel.isShowPstn()
                LogUtil.i(TAG, "showChangeAudioTip(), isAudioVoip:$hasVoipAudio, hasPstn:$hasPstn")
                return hasVoipAudio && hasPstn
            }

            override fun action(): Any? {
                if (context != null) {
                    if (!isBarShowing) {
                        //VoIP情况下，如果底部控制栏没有显示，则先显示控制栏，再显示小尖头的提示
                        showBar()
                    }
                    delayHideBar()
                    ConfigService.setHasShowVideoTip()
                    arrowTip = GNetArrowTip(context)
                    findViewById<ConstraintLayout>(R.id.gnet_meeting_container).addView(
                        arrowTip,
                        arrowTip?.provideLayoutParam()
                    )
                    // Anchored on the More button instead of the video button, so the audio switch
                    // is reached through the More menu.
                    val morePoint =
                        findViewById<MeetingToolBar>(R.id.meeting_toolBar).getMoreBtnPosition()
                    arrowTip?.updateArrowAnchor(morePoint ?: Point(0, 0))
                    arrowTip?.setTipText(getString(R.string.gnet_change_audio_tip))

                    return arrowTip
                } else {
                    return null
                }
            }

            override fun beforeEnd(arrowTip: Any?) {
                if (arrowTip != null && arrowTip is GNetArrowTip) {
                    findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(arrowTip)
                }
            }
        })
    }

    /**
     * 显示开启共享时的小尖头，如果已经显示过，就不会再显示
     */
    private fun showOpenShareTip(forceOpen: Boolean = false) {
        // forceOpen skips the already-shown check; otherwise a tip recorded as shown in
        // ConfigService is never queued again.
        if (!forceOpen && ConfigService.hasShowShareTip()) {
            return
        }
        tipsManager.addAction(ShowOpenShareTipAction(this, forceOpen,
                this, 1))
    }

    /**
     * 显示开启语音时的小尖头，如果已经显示过，就不会再显示
     */
    fun showOpenVoiceTip(forceOpen: Boolean = false, msg: String? = null) {
        // Same rule as the share tip; msg is passed on to the voice tip action as-is.
        if (!forceOpen && ConfigService.hasShowVoiceTip()) {
            return
        }
        tipsManager.addAction(OpenVoiceTipAction(this, forceOpen,
                msg, this, 0))
    }

    private fun showCallPhoneDialog(phoneNum: String) {
        // The call is placed before the dialog is built, so the dialog reflects a call already in
        // progress.
        meetingControlViewModel.call(phoneNum)
        val meetingReq = meetingControlViewModel.meetingReq
        callPhoneDialog =
            CallPhoneDialog(this,
                    phoneNum,
                    meetingReq?.name,
                    meetingReq?.iconUrl,
                    object : CallPhoneDialog.OnCancelCallBack {
                        // Cancelling always hangs up this number first, then either only closes
                        // the dialog or marks the meeting as quit and exits, as chosen by
                        // isPstnChange.
                        override fun cancel() {
                            meetingControlViewModel.hangUp(phoneNum)
                            //通过PSTN入会时，若点击【取消呼叫】，则退出会议。
                            if (isPstnChange) {
                                callPhoneDialog?.dismiss()
                            } else {
                                meetingControlViewModel.setMeetingQuit(true)
                                meetingControlViewModel.exitMeeting()
                            }
                        }
                    })
        // Back press and outside touches cannot close this dialog, so the cancel callback is the
        // only way out shown here.
        GNetPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasShadowBg(false)
            .asCustom(callPhoneDialog!!)
            .show()
    }

    private fun showShareSelectDialog() {
        shareSelectDialog = BottomListDialog(this,
                mutableListOf(getString(R.string.gnet_meeting_share_desktop)))
        shareSelectDialog?.menuChoseCallBack = object : BottomListDialog.MenuChoseCallBack {
            override fun onMenuChose(menu: String, layoutPosition: Int) {
                // The list holds only the desktop entry, so position 0 is the sole choice that
                // triggers the share check.
                if (layoutPosition == 0) {
                    //桌面共享
                    val shareCheckBean = meetingControlViewModel.checkShare() ?: return
                    LogUtil.d(TAG, "checkShare" + shareCheckBean.checkShare + " oldUserId=" + shareCheckBean.oldUserId)
                    when (shareCheckBean.checkShare) {
                        // Someone else is sharing: ask before replacing them, but if their name
                        // resolves to empty, start capturing right away with no prompt.
                        0L -> {
                            //有其他人正在共享
                            val oldShareName =
                                meetingControlViewModel.getUserNameByUserId(shareCheckBean.oldUserId)
                            if (oldShareName.isNotEmpty()) {
                                showShareTipDialog(oldShareName)
                            } else {
                                requestDesktopShot()
                            }
                        }
                        // No share permission: nothing happens beyond a log line, and the user
                        // gets no message.
                        1L -> {
                            //没有共享权限
                            LogUtil.d("MeetingViewModel", "没有共享权限！")
                        }
                        else -> {
                            //空闲可以共享
                            requestDesktopShot()
                        }
                    }
                }
            }
        }
        shareSelectDialog?.let {
            GNetPopup.Builder(this)
                .hasShadowBg(true)
                .asCustom(it)
                .show()
        }
    }

    /**
     * Confirming the replace button starts desktop capture, taking over the current share; cancel
     * only closes the prompt.
     */
    private fun showShareTipDialog(oldShareName: String) {
        GNetPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm(
                    "",
                    getString(R.string.gnet_share_current_has, oldShareName),
                    getString(R.string.gnet_dialog_cancel),
                    getString(R.string.gnet_share_replace),
                    object : OnConfirmListener {
                        override fun onConfirm() {
                            requestDesktopShot()
                        }
                    },
                    null,
                    false)
            ?.show()
    }

    @SuppressLint("SetTextI18n")
    internal fun showErrorTipDialog() {
        // Shows a single sure button, with an empty cancel label; ShowErrorTipDialogListener
        // handles the confirm.
        GNetPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm(
                    "",
                    getString(R.string.gnet_error_tip_share_error),
                    "",
                    getString(R.string.gnet_alert_dialog_sure),
                    ShowErrorTipDialogListener(),
                    null,
                    true)
            ?.show()
    }

    /**
     * Shows the reconnecting text in the warning bar; the isReconnecting argument does not change
     * what is shown.
     */
    private fun updateTipWarning(isReconnecting: Boolean) {
        findViewById<TextView>(R.id.tip_warning).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tip_warning).text =
            getString(R.string.gnet_meeting_network_connecting)
    }

    /**
     * 举手提问：有举手列表权限时打开举手列表，否则弹出举手弹窗
     */
    private fun doRaiseAndAsk() {
        if (ConfigService.hasShowHandUpListRole()) {
            //打开举手列表
            startActivity(Intent(this@InMeetingActivity, HandUpListActivity::class.java))
        } else {
            // Users without list rights get the dialog only when hand-up is enabled; otherwise the
            // action does nothing.
            if (handUpViewModel.isHandUpEnabled()) {
                val handAskData = handUpViewModel.getHandAskData()
                handUpDialog?.dismiss()
                handUpDialog = HandUpDialog(this, handAskData, object : HandUpDialog.HandUpDialogCallback {
                    override fun isEditEnabled(): Boolean {
                        // Hand-up state code 2 locks editing: the user gets a toast and the edit
                        // is refused. A missing state gives null, which allows editing.
                        val code = handUpViewModel.handUpStateData.value?.toInt()
                        return if (code == 2) {
                            showToast(getString(R.string.gnet_handup_edit_disabled))
                            false
                        } else {
                            true
                        }
                    }

                    override fun saveHandAsk(strAsk: String?, media: GNetMedia?) {
                        // Keeps the hand state captured when the dialog opened and replaces only
                        // the text and media.
                        handUpViewModel.setHandAskData(HandAskData(handAskData.handState, strAsk, media))
                    }

                    override fun selectPhoto() {
                        // Exactly one photo may be picked, with compression on and minCompressSize
                        // set to 5120; the result returns under requestPhoto.
                        MediaHelper.selectPhoto(this@InMeetingActivity, MediaSelectConfig().apply {
                            maxSelectNum = 1
                            enableCompress = true
                            minCompressSize = 5120
                            requestCode = requestPhoto
                        })
                    }

                    override fun handUp(strAsk: String?, media: GNetMedia?) {
                        if (!isQuitBefore) {
                            val askData = HandAskData(handAskData.handState, strAsk, media)
                            handUpViewModel.setHandAskData(askData)
                            sendAsk(askData)
                        }
                    }

                    // Cancelling clears the stored question so the next dialog opens empty.
                    override fun cancelHandUp() {
                        handUpViewModel.cancelHandUp()
                        handUpViewModel.setHandAskData(null)
                        handUpDialog?.dismiss()
                    }

                    override fun onCleared() {
                        handUpViewModel.clearAskData()
                    }

                    override fun previewPhoto(media: GNetMedia) {
                        MediaHelper.previewPhoto(this@InMeetingActivity, media)
                    }

                })
                // The dialog is destroyed on dismiss, which is why a new HandUpDialog is built on
                // every open.
                GNetPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .hasStatusBar(true)
                    .moveUpToKeyboard(false)
                    .isClickThrough(false) //点击透传
                    .enableDrag(false) //是否启用拖拽
                    .asCustom(handUpDialog!!)
                    .show()
            }
        }
    }

    internal fun sendAsk(askData: HandAskData) {
        // The loading dialog stays up until the upload listener calls onSuccess or onError.
        showLoading()
        handUpViewModel.sendAskMedia(askData, object : FsUploadListener {
            override fun onSuccess(media: GNetMedia?) {
                hideLoading()
                runOnUiThread {
                    // Success always reports 100%, then raises the hand with the uploaded text and
                    // URL, using empty strings when media or its fields are null.
                    showToast(String.format(getString(R.string.gnet_meeting_handup_sending_format), "100%"))
                }
                handUpViewModel.sendAsk(askData, media?.url.orEmpty())
            }

            override fun onError(errorCode: Int, errMsg: String?) {
                hideLoading()
                showToast(errMsg.orEmpty())
            }

            // Progress arrives as a ready-made string and is shown in the same format toast.
            override fun onUpdate(process: String?) {
                runOnUiThread {
                    showToast(String.format(getString(R.string.gnet_meeting_handup_sending_format), process))
                }
            }

        })
    }

    override fun showLoading() {
        GNetPopup.Builder(this)
            .hasShadowBg(false)
            .asCustom(loadingDialog)
            .show()
    }

    override fun hideLoading() {
        // Dismisses only a dialog that is showing, so extra hideLoading calls after success or
        // error do nothing.
        if (loadingDialog.isShow) {
            loadingDialog.dismiss()
        }
    }

    /*
     * Runs the in-meeting screen. It picks an exit popup from the live, host and recording state, and
     * after the popup closes it ends or leaves the meeting through the view models. It also handles
     * the voice-type choice and shows or hides the top and bottom bars with animation, auto-hiding
     * them after five seconds. Dialog listeners set the quit flags, and the dismiss callbacks read
     * them later. The animators list is read by fixed index, so initAnimations must run before showBar
     * or the bar listener can work.
     */
    /**
     * The activity receives the voice-choice, customer-service message and meeting-pool callbacks
     * itself, so the dialogs and services it passes this to call straight back into the methods below.
     */
    // 会议正常开始退出弹窗
    private fun showExitDialog() {
        // One listener is shared by the live dialog and both generic exit dialogs. It only records
        // the user's choice, and the real exit runs in the dismiss callback.
        val exitDialogConfig = teamViewModel.getExitDialogConfig()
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
                    val handUpState = handUpViewModel.handUpStateData.value
                    if (handUpState != null && handUpState == 1) {
                        handUpViewModel.cancelHandUp()
                    } else if (handUpViewModel.handUpStateData.value == 2) {
                        handUpViewModel.cancelHandUp()
                    }
                }
                isQuit = true
                meetingControlViewModel.setMeetingQuit(true)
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
                            LogUtil.i("InMeeting", "start user id: ${meetingControlViewModel.getStartLiveUserId()}")
                            LogUtil.i("InMeeting", "current user id: ${ConfigService.self?.userId}")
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
            val roleMaster = meetingControlViewModel.self.isRoleMaster()
            val jointHost = meetingControlViewModel.self.isJointHost()
            // This local is captured by both the dialog's onClick and the dismiss callback, which
            // is how the stop-recording choice reaches the callback.
            var needStopRecord = false
            // 主持人使用录制退出弹窗
            if (roleMaster) {
                // 正在录制或录制过使用正式录制退出弹窗
                if (recordViewModel.isRecording() || recordViewModel.hasRecorded()) {
                    dialog = ExitRecordingDialog(this, object : ExitRecordingDialog.OnClickListener {
                        override fun onClick(stopRecord: Boolean, stopConference: Boolean) {
                            isQuit = true
                            // Unlike the shared listener, this one overwrites isEndMeeting each
                            // time, so a later click with stopConference false clears an earlier
                            // true.
                            isEndMeeting = stopConference
                            needStopRecord = stopRecord
                        }
                    }, roleMaster, jointHost, recordViewModel.isSelfRecordUser(), recordViewModel.isRecording())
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
        dialog.dismissWith { callback.run() }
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
                .asCustom(meetingInfoDialog!!)
                .show()
    }

    override fun voiceType(type: PreferredVoiceType) {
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
                    values[i * 2].toFloat(), values[i * 2 + 1].toFloat()))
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

    /*
     * Drives the in-meeting screen's toolbar show/hide behaviour and the tips that go with it. hideBar
     * starts a fixed set of entries from the animators list, clears arrow tips and then calls
     * onBarVisibleChanged(false). onBarVisibleChanged is the single place that swaps the chat area,
     * subtitle position, status bar, recording/live badge, sync tag and timer, and moves the floating
     * interaction panel. It then records the new state and forwards it to poolContainer. Tips are
     * queued through tipsManager as actions rather than added directly.
     */
    internal fun hideBar() {
        // Returns early while animator 0 or animator 2 is running, so a hide cannot be restarted
        // over either of them mid-flight.
        if (animators[0].isRunning || animators[2].isRunning) return
        hideBarJob?.cancel()
        animators[0].start()
        animators[1].start()
        animators[4].start()
        animators[6].start()
        animators[8].start()
        animators[10].start()
        animators[11].start()
        animators[12].start()
        mSubtitleTipView.startUpAnim()
        // Tips are anchored to the bar, so they are dropped together with tipsManager's queue
        // before the bar slides away.
        clearTip()

        onBarVisibleChanged(false)
    }

    private fun clearTip() {
        arrowTip?.let {
            // Removing the view, clearing the queue and nulling the field together keeps later
            // calls from acting on a tip that is no longer attached.
            findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(it)
            tipsManager.clear()
            arrowTip = null
        }
        liveRecordTip?.let {
            findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(it)
            tipsManager.clear()
            liveRecordTip = null
        }
    }

    override fun updateStatusBar() {
        showStatusBar()
    }

    /**
     * 工具栏可见状态变化
     */
    private fun onBarVisibleChanged(isShow: Boolean) {
        if (isShow) {
            // The rotate button is only ever revealed together with the bar, and only when
            // needShowZoomBtn is set.
            if (needShowZoomBtn) {
                mRotateBtn.visibility = View.VISIBLE
            } else {
                mRotateBtn.visibility = View.GONE
            }
            // Recording badge, sync tag and timer share screen space with the bar, so they are
            // hidden while it shows and restored in the hide branch.
            findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).hide()
            findViewById<View>(R.id.gnet_syn_tag).visibility = View.GONE
            findViewById<View>(R.id.gnet_market_timer).visibility = View.GONE
            if (ConfigService.isBarrageOn || mChatRoomLayout.visibility == View.VISIBLE) { // 显示时不显示聊天区域
                mChatRoomLayout.visibility = View.GONE
            }
            // 在字幕显示的时候上移
            if (mChatRoomLayout.visibility == View.GONE) mSubtitleView.startUpAnim()

            showStatusBar()
            riseFloatInteraction()
        } else {
            // With barrage on, the chat area returns when the bar hides, mirroring the show branch
            // that hid it.
            if (ConfigService.isBarrageOn) { // 隐藏时显示聊天区域
                mChatRoomLayout.visibility = View.VISIBLE
            }
            if (mChatRoomLayout.visibility == View.GONE) mSubtitleView.startDownAnim()

            // Keeping the status bar while the user list is up stops that panel from losing its
            // top inset.
            if (!userListFragment.isUserListShowing()) {  //在用户列表弹起时 不隐藏状态栏
                hideStatusBar()
            }

            // 断开连接或退出时不显示
            if (!meetingControlViewModel.isDisconnecting() && !isQuit) {
                // 显示录制或直播提示
                if (recordViewModel.isRecording()) {
                    // While recording, the badge shows the live flag from isLiveEnable. Without
                    // recording, it appears only when the meeting is live and live is enabled; in
                    // that case the live flag is forced to true.
                    findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).show(isLiveEnable, false, liveMode)
                    if (isLiveEnable) showLiveRecordTip()
                } else {
                    if (ConfigService.isLive() && isLiveEnable) {
                        findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).show(true, false, liveMode)
                        showLiveRecordTip()
                    }
                }
                // Sync mode replaces the timer with the sync tag; otherwise the timer shows and
                // the tag stays as the show branch left it.
                if (meetingControlViewModel.isSyncMode()) {
                    findViewById<View>(R.id.gnet_syn_tag).visibility = View.VISIBLE
                    findViewById<View>(R.id.gnet_market_timer).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.gnet_market_timer).visibility = View.VISIBLE
                }
            }

            dropFloatInteraction()
        }
        if (isShow) {
            findViewById<TextView>(R.id.speaking_list_text).visibility = View.GONE
        }

        // Stored as 2 when shown and 1 when hidden; 0 is left only before the first change.
        meetingToolBarStatus = if (isShow) 2 else 1
        poolContainer.onMeetingBarVisibleChanged(isShow)

    }

    /**
     * In landscape, the panel's bottom margin is set to 24dp with no animation. In portrait, it
     * animates from 24dp up to 90dp over 350 ms, decelerating, to clear the bar.
     */
    private fun riseFloatInteraction(isPortrait: Boolean = poolContainer.isPortrait) {
        if (!isPortrait) {
            val marginBottom = DisplayHelper.dp2px(this, 24)
            with(findViewById<ConstraintLayout>(R.id.float_interaction)) {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(layoutParams.leftMargin, 0, 0, marginBottom)
                this.layoutParams = layoutParams
            }
            return
        }
        // Cancelling the previous animator first stops a rise and a drop from writing margins at
        // the same time.
        floatInteractionAnimation?.cancel()
        floatInteractionAnimation = ValueAnimator.ofInt(DisplayHelper.dp2px(this, 24), DisplayHelper.dp2px(this, 90)).apply {
            interpolator = DecelerateInterpolator()
            duration = 350
            addUpdateListener {
                val value = it.animatedValue as Int
                with(findViewById<ConstraintLayout>(R.id.float_interaction)) {
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    // Only the bottom margin follows the animation; the left margin is kept and
                    // the top and right are forced to 0.
                    layoutParams.setMargins(layoutParams.leftMargin, 0, 0, value)
                    this.layoutParams = layoutParams
                }
            }
        }
        floatInteractionAnimation?.start()
    }

    /**
     * Reverse of riseFloatInteraction: in portrait it animates 90dp down to 24dp, and in landscape
     * it sets 24dp directly.
     */
    private fun dropFloatInteraction(isPortrait: Boolean = poolContainer.isPortrait) {
        if (!isPortrait) {
            val marginBottom = DisplayHelper.dp2px(this, 24)
            with(findViewById<ConstraintLayout>(R.id.float_interaction)) {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(layoutParams.leftMargin, 0, 0, marginBottom)
                this.layoutParams = layoutParams
            }
            return
        }
        floatInteractionAnimation?.cancel()
        floatInteractionAnimation = ValueAnimator.ofInt(DisplayHelper.dp2px(this, 90), DisplayHelper.dp2px(this, 24)).apply {
            interpolator = DecelerateInterpolator()
            duration = 350
            addUpdateListener {
                val value = it.animatedValue as Int
                with(findViewById<ConstraintLayout>(R.id.float_interaction)) {
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.setMargins(layoutParams.leftMargin, 0, 0, value)
                    this.layoutParams = layoutParams
                }
            }
        }
        floatInteractionAnimation?.start()
    }

    private fun showLiveRecordTip() {
        // Both live tip paths are gated by the same recording-status config flag.
        if (!ConfigService.isShowRecordingStatus()) return

        // The tip is queued when the stored meeting id is empty, absent, or not equal to the
        // current conference id. For example, stored "A" with confId "B" queues it; stored "B"
        // with confId "B" does not.
        var currentId = DataStore.get<String>("Live_Meeting_Id")
        var liveConId = ""
        val cmdlineBean = ConfigService.cmdline
        if (cmdlineBean != null) {
            liveConId = cmdlineBean.confId ?: ""
        }
        if (currentId == "" || currentId != liveConId) {
            tipsManager.addAction(ShowLiveRecordTipAction(this, "Live_Meeting_Id", liveConId, this, 4))
        }
    }

    private fun showLiveTip() {

        if (!ConfigService.isShowRecordingStatus()) return

        // The old live tip is detached only if it is still a child of the container, so removeView
        // is never called for a tip that is not attached.
        liveTip?.let {
            if (findViewById<ConstraintLayout>(R.id.gnet_meeting_container).indexOfChild(it) != -1) {
                findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(it)
            }
        }
        tipsManager.clear()

        // Type 5 is used for a live meeting and 4 otherwise; the same value is passed in both type
        // positions of LiveTipAction.
        val tipType = if (ConfigService.isLive()) 5 else 4

        tipsManager.addAction(ShowLiveTipAction(this, tipType, this, tipType))
    }

    internal fun getRecordTipString(): CharSequence {
        val strPrefix = getString(R.string.gnet_meeting_record_tip1)
        val strSuffix = getString(R.string.gnet_meeting_record_tip2)
        val spannable = SpannableString(strPrefix + strSuffix)
        // Only the suffix part is clickable and coloured. Tapping it copies recordReplayUrl_2,
        // shows a toast and closes liveTip if it is still present.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                SystemUtils.copyText(this@InMeetingActivity, recordViewModel.fetchRecordReplayUrl())
                QsToast.show(this@InMeetingActivity, this@InMeetingActivity.getString(R.string.gnet_meeting_record_url_copied))
                liveTip?.let {
                    findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(it)
                    liveTip = null
                }
            }
        }, strPrefix.length, strPrefix.length + strSuffix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.gnet_sky_blue)), strPrefix.length, strPrefix.length + strSuffix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Null returns an empty string, and names of up to 10 characters are returned unchanged.
     * Longer names keep their first and last 5 characters around "...", so a 12-character
     * "ABCDEFGHIJKL" becomes "ABCDE...HIJKL".
     */
    internal fun getLiveUserName(name: String?): String {
        if (name == null) {
            return ""
        }
        var displayName = name
        if (displayName.length > 10) {
            val nameLength = displayName.length
            val builder = StringBuilder()
            val frontStr = displayName.substring(0, 5)
            builder.append(frontStr)
            builder.append("...")
            val behindStr = displayName.substring(nameLength - 5, nameLength)
            builder.append(behindStr)
            displayName = builder.toString()
        }
        return displayName
    }

    /*
     * Runs the in-meeting screen: it takes results from the screen-capture prompt, the number picker
     * and the photo picker, lays the bars out again on rotation, and shows the meeting-end, error and
     * phone menus. Meeting actions go through meetingControlViewModel, and overlays are drawn by
     * poolContainer. A few fields carry state between a menu and a later callback. phoneNum keeps the
     * picked number, isPstnChange keeps the switch flag from the phone menu, and handUpDialog must be
     * showing to receive a picked photo. isBarShowing and commentToolBarStatus decide what a
     * configuration change shows again.
     */
    /**
     * Results other than RESULT_OK are ignored. The branches are tested in order, so the first
     * request code that matches decides which handler runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == recorderReqCode) {
            if (data != null) {
                // The share is refused with a blocking confirm popup if the config forbids desktop
                // sharing or the toolbar reports share state 1.
                if (!ConfigService.canShareDesktop() ||
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).SHARE_STATE == 1L
                ) {
                    GNetPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asConfirm(
                            "", getString(R.string.gnet_big_conf_alert_msg4),
                            "", TangSdkApp.appContext.getString(R.string.gnet_alert_dialog_sure), null,
                            null,
                            true
                        )
                        ?.show()
                } else {
                    // If mediaProjectionManager is null, the ?. call yields null and the builder
                    // gets a null projection.
                    val mediaProjection =
                        mediaProjectionManager?.getMediaProjection(resultCode, data)
                    val param = DesktopShareParam.Builder()
                        .context(this@InMeetingActivity)
                        .type(1)
                        .mediaProjection(mediaProjection)
                        .build()
                    // The share is started before the floating desktop view is shown and the whole
                    // task is sent back, whether or not this activity is the task root.
                    meetingControlViewModel.startShareDesktop(param)
                    floatDesktop()
                    // 从会议收回程序
                    moveTaskToBack(true)
                }
            }
        } else if (requestCode == callReqCode && data != null && data.hasExtra("PhoneNum")) {
            var phone = data.getStringExtra("PhoneNum")
            phoneNum = phone
            if (phoneNum != null) {
                // Strips the number into dialable form, so "(010) 1234#5" becomes "010) 1234-5",
                // then "010 1234-5", and finally "0101234-5".
                phone = phone!!.replace("#", "-").replace("(", "").replace(")", "")
                    .replace(" ", "")
                phoneNum = phone
                showCallPhoneDialog(phone)
            }
        } else if (requestCode == requestPhoto) {
            // Only the first selected item is used, and it is dropped when the hand-up dialog is
            // not showing.
            val selectList = MediaHelper.handleSelect(this, data)
            if (selectList.isNotEmpty()) {
                if (handUpDialog != null && handUpDialog!!.isShow) {
                    handUpDialog!!.onImageSelected(selectList[0])
                }
            }
        }
    }

    /**
     * Any shown share menu is closed before the comment bar shrinks. The top bar, bottom bar,
     * behavior height and floating view are then updated for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        LogUtil.i(
            "InMeeting",
            "onConfigurationChanged, orientation= " + newConfig.orientation
        )
        if (commentToolBarStatus == 0 ||
            commentToolBarStatus == 1
        ) {
            if (shareSelectDialog != null) {
                shareSelectDialog!!.dismiss()
            }
            showCommentShrink()
        }

        updateTopBarHeight(newConfig)
        updateBottomBar(newConfig)
        updateBehaviorHeight()
        updateFloatInteraction(newConfig)
    }

    /**
     * The status bar is shown in portrait and hidden in landscape. Any other orientation value
     * leaves it unchanged.
     */
    private fun updateTopBarHeight(newConfig: Configuration) {
        // 调整topbar的显示
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                mStatusBar.visibility = View.VISIBLE
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                mStatusBar.visibility = View.GONE
            }
        }
    }

    /**
     * Widths come from the current screen size minus a margin. For example, in landscape with
     * getScreenHeight at 1080 and 3px per dp, the tip bar and tip text get 1080 − 60 = 1020 and
     * the bottom bar gets 1080 − 30 = 1050.
     */
    private fun updateBottomBar(newConfig: Configuration) {
        LogUtil.i("InMeeting", "updateBottomBar newConfig " + newConfig.orientation)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            val screenHeight = DisplayHelper.getScreenHeight(this)
            mCsTipbar.layoutParams.width = screenHeight - DensityUtils.dp2px(this, 20f)
            val csTipText = findViewById<TextView>(R.id.tip_warning)
            csTipText.layoutParams.width = screenHeight - DensityUtils.dp2px(this, 20f)

            val bottom = findViewById<ConstraintLayout>(R.id.gnet_meeting_bar_bottom)
            bottom.layoutParams.width = screenHeight - DensityUtils.dp2px(this, 10f)
        } else {
            mCsTipbar?.layoutParams?.width = DisplayHelper.getScreenWidth(this)
                .minus(DensityUtils.dp2px(this, 20f))
            val csTipText = findViewById<TextView>(R.id.tip_warning)
            csTipText.layoutParams.width = DisplayHelper.getScreenWidth(this)
                .minus(DensityUtils.dp2px(this, 20f))
            val bottom = findViewById<ConstraintLayout>(R.id.gnet_meeting_bar_bottom)
            bottom.layoutParams.width = DisplayHelper.getScreenWidth(this)
                .minus(DensityUtils.dp2px(this, 10f))
        }
        // requestLayout runs only on the bottom bar, after all three widths have been set.
        val bottom = findViewById<ConstraintLayout>(R.id.gnet_meeting_bar_bottom)
        bottom.requestLayout()
    }

    /**
     * In landscape the floating view is always dropped. In portrait it follows isBarShowing.
     */
    private fun updateFloatInteraction(newConfig: Configuration) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 隐藏
            dropFloatInteraction(false)
        } else {
            if (isBarShowing) {
                // 显示
                riseFloatInteraction(true)
            } else {
                // 隐藏
                dropFloatInteraction(true)
            }
        }
    }

    /**
     * The exit dialog appears only when the user list fragment returns true. Super is never
     * called, so back never finishes the activity directly.
     */
    override fun onBackPressed() {
        val userListFragment = userListFragment
        if (userListFragment.onBackPressed()) {
            showExitDialog()
        }
    }

    /**
     * Setting requestedOrientation lets the system rotate, and onConfigurationChanged then lays
     * the bars out again.
     */
    override fun changeOrientation(orientation: Int) {
        requestedOrientation = orientation
        resources.configuration
    }

    /**
     * The flag is stored first so it matches the rotate button's visibility.
     */
    override fun updateRotateBtn(visible: Boolean) {
        needShowZoomBtn = visible

        if (visible) {
            mRotateBtn.visibility = View.VISIBLE
        } else {
            mRotateBtn.visibility = View.GONE
        }
    }

    override fun handleOperation() {
        meetingControlViewModel.handleOperation(1)
    }

    /**
     * Returns whatever changeOrientation last requested, or the activity's current request.
     */
    override fun getFinalRequestedOrientation(): Int {
        return requestedOrientation
    }

    // / <summary>
    // / 结束会议,会议正常结束
    // / </summary>
    private fun showMeetingEndTip(tipString: String) {
        // A blocking dialog that back and outside taps can't dismiss. Confirming calls
        // exitMeeting, with no guard against repeated taps.
        GNetPopup.Builder(this)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(getString(R.string.gnet_prompt), tipString, "", getString(R.string.gnet_dialog_sure),
                object : OnConfirmListener {
                    override fun onConfirm() {
                        meetingControlViewModel.exitMeeting()
                    }
                },
                null, true)?.show()
    }

    // / <summary>
    // / 会议异常结束
    // / </summary>
    private fun showMeetingErrorTip(tipString: String) {
        // The meeting is marked as quit before the dialog appears, and the dialog shows the common
        // server error string.
        meetingControlViewModel.setMeetingQuit(true)
        val errMsg = getString(R.string.gnet_error_tip_server_common_error)
        GNetPopup.Builder(this)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(getString(R.string.gnet_prompt), errMsg, "", getString(R.string.gnet_dialog_sure),
                object : OnConfirmListener {
                    override fun onConfirm() {
                        // Repeated confirm taps reach exitMeeting only once.
                        if (isLeavingMeeting) return
                        isLeavingMeeting = true
                        meetingControlViewModel.exitMeeting()
                    }
                },
                null, true)?.show()
    }

    // / 拨出机显示菜单
    private fun showCallInMenu() {
        // Nothing is shown when the call-in number is empty. Otherwise a single "calling <number>"
        // entry is offered, and choosing it opens the call dialog for that number.
        val menuList: MutableList<String>
        val callPhone = meetingControlViewModel.getCallInPhoneNum()
        if (callPhone.isNotEmpty()) {
            menuList = ArrayList()
            menuList.add(
                this.getString(R.string.gnet_calling) + " " + callPhone
            )
            val actionMenu = BottomListDialog(this@InMeetingActivity, menuList)
            actionMenu.menuChoseCallBack = object : BottomListDialog.MenuChoseCallBack {
                override fun onMenuChose(chosenMenu: String, chosenPosition: Int) {
                    showCallPhoneDialog(callPhone)
                }
            }
            GNetPopup.Builder(this@InMeetingActivity)
                .hasStatusBar(false)
                .hasShadowBg(true)
                .asCustom(actionMenu).show()
        }
    }

    /**
     * 显示电话号码菜单
     */
    internal fun showExchangePhoneMenu(isPstnChange: Boolean) {
        // A PSTN call-in goes to the call-in menu instead. A PSTN-unsupported meeting returns
        // before isPstnChange is stored.
        if (meetingControlViewModel.isPSTNCallIn()) {
            showCallInMenu()
            return
        }
        if (!meetingControlViewModel.isSupportPstn(this)) {
            return
        }
        this.isPstnChange = isPstnChange
        val historyList = meetingControlViewModel.getPhoneHistory()
        // Local entries are wrapped in the gnet_meeting_phone format, recent and other entries are
        // listed as they are, and entries with a null number are skipped. With an empty history
        // the picker activity opens directly.
        if (historyList.isNotEmpty()) {
            val list = ArrayList<String>()
            for (historyNum in historyList) {
                if (historyNum.isLocal) {
                    historyNum.phoneNum?.let {
                        list.add(
                            String.format(
                                getString(R.string.gnet_meeting_phone), it)
                        )
                    }
                } else if (historyNum.isRecent) {
                    historyNum.phoneNum?.let { list.add(it) }
                } else {
                    historyNum.phoneNum?.let { list.add(it) }
                }
            }
            val actionMenu = BottomListDialog(this, list)
            actionMenu.menuChoseCallBack = object : BottomListDialog.MenuChoseCallBack {
                override fun onMenuChose(chosenMenu: String, chosenPosition: Int) {
                    // The last history position opens CallActivity to enter a new number. Any
                    // other position dials the history entry at that index.
                    if (chosenPosition == historyList.size - 1) {
                        val intent = Intent(this@InMeetingActivity, CallActivity::class.java)
                        // notice RESULT_OK
                        startActivityForResult(intent, callReqCode)
                    } else {
                        phoneNum = historyList[chosenPosition].phoneNum
                        if (phoneNum != null) {
                            showCallPhoneDialog(phoneNum!!)
                        }
                    }
                }
            }
            GNetPopup.Builder(this)
                .hasStatusBar(false)
                .hasShadowBg(true)
                .asCustom(actionMenu).show()
        } else {
            val intent = Intent(this, CallActivity::class.java)
            startActivityForResult(intent, callReqCode)
        }
    }

    /**
     * Nothing happens once the activity is finishing. Otherwise the task is moved to the front
     * along with the home stack.
     */
    internal fun bringActivityToFront() {
        LogUtil.i("InMeeting", "onDesktopShareStopped, bring activity to front")
        if (!isFinishing) {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME)
        }
    }

    /**
     * The view model is released before finishing. A task root uses finishAndRemoveTask on
     * Lollipop and later, which also removes the task from recents. Any open TeamLoadingActivity
     * is finished afterwards.
     */
    private fun closePage() {
        meetingControlViewModel.release()
        if (isTaskRoot) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask()
            } else {
                finish()
            }
        } else {
            finish()
        }
        closeTeamLoading()
    }

    private fun closeTeamLoading() {
        // Looks the activity up through the app's own ActivityManager helper, not the Android
        // system service, and finishes it only when one is found.
        val activity = com.sellelor.common.mvvm.common.ActivityManager.findActivity(TeamLoadingActivity::class.java)
        activity?.finish()
    }

    /**
     * Resolves the resource and forwards it to the String overload, which shows it through
     * QsToast.showLastShort.
     */
    override fun showToast(strRes: Int) {
        showToast(getString(strRes))
    }

    override fun showToast(msg: String) {
        QsToast.showLastShort(this, msg)
    }

    @DLNet
    fun onNetStatusChange(status: String) {
        when (status) {
            "NET" -> {
                Log.e("InMeeting", "onNetStatusChange--->net")
            }
            "WIFI" -> {
                LogUtil.d("InMeeting", "onNetStatusChange-->wifi")
            }
            "NET_UNKNOWN", "NONE" -> {
                LogUtil.d("InMeeting", "onNetStatusChange-->none")
                // 如果拨打电话过程中，网络断开，直接提示不结束呼叫
                if (callPhoneDialog != null && callPhoneDialog!!.isShow) {
                    callPhoneDialog!!.showNetworkTip()
                }
            }
        }
    }

    /**
     * A laser-pen tool has its laser removed from the overlay pool and the view model before the
     * type changes. An empty type clears the type without saving or switching the tool, but the
     * toolbar is still updated.
     */
    internal fun updateCommentToolType(type: String) {
        val commentTool = meetingControlViewModel.commentTool
        if (commentTool.elementLogicalType == "laser-pen") {
            poolContainer.delLaser()
            meetingControlViewModel.deleteLaserPoint()
        }
        commentTool.elementLogicalType = type
        if (type.isNotEmpty()) {
            meetingControlViewModel.commentTool = commentTool
            switchCommentTool(commentTool)
        }
        val toolbar = findViewById<CommentToolBar>(R.id.commentToolBar)
        toolbar.updateCommentToolBar(commentTool)
    }


    /*
     * Hosts the in-meeting screen: it checks that a conference exists before building the window,
     * keeps the app alive and the display at its highest refresh rate, and ends the meeting when the
     * activity finishes. The comment toolbar, the drawing pool and MeetingControlViewModel are kept in
     * step: each tool or colour change goes to the view model, then to poolContainer as a tool type
     * plus JSON colour, then back to the toolbar. Lifecycle callbacks toggle the mute-all LiveData,
     * restart the video preview after the beauty page and release listeners only when finishing.
     * Team-meeting LiveData drive the team view and dialogs.
     */
    /**
     * Acts as the voice-choice, customer-service message and media-pool callback for the meeting.
     */
    /**
     * 更新工具颜色
     *
     * @param commentTool 颜色值
     */
    fun updateCommentToolColor(commentTool: String) {
        // Stroke and background both get the same colour, and the same object is reassigned to the
        // view model before the pool and toolbar are updated from it.
        meetingControlViewModel.commentTool.apply {
            this.strokeColor = commentTool
            this.backgroundColor = commentTool
            meetingControlViewModel.commentTool = this
            switchCommentTool(this)
            findViewById<CommentToolBar>(com.cydelix.tangmeeting.R.id.commentToolBar).updateCommentToolBar(this)
        }
    }

    /**
     * 选择工具
     */
    private fun switchCommentTool(commentTool: CommentToolBean) {
        poolContainer.useTools(commentTool.elementLogicalType)
        //颜色 透明
        val colorBean = CommentColorBean("#${commentTool.strokeColor}", "#${commentTool.backgroundColor}", 1)
        poolContainer.changeColor(gson.toJson(colorBean))
    }

    /**
     * 切换工具
     */
    fun updateCommentTool(commentTool: CommentToolBean) {
        // Unlike updateCommentToolColor, this goes through setCommentTool instead of assigning the
        // property directly.
        meetingControlViewModel.commentTool = commentTool
        poolContainer.useTools(commentTool.elementLogicalType)
        //颜色 透明
        val colorBean = CommentColorBean("#${commentTool.strokeColor}", "#${commentTool.backgroundColor}", 1)
        poolContainer.changeColor(gson.toJson(colorBean))
        findViewById<CommentToolBar>(com.cydelix.tangmeeting.R.id.commentToolBar).updateCommentToolBar(commentTool)
    }

    fun updateCommentToolBarStatus(status: Int) {
        commentToolBarStatus = status
        // Only 1 means usable; 0, 2 or any other value sends "0".
        poolContainer.drawAvailable(if (status == 1) "1" else "0")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the time spent in the base class is
        // measured too.
        NBSTraceEngine.startTracing(javaClass.name)  //性能监控
        super.onCreate(savedInstanceState)
        LogUtil.i("InMeeting", "$this, onCreate()")
        // Reopening the page while a minimized meeting is still running puts the global status
        // back to normal.
        if (TangInterface.isMinimized()) {
            LogUtil.i("InMeeting", "set minimize false")
            // 正常打开会议页面，改变全局最小化状态，上次最小化会议没有结束，重新回到最小化页面。
            meetingControlViewModel.setMeetingMinimizeStatus(TangInterface.MeetingMinimzeStatus.NORMAL)
        }
        //设置不再加入讨论组状态
        TangInterface.joinMeetingGroup = false

        setFrameRate()

        closeTeamLoading()

        // mHandler and keepLiveRunnable are lateinit, so they must already be set when this line
        // runs; the runnable fires 3.5 seconds after creation.
        mHandler.postDelayed(keepLiveRunnable, 3500)
        //性能监控
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun startForegroundService() {
        // Below Android O this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtil.d("InMeeting", "startForegroundService")
            val intent = Intent(this, KeepLiveService::class.java)
            startForegroundService(intent)
        }
    }

    private fun setFrameRate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val display = window.windowManager.defaultDisplay
            val modes = display.supportedModes
            // Sorting by negative refresh rate gives descending order, so with modes at 60, 120
            // and 90 Hz the first is 120 Hz; a single mode is used as it is.
            if (modes.size > 1) {
                modes.sortBy { -it.refreshRate }
            }
            val window = window
            val layoutParams = window.attributes
            layoutParams.preferredDisplayModeId = modes.first().modeId
            window.attributes = layoutParams
        }
    }

    override fun initWidows() {
        LogUtil.i("InMeeting", "onCreate()")
        // When no conference exists, the activity closes with no transition and returns before
        // super.initWidows, so the window is never set up.
        if (!TangInterface.isConferenceCreated()) {
            LogUtil.i("InMeeting", "conference is not created, finish()")
            overridePendingTransition(0, 0)
            finish()
            return
        }
        super.initWidows()
    }


    override fun onPause() {
        LogUtil.i("InMeeting", "$this, onPause()")
        // While the activity is only pausing, mute-all updates are deactivated; onResume turns
        // them back on.
        if (!isFinishing) {
            meetingControlViewModel.muteAllChanged.inActive()
        }
        if (isFinishing) {
            AppStateCallback.unRegisterListener(activityStateListener)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                DLNetManager.getInstance(application).unRegister(this)
            }
            hideBarJob?.cancel()
            TangSdkApp.modules.customerService()?.unRegister(this)
            // The meeting is exited here only if it is not minimized, not already quitting and not
            // released, so closing the page to minimize keeps the meeting running.
            if (!(TangInterface.isMinimized()) && !isQuit && !hasReleased) {
                meetingControlViewModel.setMeetingQuit(true)
                // The quit flag is set even in the waiting room, but exitMeeting is skipped there.
                if (meetingControlViewModel.inWaitingRoomResult.value != true) {
                    LogUtil.i("InMeeting", "$this, exitMeeting()")
                    meetingControlViewModel.exitMeeting()
                }
            }

            val audioManager: AudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            LogUtil.i("InMeeting", "audio mode: " + audioManager.mode)

            countDownTimer?.cancel()

            InteractionHelper.removeInteractionCallback(interactionCallback)

        }

        super.onPause()
    }

    override fun onStop() {
        //性能监控
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)

        super.onStop()
        LogUtil.i("InMeeting", "$this, onStop()")
        // Set after super.onStop; onResume clears it again after super.onResume.
        stopped = true

    }


    override fun onResume() {
        //性能监控
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        LogUtil.i("InMeeting", "$this, onResume()")
        meetingControlViewModel.muteAllChanged.active()
        // 子会议的时候，不重新调用方法
        if (isFirstResume && teamViewModel.isMainTeam()) {
            isFirstResume = false
            meetingControlViewModel.onResume()
        }
        if (isJumpBeauty) {
            isJumpBeauty = false
            // Back from the beauty page, the preview is restarted; if the pool cannot restart it,
            // the view model stops the preview.
            if (!poolContainer.restartPreview()) {
                meetingControlViewModel.stopVideoPreview()
            }
        }
        super.onResume()
        stopped = false
        //性能监控
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.i("InMeeting", "onNewIntent(), $intent")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i("InMeeting", "$this, onDestroy()")
    }

    fun updateStarPrize(mapCount: Map<Long, Pair<Int, Int>>) {
        // The safe call makes this a no-op for the pool when the current container is not a
        // PoolContainer.
        (poolContainer as? PoolContainer)?.updateStarPrize(mapCount)
        val serviceMap = ServiceManager.serviceMap
        // UserService is created by reflection on first use, which needs a no-argument
        // constructor, and is kept in the shared map for later callers.
        if (serviceMap[UserService::class.java] == null) {
            serviceMap[UserService::class.java] = UserService::class.java.newInstance()
        }
        (serviceMap[UserService::class.java] as UserService).apply {
            // Only the entry for the local user updates the list: with mapCount {42 to (3, 5)} and
            // self id 42, prize type 1 gets 3 and type 2 gets 5.
            mapCount[self.userId]?.run {
                userListFragment.updatePrize(1, first)
                userListFragment.updatePrize(2, second)
            }
        }
    }

    fun getPrizeLayout(userId: Long): Pair<View, View>? =
        if (userListFragment.isUserListShowing()) {
            userListFragment.getPrizeLayout(userId)
        } else {
            (poolContainer as? PoolContainer)?.getPrizeLayout(userId)
        }

    fun isUserStartLive(userId: Long): Boolean = meetingControlViewModel.run {
        // Both must hold: live streaming enabled and this user being the one who started it.
        isLiveEnable && meetingControlViewModel.getStartLiveUserId() == userId
    }

    /********************
     * 团队会
     *******************/
    private fun initTeam() {
        teamViewModel.teamListener = InMeetingTeamListener(this)
        mTeamView.addTeamListener(object : TeamView.OnTeamCallback {
            override fun onJoinClick() {
                teamViewModel.clickJoinTeam()
            }

            override fun onInviteClick() {
                userListFragment.toInviteHost()
            }
        })
        // These three observers use observeForever, so they stay active whatever the activity's
        // lifecycle state, unlike the invite observer below, which is bound to this activity.
        teamViewModel.teamJoinEnableLiveData.observeForever(teamJoinEnableObserver)
        teamViewModel.teamInviteEnableLiveData.observe(this, Observer {
            if (it) {
                mTeamView.showInvite()
            } else {
                mTeamView.hideInvite()
            }
        })
        teamViewModel.teamDismissDialogLiveData.observeForever(teamDismissDialogObserver)
        teamViewModel.teamJoinLiveData.observeForever(teamJoinObserver)
        // The first argument is true only when the page was not opened from a team meeting.
        teamViewModel.initTeam(!isFromTeam, false)
    }

    /**
     * 展示二级dialog
     */
    fun showTeamSelectDialog() {
        teamSelectDialog = TeamSelectDialog()
        // The dialog is shown on the current top activity, not necessarily this one; if that
        // activity is not an AppCompatActivity, the dialog is created but never shown.
        val topActivity = com.sellelor.common.mvvm.common.ActivityManager.topActivity
        if (topActivity is AppCompatActivity) {
            teamSelectDialog?.show(topActivity.supportFragmentManager, "TeamSelectDialog")
        }
    }

    /*
     * Runs the in-meeting screen. It finds its views lazily on first use and gets its two view models
     * (meeting control and team) through annotation binding. Those view models decide which hints,
     * popups and countdowns appear: speaking-status prompts come from the control model's mute state,
     * the team countdown from the team model's settings, and click gating from the disconnect flag
     * plus the toolbar's touch flag. Lifecycle and key overrides report to an instrumentation agent
     * around the superclass calls. A companion launcher starts the screen with an isFromTeam extra,
     * and resumeFromFloatShare brings it back from floating share views.
     */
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
        when (SpeakingStatus.values().getOrNull(status.toInt())) {
            SpeakingStatus.SELF_MUTE -> hint = getString(R.string.gnet_speaking_status_self_mute)
            // If all are muted and self-unmute is allowed, the hint is allmute_can_unmute_by_self;
            // if all are muted without that right, it is allmute_can_not_unmute_by_self; if not
            // all are muted, it falls back to the self_mute text.
            SpeakingStatus.NOT_SELF_MUTE ->
                hint = if (meetingControlViewModel.isAllMuted()) {
                    if (meetingControlViewModel.canUnMuteBySelf()) getString(R.string.gnet_speaking_status_allmute_can_unmute_by_self)
                    else getString(R.string.gnet_speaking_status_allmute_can_not_unmute_by_self)
                } else getString(R.string.gnet_speaking_status_self_mute)
            SpeakingStatus.SELF_UNMUTE_SPEAKING -> hint = getString(R.string.gnet_speaking_status_self_unmute_speaking)
            else -> {}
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
    fun showTeamCountDown() {
        val teamCountDownView = TeamCountDownView(this)
        val teamTimeSetting = teamViewModel.getTeamSettings()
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
    fun checkCanClick(): Boolean {
        if (meetingControlViewModel.isDisconnecting()) {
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
    fun resumeFromFloatShare() {
        val intentHome = Intent(TangSdkApp.appContext, InMeetingActivity::class.java)
        intentHome.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        TangSdkApp.appContext.startActivity(intentHome)
        meetingControlViewModel.hideFloatView()
        meetingControlViewModel.hideStopShareFloatView()
    }
}
