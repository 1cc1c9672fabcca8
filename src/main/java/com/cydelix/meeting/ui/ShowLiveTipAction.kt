/*
 * Puts an arrow tip at the live position of the record status indicator. It applies when live
 * streaming is on and enabled, or when recording runs and the local user is role master.
 * beforeAction reports that condition. action builds a tip of the given tipType, adds it to the
 * meeting container, keeps it in activity.liveTip and returns it. beforeEnd removes the returned
 * view.
 */
package com.cydelix.meeting.ui

import android.content.Context
import android.view.Gravity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.cydelix.components.GNetArrowTip
import com.cydelix.meeting.pool.tip.ShowTipAction
import com.cydelix.meeting.view.RecordStatusView
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R

class ShowLiveTipAction(private val activity: InMeetingActivity, private val tipType: Int, context: Context?, actionId: Int) : ShowTipAction(context, actionId) {
    override fun beforeAction(): Boolean {
        // Unlike the record tip, recording alone counts only when ConfigService.getSelf() is role
        // master; a null self fails that half.
        return (ConfigService.isLive() && activity.isLiveEnable) || (activity.recordViewModel.isRecording() && ConfigService.self?.isRoleMaster() == true)
    }

    override fun action(): Any? {
        // The tip is built only while the record status view is visible; otherwise nothing is
        // added and null is returned.
        val isRecordShow = activity.findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).visibility == View.VISIBLE
        if (isRecordShow && context != null) {
            activity.liveTip = GNetArrowTip(context)
            activity.liveTip?.setTipGravity(Gravity.BOTTOM)
            activity.liveTip?.type = tipType
            // For live, the text is formatted with the name getLiveUserName derives from the
            // meeting control's live user; otherwise the shared recordTipString is used.
            val tipText = if (ConfigService.isLive() && activity.isLiveEnable) {
                activity.getString(R.string.gnet_live_status_tip, activity.getLiveUserName(activity.meetingControlViewModel.getLiveUser().userName))
            } else {
                activity.getRecordTipString()
            }
            activity.findViewById<ConstraintLayout>(R.id.gnet_meeting_container).addView(activity.liveTip, activity.liveTip?.provideLiveParam(tipText))
            val recordDotAnchor = activity.findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).getLivePosition()
            // If getLivePosition returns null, the tip stays in the container with only what
            // provideLiveParam gave it.
            recordDotAnchor?.let {
                activity.liveTip?.updateArrowAnchor(it)
                activity.liveTip?.setTipText(tipText)
            }
            return activity.liveTip
        }
        return null
    }

    override fun beforeEnd(result: Any?) {
        // Only a GNetArrowTip from action is removed; a null result leaves the container as it is.
        if (result != null && result is GNetArrowTip) {
            activity.findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(result)
        }

    }
}
