/*
 * Looks up DesktopService in ServiceManager.serviceMap by class; when absent, a new instance made
 * through its no-argument constructor is stored, and the stored entry is returned.
 */
package com.cydelix.meeting.vm

import com.cydelix.service.DesktopService
import com.cydelix.service.ServiceManager

private object MeetingControlViewModelDesktopService : () -> DesktopService {
    override fun invoke(): DesktopService {
        // Create and register the service on first use
        if (ServiceManager.serviceMap[DesktopService::class.java] == null) {
            ServiceManager.serviceMap[DesktopService::class.java] = DesktopService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[DesktopService::class.java] as DesktopService
    }
}
