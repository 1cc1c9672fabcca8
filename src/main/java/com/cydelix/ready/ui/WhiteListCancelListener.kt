/*
 * Cancel handler for the approval dialog; it finishes the observer's activity, which ends the
 * screen.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnCancelListener
import com.cydelix.common.bean.ErrorHandle

class WhiteListCancelListener(
    private val observer: WhiteListObserver,
    private val handle: ErrorHandle,
) : OnCancelListener {
    override fun onCancel() {
        observer.activity.finish()
    }

}
