/*
 * Told what the waiting room does: the list read or changed, the local user let in or moved back,
 * the room opened or closed, who may control it, and the connection lost and back.
 */
package com.cydelix.meeting.waiting

import com.cydelix.service.bean.GNetUser

interface WaitingRoomServiceListener {
    fun onWRListInited(waitingList: List<WaitingData>) {}
    fun onWRUsersAdded(userList: List<GNetUser>) {}
    fun onWRUsersRemoved(userList: List<GNetUser>) {}
    fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {}
    fun onSetWRStatusChanged(isOpen: Boolean, userId: Long) {}
    fun onCanShowWR(canShow: Boolean) {}
    fun onQueryWRStatus(isOpen: Boolean) {}
    fun onControllerIsInMeeting(isInMeeting: Boolean) {}
    fun onReConnected() {}
    fun onDisConnected() {}
}
