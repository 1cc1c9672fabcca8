/*
 * Moves the menu's target user back to the waiting room once the confirmation popup is accepted.
 */
package com.cydelix.user.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener

class WaitingRoomConfirmListener(private val callback: UserOperationMenuCallback) : OnConfirmListener {

    override fun onConfirm() {
        callback.fragment.userViewModel.putBackWaitingRoom(callback.user)
    }
}
