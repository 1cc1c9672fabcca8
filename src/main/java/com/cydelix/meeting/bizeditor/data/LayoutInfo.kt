/*
 * Layout record whose id defaults to zero, while every other field is nullable.
 */
package com.cydelix.meeting.bizeditor.data

data class LayoutInfo(
        val id: Long = 0,
        val title: String?,           // 布局标题
        val type: Int?,               // 布局类型
        val default: Int?,            // 是否为默认布局
        val userId: Long?,            // 用户ID
        val createdAt: Long?          // 创建时间
)
