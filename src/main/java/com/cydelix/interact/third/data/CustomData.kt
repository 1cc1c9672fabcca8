package com.cydelix.interact.third.data

import com.google.gson.JsonObject

/**
 * 第三方H5服务器给移动端发消息的中负载的数据对象：
 *
 * 1、开始游戏通知 action = 1
 *
 * 2、游戏结束通知 action = 2
 *
 * 3、游戏内容中间内容 action = 3
 */
data class CustomData (
    // Json 对象中开始游戏或结束游戏时标识符
    val action: Int?,
    // 互动类型
    val bizType: Int?,
    // 开始、结束游戏的描述内容
    val content: JsonObject?
)
