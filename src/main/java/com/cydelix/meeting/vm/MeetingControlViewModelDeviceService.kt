/*
 * Returns the DeviceService held in ServiceManager.serviceMap, so every call shares one instance;
 * the first call creates it by reflection and registers it under its class.
 */
package com.cydelix.meeting.vm

import com.cydelix.service.DeviceService
import com.cydelix.service.ServiceManager

private object MeetingControlViewModelDeviceService : () -> DeviceService {
    override fun invoke(): DeviceService {
        // Create and register the service on first use
        if (ServiceManager.serviceMap[DeviceService::class.java] == null) {
            ServiceManager.serviceMap[DeviceService::class.java] = DeviceService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[DeviceService::class.java] as DeviceService
    }
}
