/*
 * A width and height pair that defaults to 640 by 320.
 */
package com.cydelix.service.bean

data class VideoResolution(val width: Int = 640, val height: Int = 320)
