/*
 * Renames an attendee in the current conference, sending an empty conference id when cmdline is
 * null.
 */
package com.cydelix.service

import com.cydelix.data.RenameAttendeeReq

suspend fun updateAttendeeName(userId: Long, name: String) =
    ServiceManager.apiService().renameUser(
        RenameAttendeeReq(
            userId.toString(),
            ConfigService.cmdline?.confId ?: "",
            name
        )
    )
