/*
 * Maps raw video-control codes to constants; null or unknown input yields null.
 */
package com.cydelix.meeting.bizeditor

enum class VideoControlType(val value: Int) {
    MANAGER_CONTROL(1), FREE_CONTROL(2);

    companion object {
        fun fromValue(value: Int?) = values().associateBy(VideoControlType::value)[value]
    }
}
