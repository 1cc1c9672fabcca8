/*
 * Maps a join-check ErrorHandle to a response on the ready-meeting screen according to its status
 * code. Most statuses open a dialog through activity.showErrorHandleDialog with a paired confirm
 * listener and cancel listener. Those listeners receive this observer so they can reach activity,
 * readyViewModel and meetingReq. A few statuses instead forward a code to
 * readyViewModel.onJoinMeetingCallBack and close the activity. The rejoin and fallback dialogs let
 * the user leave the current conference and try joining again. The single-code dialogs only offer
 * to cancel the join.
 */
package com.cydelix.ready.ui

import androidx.lifecycle.Observer
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.sdk.MeetingCallBackData
import com.cydelix.tangmeeting.R

class JoinErrorObserver(val activity: ReadyMeetingActivity) : Observer<ErrorHandle?> {

    override fun onChanged(handle: ErrorHandle?) {
        // A null handle closes the screen at once, with no dialog and no callback.
        if (handle == null) {
            activity.finish()
            return
        }
        LogUtil.d("ReadyMeetingActivity", "joinCheckError=${handle.status}")
        when (handle.status) {
            // These four statuses share one message and one listener pair: confirm cancels the
            // join and cancel does nothing. The trailing true is passed only by these single-code
            // dialogs, not by the rejoin or fallback dialogs.
            50311, 50751, 50755, 50756 -> {
                activity.showErrorHandleDialog(
                    "",
                    activity.getString(R.string.gnet_enter_50751),
                    activity.getString(R.string.gnet_dialog_cancel),
                    activity.getString(R.string.gnet_alert_dialog_sure),
                    Error50311ConfirmListener(this),
                    Error50311CancelListener,
                    true
                )
            }
            50721 -> {
                activity.showErrorHandleDialog(
                    "",
                    activity.getString(R.string.e50721),
                    activity.getString(R.string.gnet_dialog_cancel),
                    activity.getString(R.string.gnet_alert_dialog_sure),
                    Error50721ConfirmListener(this),
                    Error50721CancelListener,
                    true
                )
            }
            50714 -> {
                activity.showErrorHandleDialog(
                    "",
                    activity.getString(R.string.e50714),
                    activity.getString(R.string.gnet_dialog_cancel),
                    activity.getString(R.string.gnet_alert_dialog_sure),
                    Error50714ConfirmListener(this),
                    Error50714CancelListener,
                    true
                )
            }
            50715 -> {
                activity.showErrorHandleDialog(
                    "",
                    activity.getString(R.string.e50715),
                    activity.getString(R.string.gnet_dialog_cancel),
                    activity.getString(R.string.gnet_alert_dialog_sure),
                    Error50715ConfirmListener(this),
                    Error50715CancelListener,
                    true
                )
            }
            50754 -> {
                activity.showErrorHandleDialog(
                    "",
                    activity.getString(R.string.e50754),
                    activity.getString(R.string.gnet_dialog_cancel),
                    activity.getString(R.string.gnet_alert_dialog_sure),
                    Error50754ConfirmListener(this),
                    Error50754CancelListener,
                    true
                )
            }
            50738, 50753 -> {
                // For 50738 this is true. That branch picks msg2 and the "new" confirm label, and
                // its confirm listener ends the conference. For 50753 it is false, so it gets the
                // other strings and its listener exits instead.
                val isEndMeeting = handle.status == 50738
                val message = if (isEndMeeting) {
                    R.string.gnet_enter_rejoin_50738_msg2
                } else {
                    R.string.gnet_enter_rejoin_50738_msg
                }
                val confirmText = if (isEndMeeting) {
                    R.string.gnet_enter_rejoin_positive_new
                } else {
                    R.string.gnet_enter_rejoin_positive
                }
                activity.showErrorHandleDialog(
                    activity.getString(R.string.gnet_prompt),
                    activity.getString(message),
                    activity.getString(R.string.gnet_enter_rejoin_negative),
                    activity.getString(confirmText),
                    RejoinConfirmListener(
                        this,
                        isEndMeeting
                    ),
                    RejoinCancelListener(this)
                )
            }
            // Forwards 50746 unchanged with no callback data, then closes.
            50746 -> {
                activity.readyViewModel.onJoinMeetingCallBack(50746, handle.msg, null)
                activity.finish()
            }
            50757 -> {
                // 50757 is reported as 50710, with handle.response wrapped in MeetingCallBackData.
                // Callers see the same code as the 50710 branch but with data attached.
                activity.readyViewModel.onJoinMeetingCallBack(
                    50710,
                    handle.msg,
                    MeetingCallBackData(handle.response)
                )
                activity.finish()
            }
            50710 -> {
                activity.readyViewModel.onJoinMeetingCallBack(50710, handle.msg, null)
                activity.finish()
            }
            else -> {
                // Any status not listed above gets the generic rejoin prompt. Its confirm exits
                // the conference and retries the join, and its cancel cancels the join.
                activity.showErrorHandleDialog(
                    activity.getString(R.string.gnet_prompt),
                    activity.getString(R.string.gnet_enter_rejoin_msg),
                    activity.getString(R.string.gnet_enter_rejoin_negative),
                    activity.getString(R.string.gnet_enter_rejoin_positive),
                    DefaultConfirmListener(this),
                    DefaultCancelListener(this)
                )
            }
        }
    }

}
