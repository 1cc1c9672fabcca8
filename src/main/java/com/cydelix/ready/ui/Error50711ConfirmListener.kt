/*
 * Confirm handler for the Error50711 dialog; pressing confirm cancels the join on the ready
 * screen.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.cydelix.ready.data.Error50711

internal class Error50711ConfirmListener(
    private val observer: ReadyErrorObserver,
    private val error50711: Error50711
) : OnConfirmListener {
    override fun onConfirm() {
        observer.activity.cancelJoin()
    }

}
