/*
 * Carries the unjoined and total user counts, plus whether the count should be displayed.
 */
package com.cydelix.user.bean

data class MeetingUserChangeResult(
        var unJoin: Long = 0,
        var total: Long = 0,
        var showCount: Boolean = true
)
