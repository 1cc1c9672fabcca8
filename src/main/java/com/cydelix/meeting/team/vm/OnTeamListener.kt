/*
 * Told how joining and leaving breakout teams went: the team phase ready to end, a join or leave
 * done or failed, and the host making the user join a team or leave it.
 */
package com.cydelix.meeting.team.vm

interface OnTeamListener {
    fun onReadyEnd()
    fun onJoinResult(result: Boolean)
    fun onLeaveResult(result: Boolean)
    fun onMustJoin(teamId: String)
    fun onMustLeave()
}
