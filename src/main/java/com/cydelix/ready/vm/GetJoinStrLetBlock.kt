/*
 * Asks the meeting API for a conference pcode and then decides how joining continues. Only a
 * successful reply with the same pcode and the same user skips the join check. Failures and
 * exceptions still open the meeting page.
 */
package com.cydelix.ready.vm

import android.text.TextUtils
import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.JoinConferenceReq
import com.cydelix.http.biz.resp.PcodeResp
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody

internal class GetJoinStrLetBlock(

        private val requestBody: RequestBody,
        private val viewModel: ReadyMeetingViewModel,
        private val isSameUserId: Ref.BooleanRef,
        private val userId: String,
        private val req: JoinConferenceReq,
        private val newPcode: String,
        private val pcode2: String


) : (RequestActuator<PcodeResp>) -> Unit {
    override fun invoke(actuator: RequestActuator<PcodeResp>) {
        actuator.request { ServiceManager.meetingApiService().getConfPcode(requestBody) }
        actuator.onSuccess {
            // A null success body matches neither branch, so no navigation happens.
            it?.apply {
                // Same conference and same user: enter directly, otherwise run the join check
                if (!TextUtils.equals(this@GetJoinStrLetBlock.pcode2, pcode2) || !isSameUserId.element) {
                    viewModel.joinCheck(req)
                } else {
                    viewModel.gotoMeetingPage()
                }
            }
        }
        actuator.onFailure {
            viewModel.gotoMeetingPage()
        }
        actuator.onException {
            viewModel.showToast(ReadyMeetingViewModel.getString(R.string.gnet_join_network_error))
            viewModel.gotoMeetingPage()
        }
    }


}
