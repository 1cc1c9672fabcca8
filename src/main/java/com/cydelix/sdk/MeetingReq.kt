/*
 * Collects the parameters for joining a conference in one mutable, Serializable bean. Callers use
 * the no-argument constructor or a secondary constructor, then set the remaining fields directly.
 * Most string fields are nullable and start as null. The display switches start as shown, except
 * the name-input, video and similar opt-in flags. Only the name setter changes its input, and
 * toString prints just part of the state.
 */
package com.cydelix.sdk

import com.cydelix.client.bean.JoinConfExtra
import java.io.Serializable
import java.util.HashMap

/**
 * 入会参数
 */
class MeetingReq() : Serializable {

    /**
     * 会议号
     */
    var conferenceId: String? = null

    // 入会来源,分享链接入会置为【"quanshisso"】
    var from: String? = null

    var link: String? = null // 云屋直播入会链接
    var name: String? = null
        /**
         * Trimming runs on every assignment, including from both secondary constructors, so "  Li
         * Lei " is stored as "Li Lei" and null stays null.
         */
        set (value) {
            field = value?.trim()
        }
    var nickName: String? = null

    var pcode: String? = null
    var hostKey: String? = null
    var isGuest: Int = 0
    var ucDomain: String? = null

    var userId: String? = null
    var iconUrl: String? = null
    var email: String? = null
    var ayaka: String? = null
    var mobile: String? = null
    var countryCode: String? = null

    /**
     * These switches default to true, so a caller only needs to set the ones it wants hidden.
     */
    var isShowInvite = true
    var isShowChat = true
    var isShowFeedBack = true
    // 设置是否显示底部工具栏
    var isShowFootBar: Boolean? = true
    var isShowMeetingInfo = true
    var isShowBulletOption = true
    var isShowLock = true
    var isShowAttendeeBtn = true
    var isCallSelf = true
    var isShowInputName = false //input name switch for UI.

    var allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_Nil

    var preferredVoiceType = PreferredVoiceType.VOIP

    //PSTN callout call me number.
    var pstnCallNumber: String? = null

    var extParam: HashMap<String, String>? = null

    var invitationType: TangInterface.InvitationType? = null
    var joinConfExtra: JoinConfExtra? = null

    var deviceInfo: String? = null

    // hw or aes.
    var joinFrom: String? = null

    var joinFromUUID: String? = null

    var linkJoinTime: String? = null

    // 必填参数，默认云会议AppId。
    var appId = 6

    /**
     * isJumpJoin 跳入会
     * true 跳过会议确认页面
     */
    var isJumpJoin = false

    //控制入会显示视频
    var isShowVideo: Boolean = false

    //控制入会显示语音
    var isShowAudio: Boolean = true

    var customstr: String? = null; //云屋idp接入使用
    var extraInfoList: List<ExtraInfo>? = null; //云屋idp接入使用

    //云屋自主创建不弹出直播选择框
    var remoteVideoConferenceRoomType: Int = 0 //0会议直播 1活动直播 -1不展方式选择框

    var joinConfSelTag: Int = 0//入会页默认选中的tag，配合joinConfTags使用

    /**
     * The default is an empty list rather than null, so readers can iterate it without a null
     * check.
     */
    var joinConfTags = emptyList<String>() //入会页tag面板

    var jointid: String? = null //入会id

    var thirdConfId: String? = null //第三方默认会议Id

    var thirdConfName: String? = null //第三方自定义主题

    var thirdHostId: Long? = null //第三方主持人Id

    //使用等候室
    var useWaitingRoom: Int? = 0

    //等候室权限
    var waitingRoomWhoStay: Int? = 0

    var isFromThird: Boolean = false

    /**
     * Unlike most string fields here this is non-null and starts empty, so an unset value reads as
     * "" and never as null.
     */
    var eventId: String = ""

    var role: Int = 0

    // 匿名user id,如果不为空只能后台验证，通过绑定的tel或email获取真实的user id
    var tempUserId: String = ""

    var token: String? = null

    /**
     * This is a nullable Boolean starting at false, so readers must treat an explicit null
     * separately from false.
     */
    var thirdIsHost: Boolean? = false

    /**
     * Sets only the three identity fields, and all other fields keep their declared defaults; name
     * still passes through the trimming setter.
     */
    constructor(userId: String?, name: String?, pcode: String?) : this() {
        this.userId = userId
        this.name = name
        this.pcode = pcode
    }

    /**
     * Behaves like the three-argument constructor, and also stores iconUrl unchanged.
     */
    constructor(userId: String?, name: String?, pcode: String?, iconUrl: String?) : this() {
        this.userId = userId
        this.name = name
        this.pcode = pcode
        this.iconUrl = iconUrl
    }


    /**
     * Builds one line from a subset of fields. It omits link, nickName, ayaka, mobile,
     * countryCode, token, tempUserId, role, eventId, the third-party fields and several isShow
     * flags. Nested values such as extParam and joinConfExtra print through their own toString.
     */
    override fun toString(): String {
        return "MeetingReq(conferenceId=$conferenceId," +
                " from=$from, name=$name, pcode=$pcode," +
                " ucDomain=$ucDomain, " +
                "userId=$userId, " +
                "iconUrl=$iconUrl, " +
                "email=$email, " +
                "isShowInvite=$isShowInvite, " +
                "isShowChat=$isShowChat, " +
                "isCallSelf=$isCallSelf, " +
                "isShowInputName=$isShowInputName, " +
                "allowUserChooseVoiceType=$allowUserChooseVoiceType, " +
                "preferredVoiceType=$preferredVoiceType, " +
                "pstnCallNumber=$pstnCallNumber, " +
                "extParam=$extParam, " +
                "invitationType=$invitationType, " +
                "joinConfExtra=$joinConfExtra, " +
                "deviceInfo=$deviceInfo, " +
                "joinFrom=$joinFrom, " +
                "joinFromUUID=$joinFromUUID, " +
                "linkJoinTime=$linkJoinTime, " +
                "appId=$appId, " +
                "isJumpJoin=$isJumpJoin, " +
                "isShowVideo=$isShowVideo, " +
                "isShowAudio=$isShowAudio, " +
                "customstr=$customstr, " +
                "extraInfoList=$extraInfoList, " +
                "joinConfSelTag=$joinConfSelTag, " +
                "joinConfTags=$joinConfTags, " +
                "jointid=$jointid, " +
                "useWaitingRoom=$useWaitingRoom, " +
                "waitingRoomWhoStay=$waitingRoomWhoStay)"
    }

}
