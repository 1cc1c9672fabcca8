/*
 * Reacts to roll-call events for the meeting activity, using activity.rollCallDialog as shared
 * state. Update events only refresh the dialog already held there. Start events build, configure
 * and show a new popup that back press and outside touches cannot close. Its confirm and cancel
 * buttons call meetingControlViewModel.checkIn and denyCheckIn. Stop events dismiss the dialog and
 * clear the field.
 */
package com.cydelix.meeting.ui

import androidx.lifecycle.Observer
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.rollcall.RollCallData
import com.cydelix.meeting.rollcall.RollCallDialog
import com.cydelix.tangmeeting.R

/**
 * 处理点名观察者
 */
internal class RollCallObserver<T>(private val activity: InMeetingActivity) : Observer<RollCallData> {

    override fun onChanged(data: RollCallData) {
        if (data.isUpdate) {
            // Because of the safe call, an update that arrives before any dialog exists is
            // silently dropped.
            activity.rollCallDialog?.updateRollCallInfo(data.rollCallInfo)
        } else {
            data.rollCallInfo.apply {
                if (statusOn) {
                    // A repeated start event while a dialog is already showing returns early, so a
                    // second popup is never stacked on top.
                    if (activity.rollCallDialog != null && activity.rollCallDialog!!.isShow) {
                        return
                    }

                    activity.rollCallDialog = RollCallDialog(activity)
                    activity.rollCallDialog?.setConfirmListener(object : OnConfirmListener {
                        override fun onConfirm() {
                            activity.meetingControlViewModel.checkIn()
                        }
                    }) // 点击—回到点名
                    activity.rollCallDialog?.setCancelListener(object : OnCancelListener {
                        override fun onCancel() {
                            activity.meetingControlViewModel.denyCheckIn()
                        }
                    }) // 点击—拒绝点名
                    // The message template is formatted with 0 as its argument, then the host role
                    // name is substituted.
                    activity.rollCallDialog?.contentText =
                        activity.getString(R.string.gnet_meeting_roll_call_message).format(0).replaceHostRoleNameIfNeeded()
                    activity.rollCallDialog?.confirmText = activity.getString(R.string.gnet_meeting_roll_call_checkin) // 点击—回到点名
                    activity.rollCallDialog?.cancelText = activity.getString(R.string.gnet_meeting_roll_call_deny) // 点击—拒绝点名
                    activity.rollCallDialog?.rollCallInfo = this

                    // With back press and outside touch disabled, the dialog can only close
                    // through confirm, cancel or a later stop event.
                    GNetPopup.Builder(activity)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(activity.rollCallDialog!!)
                            .show()
                } else {
                    activity.rollCallDialog?.dismiss()
                    // Clearing the field lets the next start event build a fresh dialog instead of
                    // hitting the early return.
                    activity.rollCallDialog = null
                }
            }
        }
    }
}
