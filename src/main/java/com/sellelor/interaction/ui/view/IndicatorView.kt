/*
 * Draws a row of dots, one per item in total, with the dot at index target highlighted. setTotal
 * and setTarget store the value and then request a new layout and a redraw, so onMeasure sizes the
 * row and onDraw repaints it.
 */
package com.sellelor.interaction.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.sellelor.interaction.R
import com.sellelor.interaction.util.dp2px

class IndicatorView : View {
    private var total: Int = 0
    private var target: Int = 0

    private val normalPaint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.gnet_alpha_40_white)
    }

    private val targetPaint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.gnet_white)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    constructor(ctx: Context) : super(ctx) {
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setTotal(total: Int) {
        this.total = total
        requestLayout()
        invalidate()
    }

    fun setTarget(target: Int) {
        this.target = target
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = dp2px(context, 6)
        // With d = dp2px(context, 6), dots are d wide and 3d apart, so the row is 3d·(total − 1) +
        // d wide. For example, three items give 7d, while one item gives width 0, which hides the
        // lone dot.
        val w = if (total <= 1) 0 else total * 3 * width - 2 * width
        val h = dp2px(context, 6)
        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val radius = dp2px(context, 6) / 2
        // Horizontal distance between the left edges of neighbouring dots
        val left = dp2px(context, 6) * 3

        for (i in 0 until total) {
            // Dot i has its centre at (3d·i + r, r), and a target outside 0 until total leaves
            // every dot in the normal paint.
            canvas?.drawCircle(left * i + radius.toFloat(), radius.toFloat(), radius.toFloat(), if (target == i) targetPaint else normalPaint)
        }
    }

    /**
     * Neither colour setter invalidates the view, so a new colour appears only on the next redraw.
     */
    fun setEnableColor(color: Int) {
        targetPaint.color = color
    }

    fun setDisableColor(color: Int) {
        normalPaint.color = color
    }
}
