/*
 * The hand-up state of the local user as HandUpViewModel posts it (1 hand raised, 2 speaking,
 * 3 audio closed); STATE_NONE is the state with no hand raised.
 */
package com.cydelix.meeting.handup

object HandUpState {
    const val STATE_NONE = 0
}
