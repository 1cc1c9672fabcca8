package com.sellelor.common.popup.core

import android.content.Context
import android.view.Gravity
import android.view.View

/** A popup whose content sits in the middle of the screen. */
open class CenterPopupView(context: Context) : BasePopupView(context) {
    override fun placeContent(content: View, params: LayoutParams) {
        params.gravity = Gravity.CENTER
    }
}
