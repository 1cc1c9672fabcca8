package com.sellelor.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object SystemUtils {
    /** Opens the dialler with [number]. */
    fun call(context: Context, number: String) {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Puts [text] on the clipboard. */
    fun copyText(context: Context, text: CharSequence?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? android.content.ClipboardManager ?: return
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, text ?: ""))
    }

    /** Opens [url] in the browser. */
    fun goBrowser(context: Context, url: String?) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url ?: return)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** The app's version name, empty when the package can't be read. */
    fun getAppVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
