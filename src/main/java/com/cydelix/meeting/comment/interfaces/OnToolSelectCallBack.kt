/*
 * Told the tool type picked in an annotation tool popup (pen, shape or laser).
 */
package com.cydelix.meeting.comment.interfaces

interface OnToolSelectCallBack {
    fun onToolTypeChange(type: String)
}
