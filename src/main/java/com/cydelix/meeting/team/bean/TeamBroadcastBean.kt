/*
 * Pairs a GNetUser with the TeamMessage it goes with as one broadcast value.
 */
package com.cydelix.meeting.team.bean

import com.cydelix.service.bean.GNetUser

data class TeamBroadcastBean(val user: GNetUser,
                             val message: TeamMessage)
