/*
 * Cancel handler for an error dialog that always cancels the join on the ready screen.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnCancelListener

internal class CancelJoinCancelListener(private val observer: ReadyErrorObserver): OnCancelListener {
    override fun onCancel() {
        observer.activity.cancelJoin()
    }
}
