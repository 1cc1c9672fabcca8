/*
 * Returns the one AudioService kept in ServiceManager.serviceMap, building it by reflection with
 * its no-argument constructor when the map has no entry for its class yet.
 */
package com.cydelix.meeting.vm

import com.cydelix.service.AudioService
import com.cydelix.service.ServiceManager

private object MeetingControlViewModelAudioService : () -> AudioService {
    override fun invoke(): AudioService {
        // Create and register the service on first use
        if (ServiceManager.serviceMap[AudioService::class.java] == null) {
            ServiceManager.serviceMap[AudioService::class.java] = AudioService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[AudioService::class.java] as AudioService
    }
}
