/*
 * Configures a RequestActuator for an ExtraInfoResp call by registering the request step and the
 * success, failure and exception handlers. Each handler is built from this instance, so all stages
 * share viewModel, req, isLogin and thirdConfId.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.data.ExtraInfoResp
import com.cydelix.data.ExtraInfoThirdReq

internal class RequestExtraInfoFromThird(
    val viewModel: ReadyMeetingViewModel,
    val req: ExtraInfoThirdReq,
    val isLogin: Boolean,
    val thirdConfId: String
) : (RequestActuator<ExtraInfoResp>) -> Unit {
    override fun invoke(actuator: RequestActuator<ExtraInfoResp>) {
        actuator.request(RequestExtraInfoFromThirdRequest(this))
        actuator.onSuccessRsp(RequestExtraInfoFromThirdSuccess(this))
        actuator.onFailure(RequestExtraInfoFromThirdFailure(this))
        actuator.onException(RequestExtraInfoFromThirdException(this))
    }
}
