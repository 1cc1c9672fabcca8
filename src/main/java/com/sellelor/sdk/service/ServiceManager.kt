package com.sellelor.sdk.service

import com.sellelor.common.domain.Domain
import com.sellelor.common.mvvm.GnetTool
import com.sellelor.common.mvvm.ext.launchUI
import com.sellelor.common.utils.LogUtil
import com.sellelor.sdk.service.api.AuthApiService
import com.sellelor.sdk.service.api.CasApiService
import com.sellelor.sdk.service.api.ConfApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import java.util.concurrent.ConcurrentHashMap

/**
 * The login/conference SDK's REST services, one Retrofit per server URL; the CAS URL is the domain
 * setting's "cas" entry. request runs a call off the main thread and hands its reply to success on it.
 */
object ServiceManager {
    private const val TAG = "SdkServiceManager"
    private val scope = MainScope()
    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    private fun retrofit(url: String): Retrofit {
        val baseUrl = if (url.endsWith("/")) url else "$url/"
        return retrofits.getOrPut(baseUrl) { GnetTool.retrofitConfig.initRetrofit(baseUrl) }
    }

    fun casApiService(): CasApiService = retrofit(Domain.getCas()).create(CasApiService::class.java)

    fun authApiService(authUrl: String): AuthApiService = retrofit(authUrl).create(AuthApiService::class.java)

    fun confApiService(uniformUrl: String): ConfApiService = retrofit(uniformUrl).create(ConfApiService::class.java)

    fun <T> request(block: suspend () -> T, success: (T) -> Unit) {
        scope.launchUI({
            success(withContext(Dispatchers.IO) { block() })
        }, { LogUtil.e(TAG, "request failed: ${it.message}") })
    }
}
