/*
 * Shows the meeting screen's tips one at a time: a queued tip runs when the one before it has
 * been shown for SHOW_TIME ms (or at once when none is showing); a tip whose beforeAction says no
 * is skipped.
 */
package com.cydelix.meeting.pool.tip

import android.os.Handler
import android.os.Looper
import java.util.LinkedList

class TipsManager {

    companion object {
        const val SHOW_TIME = 5000L
    }

    private val handler = Handler(Looper.getMainLooper())
    private val queue = LinkedList<ShowTipAction>()
    private var current: ShowTipAction? = null
    private var currentResult: Any? = null
    private val endCurrent = Runnable { endCurrent(); next() }

    fun addAction(action: ShowTipAction) {
        queue.removeAll { it.actionId == action.actionId }
        queue.add(action)
        if (current == null) next()
    }

    private fun next() {
        while (queue.isNotEmpty()) {
            val action = queue.poll() ?: return
            if (!action.beforeAction()) continue
            current = action
            currentResult = action.action()
            handler.postDelayed(endCurrent, SHOW_TIME)
            return
        }
    }

    private fun endCurrent() {
        current?.beforeEnd(currentResult)
        current = null
        currentResult = null
    }

    /** Drops the waiting tips; the one showing goes when its time is up. */
    fun clear() {
        queue.clear()
    }

    fun release() {
        handler.removeCallbacks(endCurrent)
        queue.clear()
        endCurrent()
    }
}
