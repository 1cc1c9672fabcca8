/*
 * Nullable sharing options, so callers must check each one for null before use.
 */
package com.cydelix.meeting.bizeditor.data

data class Share(
        val canShare: Boolean?,
        val shareOption: Int?,
        val canUseMultipleScreen: Boolean?
)
