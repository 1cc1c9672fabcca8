/*
 * Holds audio settings as raw Int types; all fields are nullable.
 */
package com.cydelix.meeting.bizeditor.data

data class Audio(
        val audioType: List<Int>?, //音频类型
        val joinMute: Boolean?, //入会静音[开启，关闭]
        val relieveMute: Boolean? //是否允许被静音[允许，不允许]
)
