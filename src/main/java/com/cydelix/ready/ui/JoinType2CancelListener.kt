/*
 * Cancel handler that retries instead of giving up: it sets joinType2 to 1 on the activity's join
 * request and passes that request to getJoinStr to fetch the join string again.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnCancelListener

internal class JoinType2CancelListener(private val observer: ReadyErrorObserver): OnCancelListener {
    override fun onCancel() {

        // 点取消时携带 joinType2=1 再次获取入会串
        val joinConferenceReq = observer.activity.joinConferenceReq
        // When the activity holds no join request, cancelling does nothing.
        if (joinConferenceReq != null) {
            if (observer.activity.joinConferenceReq != null) {
                observer.activity.joinConferenceReq?.joinType2 = 1
            }
            observer.activity.readyViewModel.getJoinStr(joinConferenceReq)
        }
    }
}
