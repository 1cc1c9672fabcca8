/*
 * A rectangle given by its edges and a z-index, with width and height derived from those edges.
 */
package com.cydelix.data

data class Position(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0,
    val zIndex: Int = 0,
    var isOverlay: Boolean = false
) {
    val width: Int get() = right - left
    val height: Int get() = bottom - top

    fun isOverlayVideo(other: Position): Boolean {
        // Strict comparisons, so edges that only touch (for example, right 100 and other.left 100)
        // do not count as overlap.
        return (left < other.right && other.left < right && top < other.bottom && other.top < bottom)
    }
}
