/*
 * Looks up RollCallService in ServiceManager.serviceMap by class and, when absent, instantiates it
 * via newInstance and stores it, so every call shares one instance.
 */
package com.cydelix.meeting.vm

import com.cydelix.meeting.rollcall.RollCallService
import com.cydelix.service.ServiceManager

/**
 * 构造点名服务
 */
private object RollCallServiceProvider : (() -> RollCallService) {
    override operator fun invoke(): RollCallService {
        if (ServiceManager.serviceMap[RollCallService::class.java] == null) {
            ServiceManager.serviceMap[RollCallService::class.java] = RollCallService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[RollCallService::class.java] as RollCallService
    }
}
