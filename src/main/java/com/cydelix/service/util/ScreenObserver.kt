/*
 * Tells its listeners when the device screen goes on or off (the system's SCREEN_ON/SCREEN_OFF
 * broadcasts, received while at least one listener is registered).
 */
package com.cydelix.service.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.cydelix.TangSdkApp
import java.util.concurrent.CopyOnWriteArrayList

object ScreenObserver {

    interface ScreenStateListener {
        fun onScreenOn() {}
        fun onScreenOff() {}
    }

    private val listeners = CopyOnWriteArrayList<ScreenStateListener>()
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_SCREEN_ON -> listeners.forEach { it.onScreenOn() }
                Intent.ACTION_SCREEN_OFF -> listeners.forEach { it.onScreenOff() }
            }
        }
    }

    fun addScreenStateListener(listener: ScreenStateListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
        if (!registered) {
            TangSdkApp.appContext?.registerReceiver(receiver, IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_SCREEN_OFF)
            })
            registered = TangSdkApp.appContext != null
        }
    }

    fun removeScreenStateListener(listener: ScreenStateListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) release()
    }

    fun release() {
        listeners.clear()
        if (registered) runCatching { TangSdkApp.appContext?.unregisterReceiver(receiver) }
        registered = false
    }
}
