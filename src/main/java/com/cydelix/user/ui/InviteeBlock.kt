/*
 * The user list's invite action. A host app that handed the SDK its own invitation screen
 * (TangInterface's IInvitationCall, not one of the SDK's own) gets the conference and is asked for the
 * phones to call; otherwise the SDK's own screen opens: the call history, where people are called by phone.
 */
package com.cydelix.user.ui

import android.content.Intent
import androidx.fragment.app.Fragment
import com.cydelix.meeting.vm.InviteServiceProvider
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.HadInviteListBean
import com.cydelix.sdk.IInviteSDKImpl
import com.cydelix.sdk.InvitePhoneBean
import com.cydelix.sdk.TangCallback
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService

fun goInviteeBlock(fragment: Fragment): suspend () -> Unit = {
    val activity = fragment.requireActivity()
    val call = TangInterface.getInvitationCall()
    if (call == null || call is IInviteSDKImpl) {
        activity.startActivity(Intent(activity, UserCallHistoryActivity::class.java))
    } else {
        val cmdline = ConfigService.getCmdline()
        val bean = HadInviteListBean().apply {
            conferenceId = cmdline?.cid
            tempConferenceId = cmdline?.confId
            pcode = cmdline?.pcode
        }
        call.inviteWithAttendList(activity, bean, object : TangCallback<List<InvitePhoneBean>> {
            override fun onCallback(resp: BaseResp<List<InvitePhoneBean>>) {
                resp.data?.forEach { it.phoneNumber?.let { phone -> InviteServiceProvider().outCall(phone) } }
            }
        })
    }
}
