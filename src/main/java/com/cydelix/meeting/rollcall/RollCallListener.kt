/*
 * Told about roll calls: one starting or stopping, one changing, and the local user's answer.
 */
package com.cydelix.meeting.rollcall

interface RollCallListener {
    fun onRollCallStatusChanged(rollCallInfo: RollCallInfo)
    fun onRollCallUpdate(rollCallInfo: RollCallInfo)
    fun onCheckIn(success: Boolean, userIdList: List<Long>, checkInMessage: String)
    fun onDenyCheckIn()
}
