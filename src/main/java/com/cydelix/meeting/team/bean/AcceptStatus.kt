/*
 * How an invited user answered a team invitation: joined this team, ignored it, or joined another.
 */
package com.cydelix.meeting.team.bean

enum class AcceptStatus {
    ACCEPT, IGNORE, JOINOTHER
}
