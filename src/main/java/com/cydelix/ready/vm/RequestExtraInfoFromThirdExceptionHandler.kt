/*
 * When the third-party extra-info request throws, posts both checks as false and toasts the
 * exception message, which shows the text "null" if there is none. It then cancels the join.
 */
package com.cydelix.ready.vm

import com.cydelix.common.bean.ExtraInfoResult

class RequestExtraInfoFromThirdExceptionHandler(private val outer: RequestExtraInfoFromThirdActuator) :
    (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        outer.model.extraInfoResult.postValue(
            ExtraInfoResult(
                ifCheckBlockList = false,
                targetUserIdCheck = false
            )
        )
        outer.model.showToast("${e?.message}")
        outer.model.setCancelJoinErrorCallback()
    }
}
