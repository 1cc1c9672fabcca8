/*
 * Combines grouping, count visibility and viewField names into one viewing rule.
 */
package com.cydelix.meeting.bizeditor.data

data class ViewRule(
        val viewByGroup: ViewByGroup?, // 按分组查看配置
        val viewCountRule: ShowStatus?,
        val viewField: MutableList<String>?
)
