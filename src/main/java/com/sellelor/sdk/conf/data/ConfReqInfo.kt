/*
 * Mutable holder for the fields of a conference request, filled in by setting properties after
 * construction. Most fields start with fixed defaults, several service flags stay at 1 or 0, and
 * nullable ids stay null until assigned. The time zone is the only computed value, taken from the
 * device default when the object is built.
 */
package com.sellelor.sdk.conf.data

import java.util.TimeZone

class ConfReqInfo {
    var title: String = ""                      // 会议标题
    var userListWithoutProduct: ArrayList<Int>? = null//接受绕过强制验证的用户列表
    var startTime: Long = 0                     // 会议开始时间，必填, 由 UTC 时间转成的 GMT 时间格式
    var length: Int = 0                         // 会议时长，单位为分钟
    var language: Int = 1                       // 会议语言
    var email_language: Int = 1                 // 邮件语言
    var joinUrlType: Int = 1                    // 加入会议url类型 1安卓 2ios
    var location: String = ""                   // 会议地点
    var summary: String = ""                    // 会议描述
    var participantsLists: String? = null        // 已选联系人列表json String
    var phoneAttendList: ArrayList<PhoneAttend>? = null   // 邀请手机列表
    var importance: Int = 0                     // 重要性
    var isCycle: Int = 0                        // 是否是重复会议
    var sessionId: String? = null                // 服务器分配的id
    var userId: Int? = null                      // 用户的服务器id
    var siteId: Int? = null                      // 用户的siteid
    var sv: Int = 2                             // 服务版本
    var conferenceId: String? = null             // 会议id
    var isGnet: Int = 0                         // 是否是gnet 会议
    var allowBox: Int = 1                       // keep default value
    var allowHardVideo: Int = 1                 // keep default value
    var allowLync: Int = 1                      // keep default value
    var meetingRoom: Int = 0                    //keep default value
    var wholeType: Int = 0                      // keep default value
    /**
     * Starts empty rather than null, so callers can add rooms without creating the list first.
     */
    var composeRoomList: ArrayList<ComposeRoom> = ArrayList<ComposeRoom>()
    var livePassword: String = ""               // 直播密码
    var liveOpenFlag: Int = 0                   // 是否加密直播 1加密
    /**
     * Unlike the other nullable ids, this one starts at 0 instead of null.
     */
    var eventId: Int? = 0                        // 日程Id
    var eventSource: Int? = null                 // 日程来源
    var shareUserId: Int = 0                    // 共享用户的userid
    /**
     * Has no initializer here; the init block below assigns it, so it is never null right after
     * construction.
     */
    var timezone: String?                        // 时区
    var confNodeType: Int = 0                   // 会议节点类型 默认为0
    var joinLogin: Int = 0                      // 加入会议是否要登录 0不登录
    var multiRoomFlag: Boolean? = null           // 是否是多方视频
    var videoConferenceMode: Int = 0            // 视频会议模式

    init {
        // Reads the JVM default zone once at construction; later changes to the default are not
        // reflected.
        val timeZone = TimeZone.getDefault()
        timezone = timeZone.id
    }

}
