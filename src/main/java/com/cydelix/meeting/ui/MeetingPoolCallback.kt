/*
 * Callbacks for the meeting pool; every method defaults to doing nothing or returning 0.
 */
package com.cydelix.meeting.ui

interface MeetingPoolCallback {
    fun changeOrientation(orientation: Int) {}

    fun getFinalRequestedOrientation(): Int {
        return 0
    }

    fun updateRotateBtn(visible: Boolean) {}

    fun handleOperation() {}
}
