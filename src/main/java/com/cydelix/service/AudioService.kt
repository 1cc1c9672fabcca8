/*
 * Wraps the SDK audio manager behind IAudioService and fans its call and speaking events out to
 * registered listeners. Construction registers one internal AudioCallBack with the manager. Its
 * handlers log each event and forward it to every AudioServiceCallBack in audioCallBackList, which
 * callers fill through the add and remove methods. Commands such as VoIP, calls, hangups and
 * muting go straight to the manager and report false whenever it is null. release() unregisters
 * the internal callback and empties the listener list.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.callback.AudioCallBack
import com.cydelix.sdk.manager.AudioManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.IAudioService
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.PhoneInfo
import com.tang.meetingsdk.PhoneInfoList
import com.tang.meetingsdk.VariantValue
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 音频管理
 */
class AudioService : IAudioService() {

    companion object {
        const val TAG = "AudioService"
    }

    /**
     * Resolved on first access, which happens in init. It may be null, and every command then
     * returns false through the == true comparison instead of throwing.
     */
    private val audioManager: AudioManager? by lazy {
        TangService.getInstance().audioManager
    }
    /**
     * Copy-on-write, so each forEach dispatch walks a snapshot and a listener may add or remove
     * listeners inside a callback without a ConcurrentModificationException.
     */
    private var audioCallBackList = CopyOnWriteArrayList<AudioServiceCallBack>()

    /**
     * The only callback registered with the manager. Only onCallFailed, onSpeakingStatus and
     * onCallSuccess are forwarded; the other handlers are empty, so listeners never receive those
     * events.
     */
    private val audioCallBack: AudioCallBack = object : AudioCallBack {

        override fun onCallFailed(phoneNumber: String?, errorCode: Long) {
            // 拨打电话失败
            LogUtil.i(TAG, "call failed $phoneNumber")
            audioCallBackList.forEach {
                it.onCallFailed(phoneNumber, errorCode)
            }
        }

        override fun onSpeakingStatus(userId: Long) {
            // 有人员正在说话，userId = userID说话
            LogUtil.i(TAG, "onSpeakingStatus $userId")
            audioCallBackList.forEach {
                it.onSpeakingStatus(userId)
            }
        }

        override fun onCallSuccess(phoneNumber: String?) {
            // 拨打电话成功
            LogUtil.i(TAG, "call success $phoneNumber")
            audioCallBackList.forEach {
                it.onCallSuccess(phoneNumber)
            }
        }

        override fun onMicrophoneAccess(status: Int) {}

        override fun OnSetPhoneUserHandUpStatus(userId: Long) {}

        override fun OnShareSystemSound(i: Int) {}

        override fun onEnableHearInMuteResult(userId: Long, result: Boolean) {}

        override fun onEnableBroadcastToneResult(userId: Long, result: Boolean) {}

        override fun onMuteResError(errorCode: Int) {

        }
    }

    /**
     * Runs at construction, so the internal callback is registered before any listener is added;
     * events that arrive earlier reach an empty list and are dropped.
     */
    init {
        audioManager?.addAudioCallBackList(audioCallBack)
    }


    /**
     * Ignores null and listeners that are already registered, so each listener is notified once
     * per event.
     */
    fun addAudioServiceCallbackList(back: AudioServiceCallBack?) {
        if (back != null && !audioCallBackList.contains(back)) {
            audioCallBackList.add(back)
        }
    }

    fun removeAudioServiceCallbackList(back: AudioServiceCallBack?) {
        if (audioCallBackList.contains(back)) {
            audioCallBackList.remove(back)
        }
    }

    /**
     * 保持音频存活
     */
    override fun keepLive(isKeep: Boolean): Boolean {
        return audioManager?.keepAlive(isKeep) == true
    }

    override fun startVoip(): Boolean {
        return audioManager?.startVoIP() == true
    }

    override fun stopVoip(): Boolean {
        return audioManager?.stopVoIP() == true
    }

    override fun call(uDataUserID: Long, pPhoneNumber: String?, pName: String?): Boolean {
        LogUtil.i(TAG, "do user call $uDataUserID, $pPhoneNumber, $pName")
        return audioManager?.call(uDataUserID, pPhoneNumber, pName) == true
    }

    /**
     * Copies the id, phone and name of each entry into a new PhoneInfo, so the SDK list holds its
     * own objects rather than the caller's; an empty input becomes an empty PhoneInfoList.
     */
    override fun call(phoneInfoList: List<PhoneInfo>?): Boolean {
        val list = PhoneInfoList()
        phoneInfoList?.forEach {
            PhoneInfo().run {
                this.id = it.id
                this.phone = it.phone
                this.name = it.name
                list.Add(this)
            }
        }
        return audioManager?.call(list.Cast()) ?: false
    }

    /**
     * Both single-argument hangup overloads pass false for disconnectAudio.
     */
    override fun hangup(pPhoneNumber: String?): Boolean {
        LogUtil.i(TAG, "do hangup call $pPhoneNumber")
        return hangup(pPhoneNumber, false)
    }

    override fun hangup(phoneInfoList: List<PhoneInfo>?): Boolean {
        return hangup(phoneInfoList, false)
    }

    override fun hangup(phoneInfoList: List<PhoneInfo>?, disconnectAudio: Boolean): Boolean {
        val list = PhoneInfoList()
        phoneInfoList?.forEach {
            PhoneInfo().run {
                this.id = it.id
                this.phone = it.phone
                this.name = it.name
                list.Add(this)
            }
        }
        return audioManager?.hangup(list.Cast(), disconnectAudio) == true
    }

    override fun hangup(pPhoneNumber: String?, disconnectAudio: Boolean): Boolean {
        return audioManager?.hangup(pPhoneNumber, disconnectAudio) == true
    }

    override fun muteAll(): Boolean {
        return audioManager?.muteAll() == true
    }

    override fun unMuteAll(): Boolean {
        return audioManager?.unMuteAll() == true
    }

    /**
     * Wraps the one id in a single-element list and uses the same manager call as muteUsers.
     */
    override fun muteUser(id: Long): Boolean {
        LogUtil.i(TAG, "mute user $id")
        return audioManager?.muteUser(arrayListOf(id)) == true
    }

    override fun unMuteUser(id: Long): Boolean {
        LogUtil.i(TAG, "unmute user $id")
        return audioManager?.unMuteUser(arrayListOf(id)) == true
    }

    override fun muteUsers(idList: List<Long>): Boolean {
        return audioManager?.muteUser(idList) == true
    }

    override fun unMuteUsers(idList: List<Long>): Boolean {
        return audioManager?.unMuteUser(idList) == true
    }

    /**
     * Reads the "muteAll" property into a fresh VariantValue. If the manager is null, nothing is
     * written and the fresh value's m_bVal is returned as is.
     */
    val isAllMuted: Boolean @JvmName("isAllMutedProp") get() = isAllMuted()

    override fun isAllMuted(): Boolean {
        val value = VariantValue()
        audioManager?.getPropertyValue("muteAll", value)
        return value.m_bVal
    }

    override fun renamePhoneUser(user: GNetUser, destName: String): Boolean {
        return audioManager?.updatePhoneUserName(
                user.userId,
                destName
        ) == true
    }

    /**
     * After this the manager no longer calls back here, and the internal callback is not
     * registered again, so listeners added later receive nothing.
     */
    override fun release() {
        super.release()
        audioManager?.removeAudioCallBackList(audioCallBack)
        audioCallBackList.clear()
    }

    /**
     * onSpeakingStatus has an empty default body, so implementers need only the two call-result
     * methods.
     */
    interface AudioServiceCallBack {
        /** 有人说话， userID为说话人的id (noting for now) */
        fun onSpeakingStatus(userId: Long) {

        }
        /**拨打电话成功 */
        fun onCallSuccess(phoneNumber: String?)
        /** 拨打电话失败，errorCode表示失败原因 */
        fun onCallFailed(phoneNumber: String?, errorCode: Long)
    }

}
