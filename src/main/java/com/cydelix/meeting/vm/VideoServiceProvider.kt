/*
 * Returns the shared VideoService from ServiceManager.serviceMap, constructing it with newInstance
 * and storing it under its class key when nothing is registered.
 */
package com.cydelix.meeting.vm

import com.cydelix.service.ServiceManager
import com.cydelix.service.VideoService

/**
 * 构造视频服务
 */
private object VideoServiceProvider : (() -> VideoService) {
    override operator fun invoke(): VideoService {
        if (ServiceManager.serviceMap[VideoService::class.java] == null) {
            ServiceManager.serviceMap[VideoService::class.java] = VideoService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[VideoService::class.java] as VideoService
    }
}
