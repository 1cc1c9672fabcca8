package com.sellelor.common.popup.core

import android.content.Context
import android.view.Gravity
import android.view.View

/** A popup whose content sits at the bottom of the screen, centred across it. */
open class BottomPopupView(context: Context) : BasePopupView(context) {
    override fun placeContent(content: View, params: LayoutParams) {
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    }
}
