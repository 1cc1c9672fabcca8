package com.sellelor.log.utils

import android.content.Context
import android.widget.Toast

/** Short toasts where a new one replaces the one still showing. */
object QsToast {
    private var last: Toast? = null

    @JvmStatic
    fun showLastShort(context: Context, msg: CharSequence) {
        last?.cancel()
        last = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).also { it.show() }
    }
}
