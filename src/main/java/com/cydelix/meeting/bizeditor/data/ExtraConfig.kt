/*
 * Wraps a single nullable end-meeting flag, so callers must handle null.
 */
package com.cydelix.meeting.bizeditor.data

data class ExtraConfig(
        /**
         * 是否能结束会议
         */
        val canEndMeeting: Boolean?
)
