/*
 * Keeps one InviteService in ServiceManager's shared map, creating it on the first call and
 * returning it afterwards.
 */
package com.cydelix.user.vm

import com.cydelix.service.InviteService
import com.cydelix.service.ServiceManager

/**
 * As a () -> InviteService, it can be passed wherever a factory lambda is expected.
 */
internal object InviteServiceInitializer : () -> InviteService {
    override fun invoke(): InviteService {
        return with(ServiceManager) {
            if (serviceMap[InviteService::class.java] == null) {
                serviceMap[InviteService::class.java] = InviteService::class.java.newInstance()
            }
            serviceMap[InviteService::class.java] as InviteService
        }
    }
}
