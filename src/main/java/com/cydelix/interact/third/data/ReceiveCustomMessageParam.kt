package com.cydelix.interact.third.data

/**
 * description：自定义消息参数
 *
 * uuid: 对应项目的标识
 * customMessage: 自定义消息体
 */
data class ReceiveCustomMessageParam(
    val uuid: String?,
    val customMessage: String?)
