/*
 * Adapts a login reply to KResponse, exposing code, Account data and msg through its getters;
 * failed_data and request_id stay plain properties.
 */
package com.sellelor.sdk.login.data

import com.sellelor.common.mvvm.bean.KResponse

class LoginResponse(
        var code: Int,
        val data: Account? = null,
        val msg: String? = null,
        val failed_data: List<MarketingInfoAndType>? = null,
        val request_id: String? = null
) : KResponse<Account> {

    override fun getKCode(): Int = code

    override fun getKData(): Account? = data

    override fun getKMessage(): String? = msg

    /**
     * Only code 0 counts as success, whatever data holds.
     */
    override fun isSuccess(): Boolean = code == 0
}
