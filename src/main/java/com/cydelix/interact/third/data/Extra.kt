package com.cydelix.interact.third.data

/**
 * RTM 消息体中 extra 字段中包含的消息
 */
data class Extra(
    val isPrivate: Int
)
