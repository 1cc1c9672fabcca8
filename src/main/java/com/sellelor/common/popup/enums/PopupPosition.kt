package com.sellelor.common.popup.enums

/** Side of the anchor view an attached popup opens on. */
enum class PopupPosition {
    Left,
    Right,
    Top,
    Bottom
}
