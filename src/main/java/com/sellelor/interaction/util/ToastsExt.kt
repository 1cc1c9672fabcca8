/*
 * Toasts.toast(context or fragment, text) as the interaction screens call it: the Toasts helpers
 * are extensions of the receiver inside the Toasts object.
 */
package com.sellelor.interaction.util

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.sellelor.common.mvvm.ext.Toasts

fun Toasts.toast(context: Context, message: String?) = context.toast(message ?: "")

fun Toasts.toast(context: Context, @StringRes message: Int) = context.toast(message)

fun Toasts.toast(fragment: Fragment, message: String?) = toast(fragment.requireContext(), message)

fun Toasts.toast(fragment: Fragment, @StringRes message: Int) = toast(fragment.requireContext(), message)
