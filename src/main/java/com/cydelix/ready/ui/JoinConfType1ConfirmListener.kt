/*
 * Confirm handler with the same flow as the type 2 handler, except it sets joinConfType to 1
 * before asking getJoinStr for the join string again. If the activity holds no request, nothing is
 * sent.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener

internal class JoinConfType1ConfirmListener(private val observer: ReadyErrorObserver): OnConfirmListener {
    override fun onConfirm() {

        // 以 joinConfType=1 再次获取入会串
        val joinConferenceReq = observer.activity.joinConferenceReq
        if (joinConferenceReq != null) {
            if (observer.activity.joinConferenceReq != null) {
                observer.activity.joinConferenceReq?.joinConfType = 1
            }
            observer.activity.readyViewModel.getJoinStr(joinConferenceReq)
        }
    }
}
