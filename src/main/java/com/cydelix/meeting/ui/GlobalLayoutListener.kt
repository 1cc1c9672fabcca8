/*
 * One-shot layout listener on the meeting toolbar: once laid out, launches onGlobalLayoutAction
 * when voice is open, otherwise shows the open-voice tip.
 */
package com.cydelix.meeting.ui

import android.view.ViewTreeObserver
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.launch

class GlobalLayoutListener(private val activity:InMeetingActivity) : ViewTreeObserver.OnGlobalLayoutListener{

    override fun onGlobalLayout() {
        if (activity.isVoiceOpen) {
            activity.launch {
                onGlobalLayoutAction(this@GlobalLayoutListener)
            }
        } else {
            activity.showOpenVoiceTip()
        }
        // Unregisters itself so it runs only once.
        activity.findViewById<MeetingToolBar?>(R.id.meeting_toolBar)!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
