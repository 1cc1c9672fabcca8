/*
 * Confirm handler whose only action is to cancel the join on the ready screen.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener

internal class CancelJoinConfirmListener1(private val observer: ReadyErrorObserver): OnConfirmListener {
    override fun onConfirm() {
        observer.activity.cancelJoin()
    }
}
