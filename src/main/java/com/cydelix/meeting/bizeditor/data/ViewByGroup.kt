/*
 * Configures viewing by group; each ViewByGroupType entry may be flagged as the default.
 */
package com.cydelix.meeting.bizeditor.data

data class ViewByGroup(
        val isShow: Boolean?,
        val orderTypeInGroup: Int?,
        val types: MutableList<ViewByGroupType>?
)
