package com.sellelor.common.popup.impl

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import com.sellelor.common.R
import com.sellelor.common.popup.interfaces.OnInputConfirmListener

/** The confirm popup with a text field: confirm hands the entered text to inputConfirmListener. */
class InputConfirmPopupView(context: Context) : ConfirmPopupView(context, R.layout.gnet_center_impl_input_confirm) {
    var inputContent: CharSequence? = null
    var hint: CharSequence? = null
    var inputConfirmListener: OnInputConfirmListener? = null
    private val inputFilters = mutableListOf<InputFilter>()

    fun addInputFilter(filter: InputFilter) {
        inputFilters.add(filter)
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<EditText>(R.id.et_input).apply {
            filters = inputFilters.toTypedArray()
            setText(inputContent)
            hint = this@InputConfirmPopupView.hint
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_confirm) {
            inputConfirmListener?.onConfirm(findViewById<EditText>(R.id.et_input).text.toString())
            dismiss()
        } else {
            super.onClick(v)
        }
    }
}
