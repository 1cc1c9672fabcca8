/*
 * Hosts the in-meeting screen: it checks that a conference exists before building the window,
 * keeps the app alive and the display at its highest refresh rate, and ends the meeting when the
 * activity finishes. The comment toolbar, the drawing pool and MeetingControlViewModel are kept in
 * step: each tool or colour change goes to the view model, then to poolContainer as a tool type
 * plus JSON colour, then back to the toolbar. Lifecycle callbacks toggle the mute-all LiveData,
 * restart the video preview after the beauty page and release listeners only when finishing.
 * Team-meeting LiveData drive the team view and dialogs.
 */
package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.base.lifecycle.AppStateCallback
import com.sellelor.common.base.lifecycle.IAppStateListener
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.netstatus.DLNetManager
import com.google.gson.Gson
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.cydelix.TangSdkApp
import com.cydelix.common.dialog.VoiceChoiceDialog
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.comment.CommentToolBar
import com.cydelix.meeting.comment.bean.CommentColorBean
import com.cydelix.meeting.comment.bean.CommentToolBean
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.PoolContainer
import com.cydelix.meeting.team.bean.TeamJoinResult
import com.cydelix.meeting.team.ui.TeamSelectDialog
import com.cydelix.meeting.team.view.TeamView
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ServiceManager
import com.cydelix.service.UserService
import com.cydelix.service.keeplive.KeepLiveService
import kotlinx.coroutines.Job

/**
 * Acts as the voice-choice, customer-service message and media-pool callback for the meeting.
 */
@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), VoiceChoiceDialog.VoiceChoiceCallBack, OnMessageListener,
    MeetingPoolCallback {

    /**
     * 是否从团队会跳过来的
     */
    private var isFromTeam = false

    /**
     * 已经销毁
     */
    private var hasReleased = false

    /**
     * Cancelled when the activity finishes.
     */
    private var hideBarJob: Job? = null

    /**
     * 在后台
     */
    private var stopped: Boolean = false

    /**
     * 会议退出中
     */
    private var isQuit: Boolean = false

    /**
     * 是否跳到美颜页面了
     */
    internal var isJumpBeauty: Boolean = false

    /**
     * Replaced by a new instance on every showTeamSelectDialog call.
     */
    private var teamSelectDialog: TeamSelectDialog? = null

    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel

    @BindViewModel
    lateinit var teamViewModel: MeetingTeamViewModel

    private lateinit var interactionCallback: InteractionHelper.InteractionCallback

    /**
     * Cancelled in onPause once the activity is finishing.
     */
    internal var countDownTimer: CountDownTimer? = null

    /**
     * When true, the next resume in the main team calls meetingControlViewModel.onResume once and
     * then clears the flag.
     */
    private var isFirstResume = false

    internal lateinit var poolContainer: AbstractPoolContainer

    private lateinit var gson: Gson

    private lateinit var keepLiveRunnable: Runnable

    // 画笔,橡皮擦、激光笔界面可用状态. 1:可用 other:不可用
    private var commentToolBarStatus: Int = 0

    internal lateinit var mHandler: Handler

    private lateinit var activityStateListener: IAppStateListener

    private lateinit var teamDismissDialogObserver: Observer<Boolean?>

    private lateinit var teamJoinObserver: Observer<TeamJoinResult>

    private lateinit var teamJoinEnableObserver: Observer<Boolean>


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
        meetingControlViewModel.setCommentTool(commentTool)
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
            meetingControlViewModel.setMeetingMinimizeStatus(TangInterface.MeetingMinimizeStatus.NORMAL)
        }
        //设置不再加入讨论组状态
        TangInterface.setJoinMeetingGroup(false)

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

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.i("InMeeting", "onNewIntent(), $intent")
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i("InMeeting", "$this, onDestroy()")
    }

    fun updateStarPrize(mapCount: Map<Long, Pair<Int, Int>>) {
        // The safe call makes this a no-op for the pool when the view is absent.
        findViewById<PoolContainer>(com.cydelix.tangmeeting.R.id.gnet_media_pool)?.updateStarPrize(mapCount)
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
            findViewById<PoolContainer>(com.cydelix.tangmeeting.R.id.gnet_media_pool)?.getPrizeLayout(userId)
        }

    fun isUserStartLive(userId: Long): Boolean = meetingControlViewModel.run {
        // Both must hold: live streaming enabled and this user being the one who started it.
        isLiveEnable() && startLiveUserId == userId
    }

    /********************
     * 团队会
     *******************/
    private fun initTeam() {
        teamViewModel.setTeamListener(InitTeamListener(this))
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
        val topActivity = com.sellelor.common.mvvm.common.ActivityManager.getTopActivity()
        if (topActivity is AppCompatActivity) {
            teamSelectDialog?.show(topActivity.supportFragmentManager, "TeamSelectDialog")
        }
    }

}
