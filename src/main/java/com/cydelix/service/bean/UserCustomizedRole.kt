/*
 * Gives each user role and permission a numeric code held as a String, so callers match a role by
 * string equality with these constants.
 */
package com.cydelix.service.bean

object UserCustomizedRole {
    val ROLE_MASTER: String = "3"
    val ROLE_HOST: String = "4"
    val ROLE_SPEAKER: String = "5"
    val ROLE_ATTENDEE: String = "6"
    val ROLE_ENABLE_CHAT: String = "7"
    val ROLE_ENABLE_VIEW_USER_LIST: String = "8"
    val ROLE_ENABLE_DOWNLOAD: String = "9"
    val ROLE_ENABLE_DOC_OPERATION: String = "10"
    val ROLE_ENABLE_COMMENT = "11"
    val ROLE_ENABLE_TURN_PAGE = "12"
    val ROLE_ENABLE_PRINT = "13"
    val ROLE_ENABLE_SHARE_VIDEO = "14"
    val ROLE_ENABLE_RECORD = "15"
    val ROLE_ENABLE_SELF_UNMUTE = "16"
    val ROLE_HANDUP = "20"
    val ROLE_HANDUP_SPEAK = "21"
    /**
     * Codes are neither contiguous nor in declaration order (99 comes before 30, and 102 is last),
     * so match a role by its exact code, never by range.
     */
    val ROLE_MANUAL_MONITOR = "99"
    val ROLE_SHOW_TIPS = "30"
    val ROLE_JOINT_HOST: String = "26"
    val ROLE_INVITE_SPEAKING: String = "25"
    val ROLE_GUEST: String = "28"
    val ROLE_LIVE_WEB: String = "102"
}
