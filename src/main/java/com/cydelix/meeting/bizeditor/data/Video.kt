/*
 * Groups video conference settings; ratio is a MutableList, so holders can change it in place.
 */
package com.cydelix.meeting.bizeditor.data

data class Video(val isOpen: Boolean?, // 是否开启视频会议
                 val ratio: MutableList<Int>?,
                 val showPreview: Boolean?,
                 val videoConferenceMode: Int?,
                 val videoControl: Int?)
