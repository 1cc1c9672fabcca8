/*
 * Maps raw video standard codes; fromValue rebuilds its lookup map on every call.
 */
package com.cydelix.meeting.bizeditor

enum class VideoStandardSet(val value: Int) {
    STANDARD(1), HIGH(2), SUPER(3);

    companion object {
        fun fromValue(value: Int?) = values().associateBy(VideoStandardSet::value)[value]
    }
}
