package com.sellelor.common.popup.core

import android.view.View
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.enums.PopupPosition
import com.sellelor.common.popup.interfaces.SimpleCallback

/** The settings GNetPopup.Builder collects for one popup. */
class PopupInfo {
    var atView: View? = null
    var hasShadowBg = true
    var hasBlurBg = false
    var hasStatusBar = true
    var dismissOnTouchOutside = true
    var dismissOnBackPressed = true
    var autoDismiss = true
    var isClickThrough = false
    var isCenterHorizontal = false
    var isDestroyOnDismiss = false
    var enableDrag = true
    var moveUpToKeyboard = true
    var autoOpenSoftInput = false
    var dismissOnKeyboard = false
    var autoFocusEditText = false
    var offsetX = 0
    var offsetY = 0
    var navigationBarColor = 0
    var popupAnimation: PopupAnimation? = null
    var popupPosition: PopupPosition? = null
    var xPopupCallback: SimpleCallback? = null
}
