/*
 * Confirm handler for an error dialog. If it holds a stop-meeting request, it passes that request
 * to the ready view model's stopMeeting; if the request is null, it cancels the join.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.cydelix.data.StopMeetingRequest

internal class StopMeetingConfirmListener(private val stopMeetingRequest: StopMeetingRequest?,
                                         private val observer: ReadyErrorObserver): OnConfirmListener {
    override fun onConfirm() {
        if (stopMeetingRequest != null) {
            observer.activity.readyViewModel.stopMeeting(stopMeetingRequest)
        } else {
            observer.activity.cancelJoin()
        }
    }
}
