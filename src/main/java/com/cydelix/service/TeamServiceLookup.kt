/*
 * Lazily creates TeamService reflectively on the first call, then returns it from the shared
 * service map.
 */
package com.cydelix.service

import com.cydelix.meeting.team.TeamService

fun teamService(): TeamService {
    if (ServiceManager.serviceMap.get(TeamService::class.java) == null) {
        ServiceManager.serviceMap[TeamService::class.java] = TeamService::class.java.newInstance()
    }
    return ServiceManager.serviceMap.get(TeamService::class.java) as TeamService
}
