/*
 * Points an arrow tip at the toolbar's share button to prompt the local user to start sharing.
 * beforeAction lets it run when forced, or when the user is main speaker in data mode with desktop
 * sharing allowed and no share in the pool. action shows the toolbar, records that the tip was
 * shown, and adds the tip to the meeting container through activity.arrowTip. beforeEnd removes
 * the tip that action returned.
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

class ShowOpenShareTipAction(private val activity: InMeetingActivity, private val forceOpen: Boolean, context: Context?, actionId: Int) : ShowTipAction(context, actionId) {

    override fun beforeAction(): Boolean {
        // forceOpen skips every speaker, mode and share condition.
        return forceOpen || (ConfigService.isSelfMainSpeaker() && ConfigService.currentMode?.isDataMode() == true && ConfigService.canShareDesktop() && !activity.poolViewModel.containsShare())
    }

    override fun action(): Any? {
        if (context != null) {
            // The toolbar is shown if hidden, and a hide is scheduled whether or not it was
            // already showing.
            if (!activity.isBarShowing)
                activity.showBar()
            activity.delayHideBar()
            // The shown flag is set before the view exists, so it is recorded even if building the
            // tip fails later.
            ConfigService.setHasShowShareTip()
            activity.arrowTip = GNetArrowTip(context)
            activity.findViewById<ConstraintLayout>(R.id.gnet_meeting_container).addView(activity.arrowTip, activity.arrowTip?.provideLayoutParam())
            val shareBtnAnchor = activity.findViewById<MeetingToolBar>(R.id.meeting_toolBar).getShareBtnPosition()
            // A missing share button position falls back to Point(0, 0), so the arrow always gets
            // an anchor and text, unlike the record and live tips.
            activity.arrowTip?.updateArrowAnchor(shareBtnAnchor ?: Point(0, 0))
            activity.arrowTip?.setTipText(activity.getString(R.string.gnet_meeting_open_share_tip))
            return activity.arrowTip
        }
        return null
    }

    override fun beforeEnd(result: Any?) {
        if (result != null && result is GNetArrowTip) {
            activity.findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(result)
        }

    }
}
