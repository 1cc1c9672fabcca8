package com.cydelix.modules.customerservice

import android.app.Activity

/** The host's customer-service module. */
interface ICustomerServiceProxy {
    fun register(callBack: OnMessageListener)
    fun unRegister(callBack: OnMessageListener)
    fun openCSUI(activity: Activity, param: UrlParam)
    fun isActiveService(): Boolean
    fun hasNewInMeeting(): Boolean
    fun maxUnMuteCount(): Int
    fun updateMessage(source: Int, sourceName: String, status: Int)
    fun updateInMeeting(source: Int, status: Int, hasNew: Boolean)
    fun getSource(source: Int): Int
    fun getSourceName(default: String): String
}
