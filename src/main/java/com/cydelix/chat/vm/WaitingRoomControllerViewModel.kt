/*
 * Choosing whom the waiting room's chat goes to: the host and, when they may control the waiting
 * room, the co-hosts; the choice is kept by the waiting-room service. The screen closes when the
 * user leaves the waiting room.
 */
package com.cydelix.chat.vm

import androidx.lifecycle.MutableLiveData
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.service.ServiceManager
import com.cydelix.service.bean.GNetUser
import com.cydelix.user.vm.BaseUserViewModel

class WaitingRoomControllerViewModel : BaseUserViewModel(), WaitingRoomServiceListener {

    private val waitingRoomService: WaitingRoomService by lazy { ServiceManager.getService<WaitingRoomService>() }

    val inWaitingRoom = MutableLiveData<Boolean>()
    val userListData = MutableLiveData<List<GNetUser>>()

    val defaultController: GNetUser? get() = waitingRoomService.getDefaultController()

    init {
        waitingRoomService.addWaitingRoomServiceListener(this)
    }

    fun initControllerList() {
        waitingRoomService.checkControllerIsInMeeting()
        userListData.postValue(ArrayList(waitingRoomService.controllerList))
    }

    fun setDefaultController(user: GNetUser) = waitingRoomService.setDefaultController(user)

    override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
        this.inWaitingRoom.postValue(inWaitingRoom)
    }

    override fun onControllerIsInMeeting(isInMeeting: Boolean) {
        userListData.postValue(ArrayList(waitingRoomService.controllerList))
    }

    override fun onCleared() {
        super.onCleared()
        waitingRoomService.removeWaitingRoomServiceListener(this)
    }
}
