/*
 * Lazily builds one shared Retrofit with equal connect, read and write timeouts, an RxJava2 call
 * adapter and a fixed base URL, then creates service proxies from it. getInstance uses
 * double-checked locking on the volatile mInstance so only one instance is built. The constructor
 * builds the Retrofit at once, so create never finds mRetrofit null.
 */
package com.cydelix.sdk.linkjoin

import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RetrofitUtils private constructor(){

    private var mRetrofit: Retrofit? = null

    init {
        initRetrofit()
    }

    /**
     * The OkHttp builder goes through NBSOkHttp3Instrumentation.builderInit, and Retrofit gets the
     * client that call returns.
     */
    private fun initRetrofit() {
        val builder = OkHttpClient.Builder().apply {
            connectTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
            readTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
            writeTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
        }

        // NetWork BenchMark instrumentation
        val okHttpClient: OkHttpClient = if (builder is OkHttpClient.Builder){NBSOkHttp3Instrumentation.builderInit(builder)}else{builder.build()!!}

        mRetrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()

    }

    fun <T> create(clazz: Class<T>): T {
        return mRetrofit!!.create(clazz)
    }

    companion object {
        /**
         * In seconds, applied to all three OkHttp timeouts.
         */
        const val TIMEOUT = 60
        const val BASE_URL = "http://XXX"
        
        @Volatile
        private var mInstance: RetrofitUtils? = null

        fun getInstance(): RetrofitUtils {
            // The outer check skips the lock once built; the inner one stops two threads that both
            // saw null from each building an instance.
            if (mInstance == null) {
                synchronized(RetrofitUtils::class.java) {
                    if (mInstance == null) {
                        mInstance = RetrofitUtils()
                    }
                }
            }
            return mInstance!!
        }
    }

}
