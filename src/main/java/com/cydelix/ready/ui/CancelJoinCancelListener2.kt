/*
 * Cancel handler for a dialog; cancelling always ends the join attempt through the activity.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnCancelListener

internal class CancelJoinCancelListener2(private val observer: ReadyErrorObserver): OnCancelListener {
    override fun onCancel() {
        observer.activity.cancelJoin()
    }
}
