/*
 * Connects the settings module and the meeting SDK to this app's login state and feature switches.
 * Callers configure it with chained setters that return this. The settings module then reads the
 * switches and interceptors through the interface getters. Login-derived getters read
 * SDKProxyManager.loginInfo on every call, so they follow login and logout, and fall back to "" or
 * 0 while nobody is logged in. Creating an instance has side effects: it registers a
 * meeting-status listener and pushes the stored video modes into ConfigService.
 */
package com.sellelor.onemeeting.proxy

import android.app.Activity
import com.sellelor.onemeeting.SDKProxyManager
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.api.ISettingsLocal
import com.sellelor.settings.api.ISettingsProxy
import com.cydelix.TangSdkApp
import com.cydelix.modules.setting.ISettingProxy
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.TangCallback
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.VideoDisplay
import okhttp3.Interceptor

class SettingsProxy : ISettingsProxy, ISettingProxy {
    private var headerInterceptor: Interceptor? = null

    private var sessionTimeOutInterceptor: Interceptor? = null

    /**
     * Defaults to a free account until setIsFreeAccount is called.
     */
    private var isFreeAccount = true

    private var enableHardwareVideo: Boolean = false
    private var enableMeetingMcu: Boolean = false

    private var enableCommonSetting: Boolean = true

    private var enableMeetingOrder: Boolean = true

    private var enableMeetingJoin: Boolean = true

    /**
     * Starts as a no-op, so onSettingsUpdated() can be invoked safely before any callback is
     * registered.
     */
    private var settingsUpdated: () -> Unit = {}

    /**
     * Kept in a field so the same object is the one handed to TangInterface; each status it
     * receives is routed through onMeetingStatus.
     */
    private val meetingStatusListener =
        object : TangCallback<TangInterface.MeetingStatus> {
            override fun onCallback(resp: BaseResp<TangInterface.MeetingStatus>) {
                onMeetingStatus(resp.data.status)
            }
        }

    /**
     * Runs once per instance, so every new SettingsProxy adds its own listener and re-applies the
     * saved display and mirror modes to the SDK.
     */
    init {
        TangInterface.addMeetingStatusListener(meetingStatusListener)
        ConfigService.currentVideoDisplay = VideoDisplay(SettingsApi.get(ISettingsLocal.Attribute.videoModeType).toInt())
        ConfigService.isVideoMirror = SettingsApi.get(ISettingsLocal.Attribute.monitorMode).toInt() == 1
    }

    override fun phoneLoaded(): Boolean {
        return SDKProxyManager.isPhoneLoaded()
    }

    /**
     * Each setter returns this so configuration can be chained; values set after the settings
     * module reads them are seen on its next getter call.
     */
    fun setHeaderInterceptor(headerInterceptor: Interceptor): SettingsProxy {
        this.headerInterceptor = headerInterceptor
        return this
    }

    fun setSessionTimeoutInterceptor(sessionTimeOutInterceptor: Interceptor): SettingsProxy {
        this.sessionTimeOutInterceptor = sessionTimeOutInterceptor
        return this
    }

    fun setIsFreeAccount(isFree: Boolean): SettingsProxy {
        isFreeAccount = isFree
        return this
    }

    fun setEnableCommonSetting(enableCommonSetting: Boolean): SettingsProxy {
        this.enableCommonSetting = enableCommonSetting
        return this
    }

    fun setEnableMeetingOrder(enableMeetingOrder: Boolean): SettingsProxy {
        this.enableMeetingOrder = enableMeetingOrder
        return this
    }

    fun setEnableMeetingJoin(enableMeetingJoin: Boolean): SettingsProxy {
        this.enableMeetingJoin = enableMeetingJoin
        return this
    }

    fun setEnableHardwareVideo(enableHardwareVideo: Boolean): SettingsProxy {
        this.enableHardwareVideo = enableHardwareVideo
        return this
    }

    fun setEnableMeetingMcu(enableMeetingMcu: Boolean): SettingsProxy {
        this.enableMeetingMcu = enableMeetingMcu
        return this
    }

    /**
     * Keeps only the latest callback; a second call replaces the first rather than adding to it.
     */
    fun onSettingsUpdated(settingsUpdated: () -> Unit) {
        this.settingsUpdated = settingsUpdated
    }

    override fun isLogined(): Boolean {
        return SDKProxyManager.loginInfo != null
    }

    override fun getSettingApiUrl(): String {
        return SDKProxyManager.loginInfo?.settingsServer ?: ""
    }

    override fun getUserId(): Int {
        // userId is a String converted with toInt(); for example "1024" gives 1024, and no login
        // gives 0.
        return SDKProxyManager.loginInfo?.userId?.toInt() ?: 0
    }

    override fun getSessionId(): String {
        return SDKProxyManager.loginInfo?.sessionId ?: ""
    }

    override fun getPbxDirectNumber(): String {
        return SDKProxyManager.loginInfo?.pbxDirectNumber ?: ""
    }

    /**
     * With no interceptor set, this builds a new one on every call. It reads loginInfo when each
     * request runs, not when the interceptor is created, and header() replaces any existing value
     * of the same name.
     */
    override fun getHeaderInterceptor(): Interceptor {
        return headerInterceptor ?: Interceptor {
            val requestBuilder = it.request().newBuilder()
            SDKProxyManager.loginInfo?.apply {
                requestBuilder.header("User-Id", userId)
                    .header("Session-Id", sessionId)
                    .header("Site-Id", siteId)
            }
            it.proceed(requestBuilder.build())
        }
    }

    override fun getSessionTimeoutInterceptor(): Interceptor {
        // Default passes every request through unchanged.
        return sessionTimeOutInterceptor ?: Interceptor {
            it.proceed(it.request())
        }
    }

    override fun isFreeAccount(): Boolean {
        return isFreeAccount
    }

    override fun enableHardwareVideo(): Boolean {
        return enableHardwareVideo
    }

    override fun enableMeetingMcu(): Boolean {
        return enableMeetingMcu
    }

    override fun enableCommonSetting(): Boolean {
        return enableCommonSetting
    }

    override fun enableMeetingOrder(): Boolean {
        return enableMeetingOrder
    }

    override fun enableMeetingJoin(): Boolean {
        return enableMeetingJoin
    }

    override fun getMeetingSettings(): String {
        return ConfigService.getMeetingSettings().orEmpty()
    }

    override fun isConferenceCreated(): Boolean {
        return TangInterface.isConferenceCreated()
    }

    override fun isSelfMaster(): Boolean {
        return ConfigService.isSelfMaster
    }

    override fun isSupportSuppressNoise(): Boolean {
        return ConfigService.isSupportSuppressNoise()
    }

    override fun setAudioSuppressNoiseLevel(level: Int) {
        // The interface default runs first, then the level is applied to the live SDK; the same
        // order holds for the two video setters below.
        super<ISettingsProxy>.setAudioSuppressNoiseLevel(level)
        ConfigService.audioSuppressNoiseLevel = level
    }

    override fun setVideoDisplayMode(displayMode: Int) {
        super<ISettingsProxy>.setVideoDisplayMode(displayMode)
        ConfigService.currentVideoDisplay = VideoDisplay(displayMode)
    }

    override fun setVideoMirrorMode(mirrorMode: Int) {
        super<ISettingsProxy>.setVideoMirrorMode(mirrorMode)
        ConfigService.isVideoMirror = mirrorMode == 1
    }

    override fun openSetting(activity: Activity) {
        SettingsApi.launchSetting(activity)
    }

    /**
     * Adds nothing beyond the ISettingsProxy default; events from meetingStatusListener end up
     * here.
     */
    override fun onMeetingStatus(status: Int) {
        super<ISettingsProxy>.onMeetingStatus(status)
    }

    override fun onSettingsUpdated() {
        // Calls whatever callback onSettingsUpdated(lambda) last stored, or the no-op.
        settingsUpdated.invoke()
    }

    override fun dispatchSyncConfigChanged(
        confSet: String,
        newConfSet: String,
        changeSet: String
    ) {
        // Forwards the three config strings unchanged to ConfigService.
        ConfigService.dispatchSyncConfigChanged(confSet, newConfSet, changeSet)
    }
}
