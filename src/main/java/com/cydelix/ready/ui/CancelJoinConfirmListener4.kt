/*
 * Confirm handler for a dialog; confirming always ends the join attempt through the activity.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener

internal class CancelJoinConfirmListener4(private val observer: ReadyErrorObserver): OnConfirmListener {
    override fun onConfirm() {
        observer.activity.cancelJoin()
    }
}
