/*
 * Turns meeting service events into updates on MeetingControlViewModel. Most handlers write the
 * event's value to a view model field for observers, some through value and some through
 * postValue, while roll call, custom message and whiteboard events go to view model collaborators.
 * Quitting runs in two steps: onBeforeQuit releases services and raises meetingQuitBefore, then
 * onQuit publishes the reason. A continue-conference query is either answered at once or put to
 * the user in a popup.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.bean.HeadSetData
import com.cydelix.interact.InteractionHelper
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager
import com.cydelix.service.UserExtService
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.bean.MeetingStatus

class MeetingControlMeetingServiceCallBack(private val viewModel: MeetingControlViewModel) :
    MeetingService.MeetingServiceCallBack {
    /**
     * Releases the user, stream and sync services, then the shared UserExtService. UserExtService
     * is created in the map first if absent, so the cast below never meets null. meetingQuitBefore
     * is raised only after every release has run.
     */
    override fun onBeforeQuit() {
        viewModel.userService.release()
        viewModel.streamService.release()
        viewModel.syncService.release()

        if (ServiceManager.serviceMap[UserExtService::class.java] == null) {
            ServiceManager.serviceMap[UserExtService::class.java] =
                UserExtService::class.java.newInstance()
        }
        (ServiceManager.serviceMap[UserExtService::class.java] as UserExtService).release()

        viewModel.meetingQuitBefore.value = true
    }

    override fun onQuit(reason: QuitReason) {
        viewModel.meetingQuitChange.value = reason

        InteractionHelper.clearAllStatus()
    }

    override fun onStatusChanged(status: MeetingStatus) {
        viewModel.meetingStatusChange.value = status
    }


    /**
     * 会议是否可用
     */
    override fun onMeetingReadyChanged(meetingReady: Boolean) {
        viewModel.meetingReadyChange.value = meetingReady
    }

    /**
     * 视频是否可用
     */
    override fun onVideoReadyChanged(videoReady: Boolean) {
        // While isVideoClose is true the change is dropped, not deferred, so observers keep the
        // last posted value.
        if (!viewModel.isVideoClose) {
            LogUtil.d("MeetingViewModel", "onVideoReadyChanged $videoReady")
            viewModel.videoReadyChange.postValue(videoReady)
        }
    }

    /**
     * 白板是否可用
     */
    override fun onWhiteboardReadyChanged(whiteboardReady: Boolean) {
        LogUtil.d("MeetingViewModel", "onWhiteboardReadyChanged $whiteboardReady")
        // Only true readiness refreshes the whiteboard stream; false is just logged.
        if (whiteboardReady) {
            viewModel.updateWhiteboardStream()
        }
    }


    /**
     * 收到点名消息
     */
    override fun onRollCallChanged(rollCallInfo: String) {
        viewModel.rollCallService.rollCall(rollCallInfo)
    }

    override fun onReceivedCustomMessage(from: Long, message: String?) {
        // A null message is ignored.
        message?.let {
            viewModel.customizedMessageManager.onCustomizedMessageReceived(from, it)
        }
    }

    /**
     * 是否处于全员禁言状态
     */
    override fun onMuteAllChanged(isAllMuted: Boolean) {
        viewModel.muteAllChanged.setVal(isAllMuted)
    }

    override fun onNetworkWarning() {
        viewModel.networkWarning.postValue(true)
    }

    /**
     * 监听耳机状态变化
     */
    override fun onHeadsetChangeListener(headSetData: HeadSetData) {
        // Since + binds inside the else branch, the headset name is logged only with the
        // disconnected text.
        LogUtil.d(
            "MeetingViewModel",
            if (headSetData.isConnect) "蓝牙耳机已连接" else "蓝牙耳机已断开" + headSetData.name
        )
        viewModel.headChange.value = headSetData
    }

    /**
     * 查询会议继续
     */
    override fun onQueryConferenceContinued() {
        // With two or more users, for example userCount 2, the conference continues at once; with
        // 1 or 0 a confirm popup asks instead.
        if (viewModel.userService.userCount > 1) {
            LogUtil.i("MeetingViewModel", "current user more than 1, set conference continued")
            viewModel.meetingService.setConferenceContinued(true)
        } else {
            LogUtil.i("MeetingViewModel", "show onQueryConferenceContinued() dialog")
            val topActivity = ActivityManager.topActivity
            // No popup appears, and nothing is answered, when there is no top activity or it is
            // finishing.
            topActivity?.takeIf { !it.isFinishing }?.let { activity ->
                GNetPopup.Builder(activity)
                    .hasStatusBar(false)
                    .hasShadowBg(true)
                    .asConfirm(
                        "",
                        activity.getString(R.string.gnet_meeting_end_tip_msg),
                        activity.getString(R.string.gnet_meeting_end_tip_negative_txt),
                        activity.getString(R.string.gnet_meeting_end_tip_positive_txt),
                        // 确认后继续会议
                        OnConfirmListener {
                            // Only confirming continues; the cancel listener is null, so declining
                            // makes no call.
                            viewModel.meetingService.setConferenceContinued(true)
                        },
                        null,
                        false
                    )?.show()
            }
        }
    }

    override fun onLiveStatusChanged(oldStatus: Long, newStatus: Long) {
        // The interface's default handling runs first; the old and new status are then posted
        // together as a pair, while the handlers below post only the new value.
        super.onLiveStatusChanged(oldStatus, newStatus)
        viewModel.liveStatusResult.postValue(Pair(oldStatus, newStatus))
    }

    override fun onLiveModeChanged(oldValue: Int, newValue: Int) {
        super.onLiveModeChanged(oldValue, newValue)
        viewModel.liveModeResult.postValue(newValue)
    }

    override fun onLiveDurationChanged(oldValue: Long, newValue: Long) {
        super.onLiveDurationChanged(oldValue, newValue)
        viewModel.liveDurationResult.postValue(newValue)
    }

    override fun onStartLiveUserChanged(oldValue: Long, newValue: Long) {
        super.onStartLiveUserChanged(oldValue, newValue)
        // Posts true as a change signal; neither user value is passed on.
        viewModel.liveStarterResult.postValue(true)
    }

    override fun onHandupChange(canHandup: Boolean?) {
        // The posted value is read from the view model's isCanHandUp, not from the callback
        // argument.
        viewModel.handupChange.postValue(viewModel.isCanHandUp())
    }

    override fun onReconnected() {
        // After reconnecting, interaction state is rechecked before meeting settings are
        // refreshed.
        InteractionHelper.checkInteraction()

        viewModel.updateMeetingSettings()
    }
}
