/*
 * Holds one layout's metadata; layoutData is its only mutable field, so it can be set after
 * construction.
 */
package com.cydelix.data

data class LayoutInfo(
    val id: Long = 0,
    val title: String? = null,
    val type: Int = 0,
    val isTop: Int = 0,
    val customerCode: String? = null,
    val creator: CreatorDTO? = null,
    val createdAt: Long = 0,
    val modifyAt: Long = 0,
    val topAt: Int = 0,
    val data: String? = null,
    var layoutData: LayoutData? = null,
    val info: InfoDTO? = null
)
