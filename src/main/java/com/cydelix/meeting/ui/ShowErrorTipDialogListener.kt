/*
 * The confirm of the share-error tip: the user has read it; the popup closes itself.
 */
package com.cydelix.meeting.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener

class ShowErrorTipDialogListener : OnConfirmListener {
    override fun onConfirm() {
    }
}
