/*
 * Holds the request fields for one conference's details. userId and sessionId are copied from
 * GnetApi.account at construction, and are 0 and empty if that data is absent.
 */
package com.sellelor.sdk.bean

import com.sellelor.sdk.GnetApi

class ConferenceDetailParam {

    /**
     * 会议id
     */
    var conferenceId: String? = null

    /**
     * 会议密码
     */
    var pcode: String? = null

    /**
     * 用户id
     */
    var userId: Int = GnetApi.getAccount()?.profile?.user_id ?: 0

    /**
     * 登录后服务器返回的session_id
     */
    var sessionId = GnetApi.getAccount()?.login?.session_id ?: ""

    /**
     * 接受格式 json
     */
    var acceptFormat = "json"
}
