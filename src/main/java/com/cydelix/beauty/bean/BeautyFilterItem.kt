/*
 * A filter of a filter group in the beauty config: its id, cover image (under assets/beauty/cover)
 * and strength range.
 */
package com.cydelix.beauty.bean

data class BeautyFilterItem(
    val id: String,
    val cover: String,
    val default: String,
    val max: String
)
