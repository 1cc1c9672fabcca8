package com.cydelix.meeting.bizeditor.data

/**
 * 音视频配置权限
 */
data class AudioVideo(
        val audio: Audio?,
        val video: Video?
)
