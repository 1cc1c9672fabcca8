/*
 * Receives callbacks for team state changes, for the results of starting, stopping, joining and
 * leaving a team, for chat messages and for invitation and membership events. Every method has an
 * empty default body, so an implementer overrides only the events it needs.
 */
package com.cydelix.meeting.team

import com.cydelix.meeting.team.bean.TeamMessage
import com.tang.meetingsdk.InviteHostResult
import com.tang.meetingsdk.TeamMgrError
import com.tang.meetingsdk.TeamsState

/**
 * Team相关回调监听
 */
interface TeamServiceListener {

    fun onTeamStatusChanged(status: TeamsState) {}

    fun onTeamsInfoChanged() {}

    fun onStartTeamSucceed() {}

    /**
     * Failure results differ in shape: a start failure carries a TeamMgrError, a stop failure
     * carries nothing, and join and leave failures carry a numeric code.
     */
    fun onStartTeamFailed(teamError: TeamMgrError?) {}

    fun onStopTeamSucceed() {}

    fun onStopTeamFailed() {}

    fun onJoinTeamSucceed() {}

    fun onJoinTeamFailed(errorCode: Long) {}

    fun onLeaveTeamSucceed() {}

    fun onLeaveTeamFailed(errorCode: Long) {}

    fun onTeamChatMessageReceived(message: TeamMessage) {}

    fun onInviteResultReceived(userId: Long, inviteHostResult: InviteHostResult) {}

    fun onUserJoinedTeam(userId: Long, teamId: String?) {}

    fun onUserLeftTeam(userId: Long, teamId: String?) {}

    fun onAssignUserToTeamReceived(userId: Long, teamId: String?) {}

    fun onInviteUserToTeamReceived(userId: Long, teamId: String?) {}

    fun onAcceptUserInviteReceived(userId: Long) {}

    fun onIgnoreUserInviteReceived(userId: Long) {}

    fun onRemoveUserFromTeamReceived(userId: Long, teamId: String?) {}

    fun onSwitchAssignedUserToTeamReceived(userId: Long, srcTeamId: String?, dstTeamId: String?) {}

}
