/*
 * A page of a chat's messages, oldest first: loadType 1 is the first (newest) page that replaces
 * the list, anything else is an older page put above it.
 */
package com.cydelix.chat.bean

import com.cydelix.db.bean.BeanChatMessage

data class MeetingChatListResult(val loadType: Int, val chatList: List<BeanChatMessage>)
