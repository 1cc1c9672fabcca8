/*
 * Returns the DesktopService cached in ServiceManager's shared map, creating it reflectively on
 * first call and reusing it until release().
 */
package com.cydelix.service

internal object DesktopServiceGetter : () -> DesktopService {
    override fun invoke(): DesktopService {
        if (ServiceManager.serviceMap[DesktopService::class.java] == null) {
            ServiceManager.serviceMap[DesktopService::class.java] = DesktopService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[DesktopService::class.java] as DesktopService
    }
}
