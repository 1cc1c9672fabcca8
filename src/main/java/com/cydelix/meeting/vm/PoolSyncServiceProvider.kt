/*
 * Returns the PoolSyncService held in ServiceManager.serviceMap, first building one reflectively
 * with its no-argument constructor when the map has no entry for that class key.
 */
package com.cydelix.meeting.vm

import com.cydelix.service.PoolSyncService
import com.cydelix.service.ServiceManager

/**
 * 构造 PoolSyncService
 */
private object PoolSyncServiceProvider : (() -> PoolSyncService) {
    override operator fun invoke(): PoolSyncService {
        if (ServiceManager.serviceMap[PoolSyncService::class.java] == null) {
            ServiceManager.serviceMap[PoolSyncService::class.java] = PoolSyncService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[PoolSyncService::class.java] as PoolSyncService
    }
}
