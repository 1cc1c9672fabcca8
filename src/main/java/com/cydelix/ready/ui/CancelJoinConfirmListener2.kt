/*
 * Confirm handler that always cancels the join held by the ready activity.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener

internal class CancelJoinConfirmListener2(private val observer: ReadyErrorObserver): OnConfirmListener {
    override fun onConfirm() {
        observer.activity.cancelJoin()
    }
}
