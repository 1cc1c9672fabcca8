/*
 * Immutable beauty setting whose default, max and min are kept as strings and need parsing before
 * numeric use; companion constants name the known ids.
 */
package com.cydelix.beauty.bean

/**
 * 美颜信息
 *
 * @property id String 美颜唯一标识
 * @property default String 默认值
 * @property max String 最大值
 * @property min String 最小值
 * @constructor
 */
data class BeautyBeautifyItem(
        val id: String,
        val default: String,
        val max: String,
        val min: String
) {
    companion object {
        const val ID_LIGHT = "light"
        const val ID_SKIN = "skin"
        const val ID_FACE = "face"
        const val ID_EYE = "eye"
    }
}
