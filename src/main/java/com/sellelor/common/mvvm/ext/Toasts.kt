/*
 * Toast helpers: init stores the Application once at startup, and show and the toast extensions on
 * Context, Activity, Fragment and View hand a Context, message, theme and duration to GnetToast.
 * The resource-id overloads resolve the id to a string and delegate to the String overload, so
 * every extension path ends in showToast. show reads the stored application, so init must run
 * before any call to it.
 */
package com.sellelor.common.mvvm.ext

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.sellelor.common.widget.GnetToast
import com.sellelor.common.widget.GnetToast.Theme

object Toasts {

    /**
     * Set only by init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var application: Application

    fun init(application: Application) {
        Toasts.application = application
    }

    fun show(message: String, theme: Theme = Theme.DARK) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            GnetToast.show(application, message, theme)
        } else {
            GnetToast.show(application, message, theme)
        }
    }

    private fun <T : Context> showToast(context: T, message: String, duration: Int, theme: Theme = Theme.DARK) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            GnetToast.show(context, message, theme, duration = duration)
        } else {
            GnetToast.show(context, message, theme, duration = duration)
        }
    }

    private fun <T : Context> newToast(context: T, message: String, theme: Theme = Theme.DARK, duration: Int): Toast {
        // A non-empty message gets a themed GnetToast, while an empty one falls back to a plain
        // platform Toast built on the application context.
        return if (!TextUtils.isEmpty(message)) {
            GnetToast.create(context, message, theme, duration = duration)!!
        } else {
            Toast.makeText(context.applicationContext, message, duration)
        }
    }

    fun Context.toast(message: String, duration: Int = Toast.LENGTH_SHORT, theme: Theme = Theme.DARK) {
        showToast(this, message, duration, theme)
    }

    fun Context.toast(@StringRes message: Int, duration: Int = Toast.LENGTH_SHORT, theme: Theme = Theme.DARK) {
        toast(getString(message), duration, theme)
    }

    fun Activity.toast(message: String, duration: Int = Toast.LENGTH_SHORT, theme: Theme = Theme.DARK) {
        showToast(this, message, duration, theme)
    }

    fun Activity.toast(@StringRes message: Int, duration: Int = Toast.LENGTH_SHORT, theme: Theme = Theme.DARK) {
        toast(getString(message), duration, theme)
    }

    fun Fragment.toast(message: String, duration: Int = Toast.LENGTH_SHORT, theme: Theme = Theme.DARK) {
        // A Fragment that is not attached has a null context, and then nothing is shown.
        context?.run {
            showToast(this, message, duration, theme)
        }
    }

    fun Fragment.toast(@StringRes strRes: Int, duration: Int = Toast.LENGTH_SHORT, theme: Theme = Theme.DARK) {
        toast(getString(strRes), duration, theme)
    }

    fun View.toast(message: String, duration: Int = Toast.LENGTH_SHORT, theme: Theme = Theme.DARK) {
        context?.run {
            showToast(this, message, duration, theme)
        }
    }

    fun View.toast(@StringRes strRes: Int, duration: Int = Toast.LENGTH_SHORT, theme: Theme = Theme.DARK) {
        toast(context.getString(strRes), duration, theme)
    }
}
