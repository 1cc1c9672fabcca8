package com.sellelor.common.utils

import android.content.Context

object SystemUtils {
    /** The app's version name, empty when the package can't be read. */
    fun getAppVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
