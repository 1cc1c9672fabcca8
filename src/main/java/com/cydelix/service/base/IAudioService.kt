/*
 * Abstract contract for meeting audio, built on BaseService's coroutine scope. It covers dialing
 * out to and hanging up phone endpoints, starting and stopping VoIP, and muting per user, per
 * group or globally, with each operation reporting a Boolean result.
 */
package com.cydelix.service.base

import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.PhoneInfo

abstract class IAudioService : BaseService() {
    /**
     * 呼出终端
     */
    abstract fun call(uDataUserID: Long, pPhoneNumber: String?, pName: String?): Boolean

    /**
     * Batch form of call that takes PhoneInfo entries. The list is nullable, so implementations
     * must handle null.
     */
    abstract fun call(phoneInfoList: List<PhoneInfo>?): Boolean

    abstract fun hangup(pPhoneNumber: String?): Boolean

    /**
     * The four hangup overloads cover either one number or a PhoneInfo list, each with an optional
     * disconnectAudio flag.
     */
    abstract fun hangup(pPhoneNumber: String?, disconnectAudio: Boolean): Boolean

    abstract fun hangup(phoneInfoList: List<PhoneInfo>?): Boolean

    abstract fun hangup(phoneInfoList: List<PhoneInfo>?, disconnectAudio: Boolean): Boolean

    /**
     * 重命名呼入的手机终端
     */
    abstract fun renamePhoneUser(user: GNetUser, destName: String): Boolean

    /**
     * 开启VOIP通道
     */
    abstract fun startVoip(): Boolean

    /**
     * 结束VOIP通道
     */
    abstract fun stopVoip(): Boolean

    /**
     * 保持手机呼叫的会议
     */
    abstract fun keepLive(isKeep: Boolean): Boolean

    /**
     * 静音所有人
     */
    abstract fun muteAll(): Boolean

    /**
     * 取消静音所有人
     */
    abstract fun unMuteAll(): Boolean

    /**
     * 静音指定用户
     */
    abstract fun muteUser(id: Long): Boolean

    /**
     * 取消静音指定用户
     */
    abstract fun unMuteUser(id: Long): Boolean

    /**
     * 静音指定用户组
     */
    abstract fun muteUsers(idList: List<Long>): Boolean

    /**
     * 取消用户组静音
     */
    abstract fun unMuteUsers(idList: List<Long>): Boolean

    /**
     * 获取全局静音状态
     */
    abstract fun isAllMuted(): Boolean
}
