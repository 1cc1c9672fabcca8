/*
 * Declares the audio and video options a meeting screen asks for. EditorSettingService returns
 * either the fixed default or the template-backed implementation. A nullable Boolean means "no
 * override": null tells the caller to use the SDK option cited for that method instead of a value
 * from here. The list methods give the choices the user may pick from, so an empty list offers
 * none. The non-null enableVideo must always produce an answer.
 */
package com.cydelix.meeting.bizeditor.setting

import com.cydelix.meeting.bizeditor.AudioType
import com.cydelix.meeting.bizeditor.VideoRatio

interface AudioVideoSettingInterface {

    /**
     * 可以开启的音频类型（默认模式可手动开启VoIP/PSTN）
     */
    fun enableAudioType(): List<AudioType>

    /**
     * 进入会议时是否静音
     *
     * @return
     * false - 读取本地音频开关设置/不静音
     * true - 静音
     * null -{@link GnetSDKService.getOptionMute}
     */
    fun joinMute(): Boolean?

    /**
     * 从静音状态恢复时是否开启音频
     *
     * @return
     * true - 从静音状态恢复时不开启音频
     * false -从静音状态恢复时开启音频
     * null -{@link GnetSDKService.getOptionRemoveMute}
     */
    fun enableRelieveMute(): Boolean?

    /**
     * 进入会议时是否打开视频
     *
     * @return  根据视频配置决定是否打开视频    ---参考 GnetSDKService.getOptionCamera()
     */
    fun enableVideo(): Boolean

    /**
     * 视频会议模式 ---参考 GnetSDKService.getOptionConfig()
     */
    fun getVideoConferenceMode(): Int?

    /**
     * 进入会议时是否打开视频预览
     * false - 不开启。
     * true - 开启
     * null - 读取 {@link GnetSDKService.setOptionNoPreview} 配置
     */
    fun openVideoPreview(): Boolean?

    /**
     * 视频画面画面比例设置
     *
     * @return 可选择的画面比例模式
     */
    fun enableVideoRatio(): List<VideoRatio>

    /**
     * 视频卡片控制权限
     *
     * @return true-自由控制(开启后，用户可自由切换视频卡片位置)；false-非自由控制
     */
    fun enableVideoControl(): Boolean?
}
