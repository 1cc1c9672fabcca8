package com.sellelor.common.popup.enums

enum class PopupAnimation {
    NoAnimation
}
