package com.cydelix.interact.third.data

/**
 * RTM 的 message 字段中的内容解析后的形式
 */
data class InteractionMessage(
    // 互动类型
    val bizType: Int,
    // 消息动作类型
    val action: Int,
    val seq: Long = 0,
    // 第三方 H5服务器的互动用户信息
    val from: UserInfo? = null,
    // 互动用户的信息，当前用户信息
    val to: UserInfo? = null,
    // RTM 主消息体中 content 字段中携带的由第三方 H5 服务器发过来的 data 字段
    val content: InteractionCustomContent,
    // RTM 消息体中 extra 字段中包含的消息
    val extra: Extra,
    val createTime: Long = 0,
    val srcUser: UserInfo? = null
)
