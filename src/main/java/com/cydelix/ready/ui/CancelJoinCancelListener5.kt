/*
 * Cancel handler that cancels the join on the ready screen every time it fires.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnCancelListener

internal class CancelJoinCancelListener5(private val observer: ReadyErrorObserver): OnCancelListener {
    override fun onCancel() {
        observer.activity.cancelJoin()
    }

}
