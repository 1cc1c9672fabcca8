/*
 * Adapts MeetingCallBack for recording by giving most callbacks empty bodies. A subclass therefore
 * only has to implement config data item changes, the record start and stop results and property
 * changes, which are declared abstract.
 */
package com.cydelix.meeting.record

import com.cydelix.sdk.callback.MeetingCallBack
import com.tang.meetingsdk.LiveMsgType
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.VariantValue

abstract class MeetingRecordCallback : MeetingCallBack() {
    abstract override fun onConfigDataItemChanged(key: Long, oldValue: String, newValue: String)
    override fun onLockResource(id: Long, name: String, value: Long) {

    }

    override fun onUnLockResource(id: Long, name: String, value: Long) {

    }

    override fun OnBeforeQuit() {

    }

    override fun OnNetWorkWarning() {

    }

    override fun onCallMCUResult(id: Long, name: String, value: String) {

    }

    override fun onUpdateLayoutMCUResult(id: Long) {

    }

    override fun onHangupMCUResult(id: Long, name: String, value: String) {

    }

    override fun onSettingChanged(type: Long, value: String) {

    }

    override fun onLiveOperationFailed(type: LiveMsgType, error: Long) {

    }

    override fun onSetWaittingRoomStatusChanged(success: Boolean, code: Long) {

    }

    /**
     * These are declared abstract, so a concrete subclass does not compile until it supplies its
     * own start result, stop result and property change handlers.
     */
    abstract override fun onStartRecordResult(result: Long)
    abstract override fun onStopRecordResult(result: Long)
    abstract override fun onPropertyChanged(propName: String, oldProp: VariantValue, newProp: VariantValue)
    override fun onReceivedCustomMessage(type: Long, msg: String) {

    }

    override fun onQueryWaitingStatus(status: Boolean) {

    }

    override fun onReciveSTTStatusMessage(status: Long) {

    }

    override fun onQueryConferenceContinued() {

    }

    /**
     * Does nothing with the reason, and a null quitReason is accepted.
     */
    override fun onQuit(quitReason: QuitReason?) {
    }
}
