package com.sellelor.common.popup.core

import android.content.Context
import android.view.Gravity
import android.view.View
import com.sellelor.common.popup.enums.PopupPosition

/** A popup whose content opens beside the anchor view: on its left with PopupPosition.Left, else on its right. */
open class HorizontalAttachPopupView(context: Context) : AttachPopupView(context) {
    override fun placeContent(content: View, params: LayoutParams) {
        val anchor = popupInfo.atView ?: return super.placeContent(content, params)
        val anchorPos = IntArray(2).also { anchor.getLocationInWindow(it) }
        params.topMargin = anchorPos[1] + popupInfo.offsetY
        if (popupInfo.popupPosition == PopupPosition.Left) {
            params.gravity = Gravity.TOP or Gravity.END
            params.rightMargin = rootView.width - anchorPos[0] + popupInfo.offsetX
        } else {
            params.gravity = Gravity.TOP or Gravity.START
            params.leftMargin = anchorPos[0] + anchor.width + popupInfo.offsetX
        }
    }
}
