/*
 * Pairs two resolutions: box defaults to 1280 by 720, normal to 640 by 320.
 */
package com.cydelix.service.bean

data class VideoResolutionConfig(val box: VideoResolution = VideoResolution(1280, 720), val normal: VideoResolution = VideoResolution())
