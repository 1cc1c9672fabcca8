package com.sellelor.common.mvvm.http.exception

import java.io.IOException

/**
 * A request failure with the server's code and message. An IOException, so that OkHttp hands it
 * from an interceptor to the call's caller.
 */
class KThrowable(val code: Int, message: String?, cause: Throwable? = null) : IOException(message, cause)
