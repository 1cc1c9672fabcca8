/*
 * Wraps an SDK reply's code, payload and message behind the KResponse interface.
 */
package com.sellelor.sdk.login.data

import com.sellelor.common.mvvm.bean.KResponse

class BaseSdkResponse<T>(var code: Int, val data: T? = null, val msg: String? = null, val request_id: String? = null)  : KResponse<T> {
    override fun getKCode() = code

    override fun getKData() = data

    override fun getKMessage() = msg

    /**
     * Only code 0 counts as success.
     */
    override fun isSuccess() = code == 0
}
