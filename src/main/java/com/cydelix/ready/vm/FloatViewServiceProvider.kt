/*
 * Gets the shared FloatViewService from the ServiceManager map, creating it reflectively and
 * storing it there if no entry exists yet.
 */
package com.cydelix.ready.vm

import com.cydelix.service.FloatViewService
import com.cydelix.service.ServiceManager

/**
 * Registers a [FloatViewService] instance on first use and returns the registered one.
 */
internal object FloatViewServiceProvider : () -> FloatViewService {

    override fun invoke(): FloatViewService {
        if (ServiceManager.serviceMap[FloatViewService::class.java] == null) {
            // Class.newInstance needs an accessible no-argument constructor, and any constructor
            // exception reaches the caller.
            ServiceManager.serviceMap[FloatViewService::class.java] = FloatViewService::class.java.newInstance()
        }
        return ServiceManager.serviceMap[FloatViewService::class.java] as FloatViewService

    }

}
