package com.sellelor.common.mvvm.http.exception

/** A request failure with the server's code and message. */
class KThrowable(val code: Int, message: String?, cause: Throwable? = null) : Throwable(message, cause)
