/*
 * Maps the string keys of displayable attendee fields to enum values.
 */
package com.cydelix.meeting.bizeditor

/**
 * 与会人列表显示字段
 */
enum class AttendeeListViewField(val value: String) {
  // 手机号码
  PHONE("phone"),
  // 名字
  NAME("name"),
  // 邮箱
  EMAIL("email"),
  // 公司名称
  CORP_NAME("corpName"),
  // 部门名称
  DEPARTMENT_NAME("departmentName");

  companion object {
    private val values = values()
    private val mapping = values.associateBy(AttendeeListViewField::value)

    /**
     * Lookup is exact and case-sensitive; null or unknown keys give null.
     */
    fun fromValue(value: String?) = mapping[value]
  }
}
