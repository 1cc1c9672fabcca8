/*
 * A user in the waiting room: the id, and the user as the meeting knows them.
 */
package com.cydelix.meeting.waiting

import com.cydelix.service.bean.GNetUser

data class WaitingData(val userId: Long, val user: GNetUser?)
