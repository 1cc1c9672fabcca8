package com.sellelor.sdk.bean

/** A conference the conference service created or updated. */
data class ConferenceData(
    val conferenceId: String? = null,
    val eventId: Long = 0,
    val title: String? = null,
    val pcode1: String? = null,
    val pcode2: String? = null,
    val startTime: Long = 0,
    val length: Int = 0,
    val hostJoinUrl: String? = null,
    val attendeeJoinUrl: String? = null
)
