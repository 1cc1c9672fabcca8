/*
 * Ends the user's other meeting on the server (the 50738/50762 dialogs): stopMeetingHandle tells the
 * ready screen whether to join again (true) or to cancel (false).
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.StopMeetingRequest
import com.cydelix.service.ServiceManager

internal class StopMeetingCallback(
    val viewModel: ReadyMeetingViewModel,
    private val req: StopMeetingRequest
) : (RequestActuator<Any>) -> Unit {
    override fun invoke(actuator: RequestActuator<Any>) {
        actuator.request { ServiceManager.apiService().stopMeeting(req) }
        actuator.onSuccessRsp { viewModel.stopMeetingHandle.postValue(it.kCode == 0) }
        actuator.onFailure { viewModel.stopMeetingHandle.postValue(false) }
        actuator.onException { e -> StopMeetingFailure(this).invoke(e ?: RuntimeException()) }
    }
}
