/*
 * Provides the single WaitingRoomService held in the ServiceManager map, creating it reflectively
 * on first request and returning the stored object afterwards.
 */
package com.cydelix.meeting.waiting.vm

import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.service.ServiceManager

/**
 * As a function object, callers obtain the service simply by invoking WaitingRoomServiceFactory().
 */
internal object WaitingRoomServiceFactory:()->WaitingRoomService {
    override fun invoke(): WaitingRoomService {
        if (ServiceManager.serviceMap[WaitingRoomService::class.java] == null) {
            ServiceManager.serviceMap[WaitingRoomService::class.java] = WaitingRoomService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[WaitingRoomService::class.java] as WaitingRoomService
    }
}
