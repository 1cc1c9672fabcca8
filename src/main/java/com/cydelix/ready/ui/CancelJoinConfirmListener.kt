/*
 * Confirm handler for an error dialog that always cancels the join on the ready screen.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener

internal class CancelJoinConfirmListener(private val observer: ReadyErrorObserver): OnConfirmListener {
    override fun onConfirm() {
        observer.activity.cancelJoin()
    }
}
