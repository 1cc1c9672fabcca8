/*
 * Returns the AudioService held in ServiceManager's shared map, creating and storing one on the
 * first call.
 */
package com.cydelix.user.vm

import com.cydelix.service.AudioService
import com.cydelix.service.ServiceManager

internal object AudioServiceInitializer : () -> AudioService {
    override fun invoke(): AudioService {
        return with(ServiceManager) {
            if (serviceMap[AudioService::class.java] == null) {
                // Reflection calls the public no-argument constructor, and later calls find this
                // entry instead.
                serviceMap[AudioService::class.java] = AudioService::class.java.newInstance()
            }
            serviceMap[AudioService::class.java] as AudioService
        }
    }
}
