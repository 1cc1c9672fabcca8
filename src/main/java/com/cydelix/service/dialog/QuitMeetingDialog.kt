/*
 * Tells the user why the meeting ended (an error, or the host ended it) on the screen in front; its
 * only button finishes the meeting. Without a screen the meeting is finished at once.
 */
package com.cydelix.service.dialog

import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.interfaces.OnConfirmListener

object QuitMeetingDialog {
    fun show(content: String, onConfirm: () -> Unit) {
        val top = ActivityManager.getTopActivity()
        if (top == null) {
            onConfirm()
            return
        }
        GNetPopup.Builder(top)
            .dismissOnTouchOutside(false)
            .asConfirm("", content, null, null, OnConfirmListener { onConfirm() }, null, true)
            .show()
    }
}
