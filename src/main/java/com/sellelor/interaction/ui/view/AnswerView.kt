/*
 * Draws a fixed-size badge that marks an answer as right or wrong. It paints a stroked ring and a
 * filled disc in green or red, then white text rotated slightly inside them. setStatus is the only
 * input: it picks both the colour and the text, and a redraw follows.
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

class AnswerView : View {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var right = false

    constructor(context: Context) : super(context) {
        // Both constructors apply the same setup; clearing the will-not-draw flag ensures onDraw
        // is called.
        setWillNotDraw(false)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setWillNotDraw(false)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Ignores the parent's constraints and always reports 49dp by 60dp.
        setMeasuredDimension(context.dp2px(49), context.dp2px(60))
    }

    fun setStatus(right: Boolean) {
        this.right = right
        // postInvalidate lets setStatus be called from threads other than the UI thread.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint.color = getCurrentColor()

        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        // The ring is centred at (30dp, 30dp) with a 30dp radius and a 2px stroke.
        val centerX = context.dp2px(30).toFloat()
        val centerY = centerX
        val radius = centerX
        canvas?.drawCircle(centerX, centerY, radius, paint)

        paint.style = Paint.Style.FILL
        // The filled disc has a 25dp radius, which leaves a 5dp gap inside the ring.
        val radiusInner = context.dp2px(25).toFloat()
        canvas?.drawCircle(centerX, centerY, radiusInner, paint)

        // save and restore limit the -10 degree rotation to the text, so the next frame's circles
        // are not rotated.
        canvas?.save()
        canvas?.rotate(-10f, width / 2f, height / 2f)
        paint.textSize = context.dp2px(16).toFloat()
        // Switching the paint to white is harmless because every onDraw sets the colour again from
        // getCurrentColor.
        paint.color = ContextCompat.getColor(context, R.color.gnet_white)
        canvas?.drawText(
            getText(),
            context.dp2px(14).toFloat(),
            context.dp2px(35).toFloat(),
            paint
        )
        canvas?.restore()
    }

    private fun getCurrentColor(): Int {
        return if (right) ContextCompat.getColor(context, R.color.answer_right_green)
        else ContextCompat.getColor(context, R.color.error_red)
    }

    private fun getText(): String {
        return if (right) context.getString(R.string.right)
        else context.getString(R.string.wrong)
    }
}
