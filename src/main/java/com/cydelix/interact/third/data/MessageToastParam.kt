package com.cydelix.interact.third.data

/**
 * description：自定义消息弹出的参数
 *
 * message: 显示的自定义消息内容
 */
data class MessageToastParam(
    val message: String?
)
