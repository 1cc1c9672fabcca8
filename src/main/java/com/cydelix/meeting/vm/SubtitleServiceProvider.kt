/*
 * On the first call, builds SubtitleService through its no-argument constructor and registers it
 * in ServiceManager.serviceMap; later calls return that registered instance cast back to
 * SubtitleService.
 */
package com.cydelix.meeting.vm

import com.cydelix.service.ServiceManager
import com.cydelix.service.SubtitleService

/**
 * 构造字幕服务
 */
private object SubtitleServiceProvider : (() -> SubtitleService) {
    override operator fun invoke(): SubtitleService {
        if (ServiceManager.serviceMap[SubtitleService::class.java] == null) {
            ServiceManager.serviceMap[SubtitleService::class.java] = SubtitleService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[SubtitleService::class.java] as SubtitleService
    }
}
