/*
 * Holds unread flags and counts for chat and waiting-room messages, all starting at false or zero.
 */
package com.cydelix.common.bean

data class ToolMoreMsgData(
        var hasChatMsg: Boolean = false,
        var hasWaitingRoomMsg: Boolean = false,
        var waitingRoomUserCount: Int = 0,
        var waitingRoomMsgCount: Int = 0
)
