/*
 * Asks the server for the meeting info of a third-party conference id; the answer, a failure or an
 * exception goes to its handler.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.ExtraInfoResp
import com.cydelix.data.ExtraInfoThirdReq

class RequestExtraInfoFromThirdActuator(
    val model: ReadyMeetingViewModel,
    val req: ExtraInfoThirdReq,
    val isLogin: Boolean,
    val thirdConfId: String
) : (RequestActuator<ExtraInfoResp>) -> Unit {
    override fun invoke(actuator: RequestActuator<ExtraInfoResp>) {
        actuator.request { requestExtraInfoFromThirdRequest() }
        actuator.onSuccessRsp(RequestExtraInfoFromThirdSuccessHandler(this))
        actuator.onFailure(RequestExtraInfoFromThirdFailureHandler(this))
        actuator.onException(RequestExtraInfoFromThirdExceptionHandler(this))
    }
}
