/*
 * Holds the live stream state, pull URL and time values.
 */
package com.cydelix.meeting.channel

data class LiveInfo(
    var status: Int? = null,
    var pushStatus: Int? = null,

    var pullUrl:String? ="",

    var timestamp:Long = 0,

    var startTime:Long = 0
)
