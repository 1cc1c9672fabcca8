/*
 * Pairs a team message with the UI user attached to it.
 */
package com.cydelix.meeting.team.bean

data class UiTeamMessage (
    val message: TeamMessage,
    val user: UiTeamUser
)
