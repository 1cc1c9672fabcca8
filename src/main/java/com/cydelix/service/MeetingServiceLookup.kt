/*
 * Lazily creates one MeetingService through its no-argument constructor, caches it in
 * ServiceManager.serviceMap and returns the cached instance afterward.
 */
package com.cydelix.service

fun meetingService(): MeetingService {
    if (ServiceManager.serviceMap.get(
            MeetingService::class.java
        ) == null
    ) {
        ServiceManager.serviceMap.put(
            MeetingService::class.java,
            MeetingService::class.java.newInstance()
        )
    }
    return ServiceManager.serviceMap.get(
        MeetingService::class.java
    ) as MeetingService
}
