/*
 * Returns the UserService cached in ServiceManager's shared map, creating it reflectively on first
 * call, reused until release().
 */
package com.cydelix.service

internal object UserServiceGetter : () -> UserService {
    override fun invoke(): UserService {
        if (ServiceManager.serviceMap[UserService::class.java] == null) {
            ServiceManager.serviceMap[UserService::class.java] = UserService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[UserService::class.java] as UserService
    }
}
