/*
 * Serializable envelope keyed on a status and result. It otherwise mirrors ResponseData's optional
 * message and request id.
 */
package com.cydelix.sdk.linkjoin.bean

import java.io.Serializable

class ResponseResult<T>(
    var status: Int,
    val result: T? = null,
    val msg: String? = null,
    val request_id: String? = null,
) : Serializable {
    /**
     * Only a status of 0 counts as success.
     */
    fun isOk(): Boolean {
        return status == 0
    }

    override fun toString(): String {
        // The result is printed through its own toString, so output depends on T.
        return "ResponseResult(${this::status.name}=$status, ${this::result.name}=$result, ${this::msg.name}=$msg, ${this::request_id.name}=$request_id)"
    }

}
