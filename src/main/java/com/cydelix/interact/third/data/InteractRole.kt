/*
 * The role of a meeting user as the third-party interaction page sees it (getUserList, getUserInfo).
 */
package com.cydelix.interact.third.data

enum class InteractRole(val value: Int) {
    HOST(1),
    JOINT_HOST(2),
    GUEST(3),
    AUDIENCE(4)
}
