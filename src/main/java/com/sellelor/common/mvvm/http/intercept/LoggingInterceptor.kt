package com.sellelor.common.mvvm.http.intercept

import com.sellelor.common.mvvm.http.exception.KThrowable
import com.sellelor.common.utils.LogUtil
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request's method and URL, and the reply's code and time. A request that fails (no
 * connection, or a reply other than 2xx) is logged and goes on as a KThrowable: the HTTP code and
 * message, or -1 and the cause's message.
 */
class LoggingInterceptor private constructor() : Interceptor {
    companion object {
        private const val TAG = "LoggingInterceptor"

        fun init(): LoggingInterceptor = LoggingInterceptor()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        LogUtil.i(TAG, "--> ${request.method} ${request.url}")
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            LogUtil.e(TAG, "<-- failed ${request.url}: $e")
            throw e as? KThrowable ?: KThrowable(-1, e.message, e)
        }
        LogUtil.i(TAG, "<-- ${response.code} ${request.url} (${System.currentTimeMillis() - start}ms)")
        if (!response.isSuccessful) {
            response.close()
            throw KThrowable(response.code, response.message)
        }
        return response
    }
}
