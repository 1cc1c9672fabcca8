package com.cydelix.interact.third.data

/**
 * description：浮窗点击时，打开的链接响应值
 *
 * url: 跳转链接地址
 */
data class OpenLinkParam(
    val url: String?
)
