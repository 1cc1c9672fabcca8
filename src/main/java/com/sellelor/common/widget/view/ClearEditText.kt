package com.sellelor.common.widget.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/** Edit box with a clear icon at its end, shown while it has focus and text; tapping the icon empties it. */
open class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = android.R.attr.editTextStyle)
    : AppCompatEditText(context, attrs, defStyleAttr) {

    private val clearDrawable: Drawable? = (compoundDrawablesRelative[2]
        ?: ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel))
        ?.apply { setBounds(0, 0, textSize.toInt(), textSize.toInt()) }

    init {
        updateClearIcon()
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = updateClearIcon()
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    private fun updateClearIcon() {
        if (clearDrawable == null) return
        val d = compoundDrawablesRelative
        val show = hasFocus() && !text.isNullOrEmpty()
        setCompoundDrawablesRelative(d[0], d[1], if (show) clearDrawable else null, d[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && compoundDrawablesRelative[2] != null
            && event.x > width - totalPaddingEnd && event.x < width - paddingEnd) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
