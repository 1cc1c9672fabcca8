/*
 * Bottom sheet dialog fragment base that calls the optional listener after the superclass
 * dismissal handling finishes; with no listener, nothing extra happens.
 */
package com.cydelix.beauty.base

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    var listener: OnDismissListener? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    fun interface OnDismissListener {
        fun onDismiss()
    }
}
