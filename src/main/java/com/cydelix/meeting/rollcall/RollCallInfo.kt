/*
 * A roll call of the meeting as config item 30 holds it (JSON): whether it runs, who started it,
 * when, and for how many seconds.
 */
package com.cydelix.meeting.rollcall

data class RollCallInfo(val statusOn: Boolean, val operatorId: Long, val startTime: Long, val time: Int)
