package com.cydelix.interact.third.data

/**
 * 解析 RTM 通道收到的的消息的最外层的结构
 */
data class InteractionMessageWithType(
    val data: InteractionMessage,
    val type: Int = 1,
)
