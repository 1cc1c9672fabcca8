/*
 * Holds four nullable, mutable string settings with no behaviour of its own.
 */
package com.sellelor.sdk.login.data

data class Global(
    var box_desc: String?,
    var default_conf_alert_time: String?,
    var default_meeting_duration: String?,
    var register_url: String?
)
