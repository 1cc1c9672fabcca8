package com.cydelix.tangmeeting.meeting.perm;

/**
 * Each constant keys a PermInfo entry in a policy's permMap.
 */
public enum Perm {

    VIDEO_SHARE,   // 支持视频分享的权限
    VIDEO_SHARE_CLOSE,  // 禁止视频分享
    AUDIO_UNMUTE,  // 支持自己静音、取消静音的权限
    AUDIO_MUTE_OTHER // 支持禁言别人的权限

}
