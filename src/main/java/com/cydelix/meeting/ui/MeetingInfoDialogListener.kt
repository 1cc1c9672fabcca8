/*
 * Copies what the meeting info dialog offers: the meeting's info text or its join link, to the
 * clipboard, and says so.
 */
package com.cydelix.meeting.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.cydelix.meeting.dialog.MeetingInfoDialog
import com.cydelix.tangmeeting.R

class MeetingInfoDialogListener(private val activity: InMeetingActivity) : MeetingInfoDialog.OnClickListener {

    override fun onCopyInfoClicked() {
        activity.meetingControlViewModel.getMeetingInfo { copy(it) }
    }

    override fun onCopyLinkClicked() {
        copy(activity.meetingControlViewModel.getMeetingInviteLink())
    }

    private fun copy(text: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("meeting", text))
        activity.showToast(activity.getString(R.string.gnet_copy_success))
    }
}
