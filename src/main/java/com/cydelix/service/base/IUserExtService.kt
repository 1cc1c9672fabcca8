/*
 * The user list's extras over UserService: the ordered and grouped list, users brought to the
 * front, the share flags; UserExtCallback tells its listeners of each change.
 */
package com.cydelix.service.base

import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.bean.GNetUser

abstract class IUserExtService : BaseService() {

    interface UserExtCallback {
        fun onUserBringFront(user: GNetUser) {}
        fun onUserCancelFront(user: GNetUser) {}
        fun onUserShareChanged(user: GNetUser, isShare: Boolean) {}
        fun onUserOrderChanged(users: MutableList<Any>, topSet: MutableSet<Long>, groupType: UserListGroupEnum, count: Long) {}
        fun onNewMessageReceived(sender: GNetUser) {}
    }

    abstract fun getGroupMode(): UserListGroupEnum
    abstract fun addUserExtCallback(userExtCallBack: UserExtCallback)
    abstract fun removeUserExtCallback(userExtCallBack: UserExtCallback)
    abstract fun bringUserToFront(user: GNetUser): Boolean
    abstract fun cancelFrontUser(user: GNetUser): Boolean
    abstract fun isUserInFront(id: Long): Boolean
    abstract fun updateUserShare(userId: Long, isShare: Boolean)
    abstract fun initOrderedUsers(): Boolean
    abstract fun notifyGroupChanged(mode: UserListGroupEnum)
}
