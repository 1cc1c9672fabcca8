/*
 * Holds one beauty option's display, selection and numeric range values.
 */
package com.cydelix.beauty.bean

data class BeautyBeautifyUIData(
        var id: String,
        var title: String?,
        var imgPath: Int = 0,
        var isSelected: Boolean = false,
        var max: Float = 0f,
        var default: Float = 0f,
        var value: Float = 0f
)
