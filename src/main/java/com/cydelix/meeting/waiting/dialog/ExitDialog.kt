/*
 * Asks a waiting user whether to leave the meeting; leaving goes to the listener.
 */
package com.cydelix.meeting.waiting.dialog

import android.content.Context
import android.view.View
import com.cydelix.tangmeeting.R
import com.sellelor.common.popup.core.CenterPopupView

open class ExitDialog(context: Context, private val listener: OnClickListener) : CenterPopupView(context) {

    interface OnClickListener {
        fun onExitBtnClicked()
    }

    override fun getImplLayoutId() = R.layout.gnet_dialog_waiting_exit

    override fun initPopupContent() {
        findViewById<View>(R.id.gnet_waiting_exit_btn).setOnClickListener {
            dismiss()
            listener.onExitBtnClicked()
        }
        findViewById<View>(R.id.gnet_waiting_exit_cancel).setOnClickListener { dismiss() }
    }
}
