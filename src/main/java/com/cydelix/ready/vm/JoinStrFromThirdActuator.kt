/*
 * Sets up the request actuator for a third-party join string: it sends the request through
 * joinStrFromThirdRequest, and on success hands both the original request body and the response to
 * the view model.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.JoinData
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R
import okhttp3.RequestBody

class JoinStrFromThirdActuator(
    private val model: ReadyMeetingViewModel,
    private val requestBody: RequestBody
) : (RequestActuator<JoinData>) -> Unit {
    override fun invoke(actuator: RequestActuator<JoinData>) {
        actuator.request { joinStrFromThirdRequest() }
        actuator.onSuccessRsp { model.joinStrFromThirdSuccessHandler(requestBody, it) }
        // Any exception cancels the join, shows a network-error toast and posts null to
        // joinErrorHandle.
        actuator.onException { e ->
            model.setCancelJoinErrorCallback()
            model.showToast(ReadyMeetingViewModel.getString(R.string.gnet_join_network_error))
            model.joinErrorHandle.postValue(null)
        }
    }


    private suspend fun joinStrFromThirdRequest() = ServiceManager.apiService().requestForJoinKeyByThird(requestBody)
}
