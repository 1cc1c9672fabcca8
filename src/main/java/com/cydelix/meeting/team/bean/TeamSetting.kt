/*
 * Holds a team session's settings, with defaults for every field except notifyEndTime.
 */
package com.cydelix.meeting.team.bean

import com.tang.meetingsdk.TeamsType

/**
 * Because notifyEndTime has no default and comes after defaulted parameters, callers must pass it
 * by name unless they give every earlier argument.
 */
data class TeamSetting(val teamsType: TeamsType = TeamsType.none,
                       val mustJoin: Boolean = false,
                       val allowReturn: Boolean = false,
                       val teamStartTime: Long = 0L,
                       val currentTime: Long = 0L,
                       val countDown: Long = 60L,
                       val duration: Long = 30L,
                       val notifyEndTime: Long,
                       val notifyTime: Long = 5L)
