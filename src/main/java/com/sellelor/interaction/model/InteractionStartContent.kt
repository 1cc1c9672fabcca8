package com.sellelor.interaction.model

/**
 * 互动开始数据内容
 */
data class InteractionStartContent (
    val iteractid: String?,
    val nofloatIcon: Int?,
    val url: String?,
    val floatWindowIconUrl: String?,
    val mobileParam: MobileWindowSize?
)
