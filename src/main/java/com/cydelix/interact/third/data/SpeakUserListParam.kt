package com.cydelix.interact.third.data

/**
 * description：发言人列表参数
 *
 * userList: 发言人列表
 */
data class SpeakUserListParam(
    val userList: List<UserInfo>?)
