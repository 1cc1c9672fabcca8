package com.cydelix.interact.third.data

/**
 *  游戏结束通知（action=2）的内容
 */
data class InteractionEndContent (
    // 互动游戏 Id
    val iteractid: String?
)
