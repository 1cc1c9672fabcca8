/*
 * One user whose state (audio, video, share, unread chat...) changed, so that only his row is
 * redrawn.
 */
package com.cydelix.user.bean

import com.cydelix.service.bean.GNetUser

data class MeetingUserPropertyResult(val user: GNetUser)
