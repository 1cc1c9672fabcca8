/*
 * A time point callback for the team countdown view that only logs when the notify-end and finish
 * points are reached.
 */
package com.cydelix.meeting.ui

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.team.view.TeamCountDownView

class TeamCountDownCallback : TeamCountDownView.OnTimePointCallback {

    override fun onNotifyEnd() {
        LogUtil.i("InMeeting", "onNotifyEnd()")
    }

    override fun onFinish(isAfterEnd: Boolean) {
        LogUtil.i("InMeeting", "onFinish()")
    }

}
