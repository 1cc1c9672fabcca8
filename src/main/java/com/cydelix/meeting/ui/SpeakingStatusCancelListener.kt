/*
 * A shared listener whose cancel action does nothing.
 */
package com.cydelix.meeting.ui

import com.sellelor.common.popup.interfaces.OnCancelListener

object SpeakingStatusCancelListener : OnCancelListener {
    override fun onCancel() {}
}
