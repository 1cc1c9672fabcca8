package com.cydelix.beauty.bean

/**
 * 分组的背景信息
 *
 * @property id String
 * @property list List<BeautyBackgroundItem>
 * @constructor
 */
data class BeautyBackgroundGroup(
    val id: String,
    val list: List<BeautyBackgroundItem>
)
