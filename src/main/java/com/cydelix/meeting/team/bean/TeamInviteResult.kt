/*
 * Records how a GNetUser answered a team invitation, as an AcceptStatus.
 */
package com.cydelix.meeting.team.bean

import com.cydelix.service.bean.GNetUser

data class TeamInviteResult(val user: GNetUser,
                            val result: AcceptStatus)
