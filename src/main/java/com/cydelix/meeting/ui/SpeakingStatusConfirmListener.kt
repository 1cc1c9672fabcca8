/*
 * A shared listener whose confirm action does nothing.
 */
package com.cydelix.meeting.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener

object SpeakingStatusConfirmListener : OnConfirmListener {
    override fun onConfirm() {}
}
