/*
 * Describes a layout's version, video count, size, background and child entries.
 */
package com.cydelix.data

data class LayoutDetail(
    val layoutVersion: Int = 0,
    val videoCount: Int = 0,
    val size: Size = Size(),
    val background: String = "",
    var children: MutableList<ChildDetail> = mutableListOf()
)
