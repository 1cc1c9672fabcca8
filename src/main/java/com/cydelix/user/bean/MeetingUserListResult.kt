/*
 * The user list as the list screen shows it: the rows (users and group headers) in order, and the
 * ids of the users pinned to the top.
 */
package com.cydelix.user.bean

data class MeetingUserListResult(val users: List<Any>, val topSet: Set<Long>)
