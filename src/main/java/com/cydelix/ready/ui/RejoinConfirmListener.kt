/*
 * Confirm handler for the rejoin prompt. It first registers a one-shot meeting-status listener and
 * then ends or exits the current conference depending on isEndMeetingParam. The retry with
 * meetingReq therefore runs on the next status callback.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.TangCallback
import com.cydelix.sdk.TangInterface

class RejoinConfirmListener(
    private val observer: JoinErrorObserver,
    private val isEndMeetingParam: Boolean,
) : OnConfirmListener {
    override fun onConfirm() {
        TangInterface.addMeetingStatusListener(object:
            TangCallback<TangInterface.MeetingStatus> {
            override fun onCallback(resp: BaseResp<TangInterface.MeetingStatus>) {
                // 发起入会
                observer.activity.readyViewModel.tryJoin(observer.activity.meetingReq)
                // Removal comes after tryJoin here, which is the reverse of
                // DefaultConfirmListener, but the listener still retries only on its first
                // callback.
                TangInterface.removeMeetingStatusListener(this)
            }
        })
        if (isEndMeetingParam) {
            TangInterface.endConference()
        } else {
            TangInterface.exitConference()
        }
    }

}
