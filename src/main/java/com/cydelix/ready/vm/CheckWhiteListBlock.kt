/*
 * Sets up a request actuator to fetch an event token for the given request and turn the response
 * into a white-list result on the view model. On success it posts a positive result with the
 * user's contact details. Every other outcome posts a negative result, shows a tip and ends the
 * join through a view-model callback.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.common.bean.WhiteListResult
import com.cydelix.data.EventTokenReq
import com.cydelix.data.EventTokenResp
import com.cydelix.sdk.MeetingCallBackData
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R

internal class CheckWhiteListBlock(
        private val viewModel: ReadyMeetingViewModel,
        private val req: EventTokenReq,
        private val extraInfoResult: ExtraInfoResult,
        private val pcode: String

) : (RequestActuator<EventTokenResp>) -> Unit {
    override fun invoke(actuator: RequestActuator<EventTokenResp>) {
        actuator.request { ServiceManager.apiService().eventToken(req) }
        actuator.onSuccessRsp {
            if (it.isSuccess()) {
                it.kData!!.apply {
                    val userName = name ?: ""
                    // A plus sign and the country code are added only when a mobile number exists;
                    // countryCode 44 and mobile 7700 give "+447700", otherwise the phone stays
                    // empty.
                    val userPhone = if (mobile != null) "+$countryCode$mobile" else ""
                    val userEmail = email ?: ""
                    viewModel.whiteListResult.postValue(WhiteListResult(true, userName, userPhone, userEmail, extraInfoResult))
                }
            } else {
                // A server-side rejection passes the response code, the message and the meeting
                // pcode to the join callback, unlike the transport failure paths below.
                viewModel.whiteListResult.postValue(WhiteListResult(false))
                viewModel.showToast(ReadyMeetingViewModel.getString(R.string.gnet_white_list_fail_tip))
                viewModel.onJoinMeetingCallBack(it.kCode, it.kMessage, MeetingCallBackData(pcode))
            }
        }
        actuator.onFailure {
            viewModel.whiteListResult.postValue(WhiteListResult(false))
            viewModel.showToast(ReadyMeetingViewModel.getString(R.string.gnet_white_list_fail_tip))
            viewModel.setCancelJoinErrorCallback()
        }
        // Exceptions differ from failures only in the toast text, which reports a network error.
        actuator.onException {
            viewModel.whiteListResult.postValue(WhiteListResult(false))
            viewModel.showToast(ReadyMeetingViewModel.getString(R.string.gnet_join_network_error))
            viewModel.setCancelJoinErrorCallback()
        }
    }
}
