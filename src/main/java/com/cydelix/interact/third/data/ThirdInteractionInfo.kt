package com.cydelix.interact.third.data

/**
 * description：第三方自定义参数
 *
 * isFloatWindow 是否开启会议中浮窗，true为开启，false不开启
 * responseUrl 当用户点击浮窗时传递的链接地址
 * uuid 第三方项目的唯一标识
 * floatWindowIconUrl 浮窗图标的路径
 * expandData 预留参数
 */
data class ThirdInteractionInfo (
    val isFloatWindow: Boolean?,
    val responseUrl: String?,
    val uuid: String?,
    val floatWindowIconUrl: String?,
    val expandData: String?
)
