/*
 * Cancel handler that matches StopMeetingConfirmListener: a non-null stop-meeting request goes to
 * the ready view model's stopMeeting, otherwise the join is cancelled, so both dialog buttons have
 * the same outcome.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnCancelListener
import com.cydelix.data.StopMeetingRequest

internal class StopMeetingCancelListener(private val stopMeetingRequest: StopMeetingRequest?,
                                        private val observer: ReadyErrorObserver): OnCancelListener {
    override fun onCancel() {
        if (stopMeetingRequest != null) {
            observer.activity.readyViewModel.stopMeeting(stopMeetingRequest)
        } else {
            observer.activity.cancelJoin()
        }
    }
}
