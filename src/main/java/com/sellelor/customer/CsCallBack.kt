package com.sellelor.customer

/** What the customer-service module tells the host: its meeting state starts, and a source's unread state changes. */
interface CsCallBack {
    fun initMeeting()
    fun update(source: Int, status: Int, hasNew: Boolean)
    fun updateInMeeting(source: Int, status: Int, hasNew: Boolean)
}
