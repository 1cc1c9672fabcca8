/*
 * Pairs a role id and name with its authList, kept as one string.
 */
package com.cydelix.meeting.bean

data class UserRole(
    val roleId: Int,
    val roleName: String = "",
    val authList: String
)
