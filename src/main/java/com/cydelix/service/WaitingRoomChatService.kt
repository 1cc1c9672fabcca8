/*
 * The waiting-room chat: the messages of ChatService whose other party (or oneself) is in the
 * waiting room, kept per session (the waiting user's id; "0" is the whole room) with the unread
 * counts of the sessions not being looked at, each change told to the registered callbacks.
 */
package com.cydelix.service

import com.cydelix.db.bean.BeanChatMessage
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.service.base.BaseService
import java.util.concurrent.CopyOnWriteArrayList

class WaitingRoomChatService : BaseService(), ChatService.ChatServiceCallBack {

    interface ChatServiceCallBack {
        fun onWRTotalUnReadChanged(count: Long) {}
        fun onPrivateUnReadChanged(sessionId: String, count: Long) {}
        fun onTotalPrivateUnReadChanged(count: Long) {}
        fun onPublicUnReadChanged(sessionId: String, count: Long) {}
        fun onChatMessage(message: BeanChatMessage) {}
    }

    private val callbacks = CopyOnWriteArrayList<ChatServiceCallBack>()
    private val sessions = LinkedHashMap<String, MutableList<BeanChatMessage>>()
    private val unread = HashMap<String, Long>()
    private var currentSession: String? = null
    private val chatService: ChatService by lazy { ServiceManager.getService<ChatService>() }
    private val waitingRoomService: WaitingRoomService by lazy { ServiceManager.getService<WaitingRoomService>() }

    init {
        chatService.addChatCallback(this)
    }

    fun addChatCallback(callBack: ChatServiceCallBack) {
        if (!callbacks.contains(callBack)) callbacks.add(callBack)
    }

    fun removeChatCallback(callBack: ChatServiceCallBack) {
        callbacks.remove(callBack)
    }

    fun sendMessage(pDestChats: String, pMessage: String): Boolean = chatService.sendMessage(pDestChats, pMessage)

    fun getMessages(sessionId: Long): List<BeanChatMessage> = synchronized(sessions) {
        sessions[sessionId.toString()]?.toList() ?: emptyList()
    }

    /** The session looked at now: its messages count as read. */
    fun setCurrentSession(sessionId: Long): Boolean {
        currentSession = sessionId.toString()
        clearUnReadBySession(currentSession)
        return true
    }

    fun getTotalUnReadWRMsgCount(): Long = unread.values.sum()

    /** Marks the session's messages read; null clears every session. */
    fun clearUnReadBySession(sessionId: String?) {
        if (sessionId == null) unread.clear() else unread.remove(sessionId)
        updateUnReadCount(sessionId)
    }

    /** Tells the callbacks the session's unread count (null: only the total). */
    fun updateUnReadCount(sessionId: String?) {
        if (sessionId != null) {
            val count = unread[sessionId] ?: 0L
            callbacks.forEach { it.onPrivateUnReadChanged(sessionId, count) }
        }
        val total = getTotalUnReadWRMsgCount()
        callbacks.forEach { it.onWRTotalUnReadChanged(total) }
    }

    override fun onChatMessage(message: BeanChatMessage) {
        val sent = message.isSendMsg == BeanChatMessage.YES
        val other = if (sent) message.receiverId else message.senderId
        // receiver 0 is everyone, the waiting users too: a host's message to the whole room
        if (!waitingRoomService.isInWaitingRoom() && !waitingRoomService.isInWaitingRoom(other) && (other != 0L || waitingRoomService.waitingList.isEmpty())) return
        val session = if (message.receiverId == 0L) ChatService.PUBLIC else other.toString()
        synchronized(sessions) { sessions.getOrPut(session) { ArrayList() }.add(message) }
        callbacks.forEach { it.onChatMessage(message) }
        if (!sent && session != currentSession) {
            unread[session] = (unread[session] ?: 0L) + 1
            updateUnReadCount(session)
        }
    }

    override fun release() {
        super.release()
        chatService.removeChatCallback(this)
        callbacks.clear()
        synchronized(sessions) { sessions.clear() }
        unread.clear()
    }
}
