/*
 * Takes the host role back from the target user by id after confirmation, then always pauses the
 * live stream.
 */
package com.cydelix.user.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager

class TakeBackHostConfirmListener(private val callback: UserOperationMenuCallback) : OnConfirmListener {

    override fun onConfirm() {
        callback.fragment.userViewModel.tackBackHost(callback.user.userId)
        // Create the meeting service on demand, then pause the live stream
        ServiceManager.serviceMap.run {
            if (get(MeetingService::class.java) == null) {
                // Reflection requires a no-argument constructor, and later lookups reuse the
                // stored instance.
                put(MeetingService::class.java, MeetingService::class.java.newInstance())
            }
            (get(MeetingService::class.java) as MeetingService).pauseLive()
        }
    }
}
