package com.cydelix.meeting.bizeditor.data

/**
 * 参会者列表配置权限
 */
data class AttendeeListRule(
        val attendListType: Int?, //参会者列表样式
        val isHidden: Boolean?, //是否隐藏
        val viewRule : ViewRule?,
        val rename : ShowStatus?,
        val invite : ShowStatus?
)
