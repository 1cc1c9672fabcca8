/*
 * Follows the local user's place in the waiting room: once let in, the waiting room gives way to
 * the meeting screen.
 */
package com.cydelix.meeting.waiting

import androidx.lifecycle.Observer

internal class InWaitingRoomObserver(private val activity: WaitingRoomActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (!value) {
            activity.closePage(WaitingRoomActivity.Companion.CLOSE.joinMeeting)
        }
    }
}
