/*
 * Shows an arrow tip at the toolbar's voice button as a pooled tip action. beforeAction decides
 * whether to show it. action reveals the toolbar, adds the tip to the meeting container and
 * returns it. beforeEnd gets that view back and removes it.
 */
package com.cydelix.meeting.ui

import android.content.Context
import android.graphics.Point
import androidx.constraintlayout.widget.ConstraintLayout
import com.cydelix.components.GNetArrowTip
import com.cydelix.meeting.pool.tip.ShowTipAction
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R

class OpenVoiceTipAction(
    private val activity: InMeetingActivity,
    private val forceOpen: Boolean,
    private val msg: String?,
    context: Context?,
    tipType: Int
) :
    ShowTipAction(context, tipType) {
    override fun beforeAction(): Boolean {
        //语音tip需要动态判断是否需要展示
        return forceOpen || activity.meetingControlViewModel.getUserAudioStatus() == 0L
    }

    override fun action(): Any? {
        context ?: return null
        if (!activity.isBarShowing) {
            activity.showBar()
        }
        activity.delayHideBar()
        ConfigService.setHasShowVoiceTip()
        activity.arrowTip = GNetArrowTip(context).apply {
            activity.findViewById<ConstraintLayout>(R.id.gnet_meeting_container).addView(
                this,
                this.provideLayoutParam()
            )
        }
        // Falls back to Point(0, 0) when the toolbar reports no voice button position, so the
        // arrow then anchors at the origin.
        val voiceButtonPosition = activity.findViewById<MeetingToolBar>(R.id.meeting_toolBar).getVoiceBtnPosition() ?: Point()
        activity.arrowTip?.updateArrowAnchor(voiceButtonPosition)
        // The default text is set first and is then replaced by msg when one is given.
        activity.arrowTip?.setTipText(activity.getString(R.string.gnet_meeting_open_voice_tip))
        msg?.let {
            activity.arrowTip?.setTipText(it)
        }
        return activity.arrowTip
    }

    override fun beforeEnd(result: Any?) {
        // Only removes a view when action returned a tip; the null returned for a missing context
        // is ignored.
        if (result != null && result is GNetArrowTip) {
            activity.findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(result)
        }
    }
}
