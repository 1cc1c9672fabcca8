package com.sellelor.common.popup.util

import android.content.Context
import com.sellelor.common.popup.core.BasePopupView

object GNetPopupUtils {
    @JvmStatic
    fun getWindowWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getWindowHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** Moves a popup's content back down where it was before the keyboard pushed it up. */
    @JvmStatic
    fun moveDown(pv: BasePopupView?) {
        pv?.popupContentView?.animate()?.translationY(0f)?.setDuration(200)?.start()
    }
}
