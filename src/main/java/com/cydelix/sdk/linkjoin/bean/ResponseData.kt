/*
 * Generic serializable envelope that pairs a numeric code with an optional payload, message and
 * request id.
 */
package com.cydelix.sdk.linkjoin.bean

import java.io.Serializable

class ResponseData<T>(
    var code: Int,
    val data: T? = null,
    val msg: String? = null,
    val request_id: String? = null,
) : Serializable {

    /**
     * Success means a code of exactly 0; any other value, negative included, is a failure.
     */
    fun isOk(): Boolean {
        return code == 0
    }

    override fun toString(): String {
        // Labels come from property references, so they follow any renames.
        return "ResponseData(${this::code.name}=$code, ${this::data.name}=$data, ${this::msg.name}=$msg, ${this::request_id.name}=$request_id)"
    }

}
