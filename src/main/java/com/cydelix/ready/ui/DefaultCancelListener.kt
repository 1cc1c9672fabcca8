/*
 * Dismissing the generic rejoin prompt cancels the pending join through the activity.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnCancelListener

class DefaultCancelListener(private val observer: JoinErrorObserver) : OnCancelListener {
    override fun onCancel() {

        observer.activity.cancelJoin()
    }

}
