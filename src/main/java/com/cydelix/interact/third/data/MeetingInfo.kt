package com.cydelix.interact.third.data

/**
 * description：会议信息
 */
data class MeetingInfo (
    val conferenceJoinUrl:String,
    val roleList: String,
    val confName: String,
    val confHostName: String,
    val startTime: Long,
    val endTime: Long,
    val title: String,
    val tempConferenceId: String,
    val conferenceId: String,
    val customerCode: String
)
