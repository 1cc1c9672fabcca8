/*
 * Shared string constants naming the four widget types.
 */
package com.cydelix.data

object WidgetType {
    const val IMAGE = "IMAGE_WIDGET"
    const val VIDEO = "VIDEO_WIDGET"
    const val NAMEPLATE = "NAMEPLATE_WIDGET"
    const val TEXT = "TEXT_WIDGET"
}
