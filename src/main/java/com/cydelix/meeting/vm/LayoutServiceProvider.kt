/*
 * Lazily creates one LayoutService by reflection through its no-argument constructor, stores it in
 * ServiceManager.serviceMap under its class, and returns that same shared instance on later calls.
 */
package com.cydelix.meeting.vm

import com.cydelix.service.LayoutService
import com.cydelix.service.ServiceManager

/**
 * 构造布局服务
 */
private object LayoutServiceProvider : (() -> LayoutService) {
    override operator fun invoke(): LayoutService {
        if (ServiceManager.serviceMap[LayoutService::class.java] == null) {
            ServiceManager.serviceMap[LayoutService::class.java] = LayoutService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[LayoutService::class.java] as LayoutService
    }
}
