package com.sellelor.common.popup

import android.content.Context
import android.view.View
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.core.PopupInfo
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.enums.PopupPosition
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.popup.interfaces.SimpleCallback

/** Builds popups: collects PopupInfo settings, then hands them to the popup made by asCustom or asConfirm. */
class GNetPopup {
    class Builder(private val context: Context) {
        private val popupInfo = PopupInfo()

        fun atView(view: View?) = apply { popupInfo.atView = view }
        fun hasShadowBg(value: Boolean) = apply { popupInfo.hasShadowBg = value }
        fun hasStatusBar(value: Boolean) = apply { popupInfo.hasStatusBar = value }
        fun dismissOnTouchOutside(value: Boolean) = apply { popupInfo.dismissOnTouchOutside = value }
        fun dismissOnBackPressed(value: Boolean) = apply { popupInfo.dismissOnBackPressed = value }
        fun autoDismiss(value: Boolean) = apply { popupInfo.autoDismiss = value }
        fun isClickThrough(value: Boolean) = apply { popupInfo.isClickThrough = value }
        fun isCenterHorizontal(value: Boolean) = apply { popupInfo.isCenterHorizontal = value }
        fun isDestroyOnDismiss(value: Boolean) = apply { popupInfo.isDestroyOnDismiss = value }
        fun enableDrag(value: Boolean) = apply { popupInfo.enableDrag = value }
        fun moveUpToKeyboard(value: Boolean) = apply { popupInfo.moveUpToKeyboard = value }
        fun autoOpenSoftInput(value: Boolean) = apply { popupInfo.autoOpenSoftInput = value }
        fun offsetX(value: Int) = apply { popupInfo.offsetX = value }
        fun offsetY(value: Int) = apply { popupInfo.offsetY = value }
        fun navigationBarColor(value: Int) = apply { popupInfo.navigationBarColor = value }
        fun popupAnimation(value: PopupAnimation?) = apply { popupInfo.popupAnimation = value }
        fun popupPosition(value: PopupPosition?) = apply { popupInfo.popupPosition = value }
        fun setPopupCallback(callback: SimpleCallback?) = apply { popupInfo.xPopupCallback = callback }

        fun <T : BasePopupView> asCustom(popupView: T): T {
            popupView.popupInfo = popupInfo
            return popupView
        }

        @JvmOverloads
        fun asConfirm(
            title: CharSequence?,
            content: CharSequence?,
            cancelText: CharSequence?,
            confirmText: CharSequence?,
            confirmListener: OnConfirmListener?,
            cancelListener: OnCancelListener?,
            isHideCancel: Boolean,
            bindLayoutId: Int = 0
        ): ConfirmPopupView {
            val popupView = ConfirmPopupView(context, bindLayoutId)
            popupView.setTitleContent(if (content.isNullOrEmpty()) title else content)
            popupView.setCancelText(cancelText)
            popupView.setConfirmText(confirmText)
            popupView.setListener(confirmListener, cancelListener)
            popupView.isHideCancel = isHideCancel
            return asCustom(popupView)
        }

        fun asConfirm(title: CharSequence?, content: CharSequence?, confirmListener: OnConfirmListener?): ConfirmPopupView =
            asConfirm(title, content, null, null, confirmListener, null, false)
    }
}
