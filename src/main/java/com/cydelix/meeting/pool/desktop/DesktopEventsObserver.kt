/*
 * Told about a shared desktop shown in the pool: its first frame, and annotation starting or stopping.
 */
package com.cydelix.meeting.pool.desktop

interface DesktopEventsObserver {
    fun onDesktopFirstFrameAdded(groupId: Long?) {}
    fun onAnnotationStarted() {}
    fun onAnnotationStopped() {}
}
