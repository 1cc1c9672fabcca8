/*
 * Exposes live-channel state to the UI layer. It reads the rebroadcast flag from the meeting info
 * and delegates channel lookup to a shared LiveChannelService taken from ServiceManager.
 */
package com.cydelix.meeting.channel

import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import java.util.Timer

class LiveChannelViewModel : BaseViewModel() {


    companion object {
        const val TAG = "LiveChannel"
    }

    // Registers a LiveChannelService instance in the ServiceManager on first use
    private val liveChannelService: LiveChannelService by lazy {
        if (ServiceManager.serviceMap[LiveChannelService::class.java] == null) {
            ServiceManager.serviceMap[LiveChannelService::class.java] = LiveChannelService::class.java.newInstance()
        }
        ServiceManager.serviceMap[LiveChannelService::class.java] as LiveChannelService
    }

    /**
     * Null meeting info yields false. The value 2 equals LiveChannelService.BROADCAST_TYPE_CHILD.
     */
    fun hasParentLive() = (ConfigService.meetingInfo?.rebroadcast == 2)

    /**
     * The config is re-read and re-parsed on every call, with no caching.
     */
    fun getCurrentChannel() = liveChannelService.getCurrentChannel()


    fun isInChannelParent() = getCurrentChannel() == LiveChannelService.CHANNEL_PARENT


  private  var timer:Timer? =null

    override fun onCleared() {
        // Cancelling here stops any scheduled timer tasks before the ViewModel is discarded.
        timer?.cancel()
        super.onCleared()
    }

}
