/*
 * Singleton cancel handler for dialogs where cancelling takes no action.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnCancelListener

internal object NoOpCancelListener: OnCancelListener {
    override fun onCancel() {
        // ignore
    }
}
