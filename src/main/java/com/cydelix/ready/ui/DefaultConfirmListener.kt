/*
 * Confirm handler for the generic rejoin prompt. It registers a meeting-status listener and then
 * exits the conference. On the next status callback the listener removes itself before calling
 * tryJoin with meetingReq, so later callbacks cannot start a second join.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.TangCallback
import com.cydelix.sdk.TangInterface

class DefaultConfirmListener(private val observer: JoinErrorObserver) : OnConfirmListener {
    override fun onConfirm() {
        TangInterface.addMeetingStatusListener(object:
            TangCallback<TangInterface.MeetingStatus> {
            override fun onCallback(resp: BaseResp<TangInterface.MeetingStatus>) {
                TangInterface.removeMeetingStatusListener(this)
                // 发起入会
                observer.activity.readyViewModel.tryJoin(observer.activity.meetingReq)
            }
        })
        TangInterface.exitConference()
    }

}
