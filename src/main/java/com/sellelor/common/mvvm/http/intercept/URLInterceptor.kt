package com.sellelor.common.mvvm.http.intercept

import com.sellelor.common.mvvm.http.RetrofitFactory
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends a request that names one of the bound URLs (header URLUtil.URL_KEY) to that URL's scheme,
 * host and port, keeping its path and query.
 */
class URLInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val key = request.header(URLUtil.URL_KEY) ?: return chain.proceed(request)
        val target = RetrofitFactory.urlMap[key] ?: return chain.proceed(request.newBuilder().removeHeader(URLUtil.URL_KEY).build())
        val url = request.url.newBuilder()
            .scheme(target.scheme)
            .host(target.host)
            .port(target.port)
            .build()
        return chain.proceed(request.newBuilder().removeHeader(URLUtil.URL_KEY).url(url).build())
    }
}
