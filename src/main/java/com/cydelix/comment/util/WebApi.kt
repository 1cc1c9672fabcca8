/*
 * The annotation page's JavaScript handlers the app calls (DWebView.callHandler by name).
 */
package com.cydelix.comment.util

@Suppress("EnumEntryName")
enum class WebApi {
    onClear, changeColorStyle, delLaser, destory, drawAvailable, onAddFigure, onDelFigure, onPageReSize,
    onTurnToPage, onUpdateLaserPointer, useTools, userRoleUpdate
}
