/*
 * Adapts a server reply to KResponse; status 0 alone means success, so the default -1 reads as
 * failure.
 */
package com.cydelix.data

import com.sellelor.common.mvvm.bean.KResponse

data class BaseResponse<T>(

    var result: T?,

    var data: T?,

    var status: Int = -1,

    var msg: String,

    var timestamp: Long = 0
) : KResponse<T> {
    override fun isSuccess(): Boolean {
        return status == 0
    }

    override fun getKData(): T? {
        // Falls back to data only when result is null.
        return result ?: data
    }

    override fun getKMessage(): String {
        return msg
    }

    override fun getKCode(): Int {
        return status
    }
}
