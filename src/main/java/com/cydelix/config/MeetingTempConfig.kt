package com.cydelix.config

/**
 * 记录一些状态
 */
class MeetingTempConfig(
    // 视频提示
    var hasShowVideoTip: Boolean = false,

    // 麦克风提示
    var hasShowVoiceTip: Boolean = false,

    //显示屏幕共享提示
    var hasShowShareTip: Boolean = false,

    //显示全员静音的提示
    var hasShowAllMuteTip: Boolean = false,

    //显示参会人列表点亮提示
    var hasShowUserListTip: Boolean = false,

    //显示参会人上限提示
    var hasShowUserListMaxTip: Boolean = false,

    //显示参会人列表直播提示
    var hasShowUserListLiveTip: Boolean = false,

    //白板是否已卸载
    var hasWhiteBoardUnLoad: Boolean = false,
)
