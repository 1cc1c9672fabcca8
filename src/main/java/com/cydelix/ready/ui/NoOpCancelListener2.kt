package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnCancelListener

/**
 * Singleton cancel handler for dialogs whose cancel button does nothing.
 */
internal object NoOpCancelListener2: OnCancelListener {
    override fun onCancel() {
        // ignore
    }
}
