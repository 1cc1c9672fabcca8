/*
 * Carries a team join outcome: join type, two flags and an optional team id.
 */
package com.cydelix.meeting.team.bean

data class TeamJoinResult(val type: TeamJoinType,
                          val mustJoin: Boolean,
                          val invokeBySwitch: Boolean,
                          val teamId: String? = null)
