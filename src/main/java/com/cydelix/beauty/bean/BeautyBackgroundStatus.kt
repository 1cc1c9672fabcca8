package com.cydelix.beauty.bean

/**
 *
 * 背景状态
 * @property selectedId String 选中背景
 * @property enableGreen Boolean 是否开启绿幕
 * @property greenScreenType Int 绿幕类型
 * @property pickColor String 吸取颜色
 * @property tipCount Int 可用替换颜色的次数
 * @constructor
 */
data class BeautyBackgroundStatus(
    var selectedId: String?,
    var enableGreen: Boolean,
    var greenScreenType: Int,
    var pickColor: String?,
    var tipCount: Int
)
