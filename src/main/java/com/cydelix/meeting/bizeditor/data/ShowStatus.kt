/*
 * Wraps one nullable visibility flag; ViewRule reuses it for its count rule.
 */
package com.cydelix.meeting.bizeditor.data

data class ShowStatus(val isShow: Boolean?)
