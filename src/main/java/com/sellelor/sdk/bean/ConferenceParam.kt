/*
 * Mutable holder of conference settings in which every property has a default, so an instance can
 * be built empty and then filled in field by field. Construction also records the JVM's default
 * time zone ID in timezone. The nested ComposeRoom and PhoneAttend records describe rooms and
 * phone attendees.
 */
package com.sellelor.sdk.bean

import java.util.TimeZone

class ConferenceParam {
    var conferenceId: String? = null
    var meetingRoom: Int = 0
    var isCycle: Int = 0
    var confNodeType: Int = 0
    var joinLogin: Int = 0
    var title = ""
    var location = ""
    var sessionId: String? = null
    // 会议开始时间
    var startTime: Long = 0L
    // 会议时长
    var length: Int = 0
    var shareUserId:Int = 0
    // 自己ID
    var userId: Int? = null
    // 参与方列表
    var participantsLists: String? = null
    var summary = ""
    var sv = 2
    var allowLync: Int = 1
    var allowHardVideo: Int = 1
    var allowBox: Int = 1
    var language = 1
    var joinUrlType = 1
    var email_language = 1
    // 会议时区，默认取系统时区
    var timezone: String?

    var isGnet: Int = 0

    var importance: Int = 0
    var eventSource: Int? = null

    /**
     * timezone has no initializer, so this block must assign it; for example, on a JVM set to
     * Asia/Shanghai it becomes "Asia/Shanghai".
     */
    init {
        val tz = TimeZone.getDefault()
        timezone = tz.id
    }


    var livePassword = ""
    // 会议直播状态
    var liveOpenFlag: Int = 0
    // 复合会议室信息
    var composeRoomList: ArrayList<ComposeRoom> = ArrayList()
    // 视频会议模式
    var videoConferenceMode: Int = 0

    /**
     * Nullable, yet it defaults to 0 rather than null, unlike eventSource.
     */
    var eventId: Int? = 0

    var wholeType: Int = 0

    var userListWithoutProduct: ArrayList<Int>? = null

    var multiRoomFlag: Boolean? = null
    var siteId: Int? = null
    var phoneAttendList: ArrayList<PhoneAttend>? = null

    data class ComposeRoom(
        val roomId: Int,
        // 主会场标记
        val isMainRoom: Int,
        // 设备ID列表
        val equipIdList: List<Int>? = null
    ) {
    }

    data class PhoneAttend(
        val contactId: String? = null,
        val companyName: String? = null,
        val countryCode: String? = null,
        val email: String? = null,
        val name: String? = null,
        val orgName: String? = null,
        val phone: String? = null
    ) {}
}
