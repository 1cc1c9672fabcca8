/*
 * Confirm counterpart of JoinType2CancelListener: it sets joinType2 to 1 on the activity's join
 * request and fetches the join string again. Without a request, it does nothing.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener

internal class JoinType2ConfirmListener(private val observer: ReadyErrorObserver): OnConfirmListener {
    override fun onConfirm() {

        // 点确认时携带 joinType2=1 再次获取入会串
        val joinConferenceReq = observer.activity.joinConferenceReq
        if (joinConferenceReq != null) {
            joinConferenceReq.joinType2 = 1
            observer.activity.readyViewModel.getJoinStr(joinConferenceReq)
        }
    }
}
