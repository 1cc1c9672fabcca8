package com.sellelor.common.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * A frame the user can drag around inside its parent. A touch that moves less than the touch slop stays a click on
 * the children; a longer move drags the frame (clamped to the parent's bounds).
 */
class DragLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startX = 0f
    private var startY = 0f
    private var dragging = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX; downY = ev.rawY; startX = x; startY = y; dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (Math.hypot((ev.rawX - downX).toDouble(), (ev.rawY - downY).toDouble()) > touchSlop) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX; downY = event.rawY; startX = x; startY = y
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val parentView = parent as? View
                val maxX = ((parentView?.width ?: 0) - width).coerceAtLeast(0).toFloat()
                val maxY = ((parentView?.height ?: 0) - height).coerceAtLeast(0).toFloat()
                x = (startX + event.rawX - downX).coerceIn(0f, if (parentView == null) Float.MAX_VALUE else maxX)
                y = (startY + event.rawY - downY).coerceIn(0f, if (parentView == null) Float.MAX_VALUE else maxY)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }
}
