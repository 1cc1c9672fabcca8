/*
 * Returns the VideoService cached in ServiceManager's shared map, creating it reflectively on
 * first call, reused until release().
 */
package com.cydelix.service

internal object VideoServiceGetter : () -> VideoService {
    override fun invoke(): VideoService {
        if (ServiceManager.serviceMap[VideoService::class.java] == null) {
            ServiceManager.serviceMap[VideoService::class.java] = VideoService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[VideoService::class.java] as VideoService
    }
}
