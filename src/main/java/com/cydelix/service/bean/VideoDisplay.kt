/*
 * Holds a video display mode as one integer value.
 */
package com.cydelix.service.bean

data class VideoDisplay(val displayMode: Int)
