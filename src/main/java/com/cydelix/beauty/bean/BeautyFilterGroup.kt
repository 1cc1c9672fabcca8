/*
 * Describes one filter group: id, cover, default filter and its items.
 */
package com.cydelix.beauty.bean

data class BeautyFilterGroup(
    val id: String,
    val cover: String,
    val defaultFilter: String,
    val filterList: List<BeautyFilterItem>
)
