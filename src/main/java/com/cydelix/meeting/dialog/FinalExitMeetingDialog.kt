/*
 * Shows a bottom popup with two choices: leave the meeting, or trigger onTransformHost. onCreate
 * sizes the content panel to the screen and wires each button to dismiss the popup before calling
 * its listener method. A configuration change while the popup is shown only dismisses it, because
 * the width set in onCreate would no longer fit.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.tangmeeting.R
import android.widget.LinearLayout

class FinalExitMeetingDialog(context: Context, private val click: OnClickListener) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.gnet_dialog_final_exit_meeting
    }

    override fun onCreate() {
        super.onCreate()

        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val bg = findViewById<View>(R.id.gnet_leave_meeting_dialog_content) as LinearLayout
            bg.layoutParams.width = DisplayHelper.getScreenHeight(context)
        } else {
            val bg = findViewById<View>(R.id.gnet_leave_meeting_dialog_content) as LinearLayout
            bg.layoutParams.width = DisplayHelper.getScreenWidth(context)
        }

        findViewById<TextView>(R.id.gnet_exit_meeting).setOnClickListener {
            dismiss()
            click.onExitBtnClicked()
        }

        findViewById<TextView>(R.id.gnet_transform_host).setOnClickListener {
            dismiss()
            click.onTransformHost()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (isShown) {
            dismiss()
        }
    }

    interface OnClickListener {
        fun onExitBtnClicked()
        fun onTransformHost()
    }
}
