package com.sellelor.common.mvvm.mvvm

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** What a view model's screen offers it: a toast and a loading state. */
interface IMvmView {
    fun showToast(message: String) {
        val context = this as? Context ?: (this as? Fragment)?.context ?: return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showToast(@StringRes strRes: Int) {
        val context = this as? Context ?: (this as? Fragment)?.context ?: return
        showToast(context.getString(strRes))
    }

    fun showLoading() {}

    fun hideLoading() {}
}
