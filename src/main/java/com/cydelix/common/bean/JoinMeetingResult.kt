/*
 * Holds only whether joining the meeting succeeded.
 */
package com.cydelix.common.bean

data class JoinMeetingResult(val success: Boolean)
