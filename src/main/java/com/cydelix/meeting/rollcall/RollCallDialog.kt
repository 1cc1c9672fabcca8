/*
 * The roll-call prompt of the meeting screen: asks the local user to answer the roll call shown.
 */
package com.cydelix.meeting.rollcall

import android.content.Context
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.tangmeeting.R
import com.sellelor.common.popup.impl.ConfirmNewPopupView

class RollCallDialog(context: Context) : ConfirmNewPopupView(context, 0) {

    fun setData(data: RollCallData) {
        setContentText(context.getString(R.string.gnet_meeting_roll_call_message).format(data.rollCallInfo.time).replaceHostRoleNameIfNeeded())
    }
}
