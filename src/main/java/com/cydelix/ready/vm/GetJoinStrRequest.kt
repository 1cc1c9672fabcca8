/*
 * The join-string request of GetJoinStrBlock: posts its request body to the join-key endpoint.
 */
package com.cydelix.ready.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.cydelix.service.ServiceManager

internal class GetJoinStrRequest(private val block: GetJoinStrBlock) : suspend () -> KResponse<Any> {
    override suspend fun invoke(): KResponse<Any> = ServiceManager.apiService().requestForJoinKey(block.requestBody)
}
