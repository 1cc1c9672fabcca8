package com.cydelix.interact.third.data

import java.io.Serializable

/**
 * description：页面大小响应值
 * horizontal 横屏的大小
 * vertical 竖屏的大小
 */
data class MobileWindowSize(
    val horizontal: WindowSize?,// 横屏大小
    val vertical: WindowSize?// 竖屏大小
) : Serializable
