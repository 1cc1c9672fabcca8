/*
 * Keeps lazily fetched handles to the waiting-room chat, waiting-room and whiteboard services.
 * Each handle comes from the shared ServiceManager.serviceMap, keyed by class, so this view model
 * uses the same instance as any other code reading that map.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.service.ServiceManager
import com.cydelix.service.WaitingRoomChatService
import com.cydelix.service.WhiteboardService

class MeetingControlViewModel : BaseViewModel() {

    private val waitingRoomChatService: WaitingRoomChatService by lazy {
        // Only on first access, a missing entry is filled by reflective newInstance, which needs a
        // public no-argument constructor. If other code already put an instance under that key,
        // that instance is reused instead.
        if (ServiceManager.serviceMap[WaitingRoomChatService::class.java] == null) {
            ServiceManager.serviceMap[WaitingRoomChatService::class.java] = WaitingRoomChatService::class.java.newInstance()
        }
        ServiceManager.serviceMap[WaitingRoomChatService::class.java] as WaitingRoomChatService
    }

    private val waitingRoomService: WaitingRoomService by lazy {
        if (ServiceManager.serviceMap[WaitingRoomService::class.java] == null) {
            ServiceManager.serviceMap[WaitingRoomService::class.java] = WaitingRoomService::class.java.newInstance()
        }
        ServiceManager.serviceMap[WaitingRoomService::class.java] as WaitingRoomService
    }

    private val whiteboardService: WhiteboardService by lazy {
        if (ServiceManager.serviceMap[WhiteboardService::class.java] == null) {
            ServiceManager.serviceMap[WhiteboardService::class.java] = WhiteboardService::class.java.newInstance()
        }
        ServiceManager.serviceMap[WhiteboardService::class.java] as WhiteboardService
    }

}
