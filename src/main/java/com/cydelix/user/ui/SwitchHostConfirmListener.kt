/*
 * Runs the host switch after the user confirms the live-stream warning, and pauses the live stream
 * only when the switch call reports success.
 */
package com.cydelix.user.ui

import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager

class SwitchHostConfirmListener(private val callback: UserOperationMenuCallback) : OnConfirmListener {

    override fun onConfirm() {
        if (callback.fragment.userViewModel.switchHost(callback.user)) {
            // Create the meeting service on demand, then pause the live stream
            ServiceManager.serviceMap.run {
                if (get(MeetingService::class.java) == null) {
                    // newInstance needs a no-argument constructor, and the stored instance is
                    // shared by later lookups.
                    put(MeetingService::class.java, MeetingService::class.java.newInstance())
                }
                (get(MeetingService::class.java) as MeetingService).pauseLive()
            }
        }
    }
}
