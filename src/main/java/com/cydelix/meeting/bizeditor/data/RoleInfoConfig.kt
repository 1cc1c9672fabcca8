/*
 * Role identity in which the id, name and ConfRoleType category are all non-null.
 */
package com.cydelix.meeting.bizeditor.data

import com.cydelix.meeting.bizeditor.ConfRoleType

data class RoleInfoConfig(
        val roleId: Long,
        val roleName: String,
        val roleType: ConfRoleType
)
