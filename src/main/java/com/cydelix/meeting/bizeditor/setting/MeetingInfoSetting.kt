package com.cydelix.meeting.bizeditor.setting

/**
 * 会议信息显示设置
 */
data class MeetingInfoSetting(
    /**
     * 是否显示会议主题
     */
    var showTitle: Boolean,
    /**
     * 是否显示会议时间
     */
    var showTime: Boolean,
    /**
     * 是否显示房间号
     */
    var showOther: Boolean
)
