/*
 * A roll call as the meeting screen gets it: a new status (isUpdate false) or a change of one that runs.
 */
package com.cydelix.meeting.rollcall

data class RollCallData(val isUpdate: Boolean, val rollCallInfo: RollCallInfo)
