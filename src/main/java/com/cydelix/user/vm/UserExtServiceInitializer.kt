/*
 * Returns the UserExtService kept under its class key in ServiceManager's map, creating one by
 * reflection if the slot is empty.
 */
package com.cydelix.user.vm

import com.cydelix.service.ServiceManager
import com.cydelix.service.UserExtService

internal object UserExtServiceInitializer : () -> UserExtService {
    override fun invoke(): UserExtService {
        return with(ServiceManager) {
            if (serviceMap[UserExtService::class.java] == null) {
                serviceMap[UserExtService::class.java] = UserExtService::class.java.newInstance()
            }
            // The value is read back from the map, so an entry that already exists is the one
            // returned.
            serviceMap[UserExtService::class.java] as UserExtService
        }
    }
}
