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
    override val kData: T?
        get() = result
    override val kMessage: String
        get() = msg
    override val kCode: Int
        get() = status

    override fun isSuccess(): Boolean {
        return true
    }
}
