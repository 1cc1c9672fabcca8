/*
 * Maps integer codes to attendee list types; fromValue returns null for null or unknown codes.
 */
package com.cydelix.meeting.bizeditor

enum class AttendListType(val value: Int) {
  // 标准列表类型1
  STANDARD_1(1),
  // 标准列表类型2
  STANDARD_2(2),
  // 自定义列表
  CUSTOM(3);

  companion object {
    private val values = values()
    private val mapping = values.associateBy(AttendListType::value)

    fun fromValue(value: Int?) = mapping[value]
  }
}
