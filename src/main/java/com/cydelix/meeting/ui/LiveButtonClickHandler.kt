/*
 * Handles the live button as a plain click function. If a local live is enabled, it shows the
 * pause dialog. Otherwise the view model's liveStatus decides: statuses 0, 4 and 5 start a live,
 * while 1 and 6 mean a live already exists. Status 1 with liveMode 1 is refused with a toast. When
 * another user holds the live, a confirm dialog lets this user take it over. Any other status does
 * nothing.
 */
package com.cydelix.meeting.ui

import android.view.View
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.LogUtil
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R

internal class LiveButtonClickHandler(private val activity: InMeetingActivity) : (View?) -> Unit {

    override fun invoke(v: View?) {
        LogUtil.i("InMeeting",
                "live button click, isLiveLocalEnable: ${activity.isLiveLocalEnable}")
        if (activity.isLiveLocalEnable) {
            /*优先判断当前用户是否为正在直播的*/
            activity.showPauseLiveDialog()
            return
        }
        val liveStatus = activity.meetingControlViewModel.getLiveStatus()
        LogUtil.i("InMeeting", "live button click, live status: $liveStatus")
        if (liveStatus == 0L ||
                liveStatus == 4L ||
                liveStatus == 5L) {
            activity.startLive()
        } else if (liveStatus == 1L ||
                liveStatus == 6L) {
            val liveMode = activity.meetingControlViewModel.getLiveMode()
            // Only status 1 with mode 1 is refused, which the log calls testing mode; status 6
            // always passes this check.
            if (liveStatus == 1L &&
                    liveMode == 1) {
                LogUtil.i("InMeeting",
                        "start live failed, current is in live testing mode")
                activity.showToast(R.string.gnet_live_start_failed_in_testing_mode)
                return
            }
            // When the existing live is already this user's own, nothing happens.
            if (!activity.meetingControlViewModel.isSelfLive()) {
                /*当他人正在直播时,弹窗提示是否要开始直播*/
                val liveUser = activity.meetingControlViewModel.getLiveUser()
                GNetPopup.Builder(activity)
                        .asConfirm(if (!liveUser.userName.isNullOrEmpty()) {
                            activity.getString(R.string.gnet_live_replace_tip, liveUser.userName)
                        } else {
                            activity.getString(R.string.gnet_live_replace_tip3)
                        },
                                activity.getString(R.string.gnet_live_replace_tip1),
                                object : OnConfirmListener {
                                    override fun onConfirm() {
                                        // The starter's id is read before pausing and resuming. It
                                        // is then reported together with this user's id, or 0 when
                                        // getSelf returns null.
                                        val startLiveUserId = activity.meetingControlViewModel
                                                .getStartLiveUserId()
                                        /*停止远端用户直播*/
                                        activity.meetingControlViewModel.pauseLive()
                                        /*恢复本地直播*/
                                        activity.meetingControlViewModel.resumeLive(activity.poolContainer)
                                        activity.meetingControlViewModel.onLiveStarterChanged(
                                                startLiveUserId,
                            ConfigService.self?.userId ?: 0L
                                        )
                                    }
                                }).show()
            }
        }
    }
}
