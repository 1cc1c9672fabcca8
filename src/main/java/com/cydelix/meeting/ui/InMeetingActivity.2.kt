/*
 * Hosts the in-meeting screen: it inflates the meeting layout, wires its views to injected view
 * models and starts the video pool. Fields marked with BindViewModel are filled in before use, and
 * the read-only live properties forward to MeetingControlViewModel on every read. The base class
 * is expected to call initBefore, which registers the interaction callback, and then initView,
 * which binds views in a fixed order. The last steps attach the video pool container and then let
 * PoolViewModel lay it out. A companion helper starts the screen from a team meeting with a flag
 * in the intent.
 */
package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.impl.BottomListDialog
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.netstatus.DLNetManager
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.call.CallPhoneDialog
import com.cydelix.common.dialog.VoiceChoiceDialog
import com.cydelix.interact.InteractionHelper
import com.cydelix.interact.third.ThirdInteractionViewModel
import com.cydelix.media.GNetMedia
import com.cydelix.media.MediaHelper
import com.cydelix.meeting.channel.LiveChannelViewModel
import com.cydelix.meeting.dialog.HandUpDialog
import com.cydelix.meeting.handup.HandUpViewModel
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.subtitle.SubtitleViewModel
import com.cydelix.meeting.team.bean.TeamImageData
import com.cydelix.meeting.team.ui.TeamMessagesDialog
import com.cydelix.meeting.team.ui.TeamSelectDialog
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.view.BroadcastView
import com.cydelix.meeting.view.RecordStatusView
import com.cydelix.meeting.vm.ImmersiveViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.PoolViewModel
import com.cydelix.meeting.vm.RecordViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R

/**
 * Log tag shared by every LogUtil.i call in this activity, so its lifecycle steps can be filtered
 * together.
 */
private const val IN_MEETING = "InMeeting"

/**
 * Also serves as the voice-choice, message and media-pool callback, so dialogs and the pool report
 * back to this activity directly.
 */
@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), VoiceChoiceDialog.VoiceChoiceCallBack,
    OnMessageListener, MeetingPoolCallback {

    /**
     * These view models are lateinit, so reading any of them before binding throws
     * UninitializedPropertyAccessException.
     */
    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel
    @BindViewModel
    lateinit var subtitleViewModel: SubtitleViewModel
    @BindViewModel
    lateinit var thirdInteractionViewModel: ThirdInteractionViewModel
    @BindViewModel
    lateinit var handUpViewModel: HandUpViewModel
    @BindViewModel
    lateinit var recordViewModel: RecordViewModel
    @BindViewModel
    lateinit var teamViewModel: MeetingTeamViewModel
    @BindViewModel
    lateinit var poolViewModel: PoolViewModel
    @BindViewModel
    lateinit var immersiveModel: ImmersiveViewModel
    @BindViewModel
    lateinit var liveChannelViewModel: LiveChannelViewModel

    private var callPhoneDialog: CallPhoneDialog? = null

    private var hasReleased = false

    private var isFromTeam = false

    private var mediaProjectionManager: MediaProjectionManager? = null

    private var shareSelectDialog: BottomListDialog? = null

    private var teamSelectDialog: TeamSelectDialog? = null
    /**
     * Assigned at the start of initView and must be set before initPoolContainer and
     * poolViewModel.initLayout run.
     */
    internal lateinit var poolContainer: AbstractPoolContainer

    internal var isVoiceOpen = true

    private var isPstnChange = false

    private var commentToolBarStatus: Int = 0

    private var meetingToolBarStatus: Int = 0

    internal var mHandler: Handler? = null

    private var isQuit = false

    internal var requireVideoDialog: BasePopupView? = null

    private lateinit var interactionCallback: InteractionHelper.InteractionCallback

    internal var handUpDialog: HandUpDialog? = null
    /**
     * Each read goes to meetingControlViewModel, so the value is never cached and always tracks
     * the current meeting state.
     */
    internal val isLiveEnable: Boolean
        get() = meetingControlViewModel.isLiveEnable
    private val liveMode: Int
        get() = meetingControlViewModel.liveMode
    internal val isLiveLocalEnable: Boolean
        get() = meetingControlViewModel.isLiveLocalEnable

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
        if (meetingControlViewModel.isHasComment) {
            showCommentShrink()
        }

        // A reconnect warning is only refreshed while the screen is not quitting.
        if (!isQuit) {
            // 如果当前正在重连，请重新刷新状态
            if (meetingControlViewModel.isReconnecting) {
                updateTipWarning(true)
            }
        }
        updateBehaviorHeight()
        // Commits synchronously and tolerates saved instance state, so the user list fragment is
        // already attached when the bottom bar and live status updates run.
        supportFragmentManager.beginTransaction()
            .replace(R.id.user_list_container, getUserListFragment())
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
            .setOnBroadcastViewClickListener(object  : BroadcastView.OnBroadcastViewClickListener {
                override fun onItemViewClick() {
                    TeamMessagesDialog.show(supportFragmentManager)
                }
                override fun onImageViewClick(imageData: TeamImageData) {
                    // Null url or name values become empty strings, so GNetMedia always receives
                    // non-null text.
                    val gNetMedia = GNetMedia(imageData.url ?: "", imageData.name ?: "")
                    MediaHelper.previewPhoto(this@InMeetingActivity, gNetMedia)
                }
        })
        // 启动团队会议相关
        if (teamViewModel.isStartTeam) {
            LogUtil.i(IN_MEETING, "show team view")
            showTeamCountDown()
        }
    }

    companion object {
        /**
         * 通过团队会议启动会中界面
         */
        fun launchFromTeam(mContext: Context) {
            val intent = Intent(mContext, InMeetingActivity::class.java)
            intent.putExtra("isFromTeam", true)
            mContext.startActivity(intent)
        }

    }
}
