/*
 * Told the colour (hex string) picked in the annotation colour popup.
 */
package com.cydelix.meeting.comment.interfaces

interface OnColorSelectCallBack {
    fun onColorChange(color: String)
}
