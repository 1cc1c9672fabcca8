/*
 * Keeps one UserService in ServiceManager.serviceMap: a missing entry is filled with a
 * reflectively built instance, which is then returned on each call.
 */
package com.cydelix.meeting.vm

import com.cydelix.service.ServiceManager
import com.cydelix.service.UserService

/**
 * 构造用户服务
 */
private object UserServiceProvider : (() -> UserService) {
    override operator fun invoke(): UserService {
        if (ServiceManager.serviceMap[UserService::class.java] == null) {
            ServiceManager.serviceMap[UserService::class.java] = UserService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[UserService::class.java] as UserService
    }
}
