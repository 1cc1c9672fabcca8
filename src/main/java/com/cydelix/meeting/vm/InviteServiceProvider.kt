/*
 * Lazily creates an InviteService in ServiceManager's service map and returns that same cached
 * instance on later calls.
 */
package com.cydelix.meeting.vm

import com.cydelix.service.InviteService
import com.cydelix.service.ServiceManager

/**
 * 提供会议邀请服务，如果没有获取到，则创建一个；否则，返回已有的
 */
object InviteServiceProvider : () -> InviteService {

    override fun invoke(): InviteService {
        if (ServiceManager.serviceMap[InviteService::class.java] == null) {
            // Reflection needs a public no-argument constructor on InviteService.
            ServiceManager.serviceMap[InviteService::class.java] = InviteService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[InviteService::class.java] as InviteService
    }
}
