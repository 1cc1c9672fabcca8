/*
 * Confirm handler that sets joinConfType to 2 on the activity's join request and passes that
 * request to the ready view model's getJoinStr to fetch the join string again. If the activity
 * holds no request, nothing is sent.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener

internal class JoinConfType2ConfirmListener(private val observer: ReadyErrorObserver): OnConfirmListener {
    override fun onConfirm() {

        // 以 joinConfType=2 再次获取入会串
        val joinConferenceReq = observer.activity.joinConferenceReq
        if (joinConferenceReq != null) {
            if (observer.activity.joinConferenceReq != null) {
                observer.activity.joinConferenceReq?.joinConfType = 2
            }
            observer.activity.readyViewModel.getJoinStr(joinConferenceReq)
        }
    }
}
