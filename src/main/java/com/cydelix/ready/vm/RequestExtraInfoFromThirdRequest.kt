/*
 * Suspends while the API service fetches third-party extra info for the actuator's req.
 */
package com.cydelix.ready.vm

import com.cydelix.service.ServiceManager

suspend fun RequestExtraInfoFromThirdActuator.requestExtraInfoFromThirdRequest() =
    ServiceManager.apiService().getExtraInfoByThird(req)
