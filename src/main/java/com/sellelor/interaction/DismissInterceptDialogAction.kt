/*
 * Closes only the intercept dialog, if its weak reference still holds one.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity

internal object DismissInterceptDialogAction : (AppCompatActivity) -> Unit {

    override fun invoke(it: AppCompatActivity) {
        RealInteraction.interceptDialog?.get()?.dismiss()
    }
}
