/*
 * Holds one colour choice: a type code, two colour ints and a selection flag; companion constants
 * define codes 0 to 2.
 */
package com.cydelix.beauty.bean

/**
 * 纯色背景
 */
data class BeautyColorSelect(
        var type: Int,
        var showColor: Int,
        var platformColor: Int,
        var isSelected: Boolean = false
) {
    companion object {
        const val COLOR_TOOL = 0
        const val COLOR_GREEN = 1
        const val COLOR_BLUE = 2
    }

}
