/*
 * Process-wide access point for role titles. init picks one controller: the custom-name one when
 * BizService is enabled, otherwise the cloud or standard meeting table. The getters then look up
 * fixed role constants in that controller.
 */
package com.cydelix.meeting.role

import com.cydelix.TangSdkApp
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.UserCustomizedRole

object RoleHelper {

    /**
     * init must run before any getter, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var roleController: RoleController

    fun init() {
        val context = TangSdkApp.getAppContext()
        roleController = if (BizService.isEnabled) {
            BizEditorRoleController(context, BizService.hostRoleName, BizService.jointHostRoleName)
        } else {
            if (ConfigService.isCloud()) LiveRoleController(context) else MeetingRoleController(context)
        }
    }

    /**
     * Each getter returns null when the chosen controller has no entry for that role id.
     */
    fun getHostTitle(): String? {
        return roleController.getRoleById(UserCustomizedRole.ROLE_HOST.toInt())?.roleName
    }

    fun getMainSpeakerTitle(): String? {
        return roleController.getRoleById(UserCustomizedRole.ROLE_SPEAKER.toInt())?.roleName
    }

    fun getJointHostTitle(): String? {
        return roleController.getRoleById(UserCustomizedRole.ROLE_JOINT_HOST.toInt())?.roleName
    }

    fun getParticipantTitle(): String? {
        return roleController.getRoleById(UserCustomizedRole.ROLE_ATTENDEE.toInt())?.roleName
    }

}
