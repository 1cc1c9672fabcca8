package com.sellelor.common.popup.interfaces

import com.sellelor.common.popup.core.BasePopupView

/** Popup life events; override the ones wanted. onBackPressed returning true consumes the back key. */
open class SimpleCallback {
    open fun onCreated(popupView: BasePopupView) {}

    open fun onShow(popupView: BasePopupView) {}

    open fun onDismiss(popupView: BasePopupView) {}

    open fun onBackPressed(popupView: BasePopupView): Boolean = false
}
