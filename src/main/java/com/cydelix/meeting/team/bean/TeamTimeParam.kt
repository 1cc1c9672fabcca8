/*
 * Immutable team timing values; countdown, duration and notify time have nonzero defaults.
 */
package com.cydelix.meeting.team.bean

data class TeamTimeParam(
    val teamStartTime: Long = 0,
    val currentTime: Long = 0,
    val countDown: Long = 60,
    val duration: Long = 30,
    val notifyTime: Long = 5,
    val teamEndTime: Long = 0
)
