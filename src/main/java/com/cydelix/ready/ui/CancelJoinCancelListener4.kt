/*
 * Cancel handler that always cancels the join held by the ready activity.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnCancelListener

internal class CancelJoinCancelListener4(private val observer: ReadyErrorObserver): OnCancelListener {
    override fun onCancel() {
        observer.activity.cancelJoin()
    }

}
