/*
 * Holds whether a channel change succeeded and an integer result code.
 */
package com.cydelix.meeting.channel

data class ChangeChannelResult(var success: Boolean = false, var resultRes: Int = 0)
