package com.sellelor.common.widget.view.sharpview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout

/** A LinearLayout drawn as a bubble whose arrow points the way [renderProxy]'s arrowDirection says. */
class SharpLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val renderProxy = SharpViewRenderProxy(this)

    override fun onDraw(canvas: Canvas) {
        renderProxy.draw(canvas)
        super.onDraw(canvas)
    }
}
