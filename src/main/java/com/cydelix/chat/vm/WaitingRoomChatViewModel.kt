/*
 * Chat between the waiting room and the meeting's controllers. A participant waiting (isParticipant)
 * writes to the controller chosen for the waiting room (controller; everyone in the room when none
 * is in the meeting); a host writes to one waiting user (the session is that user's id) or to the
 * whole room (session 0). Messages come from the waiting-room chat service a page at a time.
 */
package com.cydelix.chat.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.cydelix.chat.bean.MeetingChatListResult
import com.cydelix.db.bean.BeanChatMessage
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.service.ServiceManager
import com.cydelix.service.WaitingRoomChatService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R
import com.cydelix.user.vm.BaseUserViewModel

class WaitingRoomChatViewModel : BaseUserViewModel(), WaitingRoomChatService.ChatServiceCallBack,
    WaitingRoomServiceListener {

    private val chatService: WaitingRoomChatService by lazy { ServiceManager.getService<WaitingRoomChatService>() }
    private val waitingRoomService: WaitingRoomService by lazy { ServiceManager.getService<WaitingRoomService>() }
    private var isParticipant = true

    var sessionId: Long = 0L
        private set

    val chatUserResult = MutableLiveData<String>()
    val chatMessageResult = MutableLiveData<BeanChatMessage>()
    val chatMessageListResult = MutableLiveData<MeetingChatListResult>()
    /** The waiting user chatted with came back to / left the waiting room. */
    val addResult = MutableLiveData<GNetUser>()
    val removeResult = MutableLiveData<GNetUser>()
    val controllerIsInMeeting = MutableLiveData<Boolean>()
    val controller = MutableLiveData<GNetUser?>()

    init {
        chatService.addChatCallback(this)
        waitingRoomService.addWaitingRoomServiceListener(this)
    }

    fun initChatUser(context: Context, userId: Long, isParticipant: Boolean) {
        this.isParticipant = isParticipant
        sessionId = userId
        chatService.setCurrentSession(userId)
        chatUserResult.postValue(
            if (userId == 0L) context.getString(R.string.gnet_chat_title) else mUserService.findUser(userId).userName.orEmpty()
        )
    }

    fun getDefaultController(): GNetUser? = waitingRoomService.getDefaultController()

    /** Looks the controllers up again and posts the one a participant writes to. */
    fun checkController() {
        controllerIsInMeeting.postValue(waitingRoomService.checkControllerIsInMeeting())
        controller.postValue(getDefaultController())
    }

    fun getMessageList(offset: Long) {
        val all = chatService.getMessages(sessionId)
        val end = (all.size - offset.toInt()).coerceIn(0, all.size)
        val start = (end - ChatViewModel.PAGE_SIZE).coerceAtLeast(0)
        chatMessageListResult.postValue(MeetingChatListResult(if (offset == 0L) 1 else 2, all.subList(start, end).toList()))
    }

    fun sendMessage(text: String): Boolean {
        if (text.isBlank()) return false
        val dest = if (isParticipant) controller.value?.userId ?: return false else sessionId
        return chatService.sendMessage(dest.toString(), text)
    }

    override fun onChatMessage(message: BeanChatMessage) {
        if (isParticipant || message.sessionID == sessionId.toString()) chatMessageResult.postValue(message)
    }

    override fun onWRUsersAdded(userList: List<GNetUser>) {
        userList.firstOrNull { it.userId == sessionId }?.let { addResult.postValue(it) }
    }

    override fun onWRUsersRemoved(userList: List<GNetUser>) {
        userList.firstOrNull { it.userId == sessionId }?.let { removeResult.postValue(it) }
    }

    override fun onControllerIsInMeeting(isInMeeting: Boolean) {
        controllerIsInMeeting.postValue(isInMeeting)
        controller.postValue(getDefaultController())
    }

    override fun onCleared() {
        super.onCleared()
        chatService.removeChatCallback(this)
        waitingRoomService.removeWaitingRoomServiceListener(this)
    }
}
