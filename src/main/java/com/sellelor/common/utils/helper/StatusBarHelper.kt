package com.sellelor.common.utils.helper

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.view.WindowInsetsControllerCompat

object StatusBarHelper {
    /** Draws the activity under the status bar and gives the bar the colour. */
    @JvmStatic
    fun translucent(activity: Activity, @ColorInt color: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = color
    }

    /** Dark icons and text on the status bar, for a light background. */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = true
    }

    /** Light icons and text on the status bar, for a dark background. */
    @JvmStatic
    fun setStatusBarDarkMode(activity: Activity) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = false
    }

    @JvmStatic
    fun getStatusbarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
