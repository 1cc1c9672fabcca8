package com.sellelor.common.mvvm.http.intercept

import com.sellelor.common.utils.LogUtil
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each request's method and URL, and the reply's code and time. */
class LoggingInterceptor private constructor() : Interceptor {
    companion object {
        private const val TAG = "LoggingInterceptor"

        fun init(): LoggingInterceptor = LoggingInterceptor()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        LogUtil.i(TAG, "--> ${request.method} ${request.url}")
        val response = chain.proceed(request)
        LogUtil.i(TAG, "<-- ${response.code} ${request.url} (${System.currentTimeMillis() - start}ms)")
        return response
    }
}
