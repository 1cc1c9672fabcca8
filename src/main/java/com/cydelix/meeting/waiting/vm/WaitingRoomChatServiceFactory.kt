/*
 * Looks up the WaitingRoomChatService kept in the ServiceManager map under its class, creating and
 * storing one when the slot is empty, so every later call returns that same object.
 */
package com.cydelix.meeting.waiting.vm

import com.cydelix.service.ServiceManager
import com.cydelix.service.WaitingRoomChatService

/**
 * Returns the shared [WaitingRoomChatService], creating and registering it on first use.
 */
internal object WaitingRoomChatServiceFactory : () -> WaitingRoomChatService {
    override fun invoke(): WaitingRoomChatService {
        if (ServiceManager.serviceMap[WaitingRoomChatService::class.java] == null) {
            // newInstance builds the service through its no-argument constructor by reflection.
            ServiceManager.serviceMap[WaitingRoomChatService::class.java] = WaitingRoomChatService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[WaitingRoomChatService::class.java] as WaitingRoomChatService
    }
}
