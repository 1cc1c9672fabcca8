/*
 * Holds one team message: the sender's user id, a timestamp, a content type and an untyped payload
 * in data.
 */
package com.cydelix.meeting.team.bean

data class TeamMessage(val userId: Long,
                       val timestamp: Long,
                       val type: TeamMessageContentType,
                       val data: Any?) {
  fun isUnknown(): Boolean {
    return type == TeamMessageContentType.UNKNOWN
  }

  // Messages are identified by their timestamp alone.
  override fun equals(other: Any?): Boolean {
    return when {
      this === other -> true
      other !is TeamMessage -> false
      else -> timestamp == other.timestamp
    }
  }

  /**
   * Hashes only the timestamp to stay consistent with equals, so two messages with the same
   * timestamp count as one key in sets and maps.
   */
  override fun hashCode(): Int {
    return timestamp.hashCode()
  }
}
