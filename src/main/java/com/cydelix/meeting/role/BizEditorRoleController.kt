/*
 * Role lookup that swaps in custom names for the host and joint-host titles, and otherwise uses
 * the standard meeting role table.
 */
package com.cydelix.meeting.role

import android.content.Context
import com.cydelix.meeting.bean.UserRole
import com.cydelix.service.bean.UserCustomizedRole

class BizEditorRoleController(context: Context,
                              private val hostRoleName: String?,
                              private val jointHostRoleName: String?) : MeetingRoleController(context) {
    override fun getRoleById(id: Int): UserRole? {
        if (id == UserCustomizedRole.ROLE_HOST.toInt() && !hostRoleName.isNullOrEmpty()) {
            return UserRole(id, hostRoleName, "")
        }
        if (id == UserCustomizedRole.ROLE_JOINT_HOST.toInt() && !jointHostRoleName.isNullOrEmpty()) {
            return UserRole(id, jointHostRoleName, "")
        }
        // A null or empty custom name also lands here, so the default localized title is returned.
        return super.getRoleById(id)
    }
}
