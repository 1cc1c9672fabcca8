/*
 * Holds a layout's cover image, render groups and render orientation, each with a default.
 */
package com.cydelix.data

data class LayoutData(
    val coverImage: String? = "",
    val renderGroups: MutableList<RenderGroupsDTO> = mutableListOf(),
    val renderOrientation: Int = 1
)
