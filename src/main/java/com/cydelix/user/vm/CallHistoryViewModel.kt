/*
 * The call-by-phone picker: the people this meeting already called (the out-call history) to pick
 * from again, the ones being called now and not yet in (which use up the meeting's PSTN limit),
 * and a search of the history by name or number.
 */
package com.cydelix.user.vm

import androidx.lifecycle.MutableLiveData
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.service.ConfigService
import com.cydelix.service.InviteService
import com.cydelix.service.ServiceManager
import com.cydelix.service.base.IInviteService

class CallHistoryViewModel : BaseUserViewModel(), IInviteService.InviteeServiceCallBack {
    private val inviteService: InviteService by lazy { ServiceManager.getService<InviteService>() }

    /** Called and not yet joined. */
    val outCallInvitee = MutableLiveData<MutableList<MeetingInviteeInfoResp.MeetingInvitee>>()

    /** Called before and not in the meeting now. */
    val callHistoryResult = MutableLiveData<MutableList<MeetingInviteeInfoResp.MeetingInvitee>>()

    /** How many more people may be called: the meeting's PSTN limit less those being called. */
    val currOutCallLimit: Int
        get() = (ConfigService.getOutCallLimit() - (outCallInvitee.value?.size ?: 0)).coerceAtLeast(0)

    init {
        inviteService.addInviteeServiceCallBack(this)
    }

    fun getOutCallList() {
        outCallInvitee.postValue(inviteService.getUnJoinList())
    }

    fun getCallHistoryList() {
        callHistoryResult.postValue(history())
    }

    /** With the contacts module the picker offers the same history as its recommendation. */
    fun getRecommendList() = getCallHistoryList()

    /** History entries (those without a directory id) whose name or number holds the key word. */
    fun getCallHistoryWithOutIdbyKeyWord(keyWord: String?): MutableList<MeetingInviteeInfoResp.MeetingInvitee> =
        history().filter {
            it.userIdPar <= 0L && !keyWord.isNullOrEmpty() &&
                (it.name.orEmpty().contains(keyWord) || it.mobile.orEmpty().contains(keyWord))
        }.toMutableList()

    private fun history() = inviteService.getOutCallHistory().filter { !inviteService.isInviteeInMeeting(it) }
        .distinctBy { it.mobile ?: it.name }.toMutableList()

    override fun onInviteeUnJoinChanged(inviteeList: MutableList<MeetingInviteeInfoResp.MeetingInvitee>) {
        outCallInvitee.postValue(inviteeList)
    }

    override fun onCleared() {
        super.onCleared()
        inviteService.removeInviteeServiceCallBack(this)
    }
}
