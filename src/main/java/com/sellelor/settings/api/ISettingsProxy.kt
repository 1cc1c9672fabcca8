package com.sellelor.settings.api

import com.sellelor.settings.SettingsApi
import okhttp3.Interceptor

/** What the settings module asks of the host app (its login, server and meeting), and the changes it hands back. */
interface ISettingsProxy {
    fun phoneLoaded(): Boolean
    fun isLogined(): Boolean
    fun getSettingApiUrl(): String
    fun getUserId(): Int
    fun getSessionId(): String
    fun getPbxDirectNumber(): String
    fun getHeaderInterceptor(): Interceptor
    fun getSessionTimeoutInterceptor(): Interceptor
    fun isFreeAccount(): Boolean
    fun enableHardwareVideo(): Boolean
    fun enableMeetingMcu(): Boolean
    fun enableCommonSetting(): Boolean
    fun enableMeetingOrder(): Boolean
    fun enableMeetingJoin(): Boolean
    fun getMeetingSettings(): String
    fun isConferenceCreated(): Boolean
    fun isSelfMaster(): Boolean
    fun isSupportSuppressNoise(): Boolean
    fun onSettingsUpdated()
    fun dispatchSyncConfigChanged(confSet: String, newConfSet: String, changeSet: String)

    fun setAudioSuppressNoiseLevel(level: Int) {
        SettingsApi.set(ISettingsLocal.Attribute.audioSuppressNoiseLevel, level.toString())
    }

    fun setVideoDisplayMode(displayMode: Int) {
        SettingsApi.set(ISettingsLocal.Attribute.videoModeType, displayMode.toString())
    }

    fun setVideoMirrorMode(mirrorMode: Int) {
        SettingsApi.set(ISettingsLocal.Attribute.monitorMode, mirrorMode.toString())
    }

    fun onMeetingStatus(status: Int) {
        SettingsApi.set(ISettingsLocal.Attribute.meetingStatus, status.toString())
    }
}
