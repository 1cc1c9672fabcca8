/*
 * Abstract chat contract. Callers register ChatService.ChatServiceCallBack listeners, send text or
 * emoji messages, read or save history, and select the current session.
 */
package com.cydelix.service.base

import com.cydelix.service.ChatService
import com.tang.meetingsdk.bean.HistoryMessage

abstract class IChatService : BaseService() {
    /**
     * 聊天回调
     */
    abstract fun addChatCallback(chatCallBack: ChatService.ChatServiceCallBack)

    /**
     * Takes the same callback instance that was passed to addChatCallback.
     */
    abstract fun removeChatCallback(chatCallBack: ChatService.ChatServiceCallBack)

    /**
     * 保存历史记录
     */
    abstract fun saveMessages(pPathFile: String, uChatID: Long): Boolean

    /**
     * 发送消息
     */
    abstract fun sendMessage(pDestChats: String, pMessage: String): Boolean

    /**
     * 获取所有历史消息
     */
    abstract fun getHistoryMessages(): MutableList<HistoryMessage>

    abstract fun setCurrentSession(sessionId: Long): Boolean

    /**
     * 表情功能
     */
    abstract fun sendEmojiMessage(key: String)
}
