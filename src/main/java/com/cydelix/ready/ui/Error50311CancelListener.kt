/*
 * Stateless cancel handler that takes no action when chosen.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnCancelListener

object Error50311CancelListener : OnCancelListener {
    override fun onCancel() {
    }

}
