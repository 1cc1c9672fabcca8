/*
 * Immutable record of one segment: src and dst text, plus an isEnd flag.
 */
package com.cydelix.meeting.subtitle

data class SubTitleOriginTranslateData(
    val bg: Int,
    val biz: String,
    val dst: String,
    val ed: Int,
    val isEnd: Boolean,
    val segId: Int,
    val src: String,
    val type: Int
)
