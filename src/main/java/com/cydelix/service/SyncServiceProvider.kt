/*
 * Lazily creates one SyncService through its no-argument constructor, caches it in
 * ServiceManager.serviceMap, and returns that same instance on later calls.
 */
package com.cydelix.service

object SyncServiceProvider : () -> SyncService {
    // 首次获取时创建实例并缓存到 ServiceManager
    override fun invoke(): SyncService {
        if (ServiceManager.serviceMap[SyncService::class.java] == null) {
            ServiceManager.serviceMap[SyncService::class.java] = SyncService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[SyncService::class.java] as SyncService
    }
}
