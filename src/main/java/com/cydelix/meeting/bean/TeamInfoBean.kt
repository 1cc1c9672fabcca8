/*
 * Pairs a team id with its name; both default to empty strings.
 */
package com.cydelix.meeting.bean

data class TeamInfoBean(val id: String = "", val name: String = "")
