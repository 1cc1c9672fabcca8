/*
 * Maps raw video-ratio codes to constants, returning null when nothing matches.
 */
package com.cydelix.meeting.bizeditor

enum class VideoRatio(val value: Int) {
    TILED(1), ORIGINAL(2);

    companion object {
        fun fromValue(value: Int?) = values().associateBy(VideoRatio::value)[value]
    }
}
