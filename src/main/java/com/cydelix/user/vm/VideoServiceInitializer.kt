/*
 * Lazily creates the VideoService, stores it in ServiceManager's shared map keyed by its class,
 * and returns the stored instance on every call.
 */
package com.cydelix.user.vm

import com.cydelix.service.ServiceManager
import com.cydelix.service.VideoService

internal object VideoServiceInitializer : () -> VideoService {
    override fun invoke(): VideoService {
        return with(ServiceManager) {
            // Only a null lookup leads to construction.
            if (serviceMap[VideoService::class.java] == null) {
                serviceMap[VideoService::class.java] = VideoService::class.java.newInstance()
            }
            serviceMap[VideoService::class.java] as VideoService
        }
    }
}
