/*
 * The running time of the live broadcast on the tool bar (H:MM:SS), counting on from the duration
 * it is given, in seconds, once a second.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CountTimeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var seconds = 0L
    private var counting = false
    private val tick = object : Runnable {
        override fun run() {
            seconds++
            show()
            postDelayed(this, 1000L)
        }
    }

    fun startCountTime(duration: Long) {
        cancelCount()
        seconds = duration
        show()
        counting = true
        postDelayed(tick, 1000L)
    }

    fun cancelCount() {
        counting = false
        removeCallbacks(tick)
    }

    fun setLiveDuration(duration: Long, start: Boolean) {
        if (start) startCountTime(duration) else {
            cancelCount()
            seconds = duration
            show()
        }
    }

    private fun show() {
        text = String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(tick)
    }
}
