package com.sellelor.common.widget.view.sharpview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** A text bubble with a pointed side (the arrow) drawn by its [renderProxy]. */
open class SharpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    enum class ArrowDirection { LEFT, TOP, RIGHT, BOTTOM }

    val renderProxy = SharpViewRenderProxy(this)

    override fun onDraw(canvas: Canvas) {
        renderProxy.draw(canvas)
        super.onDraw(canvas)
    }
}

/** Draws a rounded bubble over the whole view with an arrow in the middle of the side [arrowDirection] names. */
class SharpViewRenderProxy(private val view: View) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val arrowSize = 8 * view.resources.displayMetrics.density
    private val radius = 6 * view.resources.displayMetrics.density

    var arrowDirection: SharpView.ArrowDirection = SharpView.ArrowDirection.TOP
        set(value) {
            field = value
            view.invalidate()
        }

    init {
        view.setWillNotDraw(false)
    }

    fun draw(canvas: Canvas) {
        val w = view.width.toFloat()
        val h = view.height.toFloat()
        val a = arrowSize
        val body = when (arrowDirection) {
            SharpView.ArrowDirection.LEFT -> RectF(a, 0f, w, h)
            SharpView.ArrowDirection.TOP -> RectF(0f, a, w, h)
            SharpView.ArrowDirection.RIGHT -> RectF(0f, 0f, w - a, h)
            SharpView.ArrowDirection.BOTTOM -> RectF(0f, 0f, w, h - a)
        }
        canvas.drawRoundRect(body, radius, radius, paint)
        val path = Path()
        when (arrowDirection) {
            SharpView.ArrowDirection.LEFT -> { path.moveTo(a, h / 2 - a); path.lineTo(0f, h / 2); path.lineTo(a, h / 2 + a) }
            SharpView.ArrowDirection.TOP -> { path.moveTo(w / 2 - a, a); path.lineTo(w / 2, 0f); path.lineTo(w / 2 + a, a) }
            SharpView.ArrowDirection.RIGHT -> { path.moveTo(w - a, h / 2 - a); path.lineTo(w, h / 2); path.lineTo(w - a, h / 2 + a) }
            SharpView.ArrowDirection.BOTTOM -> { path.moveTo(w / 2 - a, h - a); path.lineTo(w / 2, h); path.lineTo(w / 2 + a, h - a) }
        }
        path.close()
        canvas.drawPath(path, paint)
    }
}
