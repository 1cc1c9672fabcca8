/*
 * Provides the FloatViewService kept in ServiceManager.serviceMap keyed by its class, creating it
 * reflectively on a missing entry, so later invocations reuse that same registered instance.
 */
package com.cydelix.meeting.vm

import com.cydelix.service.FloatViewService
import com.cydelix.service.ServiceManager

private object MeetingControlViewModelFloatViewService : () -> FloatViewService {
    override fun invoke(): FloatViewService {
        // Create and register the service on first use
        if (ServiceManager.serviceMap[FloatViewService::class.java] == null) {
            ServiceManager.serviceMap[FloatViewService::class.java] = FloatViewService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[FloatViewService::class.java] as FloatViewService
    }
}
