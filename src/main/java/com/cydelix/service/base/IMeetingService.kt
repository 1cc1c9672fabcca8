/*
 * Abstract in-meeting contract. It covers callback registration, the meeting ID, leaving or
 * ending, lock state, config items keyed by Long, settings, custom messages to chosen receivers,
 * MCU calls and property lookup.
 */
package com.cydelix.service.base

import com.cydelix.service.MeetingService
import com.tang.meetingsdk.VariantValue

abstract class IMeetingService : BaseService() {

    abstract fun addMeetingCallback(meetingCallBack: MeetingService.MeetingServiceCallBack?)
    abstract fun removeMeetingCallback(meetingCallBack: MeetingService.MeetingServiceCallBack?)

    abstract fun getMeetingId(): Long
    abstract fun leaveMeeting(): Boolean
    abstract fun endMeeting(): Boolean
    /**
     * Pairs with getConfigDataItem under the same Long key.
     */
    abstract fun setConfigDataItem(uKey: Long, pValue: String?): Boolean
    abstract fun getConfigDataItem(uKey: Long): String
    abstract fun sendDataToBMS(keyName: String): Boolean
    abstract fun callMCU(pEndPoints: String?): Boolean
    abstract fun hangupMCU(pEndPoints: String?): Boolean
    abstract fun unlockMeeting(): Boolean
    abstract fun lockMeeting(): Boolean

    /**
     * @param idList          指定接收者
     * @param pMessage        发送的数据
     */
    abstract fun sendCustomMessage(idList: List<Long>?, pMessage: String?): Boolean

    /**
     * Takes the full settings string together with only the changed part.
     */
    abstract fun updateSetting(pFullSetting: String, pChangedSetting: String): Boolean
    abstract fun getSetting(): String
    abstract fun setMeetingContinued(bContinued: Boolean): Boolean
    abstract fun setIsCommentConfigOpen(isOpen: Boolean)
    abstract fun setRecordPassword(password: String?): Boolean

    /**
     * Generic lookup in which the caller's defaultValue fixes T. The result is nullable even
     * though a default is supplied.
     */
    abstract fun <T> getPropertyValue(propName: String?, defaultValue: T): T

    abstract fun getPropertyValue(propName: String?, propValue: VariantValue?): Boolean
    abstract fun reconnect(): Boolean
}
