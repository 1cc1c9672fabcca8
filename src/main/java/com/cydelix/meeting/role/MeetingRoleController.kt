/*
 * Default role table that maps role ids to localized titles, built once from string resources in
 * the constructor. It matches the cloud table except that id 6 is titled participant instead of
 * guest. It is open so that subclasses can override lookups.
 */
package com.cydelix.meeting.role

import android.content.Context
import com.cydelix.meeting.bean.UserRole
import com.cydelix.tangmeeting.R

open class MeetingRoleController(context: Context) : RoleController() {

    init {
        roleMap.apply {
            val root = context.getString(R.string.gnet_host)
            val hostRole = UserRole(4, root,"")

            val mainSpeaker = context.getString(R.string.gnet_main_speaker)
            val mainSpeakerRole = UserRole(5, mainSpeaker,"")

            val coHost = context.getString(R.string.gnet_co_host)
            val coHostRole = UserRole(26, coHost,"")

            val userTitle = context.getString(R.string.gnet_participant)
            val userRole = UserRole(6, userTitle,"")
            roleMap.put(hostRole.roleId, hostRole)
            roleMap.put(mainSpeakerRole.roleId, mainSpeakerRole)
            roleMap.put(coHostRole.roleId, coHostRole)
            roleMap.put(userRole.roleId, userRole)
        }
    }

    /**
     * Unknown ids return null, and subclasses use this lookup as their fallback.
     */
    override fun getRoleById(id: Int): UserRole? {
        return roleMap[id]
    }

}
