/*
 * Returns the UserExtService cached in ServiceManager's shared map, creating it reflectively on
 * first call and reusing it until release().
 */
package com.cydelix.service

internal object UserExtServiceGetter : () -> UserExtService {
    override fun invoke(): UserExtService {
        if (ServiceManager.serviceMap[UserExtService::class.java] == null) {
            ServiceManager.serviceMap[UserExtService::class.java] = UserExtService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[UserExtService::class.java] as UserExtService
    }
}
