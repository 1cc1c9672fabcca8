/*
 * Groups the product and custom LayoutInfo lists; either may be null.
 */
package com.cydelix.meeting.bizeditor.data

data class ConfLayouts(
        val product: List<LayoutInfo>?,
        val custom: List<LayoutInfo>?
)
