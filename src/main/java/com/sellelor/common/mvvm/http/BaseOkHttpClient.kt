/*
 * Builds the shared OkHttpClient: caller interceptors first, then the logging and URL
 * interceptors, default hostname checking, a TLS socket factory whose trust checks go to the
 * platform default trust manager, and fixed timeouts. The finished builder is passed to the
 * instrumentation helper, which returns the client.
 */
package com.sellelor.common.mvvm.http

import com.sellelor.common.mvvm.http.intercept.LoggingInterceptor
import com.sellelor.common.mvvm.http.intercept.URLInterceptor
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object BaseOkHttpClient {

    fun create(vararg interceptors: Interceptor): OkHttpClient {
        val builder = OkHttpClient.Builder().apply {
            if (interceptors.isNotEmpty()) {
                interceptors.forEach {
                    addInterceptor(it)
                }
            }
            // Application interceptors run in the order they are added, so the caller's
            // interceptors see each request before these two.
            addInterceptor(LoggingInterceptor.init())
            addInterceptor(URLInterceptor())
            hostnameVerifier { hostname, session ->
                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
            }
            // getTrustManager is called twice, which gives two wrapper instances. Both delegate to
            // a default trust manager, so the socket factory and this X509TrustManager check
            // certificate chains the same way.
            sslSocketFactory(
                getSslSocketFactory(),
                getTrustManager()[0] as X509TrustManager
            )
            // Reads wait up to 10 s, writes 30 s and connects 5 s. Going past any of these fails
            // the call with a timeout.
            readTimeout(10, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            connectTimeout(5, TimeUnit.SECONDS)
        }
        return NBSOkHttp3Instrumentation.builderInit(builder)
    }

    private fun getSslSocketFactory(): SSLSocketFactory {
        try {
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, getTrustManager(), SecureRandom())
            return sslContext.socketFactory
        } catch (e: Exception) {
            // Any failure while getting or initialising the context is rethrown unchecked, so
            // create fails instead of returning a client.
            throw RuntimeException(e)
        }
    }

    // Wraps the platform default trust manager.
    private fun getTrustManager(): Array<TrustManager> {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default trusted certificates.
        trustManagerFactory.init(null as KeyStore?)
        val trustManager = trustManagerFactory.trustManagers[0] as X509TrustManager
        return arrayOf(object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
                trustManager.checkClientTrusted(chain, authType)
            }
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                trustManager.checkServerTrusted(chain, authType)
            }
            override fun getAcceptedIssuers(): Array<X509Certificate> = trustManager.acceptedIssuers
        })
    }

}
