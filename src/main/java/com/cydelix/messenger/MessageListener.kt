/*
 * A receiver of the meeting's message channel (MessageService): one-to-one and chat-room messages,
 * plain and custom, and the channel's account once it is open.
 */
package com.cydelix.messenger

interface MessageListener {
    fun onMessageReceived(from: String, content: String) {}
    fun onCustomMessageReceived(from: String, content: String) {}
    fun onChatRoomMessageReceived(from: String, nickName: String, role: Int, message: String) {}
    fun onChatCustomMessageReceived(from: String, message: String) {}
    fun onInitSuccess(username: String, key: String) {}
}
