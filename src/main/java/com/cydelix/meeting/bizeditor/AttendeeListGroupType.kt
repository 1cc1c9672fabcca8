/*
 * Maps integer codes 1 to 7 to attendee list grouping modes, such as organization, whitelist or
 * role.
 */
package com.cydelix.meeting.bizeditor

/**
 * 参会人列表分组类型
 */
enum class AttendeeListGroupType(val value: Int) {
  // 未分组类型
  UNGROUP(1),
  // 组织架构
  ORGANIZATION(2),
  // 白名单
  WHITELIST(3),
  // 入会标签
  JOIN_TAG(4),
  // 姓名首字母
  INITIALS(5),
  // 白名单（企业）
  WHITELIST_COMPANY(6),
  // 角色
  ROLE(7);

  companion object {
    private val values = values()
    private val mapping = values.associateBy(AttendeeListGroupType::value)

    /**
     * Null or unmatched codes give null.
     */
    fun fromValue(value: Int?) = mapping[value]
  }
}
