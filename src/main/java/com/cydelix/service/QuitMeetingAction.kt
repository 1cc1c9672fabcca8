/*
 * Callable quit handler that releases the service's meeting resources, then finishes the meeting
 * with its stored reason.
 */
package com.cydelix.service

import com.tang.meetingsdk.QuitReason

/**
 * Note: （退出会议的处理Action）
 */
internal class QuitMeetingAction(
        private val reason: QuitReason,
        private val service: MeetingService
) : () -> Unit {

    override fun invoke() {
        releaseAndFinish()
    }

    private fun releaseAndFinish() {
        service.releaseMeetingResource()
        service.finishMeeting(reason)
    }

}
