/*
 * Passes a successful third-party extra-info response to handleExtraInfo, along with the
 * actuator's isLogin flag and thirdConfId.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.data.ExtraInfoResp

class RequestExtraInfoFromThirdSuccessHandler(private val outer: RequestExtraInfoFromThirdActuator) :
    (KResponse<ExtraInfoResp>) -> Unit {
    override fun invoke(it: KResponse<ExtraInfoResp>) {
        outer.model.handleExtraInfo(outer.isLogin, it, outer.thirdConfId)
    }
}
