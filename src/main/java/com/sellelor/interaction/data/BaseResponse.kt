/*
 * Wraps a server reply's code, message, request id, timestamp and payload, exposing them through
 * KResponse.
 */
package com.sellelor.interaction.data

import com.sellelor.common.mvvm.bean.KResponse

data class BaseResponse<T>(
    var code: Int,
    var msg: String = "",
    var request_id: String = "",
    var timestamp: Long,
    var data: T
) : KResponse<T> {
    override fun getKData(): T {
        return data
    }

    override fun getKMessage(): String {
        return msg
    }

    override fun getKCode(): Int {
        return code
    }

    /**
     * Only a code of exactly zero counts as success; every other value is failure.
     */
    override fun isSuccess(): Boolean {
        return code == 0
    }
}
