/*
 * Confirming this status dialog cancels the pending join through the hosting activity.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener

class Error50714ConfirmListener(private val observer: JoinErrorObserver) : OnConfirmListener {
    override fun onConfirm() {
        // 取消入会
        observer.activity.cancelJoin()
    }

}
