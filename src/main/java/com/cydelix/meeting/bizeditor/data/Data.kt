/*
 * Groups the layouts and the role list, and either of them may be null.
 */
package com.cydelix.meeting.bizeditor.data

data class Data(
        val confLayouts: ConfLayouts?,
        val confRoles: List<ConfRole>?
)
