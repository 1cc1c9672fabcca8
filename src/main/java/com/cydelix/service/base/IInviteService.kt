/*
 * Abstract invitee contract. It covers dialing out to a mobile number or a list of MeetingInvitee
 * entries, cancelling those calls, and tracking the call history and who has not joined. It also
 * notifies InviteeServiceCallBack listeners when invitee names or the unjoined list change.
 */
package com.cydelix.service.base

import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.service.bean.GNetUser

abstract class IInviteService : BaseService() {
    //外呼
    abstract fun outCall(mobile: String)

    abstract fun outCalls(invitees: MutableList<MeetingInviteeInfoResp.MeetingInvitee>)

    //取消外呼
    abstract fun cancelCalls(invitees: MutableList<MeetingInviteeInfoResp.MeetingInvitee>)

    //是否在会议中
    abstract fun isInviteeInMeeting(invitee: MeetingInviteeInfoResp.MeetingInvitee): Boolean
    /**
     * This overload checks the invitee against a user list supplied by the caller, not one the
     * implementation picks.
     */
    abstract fun isInviteeInMeeting(
        invitee: MeetingInviteeInfoResp.MeetingInvitee,
        meetingUsers: MutableList<GNetUser>
    ): Boolean

    //添加被邀请人相关回调
    abstract fun addInviteeServiceCallBack(inviteeServiceCallBack: InviteeServiceCallBack)

    //移除被邀请人相关回调
    abstract fun removeInviteeServiceCallBack(inviteeServiceCallBack: InviteeServiceCallBack)

    abstract fun getOutCallHistory(): MutableList<MeetingInviteeInfoResp.MeetingInvitee>
    abstract fun getUnJoinList(): MutableList<MeetingInviteeInfoResp.MeetingInvitee>

    abstract fun addInvitee(user: MeetingInviteeInfoResp.MeetingInvitee)
    /**
     * Both callbacks have empty default bodies, so a listener overrides only the events it needs.
     */
    interface InviteeServiceCallBack {
        fun onInviteeNamesChanged(inviteeList: MutableList<MeetingInviteeInfoResp.MeetingInvitee>) {}

        fun onInviteeUnJoinChanged(inviteeList: MutableList<MeetingInviteeInfoResp.MeetingInvitee>) {}
    }
}
