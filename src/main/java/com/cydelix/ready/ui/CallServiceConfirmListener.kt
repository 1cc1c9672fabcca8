/*
 * Confirm handler that offers to dial a fixed service number before cancelling the join. It asks
 * for the CALL_PHONE permission through runOnPermissions, with the activity as context. If the
 * permission is granted, it places the call through SystemUtils. Whether the permission is granted
 * or denied, it then cancels the join.
 */
package com.cydelix.ready.ui

import android.Manifest
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.SystemUtils
import com.sellelor.common.utils.helper.OnPermissionCallback
import com.sellelor.common.utils.helper.runOnPermissions

internal class CallServiceConfirmListener(private val observer: ReadyErrorObserver): OnConfirmListener {
    override fun onConfirm() {
        runOnPermissions(observer.activity, arrayOf(Manifest.permission.CALL_PHONE), object : OnPermissionCallback {
            override fun onAllGranted() {
                SystemUtils.call(observer.activity, "400-000-0000")
                observer.activity.cancelJoin()
            }

            override fun onAllDenied() {
                observer.activity.cancelJoin()
            }
        })
    }
}
