/*
 * On the main dispatcher, restores the activity from float share, shows the error tip dialog and
 * sets the toolbar share state.
 */
package com.cydelix.meeting.ui

import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showShareFailure(activity: InMeetingActivity): Unit = withContext(Dispatchers.Main) {
    activity.resumeFromFloatShare()
    activity.showErrorTipDialog()
    activity.findViewById<MeetingToolBar?>(R.id.meeting_toolBar)!!.setShareState(3) // 分享失败
}
