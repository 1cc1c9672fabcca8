/*
 * Carries one chat message between two sessions; every field defaults to empty or zero.
 */
package com.sellelor.sdk.messenger

/**
 * 聊天消息
 */
data class MessageInfo(
    val fromSessionId: String = "",
    val toSessionId: String = "",
    val message: String = "",
    val nickName: String = "",
    val role: Int = 0
) {
    /**
     * String fields are quoted, so empty values stay visible in logs.
     */
    override fun toString(): String {
        return "MessageInfo(fromSessionId='$fromSessionId', toSessionId='$toSessionId', message='$message', nickName='$nickName', role=$role)"
    }
}
