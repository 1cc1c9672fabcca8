package com.sellelor.common.baselib.extension

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.sellelor.common.utils.ToolsUtil

fun View.gone() {
    visibility = View.GONE
}

/** Click listener that ignores a click coming within half a second of the last one it let through. */
fun View.setOnThrottledClickListener(action: (View) -> Unit) {
    setOnClickListener { if (!ToolsUtil.isFastDoubleClick()) action(it) }
}

/** Calls afterChanged with the text after each change. */
fun TextView.addTextChangedListener(afterChanged: (Editable) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) = afterChanged(s)
    }
    addTextChangedListener(watcher)
    return watcher
}
