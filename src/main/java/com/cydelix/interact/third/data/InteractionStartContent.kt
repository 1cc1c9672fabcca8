package com.cydelix.interact.third.data

import java.io.Serializable

/**
 * 收到游戏开始通知（action = 1）的内容
 */
data class InteractionStartContent (
    // 互动游戏 id，一次互动唯一
    val iteractid: String?,
    // tData 带过来的 nofloatIcon
    val nofloatIcon: Int?,
    // tData 带过来的 URL，用于加载第三方 H5
    val url: String?,
    // tData 带过来的 floatWindowIconUrl
    val floatWindowIconUrl: String?,
    // 窗口尺寸的相关信息，移动端专用字段
    val mobileParam: MobileWindowSize? = null
): Serializable
