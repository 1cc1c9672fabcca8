/*
 * Shows a bottom popup that asks how to leave a meeting that has recording state, with two action
 * buttons whose texts depend on the user's role. onCreate sizes the panel, fills the title and
 * button texts from the host, joint-host, self-record and recording flags, and toggles a tip row.
 * Each button reports a (stopRecord, stopConference) pair through OnClickListener and then
 * dismisses the popup. A configuration change while the popup is shown also dismisses it.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.tangmeeting.R

class ExitRecordingDialog(context: Context, private val clickListener: OnClickListener,
                          private val isHost: Boolean, private val isJointHost: Boolean,
                          private val isSelfRecord: Boolean, private val isRecording: Boolean /** 是否正在录制 */) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.gnet_dialog_leave_recording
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
        // These defaults stay in place when the user is neither host nor a joint host with
        // isSelfRecord set. In that case the title and both buttons show empty text and the tip
        // row stays visible.
        var title = ""
        var topBtnString = ""
        var bottomBtnString = ""
        var tipVisible = true
        // A host sees msg1 with the check_msg top button while recording, or msg2 with check_msg2
        // when not recording. Both cases share check_msg1 on the bottom button.
        if (isHost) {
            if (isRecording) {
                title = context.getString(R.string.gnet_leave_meeting_recording_confirm_msg1)
                topBtnString = context.getString(R.string.gnet_leave_meeting_recording_check_msg)
                bottomBtnString = context.getString(R.string.gnet_leave_meeting_recording_check_msg1)
            } else {
                title = context.getString(R.string.gnet_leave_meeting_recording_confirm_msg2)
                topBtnString = context.getString(R.string.gnet_leave_meeting_recording_check_msg2)
                bottomBtnString = context.getString(R.string.gnet_leave_meeting_recording_check_msg1)
            }
        } else if (isJointHost && isSelfRecord) {
            tipVisible = false
            title = context.getString(R.string.gnet_leave_meeting_recording_confirm_msg3)
            topBtnString = context.getString(R.string.gnet_leave_meeting_recording_check_msg)
            bottomBtnString = context.getString(R.string.gnet_leave_meeting_recording_check_msg4)
        }

        findViewById<TextView>(R.id.gnet_leave_meeting_recording_title).text = title
        findViewById<TextView>(R.id.gnet_leave_meeting_recording_btn_top).text = topBtnString
        findViewById<TextView>(R.id.gnet_leave_meeting_recording_btn_bottom).text = bottomBtnString

        findViewById<LinearLayout>(R.id.gnet_leave_meeting_recording_tip).visibility = if (tipVisible) View.VISIBLE else View.GONE

        // The top button asks neither to stop the recording nor to end the conference.
        findViewById<TextView>(R.id.gnet_leave_meeting_recording_btn_top).setOnClickListener {
            clickListener.onClick(false, false)
            dismiss()
        }

        findViewById<TextView>(R.id.gnet_leave_meeting_recording_btn_bottom).setOnClickListener {
            // The bottom button always sets stopRecord. Only a host also sets stopConference, so
            // for example a joint host gets (true, false).
            if (isHost) {
                clickListener.onClick(true, true)
            } else {
                clickListener.onClick(true, false)
            }
            dismiss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (isShown) {
            dismiss()
        }
    }

    interface OnClickListener {
        fun onClick(stopRecord: Boolean, stopConference: Boolean)
    }
}
