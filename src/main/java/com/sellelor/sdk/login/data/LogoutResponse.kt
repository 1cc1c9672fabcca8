/*
 * Adapts a logout reply to KResponse with untyped data; failed_data and request_id are reachable
 * only as properties.
 */
package com.sellelor.sdk.login.data

import com.sellelor.common.mvvm.bean.KResponse

class LogoutResponse(
        var code: Int,
        val data: Any? = null,
        val msg: String? = null,
        val failed_data: List<MarketingInfoAndType>? = null,
        val request_id: String? = null
) : KResponse<Any> {

    override fun getKCode(): Int = code

    override fun getKData(): Any? = data

    override fun getKMessage(): String? = msg

    /**
     * Any nonzero code means failure.
     */
    override fun isSuccess(): Boolean = code == 0
}
