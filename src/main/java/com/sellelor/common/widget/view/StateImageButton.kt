package com.sellelor.common.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/** An image button that shows its state: full strength when selected or pressed, dimmed otherwise. */
class StateImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageButton(context, attrs) {
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        alpha = if (isSelected || isPressed) 1f else 0.6f
    }
}
