/*
 * Fixed audio and video answers used when no template meeting is active. Both list methods build a
 * new list on each call. Each null return leaves that choice to the SDK option named in the
 * interface, and video is always enabled.
 */
package com.cydelix.meeting.bizeditor.setting

import com.cydelix.meeting.bizeditor.AudioType
import com.cydelix.meeting.bizeditor.VideoRatio

class AudioVideoSettingDefaultImpl : AudioVideoSettingInterface {

    override fun enableAudioType(): List<AudioType> {
        return mutableListOf(AudioType.VOIP, AudioType.PSTN)
    }

    override fun joinMute(): Boolean? = null

    override fun enableRelieveMute(): Boolean? = null

    override fun enableVideo(): Boolean = true

    override fun getVideoConferenceMode(): Int? = null

    override fun openVideoPreview(): Boolean? = null

    override fun enableVideoRatio(): List<VideoRatio> {
        return mutableListOf(VideoRatio.ORIGINAL, VideoRatio.TILED)
    }

    override fun enableVideoControl(): Boolean? = null

}
