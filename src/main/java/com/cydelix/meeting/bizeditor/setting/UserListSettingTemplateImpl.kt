/*
 * Turns the shared, nullable BizService.attendeeListConfig into attendee-list display settings:
 * visibility, grouping options, the default group, the in-group sort order, which user fields to
 * show, and the count, invite and rename switches. No state is kept here, and every method reads
 * the config again on each call, so a config swap takes effect on the next query. A missing config
 * or field falls back to permissive defaults: the list and every toggle on, STANDARD_1 layout, no
 * grouping and an initials sort. For CUSTOM, getGroupList calls getDefaultGroup.
 */
package com.cydelix.meeting.bizeditor.setting

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bizeditor.AttendListType
import com.cydelix.meeting.bizeditor.AttendeeListGroupType
import com.cydelix.meeting.bizeditor.AttendeeListOrderTypeInGroup
import com.cydelix.meeting.bizeditor.AttendeeListViewField
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.GNetUserTagComparator

private const val TAG = "EditorSettingService"

class UserListSettingTemplateImpl : UserListSettingInterface {
    override fun enableUserList(): Boolean {
        // The config stores a hidden flag, so it is negated here; a missing config or a null
        // isHidden enables the list.
        val enableUserList = !(BizService.attendeeListConfig?.isHidden ?: false)
        LogUtil.i(TAG, "enableUserList $enableUserList")
        return enableUserList
    }
    override fun showWholeList(): Boolean? {
        val attendListType = BizService.attendeeListConfig?.type ?: AttendListType.STANDARD_1
        // STANDARD_1 and CUSTOM yield true, and STANDARD_2, through the else branch, yields null
        // rather than false.
        return when (attendListType) {
            AttendListType.STANDARD_1 -> {
                true
            }
            AttendListType.CUSTOM -> {
                true
            }
            else -> {
                null
            }
        }
    }
    override fun getGroupList(): List<UserListGroupEnum> {
        val attendListType = BizService.attendeeListConfig?.type ?: AttendListType.STANDARD_1
        // This when is an expression with no else, so it must cover every AttendListType, and a
        // new type will not compile until it gets a branch.
        val groupList = when (attendListType) {
            AttendListType.STANDARD_1 -> {
                mutableListOf(
                    UserListGroupEnum.GROUP_NONE, UserListGroupEnum.GROUP_DEPARTMENT,
                    UserListGroupEnum.GROUP_WHITELIST_COMPANY, UserListGroupEnum.GROUP_WHITELIST_GROUP,
                    UserListGroupEnum.GROUP_FIRST_NAME, UserListGroupEnum.GROUP_TAG)
            }
            AttendListType.STANDARD_2 -> {
                // STANDARD_2 offers no grouping choices at all.
                arrayListOf()
            }
            AttendListType.CUSTOM -> {
                // CUSTOM offers exactly one group, the one getDefaultGroup picks, so the offered
                // list always matches the default.
                mutableListOf(getDefaultGroup())
            }
        }
        groupList.forEach {
            LogUtil.i(TAG, "getGroupList $it")
        }
        return groupList
    }
    override fun getDefaultGroup(): UserListGroupEnum {
        val attendListType = BizService.attendeeListConfig?.type ?: AttendListType.STANDARD_1
        return when (attendListType) {
            AttendListType.STANDARD_1 -> {
                UserListGroupEnum.GROUP_NONE
            }
            AttendListType.STANDARD_2 -> {
                UserListGroupEnum.GROUP_NONE
            }
            AttendListType.CUSTOM -> {
                // Grouping stays on unless the config explicitly turns it off
                val enableGroup = BizService.attendeeListConfig?.viewByGroup ?: true
                if (enableGroup) {
                    // Maps the config's group type to the list's enum, for example ORGANIZATION to
                    // GROUP_DEPARTMENT and WHITELIST to GROUP_WHITELIST_GROUP; a missing
                    // defaultGroupType gives GROUP_NONE.
                    return when (BizService.attendeeListConfig?.defaultGroupType
                        ?: AttendeeListGroupType.UNGROUP) {
                        AttendeeListGroupType.UNGROUP -> UserListGroupEnum.GROUP_NONE
                        AttendeeListGroupType.ORGANIZATION -> UserListGroupEnum.GROUP_DEPARTMENT
                        AttendeeListGroupType.WHITELIST -> UserListGroupEnum.GROUP_WHITELIST_GROUP
                        AttendeeListGroupType.JOIN_TAG -> UserListGroupEnum.GROUP_TAG
                        AttendeeListGroupType.INITIALS -> UserListGroupEnum.GROUP_FIRST_NAME
                        AttendeeListGroupType.WHITELIST_COMPANY -> UserListGroupEnum.GROUP_WHITELIST_COMPANY
                        AttendeeListGroupType.ROLE -> UserListGroupEnum.GROUP_ROLE
                    }
                } else {
                    // When viewByGroup is false, defaultGroupType is ignored.
                    return UserListGroupEnum.GROUP_NONE
                }
            }
        }
    }
    override fun getGroupComparator(): Comparator<GNetUser>? {
        // INITIALS is also the fallback when the config or the order type is absent. JOINT_TIME
        // returns a null comparator, so no comparator is supplied.
        return when (BizService.attendeeListConfig?.orderTypeInGroup
            ?: AttendeeListOrderTypeInGroup.INITIALS) {
            AttendeeListOrderTypeInGroup.JOINT_TIME -> {
                null
            }
            AttendeeListOrderTypeInGroup.INITIALS -> {
                GNetUserTagComparator()
            }
        }
    }
    override fun getUserInfoSetting(): UserInfoSetting {
        // Each field is shown if viewFields contains it, and all five show when the config or
        // viewFields is null. An empty viewFields hides all five, because contains then returns
        // false rather than null.
        val showName = BizService.attendeeListConfig?.viewFields?.contains(AttendeeListViewField.NAME) ?: true
        val showPhone = BizService.attendeeListConfig?.viewFields?.contains(AttendeeListViewField.PHONE) ?: true
        val showEmail = BizService.attendeeListConfig?.viewFields?.contains(AttendeeListViewField.EMAIL) ?: true
        val showCompany = BizService.attendeeListConfig?.viewFields?.contains(AttendeeListViewField.CORP_NAME) ?: true
        val showDepartment = BizService.attendeeListConfig?.viewFields?.contains(AttendeeListViewField.DEPARTMENT_NAME) ?: true
        return UserInfoSetting(showName, showPhone, showEmail, showCompany, showDepartment)
    }
    override fun enableCount(): Boolean {
        // A missing config or showCount turns the count on.
        val enableCount = BizService.attendeeListConfig?.showCount?: true
        LogUtil.i(TAG, "enableCount $enableCount")
        return enableCount
    }
    override fun enableInvite(): Boolean {
        // A missing config or showInvite turns invite on.
        val enableInvite = BizService.attendeeListConfig?.showInvite?: true
        LogUtil.i(TAG, "enableInvite $enableInvite")
        return enableInvite
    }
    override fun enableRename(): Boolean? {
        // A missing config or showRename turns rename on, so this never returns null.
        val enableRename = BizService.attendeeListConfig?.showRename?: true
        LogUtil.i(TAG, "enableRename $enableRename")
        return enableRename
    }
}
