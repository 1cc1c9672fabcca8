/*
 * Relays meeting sync property changes to every callback in the shared
 * ConfigService.syncCallBackList, covering more events than SyncConfigListener. The extra events
 * include free chat, barrage position, interactive cards, red envelopes, sign-in, lottery, waiting
 * room and subtitles. Most handlers forward their argument untouched, in list order. Only the
 * barrage position handler also writes shared state in ConfigService before it notifies, so that
 * listeners can read the updated value.
 */
package com.cydelix.service

import com.cydelix.barrage.util.LiveBarrageType
import com.cydelix.config.MeetingSyncConfig

/**
 * SyncConfigNewListener 为新版本同步消息回调
 */
class SyncConfigNewListener : MeetingSyncConfig.SyncPropertyCallBack {
    /**
     * Each handler reads the list at call time, so only callbacks registered at that moment
     * receive the event.
     */
    override fun onWaterMarkChanged() {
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

    override fun onFreeChatChanged() {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onFreeChatChanged()
        }
    }

    /**
     * Maps the raw position to a barrage style: 0 gives BARRAGE_ROLL, and any other value, such as
     * 1 or -1, gives BARRAGE_LIST.
     */
    override fun onBarragePosChanged(pos: Int) {
        ConfigService.barragePos = if (pos == 0) {
            LiveBarrageType.BARRAGE_ROLL
        } else {
            LiveBarrageType.BARRAGE_LIST
        }
        // Notification comes after the assignment, so a callback that reads
        // ConfigService.barragePos sees the new style. Callbacks still receive the raw pos, not
        // the mapped type.
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onBarragePosChanged(pos)
        }
    }

    override fun onInteractiveCardChanged(enable: Boolean) {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onInteractiveCardChanged(enable)
        }
    }

    override fun onRedEnvelopeChanged(enable: Boolean) {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onRedEnvelopeChanged(enable)
        }
    }

    override fun onSignInChanged(enable: Boolean) {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onSignInChanged(enable)
        }
    }

    override fun onLotteryChanged(enable: Boolean) {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onLotteryChanged(enable)
        }
    }

    override fun onReliveMuteChanged(enable: Boolean) {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onReliveMuteChanged(enable)
        }
    }

    /**
     * Unlike SyncConfigListener, this handler forwards meeting info scope changes to the
     * registered callbacks.
     */
    override fun onMeetingInfoShowScopeChanged() {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onMeetingInfoShowScopeChanged()
        }
    }

    /**
     * The controller value is forwarded as received, with no range check or mapping here.
     */
    override fun onWaitingRoomControllerChanged(controller: Int) {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onWaitingRoomControllerChanged(controller)
        }
    }

    override fun onSubtitlesChanged(enable: Boolean) {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onSubtitlesChanged(enable)
        }
    }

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

    override fun onShowRuleChanged() {
        for (callBack in ConfigService.syncCallBackList) {
            callBack.onShowRuleChanged()
        }
    }
}
