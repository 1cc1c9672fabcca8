package com.sellelor.common.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.sellelor.common.utils.helper.DisplayHelper

/** A bar exactly as tall as the system status bar, so content below it clears the bar. */
class StatusBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), DisplayHelper.getStatusBarHeight(context))
    }
}
