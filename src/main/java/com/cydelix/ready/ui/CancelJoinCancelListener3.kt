/*
 * Cancel handler whose only action is to cancel the join on the ready screen.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnCancelListener

internal class CancelJoinCancelListener3(private val observer: ReadyErrorObserver): OnCancelListener {
    override fun onCancel() {
        observer.activity.cancelJoin()
    }
}
