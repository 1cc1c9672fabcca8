package com.sellelor.common.popup.enums

enum class PopupStatus {
    Show,
    Dismiss
}
