/*
 * Non-data class, so instances compare by identity; only appId has a default.
 */
package com.cydelix.data

class JoinConferenceThirdReq(
    var appId: Int = 6,
    var user_id: Long,
    var thirdConfId: String,
    var user: JoinConferenceThirdUser,
    var config: JoinConferenceThirdConfig,
    var user_timeout: Int
)
