/*
 * Holds the request fields for listing conferences within a window given in Unix seconds, ten per
 * page in ascending order by default; clientType stays 2, meaning android.
 */
package com.sellelor.sdk.bean

import com.sellelor.sdk.GnetApi

/**
 * The session values are copied at construction, so build this object after login.
 */
class ConferenceListParam {
    /**  用户id */
    var userId: Int = GnetApi.getAccount()?.profile?.user_id ?: 0

    /**登录后服务器返回的session_id */
    var sessionId: String = GnetApi.getAccount()?.login?.session_id ?: ""

    /**支持客户端类型 0=pc, 1=mac, 2=android, 3=iphone, 4=ipad */
    val clientType = 2

    /**接受格式 json */
    val acceptFormat = "json"

    /** 开始时间(unix秒级时间戳) */
    var startTime: Long? = null

    /**  结束时间(unix秒级时间戳) */
    var endTime: Long? = null

    /**  分页数量 默认10条，取值范围【1-1000】 */
    var limit: Int = 10

    /**  事件类型 :0是会议事件，1是讨论室事件 */
    var eventIdFilter: Int? = null

    /**  查询的时候，按照时间的升序或降序 true为升序，false为降序 默认升序 */
    var filterAsc: Boolean = true


}
