package com.sellelor.common.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.sellelor.common.mvvm.provider.ContextProvider
import androidx.core.content.ContextCompat

object ResUtils {
    @JvmStatic
    fun getColor(context: Context?, @ColorRes id: Int): Int = ContextCompat.getColor(context ?: ContextProvider.application, id)

    /** A string of the application's resources. */
    @JvmStatic
    fun getString(@StringRes id: Int): String = ContextProvider.application.getString(id)

    @JvmStatic
    fun getString(context: Context?, @StringRes id: Int): String = (context ?: ContextProvider.application).getString(id)

    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable = ContextCompat.getDrawable(context, id)!!
}
