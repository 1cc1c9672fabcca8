/*
 * Holds the attendee list settings as a plain value type with generated equality and copy. Every
 * field is nullable, so any setting may be absent.
 */
package com.cydelix.meeting.bizeditor.data

import com.cydelix.meeting.bizeditor.AttendListType
import com.cydelix.meeting.bizeditor.AttendeeListGroupType
import com.cydelix.meeting.bizeditor.AttendeeListOrderTypeInGroup
import com.cydelix.meeting.bizeditor.AttendeeListViewField

/**
 * defaultGroupType is stored apart from groupTypes, and nothing here requires it to be one of
 * them.
 */
data class AttendeeListConfig(
        val type: AttendListType?,
        val isHidden: Boolean?,
        val viewByGroup: Boolean?,
        val groupTypes : List<AttendeeListGroupType>?,
        val defaultGroupType : AttendeeListGroupType?,
        val orderTypeInGroup : AttendeeListOrderTypeInGroup?,
        val viewFields : List<AttendeeListViewField>?,
        val showCount : Boolean?,
        val showRename : Boolean?,
        val showInvite : Boolean?
)
