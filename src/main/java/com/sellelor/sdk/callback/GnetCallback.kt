package com.sellelor.sdk.callback

/** Result of an SDK call: the data on success, the server's code and message on failure. */
interface GnetCallback<T> {
    fun onSuccess(data: T?)

    fun onFailure(code: Int, msg: String?)
}
