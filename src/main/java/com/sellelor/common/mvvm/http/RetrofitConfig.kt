package com.sellelor.common.mvvm.http

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/** Builds the Retrofit instance and OkHttp client that RetrofitFactory creates services with. */
interface RetrofitConfig {
    fun initRetrofit(baseUrl: String): Retrofit

    fun initOkHttpClient(): OkHttpClient
}
