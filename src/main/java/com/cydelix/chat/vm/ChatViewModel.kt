/*
 * The meeting chat screen's state: the chat with everyone (session 0) or with one user (his id),
 * its messages a page at a time from the chat service, sending, and the changes that end or
 * restrict the chat (the meeting ending, the user going to the waiting room, free chat and the
 * full-meeting mode switching).
 */
package com.cydelix.chat.vm

import android.content.Context
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.sellelor.imageloader.ImageLoader
import com.cydelix.chat.bean.ChatEnableResult
import com.cydelix.chat.bean.MeetingChatListResult
import com.cydelix.db.bean.BeanChatMessage
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.service.ChatService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.market.MarketMessage
import com.cydelix.user.vm.BaseUserViewModel

class ChatViewModel : BaseUserViewModel(), ChatService.ChatServiceCallBack, ConfigService.ConfigChangeCallback,
    ConfigService.ConfigSyncCallBack {

    companion object {
        const val PAGE_SIZE = 20
    }

    private val chatService: ChatService by lazy { ServiceManager.getService<ChatService>() }
    private val waitingRoomService: WaitingRoomService by lazy { ServiceManager.getService<WaitingRoomService>() }

    /** 0 is the chat with everyone, otherwise the user chatted with. */
    var sessionId: Long = 0L
        private set

    val chatUserResult = MutableLiveData<String>()
    val chatMessageResult = MutableLiveData<BeanChatMessage>()
    val chatMessageListResult = MutableLiveData<MeetingChatListResult>()
    val marketResult = MutableLiveData<MarketMessage>()
    val confMaxResult = MutableLiveData<ChatEnableResult>()
    val inWaitingRoomResult = MutableLiveData<Boolean>()

    val isMaxMeeting: Boolean get() = ConfigService.isMeetingMax()

    /** The page that signs a guest up, shown while he chats as a guest; empty when the host app gives none. */
    var registerUrl: String = ""

    init {
        chatService.addChatCallback(this)
        ConfigService.addConfigChangeCallback(this)
        ConfigService.addSyncConfigCallback(this)
    }

    fun initChatUser(context: Context, userId: Long) {
        sessionId = userId
        chatService.setCurrentSession(userId)
        val title = if (userId == 0L) {
            context.getString(R.string.gnet_chat_title)
        } else {
            mUserService.findUser(userId).userName.orEmpty()
        }
        chatUserResult.postValue(title)
    }

    /** The page ending [offset] messages before the newest; offset 0 is the newest page. */
    fun getMessageList(offset: Long) {
        val all = chatService.getMessages(sessionId)
        val end = (all.size - offset.toInt()).coerceIn(0, all.size)
        val start = (end - PAGE_SIZE).coerceAtLeast(0)
        chatMessageListResult.postValue(MeetingChatListResult(if (offset == 0L) 1 else 2, all.subList(start, end).toList()))
    }

    /** Sends to the session; false (the text stays) when it is blank or the service refuses. */
    fun sendMessage(text: String): Boolean {
        if (text.isBlank()) return false
        return chatService.sendMessage(sessionId.toString(), text)
    }

    fun shouldShowRegister(): Boolean = registerUrl.isNotEmpty() && ConfigService.self?.isGuest() == true

    fun loadMarketIcon(imageView: ImageView?, url: String?) {
        if (imageView != null && !url.isNullOrEmpty()) ImageLoader.with(imageView.context).load(url).into(imageView)
    }

    override fun onChatMessage(message: BeanChatMessage) {
        if (message.sessionID == sessionId.toString()) chatMessageResult.postValue(message)
    }

    override fun onFreeChatChanged() {
        confMaxResult.postValue(ChatEnableResult(2, ConfigService.isFreeChat()))
    }

    override fun onMeetingMaxChanged(isMax: Boolean) {
        confMaxResult.postValue(ChatEnableResult(if (isMax && !ConfigService.isFreeChat()) 0 else 1, ConfigService.isFreeChat()))
    }

    override fun onUsersRemoved(userList: List<GNetUser>) {
        if (waitingRoomService.isInWaitingRoom()) inWaitingRoomResult.postValue(true)
    }

    override fun onCleared() {
        super.onCleared()
        chatService.removeChatCallback(this)
        ConfigService.removeConfigChangeCallback(this)
        ConfigService.removeSyncConfigCallback(this)
    }
}
