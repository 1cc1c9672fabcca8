/*
 * Maps in-group ordering codes to enum values; fromValue returns null for null or unknown codes.
 */
package com.cydelix.meeting.bizeditor

/**
 * 组内排序类型 1：加入时间
 * 2：根据姓名首字母排序
 */
enum class AttendeeListOrderTypeInGroup(val value: Int) {
  // 加入时间
  JOINT_TIME(1),
  // 根据姓名首字母
  INITIALS(2);

  companion object {
    private val mapping = values().associateBy(AttendeeListOrderTypeInGroup::value)

    fun fromValue(value: Int?): AttendeeListOrderTypeInGroup? = mapping[value]
  }
}
