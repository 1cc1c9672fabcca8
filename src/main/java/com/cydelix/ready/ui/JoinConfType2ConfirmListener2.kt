/*
 * Confirm handler with the same effect as JoinConfType2ConfirmListener: it sets joinConfType to 2
 * on the activity's join request and requests the join string again. With no request held, it does
 * nothing.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener

internal class JoinConfType2ConfirmListener2(private val observer: ReadyErrorObserver): OnConfirmListener {
    override fun onConfirm() {
        val joinConferenceReq = observer.activity.joinConferenceReq
        if (joinConferenceReq != null) {
            if (observer.activity.joinConferenceReq != null) {
                observer.activity.joinConferenceReq?.joinConfType = 2
            }
            observer.activity.readyViewModel.getJoinStr(joinConferenceReq)
        }
    }
}
