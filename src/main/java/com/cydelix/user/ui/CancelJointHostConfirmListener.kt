/*
 * Cancels the target's joint-host role after confirmation, then pauses the live stream whatever
 * the cancel call did.
 */
package com.cydelix.user.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager

class CancelJointHostConfirmListener(private val callback: UserOperationMenuCallback) : OnConfirmListener {
    override fun onConfirm() {
        callback.fragment.userViewModel.cancelJointHost(callback.user)
        // Create the meeting service on demand, then pause the live stream
        ServiceManager.serviceMap.run {
            if (get(MeetingService::class.java) == null) {
                // Reflection requires MeetingService to have a no-argument constructor, and
                // storing the instance lets later lookups reuse it.
                put(MeetingService::class.java, MeetingService::class.java.newInstance())
            }
            (get(MeetingService::class.java) as MeetingService).pauseLive()
        }
    }
}
