package com.cydelix.tangmeeting.util;

/**
 * This enum describe the status of voice. NONE means no voice,VOIP means the user has no PSTN voice but has VOIP voice.
 * {@link #PSTN} means the user has PSTN voice and has no VOIP voice. {@link #VOIP_MUTE} means the user has VOIP voice
 * but has muted. {@link #PSTN_MUTE} means the user has PSTN voice but has muted.
 */
public enum UserVoiceStatus {

    /**
     * NONE means no voice.
     */
    NONE,
    /**
     * VOIP means the user has no PSTN voice but has VOIP voice.
     */
    VOIP,
    /**
     * {@link #VOIP_MUTE} means the user has VOIP voice
     * but has muted.
     */
    VOIP_MUTE,
    /**
     * {@link #PSTN} means the user has PSTN voice and has no VOIP voice.
     */
    PSTN,
    /**
     * {@link #PSTN_MUTE} means the user has PSTN voice but has muted.
     */
    PSTN_MUTE
}
