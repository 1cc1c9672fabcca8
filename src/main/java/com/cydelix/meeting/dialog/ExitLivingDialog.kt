/*
 * Shows a bottom popup that asks the user to confirm leaving a meeting while live streaming may be
 * on. onCreate sizes the content panel to the screen. It then picks one of four title strings from
 * the live flags and the host role read from ConfigService, and shows the end-meeting row only
 * when config.canEndMeeting is set. The left button hands the checkbox state to the listener and
 * then closes the popup. Any configuration change while the popup is shown also closes it.
 */
package com.cydelix.meeting.dialog

import android.content.res.Configuration
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import android.content.Context

class ExitLivingDialog(context: Context,
                       private val config: ExitMeetingDialog.Config,
                       private val click: ExitMeetingDialog.OnClickListener,
                       private val isLiveEnable: Boolean,
                       private val isLocalLiveEnable: Boolean) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.gnet_dialog_leave_living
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

        // Title choice: without live, the plain message. With live, a non-host gets msg1, a host
        // with local live gets msg3, and any other host gets msg2. For example, isLiveEnable=true,
        // host, isLocalLiveEnable=false gives msg2.
        if (isLiveEnable) {
            if (!ConfigService.isHost()) {
                findViewById<TextView>(R.id.gnet_voice_choice_title).text = context.getString(R.string.gnet_leave_meeting_confirm_msg1)
            } else if (isLocalLiveEnable) {
                findViewById<TextView>(R.id.gnet_voice_choice_title).text = context.getString(R.string.gnet_leave_meeting_confirm_msg3)
            } else {
                findViewById<TextView>(R.id.gnet_voice_choice_title).text = context.getString(R.string.gnet_leave_meeting_confirm_msg2)
            }
        } else {
            findViewById<TextView>(R.id.gnet_voice_choice_title).text = context.getString(R.string.gnet_leave_meeting_confirm_msg)
        }

        if (!config.canEndMeeting) {
            val termination_group = findViewById<View>(R.id.termination_group) as LinearLayout
            termination_group.visibility = View.GONE
        } else {
            val termination_group = findViewById<View>(R.id.termination_group) as LinearLayout
            termination_group.visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.gnet_leave_meeting_dialog_left_btn).setOnClickListener {
            // The checkbox value is read at the moment of the click and passed to the listener
            // before the popup is dismissed.
            click.onExitBtnClicked(findViewById<CheckBox>(R.id.gnet_leave_meeting_dialog_checkbox).isChecked)
            dismiss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // The panel width is computed only once, in onCreate, so the popup is closed rather than
        // left with a width taken from the old orientation.
        if (isShown) {
            dismiss()
        }
    }
}
