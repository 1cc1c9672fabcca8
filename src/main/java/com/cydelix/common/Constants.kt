/*
 * Holds shared constants: join and server error codes in ErrorCodeConstants, tip codes in
 * ConfDataTipCode, and intent, preference and subscription keys in the companion. Every value is a
 * const val, so Kotlin inlines it into calling code at compile time, and callers must be rebuilt
 * after a value changes.
 */
package com.cydelix.common

@Suppress("MemberVisibilityCanBePrivate")
class Constants {

    /**
     * Values are not unique across groups, so compare a code only against the group it came from.
     */
    object ErrorCodeConstants {

        /**
         * Three different forced-upgrade codes: a check against FORCE_UPGRADE alone will not match
         * 55555 or 55566.
         */
        const val FORCE_UPGRADE = 52229

        const val FORCE_UPGRADE_TOBEE = 55555

        const val FORCE_UPGRADE_TO_SPACE = 55566
        const val NOT_ALLOW_AMP_LOGIN = 52231
        const val SYSTEM_TIME_ERROR = 53040

        /**
         * Shares 0 with MEETING_ERROR_VOIP_TIMEOUT, so what a 0 means depends on where it came
         * from.
         */
        const val SUCCESS = 0
        const val NetworkError = -1300


        /**
         * Join-flow codes run from 15000 to 15011 in steps of one.
         */
        const val ERROR_JOINED_FAILED = 15000//加会失败
        /**
         * Same value as ERROR_JOINED_FAILED_WHITELIST_CHECK, so a when on 40015 cannot tell the
         * two apart and takes whichever branch comes first.
         */
        const val ERROR_JOINED_NETWORK_ERROR = 40015
        const val ERROR_JOINED_FAILED_NETWORKCONNECTFAILED = 15001//网络连接失败
        const val ERROR_JOINED_FAILED_NETWORKAUTHFAILED = 15002//网络鉴权失败
        const val ERROR_JOINED_FAILED_GETCONFINFOFAILED = 15003//获取会议信息失败
        const val ERROR_JOINED_FAILED_GETUSERINFOFAILED = 15004//获取用户失败
        const val ERROR_JOINED_FAILED_NOAUDIOPERM = 15005//无声音权限
        const val ERROR_JOINED_FAILED_TIMEOUT = 15006//加会超时
        const val JOIN_MEETING_CANCEL = 15007
        /**
         * An alias that is always equal to JOIN_MEETING_CANCEL, so both names match 15007.
         */
        const val ERROR_JOINED_FAILED_CANCEL = JOIN_MEETING_CANCEL
        const val ERROR_JOINED_FAILED_GET_MEETING_INFO_FAILED = 15008//获取会议信息失败
        const val JOIN_MEETING_LOGIN = 15009

        const val ERROR_JOINED_FAILED_CALL_ERR = 15010//电话接入失败，该会议不支持拨号接入

        const val ERROR_JOINED_FAILED_JSON_ERROR = 15011//拨号接入失败，电话接入错误

        const val ERROR_ENTERING_MEETING = 17001//进入会议失败

        const val ERROR_SET_USER_CHOOSE_VOICE_TYPE = 17000

        const val ERROR_AUDIO_MICRO = 40001
        const val ERROR_GET_MEETING_INFO_FAIL = 40011//获取会议信息

        const val ERROR_EMPTY_CMDLINE = 40010 //命令行为空

        const val ERROR_CONTAINS_SPECIAL_CHARACTERS = 40012 //包含特殊字符

        const val ERROR_JOINED_FAILED_WHITELIST_CHECK = 40015 //校验失败
        const val ERROR_JOINED_TEMPLATE_ROLE_LIMIT = 40014 //角色限制，暂不允许新用户进入该会议

        const val ERROR_JOINED_FAILED_BY_TRAIL = 40013 //试用会议不能加入

        const val ERROR_SYSTEM_X86 = 40020 //系统为不支持用户运行   x86 的拦截型号[可登录但不可加入会议]

        const val JOIN_MEETING_WHITE_LIST_NEED_LOGIN = 103//校验失败

        /**
         * Small values from 0 to 2, not drawn from the five-digit code ranges;
         * MEETING_ERROR_CALL_ERR has a different value from ERROR_JOINED_FAILED_CALL_ERR.
         */
        const val MEETING_ERROR_VOIP_TIMEOUT = 0
        const val MEETING_ERROR_LACK_AUDIO_PERM = 1
        const val MEETING_ERROR_CALL_ERR = 2  //电话接入失败，该会议不支持拨号接入
        const val ERROR_PARTICIPANT_NEED_LOGIN = 40000
        const val BALANCE_ENOUGH = 131089
        const val ERROR_JOINED_FAILED_INVALIDE_PCODE = 50701
        const val ERROR_JOINED_FAILED_TOO_MANY_USERS = 50715



        //服务端控制能否通讯录同步的错误码


        //未读取到通讯录权限，无法上传
        const val READE_CONTACTS_NO_PERMISSION=196610

        //未打开通讯录权限，无法上传
        const val UPLOAD_CONTACTS_NO_PERMISSION=196609

        //上传失败
        const val UPLOAD_CONTACTS_FAILED=196611

        //联系人为空，请联系管理员
        const val EMPTY_LOCAL_CONTACT=196608


        //联系人不存在,请联系你的员工来授权同步
        const val CONTACT_SHOULE_CON_SYNC=196612

    }

    object ConfDataTipCode {
        const val CHECK_URL_NEED_VERIFY = 1
        const val CHECK_URL_NEED_CONTACT_HOST = 2
    }

    companion object {
        const val REQ_OVERLAY_CODE = 101
        const val REC_VERSION = 1
        const val SPF_KEY_SHOW_VIEW_PAGE_TIP = "hasShowViewPageTip"
        const val INTENT_ACTION_DATA_STATE_CHANGE = "dataStateChange"
        const val INTENT_PARAM_DATA_STATE = "dataState"
        /**
         * The action and the extra key share the string phoneState; one names the action and the
         * other keys an extra, so they do not clash.
         */
        const val INTENT_ACTION_PHONE_STATE = "phoneState"
        const val INTENT_PARAM_PHONE_STATE = "phoneState"
        const val INTENT_PARAM_PHONE_NUM = "phoneNum"
        const val QS_PHONE_NUMBER = "400-555-0100"


        const val TEMP_PHONE = "TEMP_PHONE"
        const val TEMP_SECOND_PHONE = "TEMP_SECOND_PHONE"
        const val TEMP_EMAIL = "TEMP_EMAIL"

        /**
         * 加入会议的时候，摄像头的开启/关闭状态
         */
        const val JOIN_CAMERA_ON = "CAMERA_ON"


        const val MEETING_USER_ORDER = "meetingUserOrder"

        //这里是定义订阅管理的key
        const val KEY_ROLL_CALL_STATUS = 30L
        /**
         * All subscription keys are Long, whether written with the L suffix or with an explicit
         * Long type. Each value is distinct, and a new key must keep it that way.
         */
        const val KEY_POWER_LIST = 4L
        const val KEY_MEETING_STATUS = 66L
        const val KEY_MEETING_SYNC_MODE = 86L
        const val KEY_MEETING_SYNC_CONFIG = 74L
        const val SHARE_STATUS = 71L


        const val SYNC_MODE = 72L
        const val SYNC_SHARE_STATUS: Long = 131
        const val SYNC_LIST_INFO: Long = 132

        const val KEY_MEETING_SYNC_INFO = 96L
        const val KEY_LIVE_CHANNEL = 135L
        const val KEY_IMMERSIVE: Long = 136
        const val KEY_RECORD_USER_ID: Long = 137

        //举手置底
        const val RAISE_HAND_RIGHT_40: Long = 40

        /**
         * PSTN_CALL is 0, not PSTN_NONE, so a default Int of 0 reads as PSTN_CALL.
         */
        const val PSTN_NONE = 1
        const val PSTN_CALL = 0
        const val PSTN_HISTORY = 2
        const val PSTN_CALL_IN = 3
    }
}
