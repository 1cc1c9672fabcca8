/*
 * The colours of the annotation colour picker: the hex string the tool keeps, and its colour.
 */
package com.cydelix.meeting.comment.bean

import android.graphics.Color

object CommetColorType {
    val colorMap: Map<String, Int> = listOf("000000", "4f8bff", "b479ff", "ffde33", "ff261b", "49d61e")
        .associateWith { Color.parseColor("#$it") }
}
