/*
 * Passes a buffer's accumulated text to the given copy callback.
 */
package com.cydelix.meeting.vm

private suspend fun copyMeetingInfo(copy: (String) -> Unit, sb: StringBuffer) {
    val text = sb.toString()
    copy(text)
}
