package com.cydelix.interact

/**
 * Identity and profile of the local meeting user; only name is mutable, so a rename can be applied
 * in place.
 */
data class UserInfo(
    val tempUserId: Long = 0,
    val userId: Long = 0,
    val accId: String = "",
    val token: String = "",
    var name: String = "",
    val phone: String = "",
    val email: String = "",
    val group: String = "",
    val role: Int = 0,
    val avatar: String = ""
)
