/*
 * When the third-party extra-info request fails, posts both the blocklist and target-user checks
 * as false and then cancels the join. The failure message itself is not used.
 */
package com.cydelix.ready.vm

import com.cydelix.common.bean.ExtraInfoResult

class RequestExtraInfoFromThirdFailureHandler(private val outer: RequestExtraInfoFromThirdActuator) :
    (String?) -> Unit {
    override fun invoke(it: String?) {
        outer.model.extraInfoResult.postValue(
            ExtraInfoResult(
                ifCheckBlockList = false,
                targetUserIdCheck = false
            )
        )
        outer.model.setCancelJoinErrorCallback()
    }

}
