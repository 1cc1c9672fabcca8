/*
 * The chat of a live (web) meeting: the meeting chat screen, always open to writing.
 */
package com.cydelix.chat.ui

import android.content.Context

object ChatLiveActivity {
    @JvmStatic
    fun openChat(context: Context, userId: Long) = ChatActivity.openChat(context, userId, true)
}
