/*
 * Supplies one shared TeamService from ServiceManager's map, creating it the first time no entry
 * is found.
 */
package com.cydelix.user.vm

import com.cydelix.meeting.team.TeamService
import com.cydelix.service.ServiceManager

internal object TeamServiceInitializer : () -> TeamService {
    override fun invoke(): TeamService {
        return with(ServiceManager) {
            if (serviceMap[TeamService::class.java] == null) {
                // newInstance needs an accessible no-argument constructor and rethrows any
                // exception that constructor raises.
                serviceMap[TeamService::class.java] = TeamService::class.java.newInstance()
            }
            serviceMap[TeamService::class.java] as TeamService
        }
    }
}
