/*
 * Carries render-group layout data: orientation, share flags, screen and video counts, and a
 * layout id, version and link flag.
 */
package com.cydelix.data

data class RenderGroupsDTO(
    val orientation: String? = null,
    val hasShare: Int = 0,
    val hasShareVideo: Int = 0,
    val screenIndex: Int = 0,
    val screenCount: Int = 0,
    val videoCount: Int = 0,
    val actualVideoCount: Int = 0,
    val layoutId: String? = null,
    val layoutVersion: Int = 0,
    val isLayoutLinked: Boolean = false,
)
