/*
 * Told what became of a video view the pool started: shown, refused, or failed.
 */
package com.cydelix.meeting.pool.video

open class VideoEventsObserver {
    open fun onViewSuccess(instanceId: Long) {}
    open fun onChannelAuthError(instanceId: Long) {}
    open fun onSessionError(instanceId: Long, errorCode: String, msg: String) {}
}
