/*
 * Runs the in-meeting screen: it starts the camera once video is ready, reflects live-broadcast
 * status and duration on the toolbar and record status view, and tears everything down exactly
 * once. Live status updates run in main-thread coroutines after a short delay, so they check
 * hasReleased before touching views. releaseResources sets that flag, detaches every LiveData
 * observer, and cancels timers, jobs, handler callbacks and dialogs. The camera flags and
 * hasReleased are shared state that these methods read and change in turn.
 */
package com.cydelix.meeting.ui

import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import androidx.lifecycle.Observer
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.base.lifecycle.AppStateCallback
import com.sellelor.common.base.lifecycle.IAppStateListener
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.dialog.VoiceChoiceDialog
import com.cydelix.meeting.dialog.MeetingInfoDialog
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.team.bean.TeamJoinResult
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.meeting.view.RecordStatusView
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.PoolViewModel
import com.cydelix.meeting.vm.RecordViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.service.ConfigService
import com.cydelix.service.util.ScreenObserver
import com.cydelix.service.util.VoiceInspire
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), VoiceChoiceDialog.VoiceChoiceCallBack, OnMessageListener, MeetingPoolCallback {
    companion object {
        private const val TAG = "InMeeting"
    }

    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel

    @BindViewModel
    lateinit var poolViewModel: PoolViewModel

    @BindViewModel
    lateinit var teamViewModel: MeetingTeamViewModel

    @BindViewModel
    lateinit var recordViewModel: RecordViewModel

    lateinit var poolContainer: AbstractPoolContainer

    /**
     * Both camera flags start true and are cleared together only after an auto start succeeds, so
     * the camera is opened automatically at most once for this activity.
     */
    private var isCameraOpen = true
    private var isCameraForceOpen = true
    /**
     * Guards releaseResources against running twice and lets a pending updateLiveStatus coroutine
     * give up instead of touching views after teardown.
     */
    private var hasReleased = false
    /**
     * Passed to RecordStatusView.show so the record indicator can be placed to suit whether the
     * bar is visible.
     */
    var isBarShowing = false

    lateinit var mHandler: Handler

    lateinit var showCommentLoading: Runnable
    lateinit var hideCommentLoading: Runnable
    lateinit var hideCommentToast: Runnable
    /**
     * These nullable handles are released with safe calls, so releaseResources also works when a
     * dialog, timer or job was never created.
     */
    var countDownTimer: CountDownTimer? = null
    private var meetingInfoDialog: MeetingInfoDialog? = null
    var teamEndDialog: ConfirmPopupView? = null
    private var currentJob: Job? = null
    private var hideBarJob: Job? = null

    /**
     * These observers are removed by reference rather than by lifecycle owner, so the same
     * instances must be kept; if one is never assigned, releaseResources throws when it reads the
     * lateinit field.
     */
    private lateinit var teamJoinObserver: Observer<TeamJoinResult>
    private lateinit var teamJoinEnableObserver: Observer<Boolean>
    private lateinit var teamDismissDialogObserver: Observer<Boolean>

    private var updateModelDataRunnable: Runnable? = null
    private lateinit var activityStateListener: IAppStateListener
    private lateinit var keepLiveRunnable: Runnable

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
                    ConfigService.setCameraOn(true)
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
                        findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).show(false, isBarShowing, getLiveMode())
                    } else {
                        findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).hide()
                    }
                } else if (status == 5L) {
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).setLiveState(true, meetingControlViewModel.getLiveDuration())
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).pauseCountTime()
                    if (recording) {
                        findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).show(false, isBarShowing, getLiveMode())
                    } else {
                        findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).hide()
                    }
                } else if (status == 6L || status == 1L) {
                    findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).show(true, isBarShowing, getLiveMode())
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
                    if (isLiveLocalEnable()) {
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
            findViewById<MeetingToolBar>(R.id.meeting_toolBar).setLiveDuration(duration, isLiveLocalEnable())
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
            if (ConfigService.isCameraOn()) {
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
}
