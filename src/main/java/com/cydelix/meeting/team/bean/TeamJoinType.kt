/*
 * How the screen offers a breakout team to join: a dialog for one team, the team list, the list
 * in a dialog, or the way back to the main meeting.
 */
package com.cydelix.meeting.team.bean

enum class TeamJoinType {
    JOIN_DIALOG, JOIN_SELECT, JOIN_SELECT_DIALOG, JOIN_MAIN_TEAM
}
