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
package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.impl.BottomListDialog
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.widget.layout.DragLayout
import com.cydelix.call.CallActivity
import com.cydelix.call.CallPhoneDialog
import com.cydelix.common.dialog.VoiceChoiceDialog
import com.cydelix.components.QsToast
import com.cydelix.interact.InteractionHelper
import com.cydelix.interact.third.ThirdInteractionDialog
import com.cydelix.interact.third.ThirdInteractionViewModel
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.comment.CommentToolBar
import com.cydelix.meeting.dialog.HandUpDialog
import com.cydelix.meeting.dialog.ToolMoreDialog
import com.cydelix.meeting.handup.HandUpViewModel
import com.cydelix.meeting.rollcall.RollCallDialog
import com.cydelix.meeting.subtitle.SubtitleViewModel
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.view.BroadcastView
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.meeting.view.RecordStatusView
import com.cydelix.meeting.vm.ImmersiveViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.RecordViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.service.ConfigService
import com.cydelix.service.PluginService
import com.cydelix.service.PoolSyncService
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.TeamsState
import com.tang.meetingsdk.bean.MeetingStatus

/**
 * Acts as its own VoiceChoiceCallBack: it passes itself as the callback when it builds the voice
 * choice dialog for a -1 voice result. It also implements OnMessageListener and
 * MeetingPoolCallback.
 */
@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), VoiceChoiceDialog.VoiceChoiceCallBack, OnMessageListener, MeetingPoolCallback {

    /**
     * Request code given to startActivityForResult when a PSTN result of type 0 opens
     * CallActivity; any result handling has to compare against this same value.
     */
    private val callReqCode: Int
    /**
     * Read by the voice control observer: when true, the first voice result (while
     * isNeedCheckAudioRoute is still set) triggers one audio route check.
     */
    private var isFromTeam = false
    /**
     * Set once a single outbound PSTN call succeeds. Together with isNeedQuitWhenHungUp, it makes
     * a later voice state of 0 end the meeting.
     */
    private var isPstnConnect = false
    /**
     * One-shot guard that is cleared on the first audio route check, so a team launch checks the
     * route at most once per activity instance.
     */
    private var isNeedCheckAudioRoute = true
    /**
     * Number taken from a PSTN result of type 1. It is saved through savePhoneNumber only when the
     * later call result reports success.
     */
    var phoneNum: String? = null
    /**
     * When true, the sync-close and pool-mode toasts are suppressed and whiteboard changes are
     * ignored.
     */
    private var hasReleased = false
    /**
     * Dismissed when the speaker changes while the comment bar status is 1, and when the
     * whiteboard loses comment support.
     */
    var commentToolDialog: BasePopupView? = null
    /**
     * Observers refresh this dialog only when it is non-null and isShow is true, so changes that
     * arrive while it is hidden are not pushed into it.
     */
    var toolMoreDialog: ToolMoreDialog? = null
    /**
     * imgUrl, imgRes and actionType are passed unchanged to interactionCallback each time barrage
     * visibility changes.
     */
    var imgUrl: String? = null
    var imgRes: Int = 0
    var actionType: Int = 0
    /**
     * Dismissed when the hand-up state becomes 0.
     */
    var handUpDialog: HandUpDialog? = null
    /**
     * Roll-call data is shown only through this dialog; while it is null, every roll-call value is
     * ignored.
     */
    var rollCallDialog: RollCallDialog? = null
    /**
     * Keeps the last sync state, so the open and close toasts fire once per transition rather than
     * on every repeated emission with the same state.
     */
    private var isSyncOpen = false
    /**
     * Closed after a successful call, or after a failed call while isPstnChange is true.
     */
    private var callPhoneDialog: CallPhoneDialog? = null
    /**
     * Closed whenever any share state arrives, before any other share handling runs.
     */
    private var shareSelectDialog: BottomListDialog? = null
    private val interactionCallback: InteractionHelper.InteractionCallback

    /**
     * Status 1 is the case in which a speaker change clicks the comment button and meeting
     * readiness redraws the comment tool. Status 2 is written when comment support disappears.
     */
    private var commentToolBarStatus: Int = 0

    /**
     * Set by the observeForever quit-before handler just before it releases resources.
     */
    private var isQuitBefore = false

    /**
     * Checked on disconnect: while false, a disconnect shows the warning and disables the pool.
     */
    private var isQuit = false

    /**
     * The speaker list text can be visible only while this equals 1.
     */
    private var meetingToolBarStatus = 0

    //外部挂断电话，是否自动退会
    var isNeedQuitWhenHungUp = false

    //用户主动关闭语音
    var isUserStopVoice = false

    /**
     * Chooses the failure path for a PSTN call. When true, a failed dial shows a toast and closes
     * the dialog. When false, the failure exits the meeting.
     */
    private var isPstnChange = false

    /**
     * Read by the record, sync, timer and barrage observers to choose between showing their own
     * views and deferring to the bar.
     */
    var isBarShowing = false

    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel

    @BindViewModel
    lateinit var handUpViewModel: HandUpViewModel


    @BindViewModel
    lateinit var subtitleViewModel: SubtitleViewModel

    @BindViewModel
    lateinit var recordViewModel: RecordViewModel

    @BindViewModel
    lateinit var teamViewModel: MeetingTeamViewModel

    @BindViewModel
    lateinit var immersiveModel: ImmersiveViewModel

    @BindViewModel
    lateinit var thirdInteractionViewModel: ThirdInteractionViewModel

    companion object {
        /**
         * Builds an explicit intent for this activity that carries the boolean extra "isFromTeam"
         * = true, then starts it from the given context.
         */
        fun launchFromTeam(mContext: Context) {
            val intent = Intent(mContext, InMeetingActivity::class.java).apply {
                putExtra("isFromTeam", true)
            }
            mContext.startActivity(intent)
        }
    }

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
        meetingControlViewModel.robShareStatusResult.observe(this) { (value, errorCode) ->
            LogUtil.i(TAG, "robShareStatusResult, value: $value, errorCode: $errorCode")
            // Passes the result and error code of this client's own share grab to robShare.
            robShare(value, errorCode)
        }

        //监听自己是否在说话(底栏)
        meetingControlViewModel.selfSpeakingChange.observe(this) {
            // Reflects only whether this user is speaking, on the bottom bar.
            findViewById<MeetingToolBar>(R.id.meeting_toolBar).updateSpeakingState(it)
        }

        //监听正在说话的人
        meetingControlViewModel.speakingChange.observe(this) {
            // onVoiceInspire maps the speaking data to users. A name is followed by "、" whenever
            // it is not the last list entry, so users A and B give "A、B". Users with a null or
            // empty name add nothing.
            val list = poolContainer.onVoiceInspire(it)
            meetingControlViewModel.getSelf()
            val strBuff = StringBuffer()
            for ((index, user) in list.withIndex()) {
                val speaker = user.userName
                if (speaker?.isNotEmpty() == true) {
                    strBuff.append(speaker)
                    if (index < list.size - 1) {
                        strBuff.append("、")
                    }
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
                        showToast(getString(R.string.gnet_dialing_failed, result.phoneNum))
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
                -1L -> {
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
                3L -> {
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).setVoiceState(it)
                }
                6L -> {
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).setVoiceState(it)
                }
                0L -> {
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
            if (ServiceManager.getServiceMap()[PoolSyncService::class.java] == null) {
                ServiceManager.getServiceMap()[PoolSyncService::class.java] = PoolSyncService::class.java.newInstance()
            }
            (ServiceManager.getServiceMap()[PoolSyncService::class.java] as PoolSyncService).syncMasterPool(poolContainer)

            // State 3 after this user started the share brings the activity to the front. The flag
            // is then reset, so only the first such state does this.
            if (state == 3L && meetingControlViewModel.isShareBySelf()) {
                //如果开启共享的时候在后台，则唤醒
                bringActivityToFront()
                meetingControlViewModel.setShareBySelf(false)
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
                if (it == 1L && videoNumber > 1) View.VISIBLE else View.GONE
        }

        // When recording starts with the bar hidden, the status view is shown with the current
        // live flags; with the bar shown, the bar is hidden instead. When recording stops, the
        // status view stays only if live mode is on and live is enabled.
        recordViewModel.meetingRecordChange.observe(this) { bStart ->
            if (bStart) {
                if (!isBarShowing) {
                    findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).show(isLiveEnable(), isBarShowing, getLiveMode())
                } else {
                    hideBar()
                }
                //如果自己在录制，才弹框
                if (recordViewModel.isSelfRecording()) {
                    showLiveTip()
                }
            } else {
                if (ConfigService.isLive() && isLiveEnable()) {
                    findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).show(true, isBarShowing, getLiveMode())
                } else {
                    findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).hide()
                }
            }
        }

        //非直播模式下，他人操作录制时提示主持人
        recordViewModel.recordTipChange.observe(this) { result ->
            if (!ConfigService.isLive() && result.operatorId > 0
                && result.operatorId != ConfigService.getSelf()?.userId
            ) {
                // Reached only outside live mode, for a positive operator id that is not this
                // user's own id. Only the master role then sees the start or stop toast, with the
                // host role name replaced when needed.
                if (ConfigService.getSelf()?.isRoleMaster == true) {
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
                        updateCommentTool(ConfigService.getCommentToolBean())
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
                            if (meetingControlViewModel.isShowMuteTip) {
                                showToast(R.string.gnet_meeting_all_muted_hint)
                            }
                        }
                        meetingControlViewModel.canUnMuteBySelf() -> {
                            if (meetingControlViewModel.isShowMuteTip) {
                                showToast(getString(R.string.gnet_mute_and_can_unmute))
                            }
                        }
                        else -> {
                            if (meetingControlViewModel.isShowMuteTip) {
                                showToast(getString(R.string.gnet_master_control_handup_tip))
                            }
                        }
                    }
                }
                else -> {
                    if (meetingControlViewModel.isShowMuteTip) {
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
                if (findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).visibility == View.VISIBLE && liveStatus == 5L && getLiveMode() == 1) {
                    LogUtil.i(TAG, "liveStatus: $liveStatus liveMode: ${getLiveMode()}, show test stopped")
                    showToast(R.string.gnet_live_testing_stopped)
                }
                // Updates the live status, then lazily creates the sync service in the same way as
                // the share observer and re-syncs the master pool.
                updateLiveStatus(liveStatus)
                if (ServiceManager.getServiceMap()[PoolSyncService::class.java] == null) {
                    ServiceManager.getServiceMap()[PoolSyncService::class.java] = PoolSyncService::class.java.newInstance()
                }
                (ServiceManager.getServiceMap()[PoolSyncService::class.java] as PoolSyncService).syncMasterPool(poolContainer)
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

            if (ServiceManager.getServiceMap()[PoolSyncService::class.java] == null) {
                ServiceManager.getServiceMap()[PoolSyncService::class.java] = PoolSyncService::class.java.newInstance()
            }
            (ServiceManager.getServiceMap()[PoolSyncService::class.java] as PoolSyncService).syncMasterPool(poolContainer)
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
            if (ServiceManager.getServiceMap()[PoolSyncService::class.java] == null) {
                ServiceManager.getServiceMap()[PoolSyncService::class.java] = PoolSyncService::class.java.newInstance()
            }
            (ServiceManager.getServiceMap()[PoolSyncService::class.java] as PoolSyncService).syncMasterPool(poolContainer)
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
                    ConfigService.getSelf()?.userId -> {
                        findViewById<MeetingToolBar>(R.id.meeting_toolBar).showLiveLayout(teamViewModel.isShowLiveButton())
                    }
                    else -> {
                        findViewById<MeetingToolBar>(R.id.meeting_toolBar).showLiveLayout(teamViewModel.isShowLiveButton())
                        if (isLiveLocalEnable()) {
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

}
