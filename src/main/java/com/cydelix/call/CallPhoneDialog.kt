/*
 * Shown while the meeting calls the user's phone to bring his audio in by PSTN: who is called and
 * the number, a tip when the network drops, and "cancel call", which the owner handles.
 */
package com.cydelix.call

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sellelor.common.popup.core.CenterPopupView
import com.cydelix.tangmeeting.R

class CallPhoneDialog(
    context: Context,
    private val phoneNum: String,
    private val name: String?,
    private val iconUrl: String?,
    private val onCancelCallBack: OnCancelCallBack
) : CenterPopupView(context) {

    interface OnCancelCallBack {
        fun cancel()
    }

    override fun getImplLayoutId(): Int = R.layout.gnet_dialog_call_phone

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.gnet_call_phone_name).text = name.orEmpty()
        findViewById<TextView>(R.id.gnet_call_phone_number).text = phoneNum
        findViewById<View>(R.id.gnet_call_phone_cancel).setOnClickListener { onCancelCallBack.cancel() }
    }

    /** The network dropped while calling: the call may not come through. */
    fun showNetworkTip() {
        findViewById<View>(R.id.gnet_call_phone_network_tip)?.visibility = View.VISIBLE
    }
}
