package com.cydelix.meeting.bizeditor.data

import com.cydelix.meeting.bizeditor.AudioType
import com.cydelix.meeting.bizeditor.VideoConferenceMode
import com.cydelix.meeting.bizeditor.VideoControlType
import com.cydelix.meeting.bizeditor.VideoRatio

/**
 * 音视频配置权限
 */
data class AudioVideoConfig(
        val audioType: List<AudioType>?, //音频类型
        val videoIsOpen: Boolean?, //是否入会开启视频
        val videoRatio: List<VideoRatio>?, //视频清晰度
        val videoConferenceMode : VideoConferenceMode?,
        val showPreview : Boolean?,
        val joinMute: Boolean?, //入会静音[开启，关闭]
        val relieveMute: Boolean?, //是否允许被静音[允许，不允许]
        val videoControlType: VideoControlType?
)
