/*
 * Retrofit interface that fetches the default CAS environment for a product type as raw JSON.
 * casService registers API.casSeverUrl as the base URL for this interface before obtaining it, on
 * every call.
 */
package com.cydelix.media.fs

import com.sellelor.common.mvvm.annotation.BaseUrl
import com.sellelor.common.mvvm.http.RetrofitFactory
import com.google.gson.JsonObject
import com.cydelix.api.API
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

@BaseUrl("https://api.example/")
interface CasService {

    @GET("/cas/casapi/auth/defaultenv")
    suspend fun getCasEnv(@Query("product_type")productType: String): Response<JsonObject>

    companion object {
        fun casService(): CasService {
            RetrofitFactory.addBaseUrl(CasService::class.java, API.casSeverUrl)
            return RetrofitFactory.getService(CasService::class.java)
        }
    }
}
