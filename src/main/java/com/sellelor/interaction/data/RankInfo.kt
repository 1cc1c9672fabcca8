/*
 * Holds one ranking row: an optional user, optional score, right-answer count and duration, plus a
 * mutable index.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class RankInfo(
    var index: Int= 0,
    val user: UserInfo?,
    val totalScore: Int? = 0,
    val rightNumber: Int? = 0,
    val duration: Int? = 0
) {
    // index is a mutable display position and takes no part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RankInfo

        if (user != other.user) return false
        if (totalScore != other.totalScore) return false
        if (rightNumber != other.rightNumber) return false
        if (duration != other.duration) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0 and nulls compare equal, so equals and hashCode agree. Index is
        // left out, so renumbering never moves an entry in a hash set.
        var result = user?.hashCode() ?: 0
        result = 31 * result + (totalScore?.hashCode() ?: 0)
        result = 31 * result + (rightNumber?.hashCode() ?: 0)
        result = 31 * result + (duration?.hashCode() ?: 0)
        return result
    }
}
