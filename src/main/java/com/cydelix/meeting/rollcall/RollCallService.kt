/*
 * The roll calls of a meeting. checkRollCallStatus reads config item 30
 * ({"status":1,"operatorId":..,"startTime":..,"time":..}); a roll call that starts or stops is
 * reported as a status change, one whose time changes as an update (the meeting reports changes
 * of item 30 through onRollCallChanged). checkIn answers the roll
 * call while it runs: the answer is a custom message to whoever started it.
 */
package com.cydelix.meeting.rollcall

import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager
import com.cydelix.service.base.BaseService
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class RollCallService : BaseService() {

    private val listeners = CopyOnWriteArrayList<RollCallListener>()
    private var info: RollCallInfo? = null
    private var cancelled = false

    private val meetingCallback = object : MeetingService.MeetingServiceCallBack {
        override fun onRollCallChanged(rollCallInfo: String) {
            checkRollCallStatus(rollCallInfo)
        }
    }

    init {
        ServiceManager.getService<MeetingService>().addMeetingCallback(meetingCallback)
    }

    fun addRollCallListener(listener: RollCallListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeRollCallListener(listener: RollCallListener) {
        listeners.remove(listener)
    }

    fun checkRollCallStatus(value: String?) {
        val json = runCatching { JSONObject(value ?: "") }.getOrNull()
        val newInfo = RollCallInfo(json?.optInt("status") == 1, json?.optLong("operatorId") ?: 0L,
            json?.optLong("startTime") ?: 0L, json?.optInt("time") ?: 0)
        val old = info
        info = newInfo
        if (old == null || old.statusOn != newInfo.statusOn) {
            cancelled = false
            if (old != null || newInfo.statusOn) listeners.forEach { it.onRollCallStatusChanged(newInfo) }
        } else if (newInfo.statusOn && old != newInfo) {
            listeners.forEach { it.onRollCallUpdate(newInfo) }
        }
    }

    fun checkIn() {
        val current = info
        val running = current != null && current.statusOn && !cancelled
        val message = if (running) JSONObject().put("rollCall", "checkIn").put("startTime", current!!.startTime).toString() else ""
        listeners.forEach { it.onCheckIn(running, if (running) listOf(current!!.operatorId) else emptyList(), message) }
    }

    fun denyCheckIn() {
        listeners.forEach { it.onDenyCheckIn() }
    }

    fun setCancelled() {
        cancelled = true
    }
}
