/*
 * Declining the rejoin prompt cancels the pending join through the activity.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnCancelListener

class RejoinCancelListener(private val observer: JoinErrorObserver) : OnCancelListener {
    override fun onCancel() {
        // 取消入会
        observer.activity.cancelJoin()
    }

}
