/*
 * Returns the MeetingService cached in ServiceManager's shared map, creating it reflectively on
 * first call and reusing it until release().
 */
package com.cydelix.service

internal object MeetingServiceGetter : () -> MeetingService {
    override fun invoke(): MeetingService {
        if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
            ServiceManager.serviceMap[MeetingService::class.java] = MeetingService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[MeetingService::class.java] as MeetingService
    }
}
