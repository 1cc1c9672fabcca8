/*
 * Returns the SyncService cached in ServiceManager's map, creating it by reflection the first time
 * it is asked for.
 */
package com.cydelix.user.vm

import com.cydelix.service.ServiceManager
import com.cydelix.service.SyncService

internal object SyncServiceInitializer : () -> SyncService {
    override fun invoke(): SyncService {
        // with exposes serviceMap directly, and the block's last expression becomes the result.
        return with(ServiceManager) {
            if (serviceMap[SyncService::class.java] == null) {
                serviceMap[SyncService::class.java] = SyncService::class.java.newInstance()
            }
            serviceMap[SyncService::class.java] as SyncService
        }
    }
}
