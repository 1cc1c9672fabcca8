/*
 * Wraps a blocking Retrofit call so callers check a code in ResponseData instead of catching
 * exceptions. A non-2xx reply keeps its HTTP status, e.g. 404, while thrown errors become
 * NO_NETWORK (-100) for unknown hosts or ERROR (-1) otherwise. execute blocks, so this must run
 * off the main thread.
 */
package com.cydelix.sdk.linkjoin

import com.cydelix.sdk.linkjoin.bean.ResponseData

import java.net.UnknownHostException

import retrofit2.Call

/**
 * 通用接口返回结果数据获取和拦截处理
 */

private val TAG = "ResponseHandler"

/**
 * Executes the call and returns its body; on failure returns a ResponseData carrying an error code instead of throwing.
 */
fun <T : Any> Call<ResponseData<T>>.getResponse(): ResponseData<T> {

    return try {
        val response = this.execute()
        if (response.isSuccessful) {
            // A successful reply with no body makes this cast throw, and the catch below turns
            // that into ERROR.
            response.body() as ResponseData<T>
        } else {
            ResponseData<T>(response.code())
        }
    } catch (e: Throwable) {
        if (e is UnknownHostException) {
            ResponseData<T>(ErrorCode.NO_NETWORK.code)
        } else {
            ResponseData<T>(ErrorCode.ERROR.code)
        }
    }
}
