/*
 * Returns the WhiteboardService held in ServiceManager's shared map, creating it reflectively when
 * absent and reusing it until ServiceManager.release() clears the map.
 */
package com.cydelix.service

internal object WhiteboardServiceGetter : () -> WhiteboardService {
    override fun invoke(): WhiteboardService {
        if (ServiceManager.serviceMap[WhiteboardService::class.java] == null) {
            ServiceManager.serviceMap[WhiteboardService::class.java] = WhiteboardService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[WhiteboardService::class.java] as WhiteboardService
    }
}
