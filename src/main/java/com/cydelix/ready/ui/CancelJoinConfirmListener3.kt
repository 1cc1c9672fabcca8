/*
 * Confirm handler that cancels the join on the ready screen every time it fires.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener

internal class CancelJoinConfirmListener3(private val observer: ReadyErrorObserver): OnConfirmListener {
    override fun onConfirm() {
        observer.activity.cancelJoin()
    }
}
