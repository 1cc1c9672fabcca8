/*
 * Puts an arrow tip beside the record status indicator when live streaming is both enabled and on,
 * or when recording runs. beforeAction says whether the tip applies. action builds the tip, adds
 * it to the meeting container, keeps it in activity.liveRecordTip and returns it. beforeEnd
 * removes whatever view action returned.
 */
package com.cydelix.meeting.ui

import android.content.Context
import android.view.Gravity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.sellelor.common.utils.store.DataStore
import com.cydelix.components.GNetArrowTip
import com.cydelix.meeting.pool.tip.ShowTipAction
import com.cydelix.meeting.view.RecordStatusView
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R

class ShowLiveRecordTipAction(private val activity: InMeetingActivity, private val liveRecordTag: String, private val currentMeetingId: String, context: Context?, actionId: Int) : ShowTipAction(context, actionId) {
    override fun beforeAction(): Boolean {
        return (activity.isLiveEnable && ConfigService.isLive()) || activity.recordViewModel.isRecording()
    }

    override fun action(): Any? {
        // The arrow is anchored on the record status view, so nothing is built while it is hidden;
        // null is then returned and beforeEnd removes nothing.
        val isRecordShow = activity.findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).visibility == View.VISIBLE
        if (isRecordShow && context != null) {
            // The current meeting id is stored under liveRecordTag only once the tip is really
            // shown.
            DataStore.put(liveRecordTag, currentMeetingId)
            activity.liveRecordTip = GNetArrowTip(context)
            activity.liveRecordTip?.type = 4
            activity.liveRecordTip?.setTipGravity(Gravity.BOTTOM)
            // Live comes before recording here, in the same order as the check in beforeAction.
            val tipText = if (activity.isLiveEnable && ConfigService.isLive()) {
                activity.getString(R.string.gnet_live_record_tip)
            } else {
                activity.getRecordTipString()
            }
            activity.findViewById<ConstraintLayout>(R.id.gnet_meeting_container).addView(activity.liveRecordTip, activity.liveRecordTip?.provideRecordParam(tipText))
            val recordDotAnchor = activity.findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).getRecordPosition()
            // When getRecordPosition returns null, the tip is still added and returned, but only
            // with what provideRecordParam gave it.
            recordDotAnchor?.let {
                activity.liveRecordTip?.updateArrowAnchor(it)
                activity.liveRecordTip?.setTipText(tipText)
            }
            return activity.liveRecordTip
        }
        return null
    }

    override fun beforeEnd(result: Any?) {
        // The type check also skips the null that action returns when no tip was built.
        if (result != null && result is GNetArrowTip) {
            activity.findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(result)
        }

    }
}
