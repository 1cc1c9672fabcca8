/*
 * Voice activation: keeps the users who are speaking (and when they last spoke) and, while
 * started, tells its callbacks every second the ids of those who spoke within the last few
 * seconds, the latest speaker first, whenever that list changes.
 */
package com.cydelix.service.util

import android.os.Handler
import android.os.Looper
import com.cydelix.service.bean.GNetUser
import java.util.concurrent.CopyOnWriteArrayList

object VoiceInspire {

    interface VoiceInspireCallBack {
        fun onVoiceInspire(userIds: MutableList<Long>) {}
    }

    private const val INTERVAL = 1000L
    private const val KEEP = 3000L

    private val callBacks = CopyOnWriteArrayList<VoiceInspireCallBack>()
    private val lastSpoken = LinkedHashMap<Long, Long>()
    private var lastReported: List<Long> = emptyList()
    private val handler = Handler(Looper.getMainLooper())
    private var started = false

    private val tick = object : Runnable {
        override fun run() {
            report()
            if (started) handler.postDelayed(this, INTERVAL)
        }
    }

    fun addInspireCallBackList(callBack: VoiceInspireCallBack) {
        if (!callBacks.contains(callBack)) callBacks.add(callBack)
    }

    fun setSpeakingChangeUser(user: GNetUser) {
        synchronized(lastSpoken) {
            if (user.isSpeaking_2()) lastSpoken[user.userId] = System.currentTimeMillis()
        }
    }

    fun removeUser(users: List<GNetUser>) {
        synchronized(lastSpoken) { users.forEach { lastSpoken.remove(it.userId) } }
    }

    fun start() {
        if (started) return
        started = true
        handler.postDelayed(tick, INTERVAL)
    }

    private fun report() {
        val now = System.currentTimeMillis()
        val ids = synchronized(lastSpoken) {
            lastSpoken.entries.removeAll { now - it.value > KEEP }
            lastSpoken.entries.sortedByDescending { it.value }.map { it.key }
        }
        if (ids == lastReported) return
        lastReported = ids
        callBacks.forEach { it.onVoiceInspire(ids.toMutableList()) }
    }

    fun release() {
        started = false
        handler.removeCallbacks(tick)
        callBacks.clear()
        synchronized(lastSpoken) { lastSpoken.clear() }
        lastReported = emptyList()
    }
}
