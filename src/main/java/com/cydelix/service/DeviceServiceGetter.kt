/*
 * Returns the DeviceService cached in ServiceManager's shared map, creating it reflectively on
 * first call and reusing it until release().
 */
package com.cydelix.service

internal object DeviceServiceGetter : () -> DeviceService {
    override fun invoke(): DeviceService {
        if (ServiceManager.serviceMap[DeviceService::class.java] == null) {
            ServiceManager.serviceMap[DeviceService::class.java] = DeviceService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[DeviceService::class.java] as DeviceService
    }
}
