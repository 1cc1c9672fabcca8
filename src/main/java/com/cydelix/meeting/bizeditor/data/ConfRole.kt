/*
 * Immutable value object holding one conference role's permission settings, which are compared by
 * value.
 */
package com.cydelix.meeting.bizeditor.data

data class ConfRole(
        val roleId: Long,
        val roleName: String?,
        val managerType: Int?,
        val canEndMeeting: Boolean?,
        val attendeeListRule: AttendeeListRule?,
        val audioVideo: AudioVideo?,
        val handsup: HandsUp,
        val share: Share?
)
