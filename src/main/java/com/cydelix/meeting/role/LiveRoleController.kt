/*
 * Fixed role table for cloud meetings. Host, main speaker, co-host and guest titles are read from
 * string resources once, at construction, and keyed by numeric role id.
 */
package com.cydelix.meeting.role

import android.content.Context
import com.cydelix.meeting.bean.UserRole
import com.cydelix.tangmeeting.R

class LiveRoleController(context: Context) : RoleController() {
    init {
        val root = context.getString(R.string.gnet_host)
        val hostRole = UserRole(4, root,"")

        val mainSpeaker = context.getString(R.string.gnet_main_speaker)
        val mainSpeakerRole = UserRole(5, mainSpeaker,"")

        val coHost = context.getString(R.string.gnet_co_host)
        val coHostRole = UserRole(26, coHost,"")

        val userTitle = context.getString(R.string.gnet_guest)
        val userRole = UserRole(6, userTitle,"")
        roleMap.put(hostRole.roleId, hostRole)
        roleMap.put(mainSpeakerRole.roleId, mainSpeakerRole)
        roleMap.put(coHostRole.roleId, coHostRole)
        roleMap.put(userRole.roleId, userRole)
    }

    /**
     * Any id other than 4, 5, 26 or 6 returns null.
     */
    override fun getRoleById(id: Int): UserRole? {
        return roleMap[id]
    }
}
