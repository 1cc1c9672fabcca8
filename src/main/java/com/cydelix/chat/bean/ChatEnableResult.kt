/*
 * A change of whether this user may chat: event 0 closes the chat (it may no longer be opened),
 * 1 is the meeting turning full (only the host may chat), 2 the host's free-chat switch.
 */
package com.cydelix.chat.bean

data class ChatEnableResult(val event: Int, val allowChat: Boolean)
