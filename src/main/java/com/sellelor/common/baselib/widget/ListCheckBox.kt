/*
 * Image-based check box that shows one of three backgrounds and keeps a checked flag for
 * getChecked; it starts unchecked.
 */
package com.sellelor.common.baselib.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.sellelor.common.baselib.R

class ListCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {

    init {
        setBackgroundResource(R.drawable.bl_select_not_checked)
    }

    private var checkState = false

    fun setChecked(isChecked: Boolean) {
        if (isChecked) {
            setBackgroundResource(R.drawable.bl_select_checked)
            checkState = true
        } else {
            setBackgroundResource(R.drawable.bl_select_not_checked)
            checkState = false
        }
    }

    /**
     * Shows the separate default-checked drawable but records the same true flag, so getChecked
     * cannot tell it apart from setChecked(true).
     */
    fun setDefautChecked() {
        setBackgroundResource(R.drawable.bl_select_default_checked)
        checkState = true
    }

    fun getChecked(): Boolean {
        return checkState
    }
}
