/*
 * Models one meeting participant as a serializable bean that stores raw numeric codes: role bit
 * flags, audio status, client type and user type. Instance methods turn those codes into yes/no
 * answers by delegating to the nested constant objects. Permissions come from two places: the
 * roles bitmask, tested with bitwise AND, and the semicolon-separated userCustomizedRoles text,
 * searched by hasRole. The customStr JSON blob is parsed by CustomStr.getCustomStr and feeds the
 * hardware-terminal checks and the template-role lookups through BizService. The isShowVideo and
 * isSync setters both write the shared videoState field, so whichever is set last decides it.
 */
package com.cydelix.service.bean

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.cydelix.meeting.bizeditor.BizService
import com.tang.meetingsdk.IUser
import java.io.Serializable
import com.google.gson.JsonParseException

/**
 * Plain mutable holder in which every field has a default, so a fresh instance reports no roles,
 * audio NONE, user type net (0), client type none and video OFF.
 */
class GNetUser : Serializable {
    var index: Long = 0
    var userId: Long = 0
    var status: Long = 0
    var userType: Long = 0
    var clientType: Long = 0
    var audioStatus: Long = 0
    /**
     * Holds IsSpeaking.none or IsSpeaking.speaking as a Long; it is written by setIsSpeaking and
     * read back by isSpeaking_2.
     */
    var isSpeaking: Long = 0
    /**
     * Stored as Int, unlike the Long constants in VideoShareStatus; isVideoShare treats only the
     * value 1 as granted.
     */
    var videoShareStatus: Int = 0
    /**
     * Bitmask of Role flags; for example 6 (2 | 4) makes isRoleMainSpeaker and isRoleMaster true
     * and isRoleCommon false.
     */
    var roles: Long = 0
    var isOnline: Boolean = false
    /**
     * The getter turns a stored null into "", so callers and toString never receive null.
     */
    var userName: String? = ""
        get() = if (field == null) "" else field
    var email: String? = null
    var imagePath: String? = null
    var mobile: String? = null
    var phoneNumber: String? = null
    var department: String? = null
    var jobTitle: String? = null
    /**
     * Semicolon-separated role names that hasRole searches for an exact entry.
     */
    var userCustomizedRoles: String? = null
    /**
     * Filled from JSON by CustomStr.getCustomStr; when it is null, the hardware room and equipment
     * checks both return false and the template lookups fall back to role id 0.
     */
    var customStr: CustomStr? = null
    /**
     * When true, any phone-audio code (4 to 6) makes isAudioMute and isAudioMuteByHost return
     * true, whatever the code says.
     */
    var isCorridor: Boolean = false
    var umsUserId: Long = 0
    var calledNumber: String? = null
    var isNewMessage: Boolean=false
    var sortType: String? = null
    var letters: String? = null
    var group: Int = 0
    var topIndex: Int = 0
    var isMySelf: Boolean = false
    var isShare: Boolean = false
    /**
     * Assigning here also overwrites videoState with SHOW or HIDE, replacing any SYNC or OFF set
     * earlier through isSync.
     */
    var isShowVideo: Boolean = false
        set(showVideo) {
            field = showVideo
            videoState = if (showVideo) {
                VideoState.SHOW
            } else {
                VideoState.HIDE
            }
        }
    /**
     * Assigning here overwrites videoState with SYNC or OFF; a later assignment to isShowVideo
     * replaces it again.
     */
    var isSync: Boolean = false
        set(sync) {
            field = sync
            videoState = if (sync) {
                VideoState.SYNC
            } else {
                VideoState.OFF
            }
        }
    /**
     * Starts OFF and changes only through the two setters above or by direct assignment.
     */
    var videoState = VideoState.OFF
    var streamIds: LongArray? = null
    var hasCameraError: Boolean = false
    var transparent: Boolean = false
    var clientVersion: String? = null
    /**
     * The string "0" means no preset team; isTeamPresented compares text, so "00" would count as a
     * team.
     */
    var presetTeamId: String = "0"
    var currentTeamId: String = "0"
    var joinHostIndex = 0
    var inviteIndex = 0
    /**
     * Which property last changed; it stays null until something assigns it.
     */
    var propertyChangeType: PropertyChangeType? = null

    var callState = CallingState.NONE

    /**
     * Writing through this method keeps the Long field to the two IsSpeaking values, 0 or 1.
     */
    fun setIsSpeaking(isSpeaking: Boolean) {
        this.isSpeaking = if (isSpeaking) IsSpeaking.speaking else IsSpeaking.none
    }

    /**
     * Uses customStr.templateRole, or 0 when customStr or that field is null, as the role id
     * passed to BizService.
     */
    val templateRole: String?
        get() = BizService.getRoleNameByRoleId(customStr?.templateRole ?: 0)

    /**
     * Yields true when BizService returns no config for the role or the config's videoIsOpen is
     * null.
     */
    fun getTemplateVideoEnable(): Boolean =
        BizService.getAudioVideoConfigByRoleId(customStr?.templateRole
            ?: 0)?.videoIsOpen ?: true

    fun isTeamPresented(): Boolean = presetTeamId != "0"

    /**
     * True for the four mute codes (2, 3, 5, 6), or for any phone code while in the corridor; for
     * example audioStatus 4 with isCorridor true reports muted even though 4 is the open phone
     * state.
     */
    fun isAudioMute(): Boolean = GNetUser.AudioStatus.isAudioMute(audioStatus)
            || (GNetUser.AudioStatus.isAudioPstn(audioStatus) && isCorridor)

    fun isAudioVoip(): Boolean = GNetUser.AudioStatus.isAudioVoip(audioStatus)

    fun isAudioPstn(): Boolean = GNetUser.AudioStatus.isAudioPstn(audioStatus)

    fun isAudioOpen(): Boolean = GNetUser.AudioStatus.isAudioOpen(audioStatus)

    /**
     * Counts only the host-mute codes 3 and 6, plus the same corridor rule for phone codes 4 to 6.
     */
    fun isAudioMuteByHost(): Boolean = GNetUser.AudioStatus.isAudioMuteByHost(audioStatus)
            || (GNetUser.AudioStatus.isAudioPstn(audioStatus) && isCorridor)

    fun isRoleCommon(): Boolean = GNetUser.Role.isCommon(roles)

    fun isRoleMaster(): Boolean = GNetUser.Role.isMaster(roles)

    fun isRoleMainSpeaker(): Boolean = GNetUser.Role.isSpeaker(roles)

    fun isPhoneUser(): Boolean = userType == GNetUser.UserType.phone

    fun isNetUser(): Boolean = userType == GNetUser.UserType.net

    /**
     * 是否开启视频共享状态改变的权限
     * 只有 1 的时候才有权限
     * @return
     */
    fun isVideoShare(): Boolean = 1 == videoShareStatus

    fun isBox(): Boolean = clientType == GNetUser.ClientType.box

    /**
     * Performs the same test as isPhone, client type 6.
     */
    fun isMobile(): Boolean = clientType == GNetUser.ClientType.phone

    fun isPC(): Boolean = clientType == GNetUser.ClientType.pc

    /**
     * 手机端
     *
     * @return
     */
    fun isPhone(): Boolean = clientType == GNetUser.ClientType.phone

    /**
     * 是否硬件
     *
     * @return
     */
    fun isMcu(): Boolean = clientType == GNetUser.ClientType.hardware || clientType == GNetUser.ClientType.hardware_new

    /**
     * 是否一代硬件终端
     *
     * @return
     */
    fun isOldMcu(): Boolean = clientType == GNetUser.ClientType.hardware

    /**
     * 是否新版硬件终端
     *
     * @return
     */
    fun isNewMcu(): Boolean = clientType == GNetUser.ClientType.hardware_new

    /**
     * 判断是否是 mcu 设备对应的 mcuMettingName
     *
     * @return
     */
    fun isOldMcuRoom(): Boolean {
        // A room entry is client type 13 with an empty superior; isMcuEquipment requires a
        // non-empty superior, so one user is never both.
        return isOldMcu() && customStr != null && TextUtils.isEmpty(customStr!!.superior)
    }

    /**
     * 遍历用户列表，查找房间对应的设备
     *
     * @param users
     * @return
     */
    fun isActualMcuRoom(users: List<GNetUser>): Boolean {
        // Only a room entry can be matched to equipment; every other user returns false before the
        // list is scanned.
        if (!isOldMcuRoom()) {
            return false
        }
        for (netUser in users) {
            if (!netUser.isMcu()) {
                continue
            }
            val customStr = netUser.customStr
            if (netUser.isMcuEquipment()) {
                // Compares this user's id as a decimal string; userId 1001 matches superior "1001"
                // but not "01001".
                if (userId.toString() == customStr?.superior) {
                    return true
                }
            }
        }
        // Also the result for an empty list or when no equipment names this room.
        return false
    }

    /**
     * 是否硬件 MCU 设备
     *
     * @return
     */
    fun isMcuEquipment(): Boolean {
        return isOldMcu() && customStr != null && !TextUtils.isEmpty(customStr!!.superior)
    }

    fun isPad(): Boolean = GNetUser.ClientType.isPad(clientType)

    fun isWeb(): Boolean = GNetUser.ClientType.isWeb(clientType)

    fun isMiniProgram(): Boolean = GNetUser.ClientType.isMiniProgram(clientType)

    fun isManualMonitor(): Boolean = hasRole(UserCustomizedRole.ROLE_MANUAL_MONITOR)

    /**
     * 控制主持人
     *
     * @return
     */
    fun isControlMaster(): Boolean = hasRole(UserCustomizedRole.ROLE_MASTER)

    /**
     * 联席主持人权限
     *
     * @return
     */
    fun isJointHost(): Boolean = hasRole(UserCustomizedRole.ROLE_JOINT_HOST)

    fun isGuest(): Boolean = hasRole(UserCustomizedRole.ROLE_GUEST)

    fun isInviteSpeaking(): Boolean = hasRole(UserCustomizedRole.ROLE_INVITE_SPEAKING)

    fun isLiveWeb(): Boolean = hasRole(UserCustomizedRole.ROLE_LIVE_WEB)

    fun isAttendee(): Boolean = hasRole(UserCustomizedRole.ROLE_ATTENDEE)

    fun isSpeaking_2(): Boolean = GNetUser.IsSpeaking.speaking == isSpeaking

    fun hasHandupRole(): Boolean = hasRole(UserCustomizedRole.ROLE_HANDUP)

    /**
     * 举手发言的权限
     *
     * @return
     */
    fun hasSpeakRole(): Boolean = hasRole(UserCustomizedRole.ROLE_HANDUP_SPEAK)

    fun hasHostRole(): Boolean = hasRole(UserCustomizedRole.ROLE_HOST)

    fun hasShowUserListRole(): Boolean = false

    fun hasShareVideoRole(): Boolean = (hasRole(UserCustomizedRole.ROLE_HOST)
            || hasRole(UserCustomizedRole.ROLE_ENABLE_SHARE_VIDEO))

    fun hasTurnPageRole(): Boolean = hasRole(UserCustomizedRole.ROLE_ENABLE_TURN_PAGE)

    fun hasUnmuteRole(): Boolean = true

    fun hasShowTips(): Boolean = hasRole(UserCustomizedRole.ROLE_SHOW_TIPS)

    fun multiterminalHost(): Boolean = false

    /**
     * Splits on ";", drops trailing empty pieces, then scans from the last piece to the first for
     * an exact, case-sensitive match. For example "a;b;" becomes ["a","b"], while "a;;b" keeps its
     * empty middle piece. A null or empty string returns false.
     */
    fun hasRole(role: String): Boolean {
        if (!TextUtils.isEmpty(userCustomizedRoles)) {
            val split = userCustomizedRoles!!.split(";".toRegex()).dropLastWhile {
                it.isEmpty()
            }.toTypedArray()
            // Needed because the do-while body runs before its test: input such as ";;" leaves an
            // empty array, and without this check the loop would read index -1.
            if (split.isNotEmpty()) {
                var i = split.size - 1
                do {
                    if (TextUtils.equals(split[i], role)) {
                        return true
                    }
                    i--
                } while (i >= 0)
            }
        }
        return false
    }

    // property forms of the yes/no answers above, as most Kotlin callers read them
    val isRoleMaster: Boolean @JvmName("isRoleMasterProp") get() = isRoleMaster()
    val isJointHost: Boolean @JvmName("isJointHostProp") get() = isJointHost()
    val isRoleMainSpeaker: Boolean @JvmName("isRoleMainSpeakerProp") get() = isRoleMainSpeaker()
    val isVideoShare: Boolean @JvmName("isVideoShareProp") get() = isVideoShare()
    val isPhoneUser: Boolean @JvmName("isPhoneUserProp") get() = isPhoneUser()
    val isInviteSpeaking: Boolean @JvmName("isInviteSpeakingProp") get() = isInviteSpeaking()
    val isGuest: Boolean @JvmName("isGuestProp") get() = isGuest()
    val isOldMcu: Boolean @JvmName("isOldMcuProp") get() = isOldMcu()
    val isMcuEquipment: Boolean @JvmName("isMcuEquipmentProp") get() = isMcuEquipment()
    val isMcu: Boolean @JvmName("isMcuProp") get() = isMcu()
    val isAudioMute: Boolean @JvmName("isAudioMuteProp") get() = isAudioMute()
    val isPC: Boolean @JvmName("isPCProp") get() = isPC()
    val isAudioOpen: Boolean @JvmName("isAudioOpenProp") get() = isAudioOpen()
    val isRoleCommon: Boolean @JvmName("isRoleCommonProp") get() = isRoleCommon()
    val isPhone: Boolean @JvmName("isPhoneProp") get() = isPhone()
    val isPad: Boolean @JvmName("isPadProp") get() = isPad()
    val isWeb: Boolean @JvmName("isWebProp") get() = isWeb()
    val isNewMcu: Boolean @JvmName("isNewMcuProp") get() = isNewMcu()
    val isMobile: Boolean @JvmName("isMobileProp") get() = isMobile()
    val isLiveWeb: Boolean @JvmName("isLiveWebProp") get() = isLiveWeb()
    val isAudioMuteByHost: Boolean @JvmName("isAudioMuteByHostProp") get() = isAudioMuteByHost()
    val isOldMcuRoom: Boolean @JvmName("isOldMcuRoomProp") get() = isOldMcuRoom()

    override fun toString(): String = "userId : " + userId + ", name: " + userName + ", roles: " + roles + ",userCustomizedRoles:" + userCustomizedRoles

    object VideoShareStatus {
        val VIDEO_CLOSE: Long = 0
        val VIDEO_OPEN: Long = 1
    }

    object Role {
        val ROLE_COMMON: Long = 1
        val ROLE_SPEAKER: Long = 2
        val ROLE_MASTER: Long = 4

        /**
         * The infix and binds tighter than >, so this evaluates (roles and 1) > 0; isSpeaker and
         * isMaster follow the same pattern with 2 and 4.
         */
        fun isCommon(roles: Long): Boolean = roles and ROLE_COMMON > 0

        fun isSpeaker(roles: Long): Boolean = roles and ROLE_SPEAKER > 0

        fun isMaster(roles: Long): Boolean = roles and ROLE_MASTER > 0
    }

    object IsSpeaking {
        val none: Long = 0
        val speaking: Long = 1

        fun isSpeaking(user: IUser): Boolean {
            return false
        }
    }

    object UserType {
        val net: Long = 0
        val phone: Long = 1
    }

    /**
     * Codes 1 to 3 are VoIP and 4 to 6 are phone, each group ordered as open, self-muted and
     * host-muted; 0 means no audio and 7 means a call being placed.
     */
    object AudioStatus {
        val NONE: Long = 0
        val VOIP_ON: Long = 1
        val VOIP_SELF_MUTE: Long = 2
        val VOIP_MASTER_MUTE: Long = 3
        val PHONE_OPEN: Long = 4
        val PHONE_SELF_MUTE: Long = 5
        val PHONE_MASTER_MUTE: Long = 6
        val PSTN_CALLING: Long = 7

        fun isAudioMute(audioStatus: Long): Boolean = (VOIP_SELF_MUTE == audioStatus
                || VOIP_MASTER_MUTE == audioStatus
                || PHONE_SELF_MUTE == audioStatus
                || PHONE_MASTER_MUTE == audioStatus)

        fun isAudioVoip(audioStatus: Long): Boolean = (VOIP_ON == audioStatus
                || VOIP_SELF_MUTE == audioStatus
                || VOIP_MASTER_MUTE == audioStatus)

        fun isAudioPstn(audioStatus: Long): Boolean = (PHONE_OPEN == audioStatus
                || PHONE_SELF_MUTE == audioStatus
                || PHONE_MASTER_MUTE == audioStatus)

        fun isAudioMuteByHost(audioStatus: Long): Boolean = VOIP_MASTER_MUTE == audioStatus || PHONE_MASTER_MUTE == audioStatus

        /**
         * 是否音频状态从关闭变为打开
         *
         * @param lOldAudioStatus
         * @param lNewAudioStatus
         * @return
         */
        fun isAudioChangeToOpen(lOldAudioStatus: Long, lNewAudioStatus: Long): Boolean {
            // Returns false when the code is unchanged or the new code is 0, and true when audio
            // appears from 0 or moves between groups. Trace: 0→1 true, 1→2 false (both VoIP), 2→5
            // true (VoIP to phone), 7→1 true because 7 is in neither group.
            if (lOldAudioStatus == lNewAudioStatus) {
                return false
            } else if (NONE == lNewAudioStatus) {
                return false
            } else if (NONE == lOldAudioStatus) {
                //从无到有
            } else if (isAudioVoip(lOldAudioStatus) && isAudioVoip(lNewAudioStatus)) {
                return false
            } else if (isAudioPstn(lOldAudioStatus) && isAudioPstn(lNewAudioStatus)) {
                return false
            }
            return true
        }

        /**
         * 是否音频状态从打开变为关闭
         *
         * @param lOldAudioStatus
         * @param lNewAudioStatus
         * @return
         */
        fun isAudioChangeToClose(lOldAudioStatus: Long, lNewAudioStatus: Long): Boolean = lOldAudioStatus != lNewAudioStatus && NONE == lNewAudioStatus

        /**
         * 是否音频打开状态为未改变且为无声音
         *
         * @param lOldAudioStatus
         * @param lNewAudioStatus
         * @return
         */
        fun isAudioOpenFailed(lOldAudioStatus: Long, lNewAudioStatus: Long): Boolean = lOldAudioStatus == lNewAudioStatus && NONE == lNewAudioStatus

        /**
         * Inclusive range 1..6, so muted states still count as open, while 0 and the calling code
         * 7 do not.
         */
        fun isAudioOpen(audioStatus: Long): Boolean = audioStatus in VOIP_ON..PHONE_MASTER_MUTE
    }

    /**
     * isMcu accepts both 13 and 20, but isOldMcu, and therefore the room and equipment checks,
     * accepts only 13.
     */
    object ClientType {
        val none: Long = 0    // 0 －－表示无
        val pc: Long = 2    // 2 －－表示PC
        val phone: Long = 6    // 6 －－表示Phone
        val hardware: Long = 13   // 13 －－表示硬件，一代硬件没有升级时为13
        val hardware_new: Long = 20   //－ 20－－新版硬件终端（其他）
        val box: Long = 14   // 14 －－表示盒子终端
        val ipad: Long = 21   // 21－－表示ipad客户端
        val web: Long = 22   // 22－－表示web客户端
        val mini_program: Long = 23   //小程序

        fun isBox(clientType: Long): Boolean = box == clientType

        fun isPc(clientType: Long): Boolean = pc == clientType

        fun isPhone(clientType: Long): Boolean = phone == clientType

        fun isPad(clientType: Long): Boolean = ipad == clientType

        fun isWeb(clientType: Long): Boolean = web == clientType

        fun isMiniProgram(clientType: Long): Boolean = mini_program == clientType
    }

    /**
     * Gson maps JSON keys to fields through the SerializedName annotations; the nested classes
     * have none, so their field names are used as keys.
     */
    class CustomStr : Serializable {
        @SerializedName("superior")
        var superior: String? = null // 硬件终端要
        @SerializedName("mcu-confid")
        var mcuConfid: String? = null    // 硬件要
        @SerializedName("pexip-ep")
        var pexip_ep: String? = null  // pexip+输出端参数
        @SerializedName("uuid")
        var uuid: String? = null
        @SerializedName("JH")
        var jh: Int? = null
        @SerializedName("H")
        var h: Int? = null
        @SerializedName("G")
        var g: Int? = null
        @SerializedName("I")
        var i: Int? = null
        @SerializedName("PFDT")
        var pfdt: PFDT? = null
        @SerializedName("REC")
        var rec: Int? = null
        @SerializedName("protocol")
        var protocol: String? = null
        @SerializedName("display")
        var display: String? = null
        @SerializedName("whitelistTag")
        var whitelistTag: WhitelistTag? = null
        @SerializedName("T")
        var t: String? = null
        @SerializedName("VD")
        var vd: List<VideoDeviceEntity>? = null
        @SerializedName("btplRole")
        var templateRole: Long? = null

        class PFDT : Serializable {
            var clientVersion: Long = 0
        }

        class VideoDeviceEntity : Serializable {
            var D: String? = null
            var N: Int? = null
        }

        class WhitelistTag : Serializable {
            var group_id: Int? = null
            var type: Int? = null
            var phone: String? = null
            var email: String? = null
            var group_name: String? = null
            var company: String? = null
        }

        companion object {
            /**
             * Returns null without parsing when the input is empty or the literal "0"; otherwise
             * Gson builds the object from the JSON text.
             */
            fun getCustomStr(customStr: String): CustomStr? {
                var customStrRlt: CustomStr? = null
                if (!TextUtils.isEmpty(customStr) && "0" != customStr) {
                    try {
                        customStrRlt = Gson().fromJson(customStr, object : TypeToken<CustomStr>() {

                        }.type)
                    } catch (e: JsonParseException) {
                    }

                }
                return customStrRlt
            }

            /**
             * @param custom
             * @return 同步的 customStr 格式转换成 json
             */
            fun getSyncCustomStr(custom: CustomStr?): String {
                return if (null == custom) {
                    Gson().toJson(CustomStr().apply {
                        jh = 0
                        h = 1
                        g = 1
                        i = 1
                        rec = 1
                    })
                } else {
                    // These assignments change the caller's own object, so the new values stay
                    // visible to the caller after the JSON is returned.
                    custom.jh = 0
                    custom.h = 1
                    custom.g = 1
                    custom.i = 1
                    custom.rec = 1
                    Gson().toJson(custom)
                }
            }
        }
    }

    /**
     * Tags which user property changed and is stored in propertyChangeType; none means no change.
     */
    enum class PropertyChangeType {
        /**
         * 未变化
         */
        none,
        /**
         * 音频变化
         */
        chgAudioStatus,
        /**
         * 走廊状态改变
         */
        chgCorridor,

        /**
         * 邮箱变化
         */
        chgEmail,

        /**
         * 说话状态变化
         */
        chgIsSpeaking,

        /**
         * 手机号码变化
         */
        chgMobile,

        /**
         * 手机号变化
         */
        chgPhoneNum,

        /**
         * 用户名称变化
         */
        chgUserName,

        /**
         * 用户角色变化
         */
        chgUserRoles,

        /**
         * 用户类型变化
         */
        chgUserType,

        /**
         * 视频状态变化
         */
        chgVideoShareStatus,

        /**
         * 客户端类型变化
         */
        chgClientType,

        /**
         * 用户唯一标识变化
         */
        chgCmsUserId,

        /**
         * 头像变化
         */
        chgImagePath,

        /**
         * 部门变化
         */
        chgDepartment,

        /**
         * 职位变化
         */
        chgJobTitle,

        /**
         * 用户角色变化
         */
        chgUserCustomizedRoles,

        /**
         * 一行字变化
         */
        chgCardLine,
        /**
         * 桌面内容，共享
         */
        chgShare,
        /**
         * 参会状态
         */
        chgJoinTag,
        /**
         * These two values pair with the presetTeamId and currentTeamId fields.
         */
        chgPresetTeamId,
        chgCurrentTeamId,

        /**
         * 用户是否透明化
         */
        chgTransparent,
    }
}
