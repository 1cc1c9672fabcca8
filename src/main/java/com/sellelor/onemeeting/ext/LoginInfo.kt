/*
 * Holds one login session's identity together with the server addresses, contact settings, phone
 * numbers and permission flags that are read after authentication. Only userId, userName and
 * siteId are fixed at construction. sessionId and every other field are writable vars with a
 * default, so callers fill them in after the object is built. Nothing here validates or links the
 * fields, and toString only renders them.
 */
package com.sellelor.onemeeting.ext

import com.blankj.utilcode.util.DeviceUtils
import com.cydelix.TangSdkApp

/**
 * 认证模块
 *  存储交互参数
 *  @param isOnlineEnvir   是否是线上环境
 *  @param terminalId 登陆的终端id
 *  @param isFreeCount 是否是免费的
 *  @param meetingServer 会议服务器地址
 * */
class LoginInfo(val userId: String, val userName: String, val siteId: String, var sessionId: String) {

    var isOnlineEnvir: Boolean = true
    /**
     * Evaluated once per instance when it is constructed, as meetingServer's default is. The value
     * therefore reflects the device unless it is reassigned.
     */
    var terminalId: String = DeviceUtils.getUniqueDeviceId()
    var isFreeCount: Boolean = true
    /**账号域名**/
    var accountserver: String? = null
    /**设置域名**/
    var settingsServer: String? = null
    /**购买高级会议室链接**/
    var roomBuyUrl: String? = null
    /**会议服务器地址**/
    var meetingServer:String = TangSdkApp.getUniformHostUrl()
    /**文档版权服务器**/
    var umsAuthServer: String? = null
    /**文档版权管理token**/
    var umsToken: String? = null
    /**个人通信录**/
    var pContacts: String? = null
    /**个人通信录-客户端**/
    var pContactsAU: String? = null
    /**个人通信录-原文件**/
    var pContactsAUF: String? = null
    /**企业通信录开关**/
    var enableEnterpriseContacts: Boolean = false
    /** list 联系人类型 : 企业，个人，项目空间，群聊 **/
    var contactsType:MutableList<Int> = mutableListOf(0,1,2,3)
    /**特征码**/
    var appId: String = "YOUR_APP_ID"
    /** 基站编码**/
    var customerCode: String = ""
    /**直拨号码**/
    var pbxDirectNumber: String = ""
    /**长号号码**/
    var pbxLongNumber: String = ""
    /**短号号码**/
    var pbxShortNumber: String = ""
    /**pbx地址**/
    var phoneServerUrl: String = ""
    /**是否有PSTN呼叫**/
    var canCallPSTN: Boolean = true
    /**是否为会议主持人**/
    var isMeetingHost: Boolean = true
    /** 好友邀请时间，小于当前时间不弹框*/
    var remindType: Int = 0
    /**是否有录制权限**/
    var rec_permission: Boolean = true

    /**
     * Renders every field in declaration order. Unset nullable fields print as null, and the three
     * string-quoted groups keep empty values visible as ''.
     */
    override fun toString(): String {
        // The pieces join exactly, and the segment after phoneServerUrl starts with ", " because
        // the piece before it ends without one.
        return "LoginInfo(userId='$userId', userName='$userName', siteId='$siteId', sessionId='$sessionId', " +
                "isOnlineEnvir=$isOnlineEnvir, terminalId='$terminalId', isFreeCount=$isFreeCount, " +
                "accountserver=$accountserver, settingsServer=$settingsServer, roomBuyUrl=$roomBuyUrl, " +
                "meetingServer='$meetingServer', umsAuthServer=$umsAuthServer, umsToken=$umsToken, " +
                "pContacts=$pContacts, pContactsAU=$pContactsAU, pContactsAUF=$pContactsAUF, " +
                "enableEnterpriseContacts=$enableEnterpriseContacts, contactsType=$contactsType, appId='$appId', customerCode='$customerCode', " +
                "pbxDirectNumber='$pbxDirectNumber', pbxLongNumber='$pbxLongNumber', pbxShortNumber='$pbxShortNumber', " +
                "phoneServerUrl='$phoneServerUrl'"+
                ", canCallPSTN=$canCallPSTN, isMeetingHost=$isMeetingHost, remindType=$remindType, rec_permission=$rec_permission)"
    }
}
