/*
 * One row of the filter list: type 0 is "original", 1 a group title, 2 a filter with its cover
 * image and strength (max, default, current value); isLast marks the list's final row.
 */
package com.cydelix.beauty.bean

data class BeautyFilterUIData(
    var type: Int,
    var id: String? = null,
    var title: String? = null,
    var imgPath: String? = null,
    var isSelected: Boolean = false,
    var isLast: Boolean = false,
    var max: Float = 0f,
    var default: Float = 0f,
    var value: Float = 0f
)
