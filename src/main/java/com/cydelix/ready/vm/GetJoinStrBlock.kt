/*
 * Sets up a join-string request whose call and exception handling are done by GetJoinStrRequest
 * and GetJoinStrException, each given this block.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.common.bean.ErrorHandle
import okhttp3.RequestBody

internal class GetJoinStrBlock(
        val viewModel: ReadyMeetingViewModel,
        val requestBody: RequestBody
) : (RequestActuator<Any>) -> Unit {
    override fun invoke(actuator: RequestActuator<Any>) {
        actuator.request(GetJoinStrRequest(this))
        actuator.onSuccessRsp {
            // Code 0 passes the data's string form to the join flow. Any other code posts the
            // code, data and message as a join error.
            if (it.kCode == 0) {
                viewModel.handleJoinConference(it.kData.toString())
            } else {
                viewModel.joinErrorHandle.postValue(ErrorHandle(it.kCode, it.kData, it.kMessage.toString()))
            }
        }
        actuator.onException(GetJoinStrException(this))
    }
}
