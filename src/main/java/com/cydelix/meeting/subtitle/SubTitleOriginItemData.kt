/*
 * Pairs a segment number with a Cn value that may be null.
 */
package com.cydelix.meeting.subtitle

data class SubTitleOriginItemData(
    val cn: Cn?,
    val seg_id: Int
)
