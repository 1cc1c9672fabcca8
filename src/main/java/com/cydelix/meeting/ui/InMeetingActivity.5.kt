/*
 * Hosts the in-meeting screen and turns toolbar actions into calls on MeetingControlViewModel,
 * usually behind a GNetPopup confirm dialog. Minimizing, locking, starting and pausing a live
 * stream all go through the view model, and the popup callbacks read or capture view-model state.
 * Customer-service updates toggle the tip bar and feed a flag back into the view model. The
 * toolbar's "more" dot is driven by waiting-room counts.
 */
package com.cydelix.meeting.ui

import android.view.View
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.common.dialog.VoiceChoiceDialog
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.dialog.CountTimeDialog
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.modules.customerservice.UrlParam
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.utils.TangLogUtil

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), VoiceChoiceDialog.VoiceChoiceCallBack,
    OnMessageListener, MeetingPoolCallback {

    /**
     * Filled in through the BindViewModel annotation, so every method below depends on it being
     * injected before it is called.
     */
    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel

    /**
     * When true, updateToolMoreDialog returns before touching any views.
     */
    private var hasReleased = false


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
            meetingControlViewModel.getToolMoreMsgResult().value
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

    private var updateModelDataRunnable: Runnable? = null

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

}
