package com.sellelor.common.popup.core

import android.content.Context
import android.view.Gravity
import android.view.View
import com.sellelor.common.popup.enums.PopupPosition

/**
 * A popup whose content opens below the anchor view (popupInfo.atView), or above it with
 * PopupPosition.Top; left-aligned with the anchor, or centred on the screen with isCenterHorizontal.
 */
open class AttachPopupView(context: Context) : BasePopupView(context) {
    /** Whether the content opened above its anchor (set on each show). */
    var isShowUp = false
        private set

    protected val isShowUpToTarget: Boolean get() = isShowUp

    override fun placeContent(content: View, params: LayoutParams) {
        val anchor = popupInfo.atView ?: run {
            params.gravity = Gravity.CENTER
            return
        }
        val anchorPos = IntArray(2).also { anchor.getLocationInWindow(it) }
        val above = popupInfo.popupPosition == PopupPosition.Top
        isShowUp = above
        params.gravity = (if (above) Gravity.BOTTOM else Gravity.TOP) or
                (if (popupInfo.isCenterHorizontal) Gravity.CENTER_HORIZONTAL else Gravity.START)
        if (above) {
            params.bottomMargin = rootView.height - anchorPos[1] + popupInfo.offsetY
        } else {
            params.topMargin = anchorPos[1] + anchor.height + popupInfo.offsetY
        }
        if (!popupInfo.isCenterHorizontal) params.leftMargin = anchorPos[0] + popupInfo.offsetX
    }
}
