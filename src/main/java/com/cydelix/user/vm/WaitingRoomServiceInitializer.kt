/*
 * Provides the single WaitingRoomService cached in ServiceManager's map, building it by reflection
 * when its class key has no value yet.
 */
package com.cydelix.user.vm

import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.service.ServiceManager

internal object WaitingRoomServiceInitializer : () -> WaitingRoomService {
    override fun invoke(): WaitingRoomService {
        return with(ServiceManager) {
            if (serviceMap[WaitingRoomService::class.java] == null) {
                serviceMap[WaitingRoomService::class.java] =
                    WaitingRoomService::class.java.newInstance()
            }
            // The cast holds for a value this object stored, because that value was made from
            // WaitingRoomService's own class.
            serviceMap[WaitingRoomService::class.java] as WaitingRoomService
        }
    }
}
