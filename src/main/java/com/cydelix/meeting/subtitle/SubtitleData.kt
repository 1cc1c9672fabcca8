/*
 * Every field is var, so entries can change in place; only avatar may be null.
 */
package com.cydelix.meeting.subtitle

data class SubtitleData(
    var isSubtitle: Boolean,
    var userId: Long,
    var message: String,
    var nickname: String,
    var avatar: String?,
    var createTime: Long,
    var updateTime: Long,
    var endTime: Long
)
