/*
 * Forwards meeting pool calls to a MeetingPoolCallback held through a WeakReference, and does
 * nothing once that reference is cleared.
 */
package com.cydelix.meeting.ui

import java.lang.ref.WeakReference

class MeetingPoolDelegate(callback: MeetingPoolCallback) {
    private val callbackRef = WeakReference(callback)

    fun changeOrientation(orientation: Int) {
        callbackRef.get()?.changeOrientation(orientation)
    }

    fun updateRotateBtn(visible: Boolean) {
        callbackRef.get()?.updateRotateBtn(visible)
    }

    fun getFinalRequestedOrientation(): Int {
        // With no callback the orientation falls back to 2, not the interface default of 0.
        return callbackRef.get()?.getFinalRequestedOrientation() ?: 2
    }

    fun handlePoolOperation() {
        callbackRef.get()?.handleOperation()
    }
}
