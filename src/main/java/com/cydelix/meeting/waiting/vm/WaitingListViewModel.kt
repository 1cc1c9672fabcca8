/*
 * The host's view of the waiting room: the users waiting, the unread waiting-room chat (in all and
 * per user), and whether the local user may still manage the room; admits or removes them all.
 */
package com.cydelix.meeting.waiting.vm

import androidx.lifecycle.MutableLiveData
import com.cydelix.meeting.waiting.WaitingData
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.service.WaitingRoomChatService
import com.cydelix.service.bean.GNetUser
import com.sellelor.common.mvvm.mvvm.BaseViewModel

class WaitingListViewModel : BaseViewModel(), WaitingRoomServiceListener, WaitingRoomChatService.ChatServiceCallBack {

    val userListData = MutableLiveData<List<WaitingData>>()
    private val totalUnReadCount = MutableLiveData<Int>()
    private val privateUnReadChangedData = MutableLiveData<Pair<String, Long>>()
    private val canShowData = MutableLiveData<Boolean>()

    private val waitingRoomService by lazy { WaitingRoomServiceFactory() }
    private val waitingRoomChatService by lazy { WaitingRoomChatServiceFactory() }

    init {
        waitingRoomService.addWaitingRoomServiceListener(this)
        waitingRoomChatService.addChatCallback(this)
    }

    fun getTotalUnReadCount() = totalUnReadCount

    fun getPrivateUnReadChangedData() = privateUnReadChangedData

    fun getCanShowData() = canShowData

    fun initWaitingUsers() {
        userListData.value = waitingRoomService.waitingList.toList()
        totalUnReadCount.value = waitingRoomChatService.getTotalUnReadWRMsgCount().toInt()
        waitingRoomService.queryWaitingRoomUserList()
    }

    fun accessAllUsersJoin(userIds: List<Long>) {
        waitingRoomService.admitWaitingRoomUserToMeeting(userIds)
    }

    fun refuseAllUsersJoin(userIds: List<Long>) {
        waitingRoomService.removeUserFromWaitingRoom(userIds.toMutableList())
    }

    override fun onWRListInited(waitingList: List<WaitingData>) {
        userListData.postValue(waitingList.toList())
    }

    override fun onWRUsersAdded(userList: List<GNetUser>) {
        userListData.postValue(waitingRoomService.waitingList.toList())
    }

    override fun onWRUsersRemoved(userList: List<GNetUser>) {
        userListData.postValue(waitingRoomService.waitingList.toList())
    }

    override fun onCanShowWR(canShow: Boolean) {
        canShowData.postValue(canShow)
    }

    override fun onWRTotalUnReadChanged(count: Long) {
        totalUnReadCount.postValue(count.toInt())
    }

    override fun onPrivateUnReadChanged(sessionId: String, count: Long) {
        privateUnReadChangedData.postValue(sessionId to count)
    }

    override fun onCleared() {
        super.onCleared()
        waitingRoomService.removeWaitingRoomServiceListener(this)
        waitingRoomChatService.removeChatCallback(this)
    }
}
