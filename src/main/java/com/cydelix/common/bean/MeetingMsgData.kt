/*
 * Holds three flags that can change, all false by default.
 */
package com.cydelix.common.bean

data class MeetingMsgData(var hasInvitee: Boolean = false, var hasPvChatMsg: Boolean = false, var hasUserAdd: Boolean = false)
