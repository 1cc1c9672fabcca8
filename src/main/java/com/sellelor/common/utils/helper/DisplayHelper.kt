package com.sellelor.common.utils.helper

import android.content.Context
import android.content.res.Resources

object DisplayHelper {
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = (context?.resources ?: Resources.getSystem()).displayMetrics.heightPixels

    @JvmStatic
    fun getDensity(context: Context?): Float = (context?.resources ?: Resources.getSystem()).displayMetrics.density

    /** Width and height of the whole display, bars included. */
    @JvmStatic
    fun getRealScreenSize(context: Context): IntArray =
        context.resources.displayMetrics.let { intArrayOf(it.widthPixels, it.heightPixels) }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = dimen(context, "status_bar_height")

    @JvmStatic
    fun getNavMenuHeight(context: Context): Int = dimen(context, "navigation_bar_height")

    private fun dimen(context: Context, name: String): Int = context.resources
        .getIdentifier(name, "dimen", "android").let { if (it == 0) 0 else context.resources.getDimensionPixelSize(it) }
}
