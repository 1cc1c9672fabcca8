package com.cydelix.modules.customerservice

/** Told when the customer service's unread state for a source changes. */
interface OnMessageListener {
    fun updateInMeeting(source: Int, status: Int, hasNew: Boolean) {}
}
