/*
 * Confirm handler for the approval dialog: it opens handle.msg through SystemUtils.goBrowser and
 * then finishes the observer's activity, the same as the observer's fallback branch.
 */
package com.cydelix.ready.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.SystemUtils
import com.cydelix.common.bean.ErrorHandle

class WhiteListConfirmListener(
    private val observer: WhiteListObserver,
    private val handle: ErrorHandle,
) : OnConfirmListener {
    override fun onConfirm() {
        SystemUtils.goBrowser(
            observer.activity,
            handle.msg
        )
        observer.activity.finish()
    }

}
