/*
 * Yields the single StreamService kept in ServiceManager.serviceMap, creating and registering it
 * by reflection on first use when no entry exists yet.
 */
package com.cydelix.meeting.vm

import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService

/**
 * 构造流服务
 */
private object StreamServiceProvider : (() -> StreamService) {
    override operator fun invoke(): StreamService {
        if (ServiceManager.serviceMap[StreamService::class.java] == null) {
            ServiceManager.serviceMap[StreamService::class.java] = StreamService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[StreamService::class.java] as StreamService
    }
}
