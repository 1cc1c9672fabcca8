package com.sellelor.sdk.service.api

import com.sellelor.sdk.login.data.LoginRequest
import com.sellelor.sdk.login.data.LoginResponse
import com.sellelor.sdk.login.data.LogoutResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The auth server of the user's site: sign in and out. */
interface AuthApiService {
    @POST("auth/v1/login")
    suspend fun login(@Body request: LoginRequest): LoginResponse

    @GET("auth/v1/logout")
    suspend fun logout(
        @Query("user_id") userId: Int,
        @Query("session_id") sessionId: String,
        @Query("site_id") siteId: Int
    ): LogoutResponse
}
