/*
 * Gives callers the shared ChatService from ServiceManager.serviceMap, reflectively instantiating
 * and storing one under its class key when none is registered yet, before returning it.
 */
package com.cydelix.meeting.vm

import com.cydelix.service.ChatService
import com.cydelix.service.ServiceManager

private object MeetingControlViewModelChatService : () -> ChatService {
    override fun invoke(): ChatService {
        // Create and register the service on first use
        if (ServiceManager.serviceMap[ChatService::class.java] == null) {
            ServiceManager.serviceMap[ChatService::class.java] = ChatService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[ChatService::class.java] as ChatService
    }
}
