/*
 * Holds the request fields for cancelling a conference. userId and sessionId are copied from
 * GnetApi.account when the object is built, so create it after login.
 */
package com.sellelor.sdk.bean

import com.sellelor.sdk.GnetApi

class CancelConferenceParam {
    /**
     * 会议id
     */
    var conferenceId: String? = null

    /**
     * 0：系智能硬件侧取消会议
     * 1：不是从智能硬件侧取消会议（不传或不等于0的值）
     */
    var isPlugin = 0
        /**
         * The private setter keeps isPlugin at 0 for every caller.
         */
        private set

    /**
     * 用户id
     */
    var userId = GnetApi.getAccount()?.profile?.user_id ?: 0

    /**
     * 登录后服务器返回的session_id
     */
    var sessionId = GnetApi.getAccount()?.login?.session_id ?: ""

    /**
     * 邮件推送语言 1：中文 2：英文
     */
    var email_language = 1

    /**
     * 语言 1：中文 2：英文
     */
    val language = 1 //中文
}
