/*
 * Hands out the link-join server's Retrofit service, based at the CAS host (API.casSeverUrl).
 */
package com.cydelix.sdk.linkjoin

import com.cydelix.api.API

object InjectorUtil {
    fun linkCodeService(): LinkCodeService {
        RetrofitFactory.addBaseUrl(LinkCodeService::class.java, API.casSeverUrl)
        return RetrofitFactory.getService(LinkCodeService::class.java)
    }
}
