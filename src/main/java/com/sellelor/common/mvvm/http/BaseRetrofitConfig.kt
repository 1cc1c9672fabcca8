/*
 * Default config: builds Retrofit through BaseRetrofit with itself as config, using a plain
 * BaseOkHttpClient.
 */
package com.sellelor.common.mvvm.http

import okhttp3.OkHttpClient
import retrofit2.Retrofit

abstract class BaseRetrofitConfig : RetrofitConfig {

    override fun initRetrofit(baseUrl: String): Retrofit = BaseRetrofit.create(baseUrl, this)

    override fun initOkHttpClient(): OkHttpClient = BaseOkHttpClient.create()

}
