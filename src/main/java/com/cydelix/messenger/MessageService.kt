/*
 * The meeting's message channel, which the interactions and the subtitles use: one-to-one messages
 * (session = the other user's id) and chat-room messages to everyone, plain or custom. They travel as
 * the meeting engine's custom messages (MeetingService.sendCustomMessage / onReceivedCustomMessage) in a
 * small JSON envelope {"im": kind, "nick", "role", "msg", "lang"}; the meeting's other custom messages
 * carry no envelope and are left to their own handlers. Opened by UserService when the meeting connects,
 * closed when the meeting service is released.
 */
package com.cydelix.messenger

import com.cydelix.service.ConfigService
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.CopyOnWriteArrayList

object MessageService {
    private const val CHAT = "chat"
    private const val CUSTOM = "custom"
    private const val ROOM = "room"
    private const val ROOM_CUSTOM = "roomCustom"
    private const val SUBTITLE = "subtitle"
    private const val TRANSLATE = "translate"

    private val listeners = CopyOnWriteArrayList<MessageListener>()
    private val subtitleListeners = CopyOnWriteArrayList<SubtitleMessageListener>()
    private var param: InitParam? = null

    private val meetingService: MeetingService get() = ServiceManager.getService()

    private val receiver = object : MeetingService.MeetingServiceCallBack {
        override fun onReceivedCustomMessage(from: Long, message: String?) {
            dispatch(from.toString(), message ?: return)
        }
    }

    /** Opens the channel for this meeting; the listeners hear the account it is open under. */
    fun init(param: InitParam, owner: Any?) {
        meetingService.addMeetingCallback(receiver) // the service of this meeting (a rejoin has a new one); added once
        this.param = param
        val account = ConfigService.liveUser?.accId.orEmpty()
        listeners.forEach { it.onInitSuccess(account, if (account.isEmpty()) "" else param.tempConfId) }
    }

    fun release() {
        if (param != null) meetingService.removeMeetingCallback(receiver)
        param = null
    }

    fun addMessageListener(listener: MessageListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeMessageListener(listener: MessageListener) {
        listeners.remove(listener)
    }

    fun addSubtitleListener(listener: SubtitleMessageListener) {
        subtitleListeners.addIfAbsent(listener)
    }

    fun removeSubtitleListener(listener: SubtitleMessageListener) {
        subtitleListeners.remove(listener)
    }

    /** A one-to-one message to the user whose id is the session id. */
    fun sendMessage(sessionId: String, message: String): Boolean =
        sessionId.toLongOrNull()?.let { send(listOf(it), CHAT, message) } ?: false

    fun sendCustomMessage(sessionId: String, message: String): Boolean =
        sessionId.toLongOrNull()?.let { send(listOf(it), CUSTOM, message) } ?: false

    fun sendChatRoomMessage(message: String): Boolean = send(everyoneElse(), ROOM, message)

    fun sendChatRoomCustomMessage(message: String): Boolean = send(everyoneElse(), ROOM_CUSTOM, message)

    private fun everyoneElse(): List<Long> {
        val self = ConfigService.self?.userId
        return ServiceManager.userService.onLineUsers.orEmpty().map { it.userId }.filter { it != self }
    }

    private fun send(to: List<Long>, kind: String, message: String): Boolean {
        if (param == null) return false
        val envelope = JsonObject().apply {
            addProperty("im", kind)
            addProperty("nick", ConfigService.self?.userName.orEmpty())
            addProperty("role", ConfigService.self?.roles ?: 0L)
            addProperty("msg", message)
        }
        return meetingService.sendCustomMessage(to, envelope.toString())
    }

    private fun dispatch(from: String, text: String) {
        val json = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
        val kind = json.get("im")?.takeIf { it.isJsonPrimitive }?.asString ?: return
        val msg = json.get("msg")?.asString.orEmpty()
        val nick = json.get("nick")?.asString.orEmpty()
        when (kind) {
            CHAT -> listeners.forEach { it.onMessageReceived(from, msg) }
            CUSTOM -> listeners.forEach { it.onCustomMessageReceived(from, msg) }
            ROOM -> listeners.forEach { it.onChatRoomMessageReceived(from, nick, json.get("role")?.asInt ?: 0, msg) }
            ROOM_CUSTOM -> listeners.forEach { it.onChatCustomMessageReceived(from, msg) }
            SUBTITLE -> subtitleListeners.forEach { it.onSubtitleMessageReceived(json.get("lang")?.asString.orEmpty(), from, nick, msg) }
            TRANSLATE -> subtitleListeners.forEach { it.onSubtitleTranslateReceived(json.get("lang")?.asString.orEmpty(), from, nick, msg) }
        }
    }
}
