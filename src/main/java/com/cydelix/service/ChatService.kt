/*
 * The meeting chat: messages go out through the engine's chat manager (receiver 0 is everyone) and
 * come back through its event; every message is kept per session ("0" for everyone, otherwise the
 * other user's id; the server's echo of one's own message is kept as sent) with the unread counts of the sessions not being looked at, and each change is
 * told to the registered ChatServiceCallBacks.
 */
package com.cydelix.service

import com.cydelix.db.bean.BeanChatMessage
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.IChatService
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.IChatMgrEvent
import com.tang.meetingsdk.bean.HistoryMessage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class ChatService : IChatService() {

    interface ChatServiceCallBack {
        fun onNewMessageReceived(sender: GNetUser) {}
        fun onPublicUnReadChanged(sessionId: String, count: Long) {}
        fun onPrivateUnReadChanged(sessionId: String, count: Long) {}
        fun onTotalPrivateUnReadChanged(count: Long) {}
        fun onChatMessage(message: BeanChatMessage) {}
    }

    private val callbacks = CopyOnWriteArrayList<ChatServiceCallBack>()
    private val sessions = LinkedHashMap<String, MutableList<BeanChatMessage>>()
    private val unread = HashMap<String, Long>()
    private var currentSession: String? = null
    private val userService: UserService by lazy { ServiceManager.getService<UserService>() }

    private val event = object : IChatMgrEvent() {
        override fun OnChatMessageReceived(senderId: Long, receiverId: Long, message: String) {
            val sender = userService.findUser(senderId)
            // the server echoes the user's own messages: they are kept as sent, in the receiver's session
            val mine = senderId == userService.self.userId
            val session = if (receiverId == 0L) PUBLIC else if (mine) receiverId.toString() else senderId.toString()
            store(message(session, senderId, sender.userName, receiverId, message, if (mine) BeanChatMessage.YES else BeanChatMessage.NO))
            if (mine) return
            if (session != currentSession) {
                unread[session] = (unread[session] ?: 0L) + 1
                notifyUnread(session)
            }
            callbacks.forEach { it.onNewMessageReceived(sender) }
        }
    }

    init {
        TangService.getInstance().chatManager?.setEvent(event)
    }

    override fun addChatCallback(chatCallBack: ChatServiceCallBack) {
        if (!callbacks.contains(chatCallBack)) callbacks.add(chatCallBack)
    }

    override fun removeChatCallback(chatCallBack: ChatServiceCallBack) {
        callbacks.remove(chatCallBack)
    }

    /** [pDestChats] is the session: "0" for everyone, otherwise the receiver's user id. */
    override fun sendMessage(pDestChats: String, pMessage: String): Boolean {
        val receiver = pDestChats.toLongOrNull() ?: return false
        return TangService.getInstance().chatManager?.sendChatMessage(receiver, pMessage) == true
    }

    override fun sendEmojiMessage(key: String) {
        sendMessage(currentSession ?: PUBLIC, key)
    }

    fun getMessages(sessionId: Long): List<BeanChatMessage> = synchronized(sessions) {
        sessions[sessionId.toString()]?.toList() ?: emptyList()
    }

    override fun getHistoryMessages(): MutableList<HistoryMessage> = synchronized(sessions) {
        sessions.values.flatten().map { HistoryMessage(it.senderId, it.receiverId, it.msgContent) }.toMutableList()
    }

    /** Writes the session's messages as "time name: text" lines. */
    override fun saveMessages(pPathFile: String, uChatID: Long): Boolean = runCatching {
        File(pPathFile).writeText(getMessages(uChatID).joinToString("\n") { "${it.msgTime} ${it.senderName}: ${it.msgContent}" })
    }.isSuccess

    /** The session looked at now: its messages count as read. */
    override fun setCurrentSession(sessionId: Long): Boolean {
        val session = sessionId.toString()
        currentSession = session
        if (unread.remove(session) != null) notifyUnread(session)
        return true
    }

    fun updatePublicUnRead() {
        callbacks.forEach { it.onPublicUnReadChanged(PUBLIC, unread[PUBLIC] ?: 0L) }
    }

    fun updateTotalUnRead() {
        callbacks.forEach { it.onTotalPrivateUnReadChanged(totalPrivateUnread()) }
    }

    /** A red packet the user sent, shown in the chat as his own message. */
    fun makeSelfPacketMessage(sessionId: String?, message: String?, tempUserId: String, packetOrder: String) {
        val self = userService.self
        store(message(sessionId ?: PUBLIC, self.userId, self.userName, 0L, message.orEmpty(), BeanChatMessage.YES))
    }

    private fun totalPrivateUnread() = unread.filterKeys { it != PUBLIC }.values.sum()

    private fun notifyUnread(session: String) {
        val count = unread[session] ?: 0L
        if (session == PUBLIC) {
            callbacks.forEach { it.onPublicUnReadChanged(session, count) }
        } else {
            callbacks.forEach { it.onPrivateUnReadChanged(session, count) }
            callbacks.forEach { it.onTotalPrivateUnReadChanged(totalPrivateUnread()) }
        }
    }

    private fun store(message: BeanChatMessage) {
        synchronized(sessions) { sessions.getOrPut(message.sessionID) { ArrayList() }.add(message) }
        callbacks.forEach { it.onChatMessage(message) }
    }

    private fun message(session: String, senderId: Long, senderName: String?, receiverId: Long, text: String, sent: Int) =
        BeanChatMessage().apply {
            val now = Date()
            sessionID = session
            this.senderId = senderId
            this.senderName = senderName
            this.receiverId = receiverId
            msgContent = text
            msgTime = SimpleDateFormat("HH:mm", Locale.getDefault()).format(now)
            msgDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now)
            isSendMsg = sent
            status = if (sent == BeanChatMessage.YES) BeanChatMessage.STATUS_READ else BeanChatMessage.STATUS_NEW
        }

    override fun release() {
        super.release()
        callbacks.clear()
        synchronized(sessions) { sessions.clear() }
        unread.clear()
    }

    companion object {
        const val PUBLIC = "0"
    }
}
