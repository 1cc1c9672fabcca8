/*
 * Holds a user record in which only tempUserId is required; every other field defaults to null, so
 * any subset can be supplied.
 */
package com.cydelix.interact.third.data

data class UserInfo(
    val tempUserId: Long,

    val accid: String? = null,
    val extId: String? = null,
    val name: String? = null,
    val email: String? = null,
    val mobile: String? = null,
    val roles: Long? = null,
    val interactRole: Int? = null,
    val phoneNum: String? = null,
    val status: Long? = null,
    val groupName: String? = null,
    val imagePath: String? = null,

    val joinTag: String? = null,
    val username: String? = null,
    val role: Int? = null,
    val phone: String? = null,
    val userStatus: Long? = null,
    val dept: String? = null,
    val avatarPath: String? = null,
    val ext: String? = null
)
