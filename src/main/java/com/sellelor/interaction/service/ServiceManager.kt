package com.sellelor.interaction.service

import com.sellelor.common.mvvm.GnetTool
import com.sellelor.interaction.api.API
import retrofit2.Retrofit

/** The interaction server's services, built on the base URL the host set in API.BASE_URL. */
object ServiceManager {
    private var retrofit: Retrofit? = null

    @Synchronized
    private fun retrofit(): Retrofit {
        val baseUrl = if (API.BASE_URL.endsWith("/")) API.BASE_URL else API.BASE_URL + "/"
        return retrofit?.takeIf { it.baseUrl().toString() == baseUrl }
            ?: GnetTool.retrofitConfig.initRetrofit(baseUrl).also { retrofit = it }
    }

    fun interactionCardService(): InteractionCardService = retrofit().create(InteractionCardService::class.java)

    fun signService(): SignService = retrofit().create(SignService::class.java)

    fun redPacketService(): RedPacketService = retrofit().create(RedPacketService::class.java)
}
