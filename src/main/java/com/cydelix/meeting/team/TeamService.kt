/*
 * Shared team chat state: the last read time and a thread-safe message list.
 */
package com.cydelix.meeting.team

import com.cydelix.meeting.team.bean.TeamMessage
import java.util.concurrent.CopyOnWriteArrayList

@Volatile
internal var lastReadTime: Long = 0

internal val messages = CopyOnWriteArrayList<TeamMessage>()
