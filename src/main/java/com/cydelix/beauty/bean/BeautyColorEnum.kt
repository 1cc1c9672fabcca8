/*
 * The two green-screen colours: type is what BeautyBackgroundStatus.greenScreenType stores,
 * showColor paints the swatch and platformColor is the key colour handed to the video engine.
 */
package com.cydelix.beauty.bean

enum class BeautyColorEnum(val type: Int, val showColor: Int, val platformColor: Int) {
    COLOR_GREEN(BeautyColorSelect.COLOR_GREEN, 0xFF00B050.toInt(), 0x00FF00),
    COLOR_BLUE(BeautyColorSelect.COLOR_BLUE, 0xFF1E6FE5.toInt(), 0x0000FF)
}
