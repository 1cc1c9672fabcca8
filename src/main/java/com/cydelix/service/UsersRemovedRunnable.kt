/*
 * Notifies every callback registered on the owning UserService that the given users were removed.
 */
package com.cydelix.service

class UsersRemovedRunnable(private val owner: UserService, private val userList: List<com.cydelix.service.bean.GNetUser>) : Runnable {
    override fun run() {
        for (list in owner.userServiceCallBackList) {
            list.onUsersRemoved(userList);
        }
    }
}
