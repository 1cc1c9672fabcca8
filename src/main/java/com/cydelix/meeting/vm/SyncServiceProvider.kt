/*
 * Fetches SyncService from ServiceManager.serviceMap, reflectively creating and storing it first
 * if the class key is missing, then returns the stored instance.
 */
package com.cydelix.meeting.vm

import com.cydelix.service.ServiceManager
import com.cydelix.service.SyncService

/**
 * 构造同步服务
 */
private object SyncServiceProvider : (() -> SyncService) {
    override operator fun invoke(): SyncService {
        if (ServiceManager.serviceMap[SyncService::class.java] == null) {
            ServiceManager.serviceMap[SyncService::class.java] = SyncService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[SyncService::class.java] as SyncService
    }
}
