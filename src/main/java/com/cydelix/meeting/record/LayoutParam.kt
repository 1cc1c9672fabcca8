/*
 * One pane of a recording layout: its position and size as fractions of the recorded picture.
 */
package com.cydelix.meeting.record

data class LayoutParam(val x: Float, val y: Float, val width: Float, val height: Float)
