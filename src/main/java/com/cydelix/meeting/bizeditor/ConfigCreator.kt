/*
 * Turns a parsed template into per-role configuration objects for the meeting UI. Each create
 * method looks up the role for roleId through the template, reads one rule section and turns its
 * raw integer codes into enums with fromValue, dropping codes that match no constant. A null
 * anywhere in that chain (template, role or section) makes the method return null.
 * createMiscConfig is the exception, since it ignores the template. The methods share no mutable
 * state, so they can be called in any order.
 */
package com.cydelix.meeting.bizeditor

import com.cydelix.meeting.bizeditor.data.AttendeeListConfig
import com.cydelix.meeting.bizeditor.data.AudioVideoConfig
import com.cydelix.meeting.bizeditor.data.ExtraConfig
import com.cydelix.meeting.bizeditor.data.HandsUpConfig
import com.cydelix.meeting.bizeditor.data.MiscConfig
import com.cydelix.meeting.bizeditor.data.RoleInfoConfig
import com.cydelix.meeting.bizeditor.data.ShareConfig
import com.cydelix.meeting.bizeditor.data.Template

/**
 * Both arguments are nullable; a null template makes every create method except createMiscConfig
 * return null.
 */
class ConfigCreator(private val roleId: Long?, private val template: Template?) {

    /**
     * Covers every role in the template, not only roleId. A missing name becomes an empty string,
     * and an unrecognised managerType falls back to NORMAL.
     */
    fun createRoleInfoConfigs(): List<RoleInfoConfig>? = template?.data?.confRoles?.map { role ->
        RoleInfoConfig(
            roleId = role.roleId,
            roleName = role.roleName ?: "",
            roleType = role.managerType
                    .let { ConfRoleType.fromValue(it) }
                    ?: ConfRoleType.NORMAL
        )
    }

    fun createAttendeeListConfig(): AttendeeListConfig? = template
            ?.findConfRoleByRoleId(roleId)
            ?.attendeeListRule
            ?.let { attendeeListRule ->
                // 需要得到列表默认分组
                var defaultGroup: AttendeeListGroupType? = null

                // mapNotNull runs eagerly, so defaultGroup is already filled in by the time the
                // config is built below.
                val groupTypes = attendeeListRule.viewRule?.viewByGroup?.types
                        ?.mapNotNull { groupType ->
                            val listGroupType = groupType.type
                                    .let { AttendeeListGroupType.fromValue(it) }
                            // The first flagged entry wins only if its type code is known;
                            // otherwise defaultGroup stays null and a later flagged entry takes
                            // over, e.g. [unknown default, known default] yields the second.
                            if (defaultGroup == null && groupType.isDefault == true) {
                                defaultGroup = listGroupType
                            }
                            listGroupType
                        }
                val type = attendeeListRule.attendListType
                        .let { AttendListType.fromValue(it) }
                val hidden = attendeeListRule.isHidden
                val groupShow = attendeeListRule.viewRule?.viewByGroup?.isShow
                val orderTypeInGroup = attendeeListRule.viewRule?.viewByGroup?.orderTypeInGroup
                        .let { AttendeeListOrderTypeInGroup.fromValue(it) }
                val fields = attendeeListRule.viewRule?.viewField
                        ?.mapNotNull { AttendeeListViewField.fromValue(it) }
                val onlineCount = attendeeListRule.viewRule?.viewCountRule?.isShow
                val rename = attendeeListRule.rename?.isShow
                val invite = attendeeListRule.invite?.isShow
                // The arguments are positional, so their order must follow AttendeeListConfig's
                // parameters, not the order in which the values were computed.
                AttendeeListConfig(
                    type, hidden, groupShow, groupTypes, defaultGroup, orderTypeInGroup,
                    fields, onlineCount, rename, invite
                )
            }

    fun createAudioVideoConfig(): AudioVideoConfig? = template
            ?.findConfRoleByRoleId(roleId)
            ?.audioVideo
            ?.let { audioVideo ->
                val audioTypes = audioVideo.audio?.audioType
                        ?.mapNotNull { AudioType.fromValue(it) }
                val cameraStatus = audioVideo.video?.isOpen
                // A missing ratio list stays null, while a list made only of unknown codes becomes
                // an empty list.
                val videoRatios = audioVideo.video?.ratio
                        ?.mapNotNull { VideoRatio.fromValue(it) }
                val showVideoPreview = audioVideo.video?.showPreview
                val videoConferenceMode = audioVideo.video?.videoConferenceMode
                        ?.let { VideoConferenceMode.fromValue(it) }
                val joinMute = audioVideo.audio?.joinMute
                val relieveMute = audioVideo.audio?.relieveMute
                val videoControlType = audioVideo.video?.videoControl
                        ?.let { VideoControlType.fromValue(it) }
                // These are positional too, and videoConferenceMode is passed before
                // showVideoPreview, the reverse of the order computed above.
                AudioVideoConfig(
                    audioTypes, cameraStatus, videoRatios, videoConferenceMode, showVideoPreview,
                    joinMute, relieveMute, videoControlType
                )
            }

    fun createHandsUpConfig(): HandsUpConfig? = template
            ?.findConfRoleByRoleId(roleId)
            ?.handsup
            ?.let {
                HandsUpConfig(
                    allowHandFun = it.allowHandFun,
                    allowViewHandsUp = it.allowViewHandsUp
                )
            }

    fun createShareConfig(): ShareConfig? = template
            ?.findConfRoleByRoleId(roleId)
            ?.share
            ?.let {
                // A missing or unrecognised shareOption code maps to null.
                ShareConfig(
                    canShare = it.canShare,
                    shareOption = it.shareOption.let { shareOption ->
                        ShareOption.fromValue(shareOption)
                    },
                    canUseMultipleScreen = it.canUseMultipleScreen
                )
            }

    fun createExtraConfig(): ExtraConfig? = template
            ?.findConfRoleByRoleId(roleId)
            ?.let {
                // Reads canEndMeeting directly from the role rather than from a nested rule
                // section.
                ExtraConfig(
                    canEndMeeting = it.canEndMeeting
                )
            }

    /**
     * Uses fixed values that do not depend on the template or role, so it never returns null.
     */
    fun createMiscConfig(): MiscConfig = MiscConfig(
        canChangeRole = true, // the first commit's call set another version's fields; role changes stay gated by the meeting's settings
        meetingViewFields = listOf(MeetingInfoViewField.TITLE, MeetingInfoViewField.TIME)
    )
}
