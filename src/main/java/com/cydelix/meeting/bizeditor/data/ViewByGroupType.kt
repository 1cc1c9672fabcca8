package com.cydelix.meeting.bizeditor.data

/**
 * 分组字段
 */
data class ViewByGroupType(
        val type: Int?, // 分组字段类型
        val isDefault: Boolean?
)
