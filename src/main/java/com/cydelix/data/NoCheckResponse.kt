/*
 * Wraps a result, a status and a message as a KResponse whose success check always passes,
 * whatever the status holds.
 */
package com.cydelix.data

import com.sellelor.common.mvvm.bean.KResponse

data class NoCheckResponse<T>(
    var result: T,
    var status: Int = -1,
    var msg: String
) : KResponse<T> {
    override fun getKData(): T? = result
    override fun getKMessage(): String = msg
    override fun getKCode(): Int = status

    override fun isSuccess(): Boolean {
        return true
    }
}
