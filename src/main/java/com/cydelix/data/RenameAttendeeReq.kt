package com.cydelix.data

/**
 * 请求修改用户昵称的参数
 */
data class RenameAttendeeReq(
    val tempUserId: String,
    val tempConferenceId: String,
    val name: String? = null,
    val newRole: String? = null,
)
