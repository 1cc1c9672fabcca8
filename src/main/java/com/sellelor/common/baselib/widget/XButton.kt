package com.sellelor.common.baselib.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView

/** Clear button of an InputLayout: shown while its EditText has focus and text, a tap empties the text. */
class XButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    private var editText: EditText? = null

    fun bindEditText(editText: EditText?) {
        this.editText = editText ?: return
        val focusListener = editText.onFocusChangeListener
        editText.setOnFocusChangeListener { v, hasFocus ->
            focusListener?.onFocusChange(v, hasFocus)
            update()
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = update()
        })
        setOnClickListener { editText.setText("") }
        update()
    }

    private fun update() {
        val et = editText ?: return
        visibility = if (et.hasFocus() && !et.text.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
