/*
 * Non-null settings made up of a role-change flag and an ordered list of view fields.
 */
package com.cydelix.meeting.bizeditor.data

import com.cydelix.meeting.bizeditor.MeetingInfoViewField

data class MiscConfig(
        /**
         * 是否可以换会议角色
         */
        val canChangeRole: Boolean,
        val meetingViewFields: List<MeetingInfoViewField>
)
