/*
 * Receives meeting sync property change callbacks and relays each one to every callback in the
 * shared ConfigService.syncCallBackList, in list order. It keeps no state of its own. The contents
 * of that list decide who hears a change, so a callback added after an event never sees that
 * event.
 */
package com.cydelix.service

import com.cydelix.config.MeetingSyncConfig

/**
 * SyncConfigListener 为老版本同步消息回调
 */
class SyncConfigListener : MeetingSyncConfig.SyncPropertyCallBack {

    override fun onWaterMarkChanged() {
        // Each handler walks the list once per event, so a callback registered twice is notified
        // twice.
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onWaterMarkChanged()
        }
    }

    override fun onShareChanged() {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onShareChanged()
        }
    }

    override fun onShareNotesChanged() {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onShareNotesChanged()
        }
    }

    override fun onAttendSeqChanged() {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onAttendSeqChanged()
        }
    }

    override fun onShowAttendListChanged() {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onShowAttendListChanged()
        }
    }

    /**
     * The enable flag is passed through exactly as received; repeated identical values are not
     * filtered out here.
     */
    override fun onReliveMuteChanged(enable: Boolean) {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onReliveMuteChanged(enable)
        }
    }

    /**
     * The level integer goes to every callback unmodified, with no range check or mapping in this
     * class.
     */
    override fun onVideoStandardSetChanged(level: Int) {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onVideoStandardSetChanged(level)
        }
    }

    override fun onShowVideoCloseAttendeeChanged(enable: Boolean) {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onShowVideoCloseAttendeeChanged(enable)
        }
    }

    override fun onMeetingInfoShowScopeChanged() {
    }

    override fun onShowRuleChanged() {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onShowRuleChanged()
        }
    }
}
