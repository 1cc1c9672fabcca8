/*
 * Returns a single WaitingRoomService shared through ServiceManager.serviceMap, built by
 * reflection on the first request.
 */
package com.cydelix.service

import com.cydelix.meeting.waiting.WaitingRoomService

object WaitingRoomServiceProvider : () -> WaitingRoomService {
    // 首次获取时创建实例并缓存到 ServiceManager
    override fun invoke(): WaitingRoomService {
        if (ServiceManager.serviceMap[WaitingRoomService::class.java] == null) {
            // newInstance needs a public no-argument constructor, and any reflection failure
            // propagates to the caller.
            ServiceManager.serviceMap[WaitingRoomService::class.java] = WaitingRoomService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[WaitingRoomService::class.java] as WaitingRoomService
    }
}
