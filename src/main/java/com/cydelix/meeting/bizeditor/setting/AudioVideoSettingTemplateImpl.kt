/*
 * Answers the audio and video options from the template meeting's config. Every method calls
 * BizService.getAudioVideoConfig() again, so it reflects the config at that moment, and each logs
 * its result under EditorSettingService.TAG. When the config is null, lists come back empty,
 * enableVideo falls back to true, and most nullable methods give null so the SDK option applies.
 */
package com.cydelix.meeting.bizeditor.setting

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bizeditor.AudioType
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.VideoControlType
import com.cydelix.meeting.bizeditor.VideoRatio

class AudioVideoSettingTemplateImpl : AudioVideoSettingInterface {

    override fun enableAudioType(): List<AudioType> {
        // A null config gives an empty list, so no audio type is offered, unlike the default's
        // VOIP and PSTN.
        val list = BizService.audioVideoConfig?.audioType ?: emptyList()
        LogUtil.i(EditorSettingService.TAG, "enableAudioType size=${list.size}")
        return list
    }

    override fun joinMute(): Boolean? {
        val joinMute = BizService.audioVideoConfig?.joinMute
        LogUtil.i(EditorSettingService.TAG, "joinMute ${joinMute}")
        return joinMute
    }

    override fun enableRelieveMute(): Boolean? {
        val relieveMute = BizService.audioVideoConfig?.relieveMute
        LogUtil.i(EditorSettingService.TAG, "enableRelieveMute ${relieveMute}")
        return relieveMute
    }

    override fun enableVideo(): Boolean {
        // Falling back to true keeps video on when the template sets nothing, matching the default
        // implementation.
        val isOpen = BizService.audioVideoConfig?.videoIsOpen ?: true
        LogUtil.i(EditorSettingService.TAG, "enableVideo ${isOpen}")
        return isOpen
    }

    override fun getVideoConferenceMode(): Int? {
        // Only the mode's Int value is returned; a null config or mode gives null.
        val mode = BizService.audioVideoConfig?.videoConferenceMode?.value
        LogUtil.i(EditorSettingService.TAG, "getVideoConferenceMode ${mode}")
        return mode
    }

    override fun openVideoPreview(): Boolean? {
        val open = BizService.audioVideoConfig?.showPreview
        LogUtil.i(EditorSettingService.TAG, "openVideoPreview ${open}")
        return open
    }

    override fun enableVideoRatio(): List<VideoRatio> {
        val list = BizService.audioVideoConfig?.videoRatio ?: emptyList()
        LogUtil.i(EditorSettingService.TAG, "enableVideoRatio size:${list.size}")
        return list
    }

    override fun enableVideoControl(): Boolean? {
        // This comparison is never null: a null config compares unequal to FREE_CONTROL and gives
        // false, so this method never returns the interface's null case.
        val enable = BizService.audioVideoConfig?.videoControlType == VideoControlType.FREE_CONTROL
        LogUtil.i(EditorSettingService.TAG, "enableVideoControl $enable")
        return enable
    }

}
