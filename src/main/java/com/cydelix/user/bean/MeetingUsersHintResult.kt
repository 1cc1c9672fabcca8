/*
 * The hint line above the user list (e.g. "all muted"): its text and whether it shows.
 */
package com.cydelix.user.bean

data class MeetingUsersHintResult(val hint: String, val show: Boolean)
