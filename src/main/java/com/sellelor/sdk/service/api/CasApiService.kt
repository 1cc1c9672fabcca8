package com.sellelor.sdk.service.api

import com.sellelor.sdk.login.data.BaseSdkResponse
import com.sellelor.sdk.login.data.ServerUrls
import retrofit2.http.GET
import retrofit2.http.Query

/** CAS: where a user's site and its servers are. */
interface CasApiService {
    @GET("cas/v1/lookup")
    suspend fun lookup(@Query("user_id") umsUserId: Int): BaseSdkResponse<List<ServerUrls>>
}
