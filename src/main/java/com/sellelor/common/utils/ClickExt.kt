package com.sellelor.common.utils

import android.view.View

/** Click listener that drops a click coming within half a second of the last one (NoDoubleClickListener). */
fun View.setNoDoubleClickListener(action: (View?) -> Unit) {
    setOnClickListener(object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) = action(v)
    })
}
