package com.sellelor.customer

import android.app.Activity
import com.sellelor.customer.bean.CsParam
import com.sellelor.customer.ui.CustomerServiceActivity

/**
 * The customer-service module: keeps each source's message status (0 normal, 1 unread) for the meeting, tells the
 * registered callbacks of changes, and opens the service screen.
 */
object CsManager {
    private const val STATUS_UNREAD = 1
    private val callBacks = ArrayList<CsCallBack>()
    private val statusBySource = LinkedHashMap<Int, Int>()
    private val nameBySource = HashMap<Int, String>()
    var debug = false
        private set
    /** A meeting with more online users than this is offered the service when everyone is unmuted. */
    var maxUnMute = 30
    /** The service page the screen opens; the host sets it. */
    var serviceUrl: String = ""

    fun initMeeting() {
        statusBySource.clear()
        callBacks.forEach { it.initMeeting() }
    }

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun register(callBack: CsCallBack) {
        if (!callBacks.contains(callBack)) callBacks.add(callBack)
    }

    fun openCSUI(activity: Activity, param: CsParam) {
        updateMessage(param.source, param.sourceName ?: "", 0)
        CustomerServiceActivity.openOnlineServiceUI(activity, param)
    }

    fun updateMessage(source: Int, sourceName: String, status: Int) {
        statusBySource[source] = status
        nameBySource[source] = sourceName
        val hasNew = hasNewInMeeting()
        callBacks.forEach {
            it.update(source, status, hasNew)
            it.updateInMeeting(source, status, hasNew)
        }
    }

    fun hasNewInMeeting(): Boolean = statusBySource.values.any { it == STATUS_UNREAD }

    fun isActiveService(): Boolean = serviceUrl.isNotEmpty()

    fun maxUnMuteCount(): Int = maxUnMute

    /** The source with an unread message, else the given one. */
    fun getSource(source: Int): Int = statusBySource.entries.lastOrNull { it.value == STATUS_UNREAD }?.key ?: source

    fun getSourceName(default: String): String = nameBySource[getSource(-1)] ?: default
}
