package com.sellelor.common.utils

import android.os.SystemClock

object ToolsUtil {
    private const val MIN_INTERVAL = 500L
    private var lastClickTime = 0L

    /** True when called again within half a second of the last call that returned false. */
    @JvmStatic
    fun isFastDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL) return true
        lastClickTime = now
        return false
    }
}
