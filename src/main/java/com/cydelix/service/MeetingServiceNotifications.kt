/*
 * Extension functions on MeetingService that pass events to every callback in its shared
 * meetingServiceCallBackList.
 */
package com.cydelix.service

import com.cydelix.common.Constants
import com.sellelor.common.utils.LogUtil

/** Notifies callbacks only while config item 72 is "1". */
internal fun MeetingService.notifySyncShareChanged(newValue: String?) {
    if (getConfigDataItem(Constants.SYNC_MODE) == "1") {
        meetingServiceCallBackList.forEach {
            // A null value is delivered as an empty string.
            it.onSyncShareChangedNew(newValue.orEmpty())
        }
    }
}

internal fun MeetingService.notifyReconnected() {
    for (callBack in meetingServiceCallBackList) {
        callBack.onReconnected()
    }
}

internal fun MeetingService.notifyLiveModeChanged() {
    val oldLiveMode = currentLiveMode
    val newLiveMode = getLiveMode()
    LogUtil.i("MeetingService", "liveMode changed: $oldLiveMode -> $newLiveMode")
    // Callbacks run only when currentLiveMode and liveMode differ; the change is logged either
    // way.
    if (oldLiveMode != newLiveMode) {
        for (callBack in meetingServiceCallBackList) {
            callBack.onLiveModeChanged(oldLiveMode, newLiveMode)
        }
    }
}
