/*
 * Maps the integer codes of message content kinds to enum constants.
 */
package com.cydelix.meeting.team.bean

enum class TeamMessageContentType(private val value: Int) {
  UNKNOWN(-1),
  TEXT(0),
  IMAGE(1);

  fun getValue(): Int {
    return value
  }

  companion object {
    /**
     * Builds a fresh code-to-constant map on every call, and any code with no match, such as 5,
     * gives UNKNOWN.
     */
    fun fromValue(value: Int): TeamMessageContentType {
      return values()
          .associateBy(TeamMessageContentType::getValue)
          .getOrElse(value) { UNKNOWN }
    }
  }
}
