/*
 * Fixed participant-list settings for non-template meetings. Invite, count and the list itself are
 * on. Null for the whole list, user info and rename defers to their documented fallbacks.
 */
package com.cydelix.meeting.bizeditor.setting

import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.GNetUserTagComparator
import java.util.Comparator

/**
 * 默认配置实现类
 */
class UserListSettingDefaultImpl : UserListSettingInterface {

    override fun showWholeList(): Boolean? = null

    override fun getGroupList(): List<UserListGroupEnum> {
        // Every grouping is offered, in this order, and a new list is built on each call.
        return mutableListOf(
            UserListGroupEnum.GROUP_NONE,
            UserListGroupEnum.GROUP_DEPARTMENT,
            UserListGroupEnum.GROUP_WHITELIST_COMPANY,
            UserListGroupEnum.GROUP_WHITELIST_GROUP,
            UserListGroupEnum.GROUP_FIRST_NAME,
            UserListGroupEnum.GROUP_TAG
        )
    }

    override fun getDefaultGroup(): UserListGroupEnum {
        return UserListGroupEnum.GROUP_NONE
    }

    override fun getGroupComparator(): Comparator<GNetUser> {
        // A new comparator is made on every call, so callers do not share one instance.
        return GNetUserTagComparator()
    }

    /**
     * Null means no per-field display setting is given for participant info.
     */
    override fun getUserInfoSetting(): UserInfoSetting? = null

    override fun enableInvite(): Boolean = true

    override fun enableRename(): Boolean? = null

    override fun enableCount(): Boolean = true

    override fun enableUserList(): Boolean = true
}
