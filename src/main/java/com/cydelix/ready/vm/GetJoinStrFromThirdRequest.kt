/*
 * A suspending call that sends the third-party request body to the API for a join key and returns
 * the raw result.
 */
package com.cydelix.ready.vm

import com.cydelix.service.ServiceManager
import okhttp3.RequestBody

internal class GetJoinStrFromThirdRequest(
        private val requestBody: RequestBody
) : suspend () -> Any? {

    override suspend fun invoke(): Any {
        return ServiceManager.apiService().requestForJoinKeyByThird(requestBody)
    }
}
