package com.cydelix.interact.third.data

/**
 * description：发送自定义消息
 *
 * uuid: 对应项目的标识
 * destUsers: 接收者列表
 * message: 自定义消息体
 */
data class SendCustomMessageParam(
    val uuid: String,
    val destUsers: List<UserInfo>? = null,
    val message: String? = null
)
