/*
 * Declares the read-only contract for template-driven meeting settings: whether templates are on,
 * role names and types, and one config object per feature area. Almost every member is nullable,
 * so callers must handle a missing template or role.
 */
package com.cydelix.meeting.bizeditor

import com.cydelix.meeting.bizeditor.data.AttendeeListConfig
import com.cydelix.meeting.bizeditor.data.AudioVideoConfig
import com.cydelix.meeting.bizeditor.data.ConfLayouts
import com.cydelix.meeting.bizeditor.data.ExtraConfig
import com.cydelix.meeting.bizeditor.data.HandsUpConfig
import com.cydelix.meeting.bizeditor.data.LayoutInfo
import com.cydelix.meeting.bizeditor.data.MiscConfig
import com.cydelix.meeting.bizeditor.data.RoleInfoConfig
import com.cydelix.meeting.bizeditor.data.ShareConfig

interface IBizService {
    /**
     * The string extensions read this flag through BizService before rewriting any role label.
     */
    val isEnabled: Boolean

    val roleInfoConfigs: List<RoleInfoConfig>?

    val hostRoleName: String?

    val jointHostRoleName: String?

    fun getRoleNameByRoleId(roleId: Long): String?

    fun getRoleTypeByRoleId(roleId: Long): ConfRoleType?

    val audioVideoConfig: AudioVideoConfig?
    fun getAudioVideoConfigByRoleId(roleId: Long): AudioVideoConfig?

    val attendeeListConfig: AttendeeListConfig?

    val handsUpConfig: HandsUpConfig?

    val shareConfig: ShareConfig?

    val extraConfig: ExtraConfig?

    val miscConfig: MiscConfig?

    val defaultLayout: LayoutInfo?

    val confLayout: ConfLayouts?
}
