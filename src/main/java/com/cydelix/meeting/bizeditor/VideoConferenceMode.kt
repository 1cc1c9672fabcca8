/*
 * Maps raw video-conference-mode codes to constants; fromValue returns null when nothing matches.
 */
package com.cydelix.meeting.bizeditor

enum class VideoConferenceMode(val value: Int) {
    NOT_AUTO_OPEN(0), AUTO_OPEN(1), FREE_OPEN(2);

    companion object {
        fun fromValue(value: Int?) = values().associateBy(VideoConferenceMode::value)[value]
    }
}
