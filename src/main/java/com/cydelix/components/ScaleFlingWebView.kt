/*
 * A container that zooms (pinch, double tap) and pans its one child (slide: a shared whiteboard or desktop with its
 * annotation layer) and reports taps and the zoom factor. gestureEnabled turns the gestures off (e.g. while
 * annotating); reFixTrans brings the child back to its fitted place; topPading and updateScreenSize keep the bounds
 * the child may be panned within.
 */
package com.cydelix.components

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import com.cydelix.meeting.pool.ScaleChangeListener

open class ScaleFlingWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    interface OnClickListener {
        fun onSingleClick()
        fun onDoubleClick()
    }

    @set:JvmName("assignSlide")
    var slide: View? = null
    var gestureEnabled = true
    var topPading = 0
    var scaleListener: ScaleChangeListener? = null
    var screenWidth = resources.displayMetrics.widthPixels
    var screenHeight = resources.displayMetrics.heightPixels
    var scale = 1f
        private set
    private var clickListener: OnClickListener? = null
    private val maxScale = 4f
    private val minScale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            setScale(scale * detector.scaleFactor)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            clickListener?.onSingleClick()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            clickListener?.onDoubleClick()
            if (gestureEnabled) setScale(if (scale > minScale) minScale else 2f)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            if (!gestureEnabled || scale <= minScale) return false
            val v = slide ?: return false
            val maxX = v.width * (scale - 1) / 2
            val maxY = v.height * (scale - 1) / 2
            v.translationX = (v.translationX - dx).coerceIn(-maxX, maxX)
            v.translationY = (v.translationY - dy).coerceIn(-maxY, maxY)
            return true
        }
    })

    fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    fun setSlide(view: View?) {
        slide = view
    }

    fun updateScreenSize(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
    }

    /** Back to the fitted size and place. */
    fun reFixTrans() {
        slide?.apply { translationX = 0f; translationY = 0f }
        setScale(minScale)
    }

    private fun setScale(value: Float) {
        val s = value.coerceIn(minScale, maxScale)
        if (s == scale) return
        scale = s
        slide?.apply {
            scaleX = s
            scaleY = s
            if (s == minScale) { translationX = 0f; translationY = 0f }
        }
        scaleListener?.onScaleChanged(s)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = gestureEnabled && (ev.pointerCount > 1 || scale > minScale)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (gestureEnabled) scaleDetector.onTouchEvent(ev)
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev) || true
    }
}
