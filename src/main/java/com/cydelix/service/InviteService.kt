/*
 * Calls invitees by phone through the audio stream, keeps the call history and the invitees who
 * have not joined, and tells the registered callbacks when that list changes (users joining or
 * leaving match an invitee by user id or phone number).
 */
package com.cydelix.service

import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.service.base.IInviteService
import com.cydelix.service.bean.GNetUser
import java.util.concurrent.CopyOnWriteArrayList

class InviteService : IInviteService(), UserService.UserServiceCallBack {

    private val callBacks = CopyOnWriteArrayList<InviteeServiceCallBack>()
    private val invitees = CopyOnWriteArrayList<MeetingInviteeInfoResp.MeetingInvitee>()
    private val history = CopyOnWriteArrayList<MeetingInviteeInfoResp.MeetingInvitee>()
    private val audioService: AudioService by lazy { ServiceManager.getService<AudioService>() }
    private val userService: UserService by lazy { ServiceManager.getService<UserService>() }

    init {
        userService.addUserCallback(this)
    }

    override fun outCall(mobile: String) {
        outCalls(mutableListOf(MeetingInviteeInfoResp.MeetingInvitee().apply { this.mobile = mobile; name = mobile }))
    }

    override fun outCalls(invitees: MutableList<MeetingInviteeInfoResp.MeetingInvitee>) {
        invitees.forEach {
            val mobile = it.mobile ?: return@forEach
            if (audioService.call(it.userIdPar, mobile, it.name)) {
                history.removeAll { h -> h.mobile == mobile }
                history.add(0, it)
                addInvitee(it)
            }
        }
    }

    override fun cancelCalls(invitees: MutableList<MeetingInviteeInfoResp.MeetingInvitee>) {
        invitees.forEach { it.mobile?.let { m -> audioService.hangup(m) } }
    }

    override fun isInviteeInMeeting(invitee: MeetingInviteeInfoResp.MeetingInvitee): Boolean =
        isInviteeInMeeting(invitee, userService.getOnLineUsers().toMutableList())

    override fun isInviteeInMeeting(invitee: MeetingInviteeInfoResp.MeetingInvitee, meetingUsers: MutableList<GNetUser>): Boolean =
        meetingUsers.any {
            (invitee.userIdPar != 0L && it.userId == invitee.userIdPar) ||
                (!invitee.mobile.isNullOrEmpty() && invitee.mobile in listOf(it.mobile, it.phoneNumber, it.calledNumber))
        }

    override fun addInviteeServiceCallBack(inviteeServiceCallBack: InviteeServiceCallBack) {
        if (!callBacks.contains(inviteeServiceCallBack)) callBacks.add(inviteeServiceCallBack)
    }

    override fun removeInviteeServiceCallBack(inviteeServiceCallBack: InviteeServiceCallBack) {
        callBacks.remove(inviteeServiceCallBack)
    }

    override fun getOutCallHistory(): MutableList<MeetingInviteeInfoResp.MeetingInvitee> = history.toMutableList()

    override fun getUnJoinList(): MutableList<MeetingInviteeInfoResp.MeetingInvitee> {
        val users = userService.getOnLineUsers().toMutableList()
        return invitees.filter { !isInviteeInMeeting(it, users) }.toMutableList()
    }

    override fun addInvitee(user: MeetingInviteeInfoResp.MeetingInvitee) {
        if (invitees.none { it.mobile == user.mobile && it.userIdPar == user.userIdPar }) invitees.add(user)
        notifyUnJoin()
    }

    private fun notifyUnJoin() {
        val list = getUnJoinList()
        callBacks.forEach { it.onInviteeUnJoinChanged(list) }
    }

    override fun onUsersAdded(userList: List<GNetUser>) = notifyUnJoin()

    override fun onUsersRemoved(userList: List<GNetUser>) = notifyUnJoin()

    override fun release() {
        super.release()
        userService.removeUserCallback(this)
        callBacks.clear()
        invitees.clear()
        history.clear()
    }
}
