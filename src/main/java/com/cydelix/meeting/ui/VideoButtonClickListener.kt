/*
 * Toggles the local camera from the in-meeting video button. When video is on, it stops sharing
 * and marks video closed. Otherwise it checks the meeting's video limit and then starts sharing
 * after a camera check. A toast is shown when self video control is not allowed.
 */
package com.cydelix.meeting.ui

import android.view.View
import com.sellelor.common.utils.LogUtil
import com.cydelix.components.QsToast
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R

/**
 * Implements the function type (View) -> Unit, so an instance can be handed over wherever a click
 * lambda is accepted.
 */
internal class VideoButtonClickListener(private val activity: InMeetingActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        LogUtil.i("InMeeting", "video btn click")
        activity.delayHideBar()
        // Both the bar-hide delay and this log run before the gate, so they happen even when the
        // click itself is ignored.
        if (!activity.checkCanClick()) return

        // userVideoStatus picks the direction: true means the click turns video off, false means
        // it turns video on.
        if (activity.meetingControlViewModel.getUserVideoStatus()) {
            if (activity.meetingControlViewModel.canControlSelfVideo()) {
                activity.meetingControlViewModel.stopVideoShare()
                // Stopping the share alone is followed by setVideoClose(true), so the view model
                // also records the closed state.
                activity.meetingControlViewModel.isVideoClose = true
            } else {
                val toastContent = activity.getString(R.string.gnet_video_control_disabled)
                activity.showToast(toastContent.replaceHostRoleNameIfNeeded())
            }
        } else {
            // At the meeting's video maximum only the main speaker may still open video; the
            // permission check below is skipped for everyone else.
            if (ConfigService.isMeetingMax() && !ConfigService.isSelfMainSpeaker()) {
                QsToast.show(activity, activity.getString(R.string.gnet_video_conf_max))
            } else if (activity.meetingControlViewModel.canControlSelfVideo()) {
                // startVideoShare runs only inside the lambda given to checkCamera, so sharing
                // begins whenever that lambda is invoked.
                activity.checkCamera({
                    activity.meetingControlViewModel.startVideoShare()
                })
            } else {
                val toastContent = activity.getString(R.string.gnet_video_control_disabled)
                activity.showToast(toastContent.replaceHostRoleNameIfNeeded())
            }
        }
    }
}
