package com.sellelor.common.popup

import android.content.Context
import android.view.View
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.core.PopupInfo
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.enums.PopupPosition
import com.sellelor.common.popup.impl.CheckConfirmPopupView
import com.sellelor.common.popup.impl.ConfirmNewPopupView
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.sellelor.common.popup.impl.InputConfirmPopupView
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnCheckConfirmListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.popup.interfaces.OnInputConfirmListener
import com.sellelor.common.popup.interfaces.OnMoreListener
import com.sellelor.common.popup.interfaces.SimpleCallback

/** Builds popups: collects PopupInfo settings, then hands them to the popup made by asCustom or asConfirm. */
class GNetPopup {
    class Builder(context: Context?) {
        private val context: Context = context!!
        private val popupInfo = PopupInfo()

        fun atView(view: View?) = apply { popupInfo.atView = view }
        fun hasShadowBg(value: Boolean) = apply { popupInfo.hasShadowBg = value }
        fun hasBlurBg(value: Boolean) = apply { popupInfo.hasBlurBg = value }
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
        fun dismissOnKeyboard(value: Boolean) = apply { popupInfo.dismissOnKeyboard = value }
        fun autoFocusEditText(value: Boolean) = apply { popupInfo.autoFocusEditText = value }
        fun offsetX(value: Int) = apply { popupInfo.offsetX = value }
        fun offsetY(value: Int) = apply { popupInfo.offsetY = value }
        fun navigationBarColor(value: Int) = apply { popupInfo.navigationBarColor = value }
        fun popupAnimation(value: PopupAnimation?) = apply { popupInfo.popupAnimation = value }
        fun popupPosition(value: PopupPosition?) = apply { popupInfo.popupPosition = value }
        fun setPopupCallback(callback: SimpleCallback?) = apply { popupInfo.xPopupCallback = callback }

        fun <T : BasePopupView> asCustom(popupView: T?): T {
            popupView!!.popupInfo = popupInfo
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
            isHideCancel: Boolean = false,
            bindLayoutId: Int = 0
        ): ConfirmPopupView {
            val popupView = ConfirmPopupView(context, bindLayoutId)
            popupView.setTitleContent(if (content.isNullOrEmpty()) title else content)
            if (!content.isNullOrEmpty()) popupView.title = title
            popupView.setCancelText(cancelText)
            popupView.setConfirmText(confirmText)
            popupView.setListener(confirmListener, cancelListener)
            popupView.isHideCancel = isHideCancel
            return asCustom(popupView)
        }

        fun asConfirm(title: CharSequence?, content: CharSequence?, confirmListener: OnConfirmListener?): ConfirmPopupView =
            asConfirm(title, content, null, null, confirmListener, null, false)

        /** The confirm popup with a third "more" button (the layout's tv_more). */
        fun asConfirm(
            title: CharSequence?, content: CharSequence?, cancelText: CharSequence?, confirmText: CharSequence?,
            moreText: CharSequence?, confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?,
            moreListener: OnMoreListener?, isHideCancel: Boolean, bindLayoutId: Int
        ): ConfirmPopupView {
            val popupView = asConfirm(title, content, cancelText, confirmText, confirmListener, cancelListener, isHideCancel, bindLayoutId)
            popupView.moreText = moreText
            popupView.moreListener = moreListener
            return popupView
        }

        fun asNewConfirm(
            content: CharSequence?, cancelText: CharSequence?, confirmText: CharSequence?,
            confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?,
            isHideCancel: Boolean, isHideCloseBtn: Boolean
        ): ConfirmNewPopupView {
            val popupView = asConfirm(null, content, cancelText, confirmText, confirmListener, cancelListener, isHideCancel)
            popupView.isHideCloseBtn = isHideCloseBtn
            return popupView
        }

        fun asCheckConfirm(
            title: CharSequence?, content: CharSequence?, checkContent: CharSequence?, checked: Boolean?,
            listener: OnCheckConfirmListener?
        ): CheckConfirmPopupView {
            val popupView = CheckConfirmPopupView(context)
            popupView.setTitleContent(if (content.isNullOrEmpty()) title else content)
            popupView.checkContent = checkContent
            popupView.checked = checked
            popupView.checkConfirmListener = listener
            return asCustom(popupView)
        }

        fun asInputConfirm(
            title: CharSequence?, content: CharSequence?, inputContent: CharSequence?, hint: CharSequence?,
            listener: OnInputConfirmListener?
        ): InputConfirmPopupView {
            val popupView = InputConfirmPopupView(context)
            popupView.setTitleContent(if (content.isNullOrEmpty()) title else content)
            popupView.inputContent = inputContent
            popupView.hint = hint
            popupView.inputConfirmListener = listener
            return asCustom(popupView)
        }

        /** The input popup whose confirm hands the text to [confirm] and whose cancel runs [cancel]. */
        fun asInputNew(
            title: CharSequence?, hint: CharSequence?, inputContent: CharSequence?, confirmText: CharSequence?,
            confirm: (String) -> Unit, cancel: () -> Unit
        ): InputConfirmPopupView {
            val popupView = asInputConfirm(title, null, inputContent, hint, OnInputConfirmListener { confirm(it.orEmpty()) })
            popupView.setConfirmText(confirmText)
            popupView.cancelListener = OnCancelListener { cancel() }
            return popupView
        }
    }
}
