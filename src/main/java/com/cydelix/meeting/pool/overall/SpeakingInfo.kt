/*
 * When a user of the pool last started speaking, and whether they still are. One entry a user:
 * two infos are equal when they are of the same user.
 */
package com.cydelix.meeting.pool.overall

class SpeakingInfo(var userId: Long, var speakTime: Long, var speaking: Boolean) {

    override fun equals(other: Any?) = other is SpeakingInfo && other.userId == userId

    override fun hashCode() = userId.hashCode()
}
