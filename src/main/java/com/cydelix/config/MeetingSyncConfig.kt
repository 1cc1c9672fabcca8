/*
 * Holds a meeting's shared settings as mutable fields. They are seeded once from a launch command
 * line, then kept current by server setting pushes or by copying another instance. initConfig
 * fills a subset from CmdlineBean and derives permission flags from a "|"-separated role list.
 * Both updateConfig overloads compare each incoming value with the stored one and write it only
 * when it differs. For most settings they then notify a SyncPropertyCallBack after the field is
 * written, so a listener reading this instance sees the new value. Pushed strings go through
 * toValue, which accepts integers and the words true and false.
 */
package com.cydelix.config

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.CmdlineBean
import com.cydelix.meeting.bean.SettingBean
import com.cydelix.service.bean.UserCustomizedRole

/**
 * Most fields are integer flags where 1 means enabled and 0 disabled. Nullable ones stay null
 * until a source supplies a value, so the first update with any parsable value counts as a change.
 * No locking is done, so callers must not run initConfig and updateConfig at the same time.
 */
class MeetingSyncConfig {
    /*************************公共属性**********************************************/
    // 视频清晰度设置
    var videoStandardSet: Int? = null

    // 视频开关控制
    var videoControl: Int? = null

    // 是否开启水印
    var watermark: Int = 0

    // 水印的透明度
    var watermarkOpacity: Int = 20

    // 弹幕位置
    var barrageShowLocation: Int = -1

    // 共享
    var share: Int? = null

    // 共享批注
    var shareNotes: Int? = null

    // 参会者序列号
    var attendeeSeq: Int? = null

    // 显示完整参会者列表
    var showWholeAttendList: Int? = null

    // 是否允许参会者自行解除静音
    var relieveMute:Int? = null
    // 自由聊天
    var isFreeChat:Int? = null

    // 是否允许改名
    var rename: Int? = null

    //显示规则
    var showRule:String? = null

    // 赋予联席主持人身份
    var jointHost: Int? = null

    // 是否显示视频关闭的参会者
    var showVideoCloseAttendee: Int? = 0

    // 会议信息显示范围
    var meetingInfoShowScope: String? = ""

    // 转移主持人
    var transferHost: Int? = 1

    // 等候室开关
    var waitingRoomSwitch: Int = 0

    // 谁能在等候室停留
    var waitingRoomWhoStay: Int = 0

    // 控制暂时移入等候室
    var waitingRoomController: Int = 0

    // 等候室文本
    var waitingRoomCustom: String? = ""

    // 是否开启字幕
    var subtitles: Int = 0

    // 互动卡片
    var interactiveCard:Int = 0

    // 红包
    var redEnvelope:Int = 0

    // 抽奖
    var lottery:Int? = null

    // 签到
    var signIn:Int? = null

    //跟随MCU静音
    var mcuFollowMute:Int = 0

    //是否是组内会议
    var groupMeeting:Int = 0

    //跟随布局
    var layoutFollow: Boolean = false

    //是否显示观众端邀请链接
    var guestLinkShow: Int = 1

    //是否支持主持人录制
    var recordEnable: Boolean = false

    //录制开关
    var showRecord: Int = 1

    //是否自动录播
    var autoRecord: Int = 0

    //会议录制状态
    var recordingStatus:Boolean = true


    /**
     * Overwrites only the fields assigned here, and no callbacks fire. With a null cmdline, the
     * nullable fields become null and watermark, shareNotes, showWholeAttendList and isFreeChat
     * become 0.
     */
    fun initConfig(cmdline:CmdlineBean?) {
        videoStandardSet = cmdline?.videoStandardSet
        videoControl = cmdline?.videoControl
        watermark = if (cmdline?.isWaterMark == true) 1 else 0
        share = cmdline?.share
        // Role checks match whole list elements exactly. For example, "a|b" splits to ["a","b"],
        // which contains "b" but not "a|b". A null roleList makes every check false, giving 0.
        val roleList = cmdline?.roleList?.split("|")
        shareNotes = if (roleList?.contains(UserCustomizedRole.ROLE_ENABLE_COMMENT) == true)1 else 0
        attendeeSeq = cmdline?.attendeeSeq
        showWholeAttendList = if (roleList?.contains(UserCustomizedRole.ROLE_ENABLE_VIEW_USER_LIST) == true)1 else 0
        // A missing value defaults to "0", so relieveMute becomes 0 rather than null; "true"
        // becomes 1 through toValue.
        val allowUserUnmute = (cmdline?.allowUserUnmute ?:"0")
        relieveMute = toValue(allowUserUnmute)
        isFreeChat = if (roleList?.contains(UserCustomizedRole.ROLE_ENABLE_CHAT) == true)1 else 0
    }


    /**
     * Reads the conferenceset of a server push and considers only items that are present, so a
     * partial push leaves absent settings untouched. Each item carries its value as the string v.
     * Callbacks fire in statement order, so a listener may see later settings not yet updated.
     */
    fun updateConfig(syncConfig: SettingBean?,syncCallBack: SyncPropertyCallBack?) {
        syncConfig?.let {
            it.conferenceset?.let {
                it.videoStandardSet?.let {
                    // The field stores null for an unparsable value, but the callback then
                    // receives 1.
                    val newValue = toValue(it.v)
                    if (videoStandardSet != newValue) {
                        videoStandardSet = newValue
                        syncCallBack?.onVideoStandardSetChanged(newValue?:1)
                    }
                }

                // videoControl, rename, jointHost, transferHost, groupMeeting, mcuFollowMute and
                // guestLinkShow change with no callback, so readers must check the fields
                // themselves.
                it.videoControl?.let {
                    val newValue = toValue(it.v)
                    if (videoControl != newValue) {
                        videoControl = newValue
                    }
                }

                // An unparsable value counts as 0. For example, v="abc" gives null, stores 0, and
                // calls onWaterMarkChanged only when watermark was not already 0.
                it.watermark?.let {
                    val newValue = toValue(it.v)?:0
                    if (watermark != newValue) {
                        watermark = newValue
                        syncCallBack?.onWaterMarkChanged()
                    }
                }


                it.watermarkOpacity?.let {
                    // Clamps to 0..100: "150" gives 100, "-5" gives 0, and an unparsable value
                    // gives 20. The callback is shared with watermark, so a listener cannot tell
                    // which of the two changed.
                    var newValue = toValue(it.v)?:20
                    if(newValue < 0 ){
                        newValue = 0
                    }
                    if(newValue > 100 ){
                        newValue = 100
                    }
                    if (watermarkOpacity != newValue) {
                        watermarkOpacity = newValue
                        syncCallBack?.onWaterMarkChanged()
                    }
                }


                // When both values are null the comparison is equal, so nothing is written and no
                // callback fires.
                it.share?.let {
                    val newValue = toValue(it.v)
                    if (share != newValue) {
                        share = newValue
                        syncCallBack?.onShareChanged()
                    }
                }

                it.shareNotes?.let {
                    val newValue = toValue(it.v)
                    if (shareNotes != newValue) {
                        shareNotes = newValue
                        syncCallBack?.onShareNotesChanged()
                    }
                }

                it.attendeeSeq?.let {
                    val newValue = toValue(it.v)
                    if (attendeeSeq != newValue) {
                        attendeeSeq = newValue
                        syncCallBack?.onAttendSeqChanged()
                    }
                }

                it.showWholeAttendList?.let {
                        val newValue = toValue(it.v)
                        if (showWholeAttendList != newValue) {
                            showWholeAttendList = newValue
                            syncCallBack?.onShowAttendListChanged()
                        }
                    }

                // The listener gets true only for exactly 1; a value of 2 or null gives false.
                it?.relieveMute?.let {
                    val newValue = toValue(it.v)
                    if (relieveMute != newValue) {
                        relieveMute = newValue
                        syncCallBack?.onReliveMuteChanged(newValue == 1)
                    }
                }

                it?.isFreeChat?.let {
                    val newValue = toValue(it.v)
                    if (isFreeChat != newValue) {
                        isFreeChat = newValue
                        syncCallBack?.onFreeChatChanged()
                    }
                }

                it.rename?.let {
                    val newValue = toValue(it.v)
                    if (rename != newValue) {
                        rename = newValue
                    }
                }

                // showRule, meetingInfoShowScope and waitingRoomCustom are stored as raw strings
                // without toValue.
                it.showRule?.let {
                    val newValue = it.v
                    if (showRule != newValue) {
                        showRule = newValue
                        syncCallBack?.onShowRuleChanged()
                    }
                }

                it.jointHost?.let {
                    val newValue = toValue(it.v)
                    if (jointHost != newValue) {
                        jointHost = newValue
                    }
                }

                it.barrageShowLocation?.let {
                    // An unparsable value becomes 1. Since the field starts at -1, the first push
                    // with this item always notifies.
                    val newValue = toValue(it.v)?:1
                    if (barrageShowLocation != newValue) {
                        barrageShowLocation = newValue
                        syncCallBack?.onBarragePosChanged(newValue)
                    }
                }

                it?.interactiveCard?.let {
                    // interactiveCard, redEnvelope, lottery and signIn treat an unparsable value
                    // as 1, so the listener receives true.
                    val newValue = toValue(it.v)?:1
                    if (interactiveCard != newValue) {
                        interactiveCard = newValue
                        syncCallBack?.onInteractiveCardChanged(newValue == 1)
                    }
                }
                it?.redEnvelope?.let {
                    val newValue = toValue(it.v)?:1
                    if (redEnvelope != newValue) {
                        redEnvelope = newValue
                        syncCallBack?.onRedEnvelopeChanged(newValue == 1)
                    }
                }
                // lottery and signIn start null, so their first push always notifies, even with 0.
                it?.lottery?.let {
                    val newValue = toValue(it.v)?:1
                    if (lottery != newValue) {
                        lottery = newValue
                        syncCallBack?.onLotteryChanged(newValue == 1)
                    }
                }
                it?.signIn?.let {
                    val newValue = toValue(it.v)?:1
                    if (signIn != newValue) {
                        signIn = newValue
                        syncCallBack?.onSignInChanged(newValue == 1)
                    }
                }

                // The field starts as "", so a push whose v is null stores null and notifies.
                it.meetingInfoShowScope?.let {
                    val newValue = it.v
                    if (meetingInfoShowScope != newValue) {
                        meetingInfoShowScope = newValue
                        syncCallBack?.onMeetingInfoShowScopeChanged()
                    }
                }

                it.transferHost?.let {
                    // An unparsable value becomes 1, which matches the field's initial value.
                    val newValue = toValue(it.v)?:1
                    if (transferHost != newValue) {
                        transferHost = newValue
                    }
                }

                it.waitingRoomSwitch?.let {
                    val newValue =  toValue(it.v)?:0
                    if (waitingRoomSwitch != newValue) {
                        waitingRoomSwitch = newValue
                        syncCallBack?.onWaitingRoomSwitchChanged(newValue == 1)
                    }
                }

                it.waitingRoomWhoStay?.let {
                    val newValue =  toValue(it.v)?:0
                    if (waitingRoomWhoStay != newValue) {
                        waitingRoomWhoStay = newValue
                        // The listener receives the raw integer, not a boolean.
                        syncCallBack?.onWaitingRoomWhoStayChanged(newValue)
                    }
                }

                it.waitingRoomController?.let {
                    val newValue =  toValue(it.v)?:0
                    if (waitingRoomController != newValue) {
                        waitingRoomController = newValue
                        syncCallBack?.onWaitingRoomControllerChanged(newValue)
                    }
                }

                it.waitingRoomCustom?.let {
                    val newValue = it.v
                    if (waitingRoomCustom != newValue) {
                        waitingRoomCustom = newValue
                        // A null value is stored as null, but the listener receives "".
                        syncCallBack?.onWaitingRoomCustomChanged(newValue?:"")
                    }
                }
                it.subtitles?.let {
                    val newValue = toValue(it.v)?:0
                    if (subtitles != newValue) {
                        subtitles = newValue
                        syncCallBack?.onSubtitlesChanged(newValue == 1)
                    }
                }
                it.groupMeeting?.let {
                    val newValue = toValue(it.v)?:0
                    if (groupMeeting != newValue) {
                        groupMeeting = newValue
                    }
                }
                // The pushed item is followMute, but it is stored in mcuFollowMute.
                it.followMute?.let {
                    val newValue = toValue(it.v)?:0
                    if (mcuFollowMute != newValue) {
                        mcuFollowMute = newValue
                    }
                }
                it.guestLinkShow?.let {
                    // An unparsable value gives 0, although the field starts at 1.
                    val newValue = toValue(it.v)?:0
                    if(guestLinkShow != newValue){
                        guestLinkShow = newValue
                    }
                }

                // autoRecord and showRecord are assigned on every push, with no comparison and no
                // callback. An unparsable showRecord becomes 1.
                it.autoRecord?.let {
                    val newValue = toValue(it.v)?:0
                    autoRecord = newValue
                }
                it.showRecord?.let {
                    val newValue = toValue(it.v)?:1
                    showRecord = newValue
                }

                // Both sides are nullable, but newValue is never null here, so a change from null
                // always notifies.
                it?.showVideoCloseAttendee?.let {
                    val newValue = toValue(it.v)?:0
                    if (showVideoCloseAttendee != newValue) {
                        showVideoCloseAttendee = newValue
                        syncCallBack?.onShowVideoCloseAttendeeChanged(newValue == 1)
                    }
                }

                // Inverted mapping: "0" gives true, while "1" or an unparsable value gives false.
                it.layoutFollow?.let {
                    val newValue = toValue(it.v)?:1
                    layoutFollow = newValue == 0
                }
                it.recordingStatus?.let {
                    // Only 1 gives true, and an unparsable value counts as 1, so it also gives
                    // true.
                    val newValue = toValue(it.v)?:1
                    recordingStatus = newValue ==1
                }
            }
        }
    }



    /**
     * Copies from another instance, limited to videoStandardSet, videoControl, watermark, share,
     * shareNotes, attendeeSeq, showWholeAttendList, relieveMute and showRule; all other fields are
     * untouched. A null source field is skipped, so nulls never overwrite stored values. No string
     * parsing is involved.
     */
    fun updateConfig(syncConfig: MeetingSyncConfig?,syncCallBack: SyncPropertyCallBack?) {
        syncConfig?.let {
            it.videoStandardSet?.let {
                // The value is already an Int, so toInt leaves it unchanged.
                val newValue = it.toInt()
                if (videoStandardSet != newValue) {
                    videoStandardSet = newValue
                    syncCallBack?.onVideoStandardSetChanged(newValue)
                }
            }

            it.videoControl?.let {
                val newValue = it.toInt()
                if (videoControl != newValue) {
                    videoControl = newValue
                }
            }

            // watermark is non-nullable, so it is always compared directly. watermarkOpacity is
            // not copied, so the listener must not assume opacity changed.
            if (watermark != it.watermark) {
                watermark = it.watermark
                syncCallBack?.onWaterMarkChanged()
            }


            it.share?.let {
                val newValue = it.toInt()
                if (share != newValue) {
                    share = newValue
                    syncCallBack?.onShareChanged()
                }
            }

            it.shareNotes?.let {
                val newValue = it.toInt()
                if (shareNotes != newValue) {
                    shareNotes = newValue
                    syncCallBack?.onShareNotesChanged()
                }
            }

            it.attendeeSeq?.let {
                val newValue = it.toInt()
                if (attendeeSeq != newValue) {
                    attendeeSeq = newValue
                    syncCallBack?.onAttendSeqChanged()
                }
            }

            it.showWholeAttendList?.let {
                val newValue = it.toInt()
                if (showWholeAttendList != newValue) {
                    showWholeAttendList = newValue
                    syncCallBack?.onShowAttendListChanged()
                }
            }

            it.relieveMute?.let {
                val newValue = it.toInt()
                if (relieveMute != newValue) {
                    relieveMute = newValue
                    syncCallBack?.onReliveMuteChanged(newValue == 1)
                }
            }

            // Compared by string equality, so "a" and "a " count as different and notify.
            it.showRule?.let {
                if (showRule != it) {
                    showRule = it
                    syncCallBack?.onShowRuleChanged()
                }
            }
        }
    }



    /**
     * Converts a pushed string to an Int. For example, "5" gives 5, "true" gives 1, "false" gives
     * 0, and null gives null without an exception. Strings such as "1.0", " 1" or "True" throw
     * NumberFormatException and end as null.
     */
    private fun toValue(value: String?): Int? {
        return try {
            value?.toInt()
        } catch (e: NumberFormatException) {
            // Every non-numeric string is logged, including "true" and "false", before mapping.
            LogUtil.i("MeetingSyncConfig",e.message)
            when(value){
                "true" -> {
                    1
                }
                "false" -> {
                    0
                }
                else -> {
                    null
                }
            }
        }
    }
    /**
     * Every method has an empty default body, so an implementer overrides only what it needs. Each
     * method is called only after the matching field holds its new value.
     */
    interface SyncPropertyCallBack {
        fun onVideoStandardSetChanged(level: Int){}
        fun onShareChanged(){}
        fun onAttendSeqChanged(){}
        fun onShowAttendListChanged(){}
        fun onWaterMarkChanged(){}
        fun onShareNotesChanged(){}
        fun onReliveMuteChanged(enable: Boolean){}
        fun onFreeChatChanged(){}
        fun onShowRuleChanged(){}
        /**
         * Receives the stored position, which is 1 when the pushed value was unparsable.
         */
        fun onBarragePosChanged(pos: Int){}

        /**
         * isOpen is true only when the stored switch equals 1.
         */
        fun onWaitingRoomSwitchChanged(isOpen:Boolean){}
        fun onWaitingRoomWhoStayChanged(who:Int){}
        /**
         * Receives the raw integer controller value, not a boolean.
         */
        fun onWaitingRoomControllerChanged(controller:Int){}
        fun onWaitingRoomCustomChanged(custom:String){}

        /**
         * Nothing in this class calls onSettingInitialed.
         */
        fun onSettingInitialed(){}
        fun onSubtitlesChanged(enable:Boolean){}
        fun onInteractiveCardChanged(enable:Boolean){}
        fun onRedEnvelopeChanged(enable:Boolean){}
        fun onLotteryChanged(enable:Boolean){}
        fun onSignInChanged(enable:Boolean){}
        fun onMeetingInfoShowScopeChanged(){}
        /**
         * enable is true only when the stored value equals 1.
         */
        fun onShowVideoCloseAttendeeChanged(enable:Boolean){}

    }
}
