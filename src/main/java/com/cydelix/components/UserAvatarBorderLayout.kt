/*
 * The user's avatar (UserAvatarLayout) with a thin ring around it, as the join screen and the pool's
 * audio-only tiles show it; the ring follows isCircle (round or square).
 */
package com.cydelix.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

class UserAvatarBorderLayout : UserAvatarLayout {

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#33FFFFFF")
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        borderPaint.strokeWidth = 2 * resources.displayMetrics.density
        setWillNotDraw(false)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val half = borderPaint.strokeWidth / 2
        if (isCircle) {
            canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f - half, borderPaint)
        } else {
            canvas.drawRect(half, half, width - half, height - half, borderPaint)
        }
    }
}
