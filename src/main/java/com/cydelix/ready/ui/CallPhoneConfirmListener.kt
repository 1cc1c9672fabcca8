/*
 * Confirm handler that offers to call the given access number before leaving the ready screen. It
 * asks for the CALL_PHONE permission through runOnPermissions. If the permission is granted, it
 * dials the number through SystemUtils using the app context. Whether the permission is granted or
 * denied, it then cancels the join.
 */
package com.cydelix.ready.ui

import android.Manifest
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.SystemUtils
import com.sellelor.common.utils.helper.OnPermissionCallback
import com.sellelor.common.utils.helper.runOnPermissions
import com.cydelix.TangSdkApp

internal class CallPhoneConfirmListener(private val accessNumber: String,
                                       private val observer: ReadyErrorObserver): OnConfirmListener {
    override fun onConfirm() {
        runOnPermissions(observer.activity, arrayOf(Manifest.permission.CALL_PHONE), object : OnPermissionCallback {
            override fun onAllGranted() {
                SystemUtils.call(TangSdkApp.getAppContext(), accessNumber)
                observer.activity.cancelJoin()
            }

            override fun onAllDenied() {
                observer.activity.cancelJoin()
            }
        }, true)
    }
}
