package com.sellelor.common.widget.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A frame with a soft shadow band on the sides that are switched on (all four at first): each shown side is padded
 * by the band's width and drawn in a translucent grey under the children.
 */
class ShadowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val shadowSize = (4 * resources.displayMetrics.density).toInt()
    private val paint = Paint().apply { color = Color.argb(0x33, 0, 0, 0) }
    private var leftShow = true
    private var topShow = true
    private var rightShow = true
    private var bottomShow = true

    init {
        setWillNotDraw(false)
        applyPadding()
    }

    fun setLeftShow(show: Boolean) { leftShow = show; applyPadding() }

    fun setTopShow(show: Boolean) { topShow = show; applyPadding() }

    fun setRightShow(show: Boolean) { rightShow = show; applyPadding() }

    fun setBottomShow(show: Boolean) { bottomShow = show; applyPadding() }

    private fun applyPadding() {
        setPadding(if (leftShow) shadowSize else 0, if (topShow) shadowSize else 0,
            if (rightShow) shadowSize else 0, if (bottomShow) shadowSize else 0)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        if (leftShow) canvas.drawRect(0f, 0f, paddingLeft.toFloat(), h, paint)
        if (topShow) canvas.drawRect(0f, 0f, w, paddingTop.toFloat(), paint)
        if (rightShow) canvas.drawRect(w - paddingRight, 0f, w, h, paint)
        if (bottomShow) canvas.drawRect(0f, h - paddingBottom, w, h, paint)
        super.onDraw(canvas)
    }
}
