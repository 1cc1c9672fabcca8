/*
 * Team member for display; equality and hashing use only the userId.
 */
package com.cydelix.meeting.team.bean

data class UiTeamUser(
    val userId: Long,
    val userName: String?,
    val isMaster: Boolean,
    val isJointHost: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UiTeamUser) return false
        // The same id with a different name or flags still compares equal.
        return other.userId == userId
    }

    override fun hashCode(): Int {
        return userId.hashCode()
    }
}
