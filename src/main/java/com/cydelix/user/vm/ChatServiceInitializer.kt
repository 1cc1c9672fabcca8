/*
 * Gives callers the single ChatService kept in ServiceManager's map, building it by reflection
 * only when no entry exists yet.
 */
package com.cydelix.user.vm

import com.cydelix.service.ChatService
import com.cydelix.service.ServiceManager

internal object ChatServiceInitializer : () -> ChatService {
    override fun invoke(): ChatService {
        return with(ServiceManager) {
            if (serviceMap[ChatService::class.java] == null) {
                serviceMap[ChatService::class.java] = ChatService::class.java.newInstance()
            }
            // The cast matches what was stored, since the value was created from this same class.
            serviceMap[ChatService::class.java] as ChatService
        }
    }
}
