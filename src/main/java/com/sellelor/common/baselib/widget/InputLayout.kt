/*
 * Rounded input container whose XML attributes name a child EditText and an XButton. On attach it
 * swaps its background as the EditText gains or loses focus, and it hands the EditText to the
 * XButton.
 */
package com.sellelor.common.baselib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.baselib.R

class InputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var editTextId = -1
    private var xBtnId = -1

    init {
        setBackgroundResource(R.drawable.bl_ic_ice_blue_3dp_corner)
        // A missing attribute leaves -1, which findViewById treats as no id and answers with null,
        // so that part is skipped.
        val array = context.obtainStyledAttributes(attrs, R.styleable.BL_InputLayout, defStyleAttr, 0)
        editTextId = array.getResourceId(R.styleable.BL_InputLayout_bl_edit_text, -1)
        xBtnId = array.getResourceId(R.styleable.BL_InputLayout_bl_x_button, -1)
        array.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Children are looked up here and not in init, because XML children are added after the
        // constructor runs.
        val editText = findViewById<View>(editTextId) as? EditText
        editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setBackgroundResource(R.drawable.bl_bg_very_light_blue_1dp_border_3dp_corner)
            } else {
                setBackgroundResource(R.drawable.bl_ic_ice_blue_3dp_corner)
            }
        }
        (findViewById<View>(xBtnId) as? XButton)?.bindEditText(editText)
    }
}
