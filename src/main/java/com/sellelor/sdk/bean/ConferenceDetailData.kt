/*
 * Holds the detail record of one conference as an immutable, Java-serializable data class. Only
 * conferenceId, title, summary, length and startTime are required; every other property takes its
 * default when a caller omits it. The default timezone is read from TimeZone.getDefault() each
 * time an instance is built, so it follows the device's zone at that moment. Because it is a data
 * class, equals, hashCode and copy cover every constructor property, including the untyped Any?
 * fields. For Java serialization to succeed, whatever is stored in attendList, detailHouseList and
 * the Any? fields must itself be Serializable. The only logic is the derived isFinished flag and a
 * hand-written toString.
 */
package com.sellelor.sdk.bean

import java.io.Serializable
import java.util.TimeZone

/**
 * 会议详情部分数据
 */
data class ConferenceDetailData(
        val eventId: Int = 0,
        val conferenceId: String, // conference id 会议id
        val title: String, // conference title 会议title
        val summary: String, // conference summary 会议简介
        val endTime: Long = 0, // conference end time  seconds 结束时间
        val length: Int, // conference length 时长
        val pcode1: String = "", // 中心码
        val pcode2: String = "", // 与会码
        val startTime: Long, // conference start time seconds 开始时间
        val status: Int = 1, // conference status 1:ready 2:in progress 3:finished -1:deleted
        val siteId: Int = 0,
        val confNodeType: Int = 0,
        val allowBox: Int = 0, // 云视频会议allowBox默认为0
        val allowExternal: Int = 0,
        val allowHardVideo: Int = 0, // 云视频会议allowHardVideo默认为0
        val allowLync: Int = 0,
        val appSource: String = "",
        val attendList: List<Attend>? = null,
        val attendeeJoinUrl: String = "", // 与会者链接
        val wcallUrl: String = "", // wcall链接，用于web轻客户端
        val audioConferenceType: Int = 0,
        val billingCode: String = "", // 计费编码
        val calType: String = "", // 日历类型
        val capacity: Int = 0,
        val confHostId: Int = 0,
        val hostId: Int = 0,
        val hostJoinUrl: String = "", // 主持人入会链接
        val hostName: String = "",
        val meetingRoom: Int = 0,
        val detailHouseList: List<DetailHouse>? = null,
        val equipList: List<Int>? = null,
        val eventSource: Int = 0, // 会议来源 0-其它，1-guoservice, 2-civilweb
        val extrasInfo: String = "", // 扩展信息
        val groupId: Int = 0,
        val hardVideoJoinMeet: String? = "", // 硬会小程序加入会议码
        val houseList: List<Int>? = null,
        val importance: Int = 0, // 重要程度 0:普通 1:重要 2:非常重要
        val isPlugin: Boolean = false, // 插件显示会议活动标识
        val joinUrlType: Int = 0, // 入会链接类型
        val largeGroup: Int = 0, // largegroup id 大组id
        val liveOpenFlag: Int = 0, // 直播 0: closed 1: opened
        val livePullPwd: String = "", // 直播拉流加密密码
        val livePullUrl: String = "", // 直播拉流地址
        val location: String = "",
        val mailLang: Int = 1, // 邮件语言 1:zh-Hans 2:en 3:ja 4:zh-Hant
        val oriStart: Int = 0,
        val restLength: Int = 0,
        val roomId: String = "",
        val sourceDomain: String = "",
        val timezone: String = TimeZone.getDefault().id, // 时区,例如 "Asia/Shanghai"
        val uniformEnv: String = "",
        val videoConferenceMode: Int = 0, // 类型 0:会议宝，1:TMC多媒体会，2:华为混合会，3:IMS虚拟会，4:多媒体－ec114
        val callbackURL: String = "",
        val modifyTime: Int = 0,
        val timezoneForEmail: String = "", // 推送邮件时所用时区,例如 GMT+08:00
        val updateFlag: Int = 0,
        val usedConfTickets: Int = 0,
        val wholeType: Int = 0, // 会议类型 0:普通会议 1:大小组 2:多级联会
        val accessNumberInfo: Any? = null, // 拨入号码
        val addAttendList: Any? = null, // 添加到会议中的参与者列表
        val delAttendList: Any? = null, // 从会议中删除的参与者列表
        val updAttendList: Any? = null, // 更新的参与者列表
        val joinLogin: Int = 0) : Serializable {

    // This value is computed on every read rather than stored, so it always tracks status. Because
    // it is declared in the body and not in the constructor, it is left out of equals, hashCode,
    // copy and toString.
    val isFinished: Boolean
        get() {
            // This is true only when status matches ConfStatus.FINISHED.value. Any other code,
            // including one that no ConfStatus entry defines, yields false.
            return status == ConfStatus.FINISHED.value
        }

    // This replaces the generated data-class toString. String properties are wrapped in single
    // quotes, so an empty one prints as ''. Numbers, lists, the nullable hardVideoJoinMeet and the
    // Any? fields print bare, so a null shows as null. Lists print through their elements' own
    // toString.
    override fun toString(): String {
        // Each constructor property appears once, in declaration order. Adding a property to the
        // constructor needs a matching entry here, or it is silently left out of the string.
        return "ConferenceDetailData(eventId=$eventId, conferenceId='$conferenceId', title='$title', " +
                "summary='$summary', endTime=$endTime, length=$length, pcode1='$pcode1', pcode2='$pcode2', " +
                "startTime=$startTime, status=$status, siteId=$siteId, confNodeType=$confNodeType, " +
                "allowBox=$allowBox, allowExternal=$allowExternal, allowHardVideo=$allowHardVideo, " +
                "allowLync=$allowLync, appSource='$appSource', attendList=$attendList, " +
                "attendeeJoinUrl='$attendeeJoinUrl', wcallUrl='$wcallUrl', " +
                "audioConferenceType=$audioConferenceType, billingCode='$billingCode', calType='$calType', " +
                "capacity=$capacity, confHostId=$confHostId, hostId=$hostId, hostJoinUrl='$hostJoinUrl', " +
                "hostName='$hostName', meetingRoom=$meetingRoom, detailHouseList=$detailHouseList, " +
                "equipList=$equipList, eventSource=$eventSource, extrasInfo='$extrasInfo', groupId=$groupId, " +
                "hardVideoJoinMeet=$hardVideoJoinMeet, houseList=$houseList, importance=$importance, " +
                "isPlugin=$isPlugin, joinUrlType=$joinUrlType, largeGroup=$largeGroup, " +
                "liveOpenFlag=$liveOpenFlag, livePullPwd='$livePullPwd', livePullUrl='$livePullUrl', " +
                "location='$location', mailLang=$mailLang, oriStart=$oriStart, restLength=$restLength, " +
                "roomId='$roomId', sourceDomain='$sourceDomain', timezone='$timezone', " +
                "uniformEnv='$uniformEnv', videoConferenceMode=$videoConferenceMode, " +
                "callbackURL='$callbackURL', modifyTime=$modifyTime, timezoneForEmail='$timezoneForEmail', " +
                "updateFlag=$updateFlag, usedConfTickets=$usedConfTickets, wholeType=$wholeType, " +
                "accessNumberInfo=$accessNumberInfo, addAttendList=$addAttendList, " +
                "delAttendList=$delAttendList, updAttendList=$updAttendList, joinLogin=$joinLogin)"
    }
}
