/*
 * Returns the HandUpServiceExt cached in ServiceManager's map under its class key, creating it by
 * reflection when that key maps to null.
 */
package com.cydelix.user.vm

import com.cydelix.meeting.handup.HandUpServiceExt
import com.cydelix.service.ServiceManager

internal object HandUpServiceExtInitializer : () -> HandUpServiceExt {
    override fun invoke(): HandUpServiceExt {
        return with(ServiceManager) {
            // Creation happens whether the key is missing or is stored with a null value.
            if (serviceMap[HandUpServiceExt::class.java] == null) {
                serviceMap[HandUpServiceExt::class.java] = HandUpServiceExt::class.java.newInstance()
            }
            serviceMap[HandUpServiceExt::class.java] as HandUpServiceExt
        }
    }
}
