/*
 * The third-party interaction page: when an interaction starts in the meeting, its H5 page opens in
 * a DWebView over the meeting screen, with ThirdApiHandler answering the page's bridge calls and
 * passing it the meeting's signals. A null start (the interaction ended) or the page's close call
 * closes it; the same interaction is not opened twice.
 */
package com.cydelix.interact.third

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.view.ViewGroup
import android.view.WindowManager
import com.sellelor.dsbridge.webview.DWebView
import com.cydelix.interact.third.data.InteractionStartContent

object ThirdInteractionDialog {

    private var dialog: Dialog? = null
    private var showing: InteractionStartContent? = null

    @JvmStatic
    fun showIfNeeded(activity: Activity, content: InteractionStartContent?) {
        if (content == null || content.url.isNullOrEmpty()) {
            dismiss()
            return
        }
        if (dialog?.isShowing == true && showing?.iteractid == content.iteractid) return
        dismiss()
        if (activity.isFinishing) return

        val webView = DWebView(activity)
        val window = Dialog(activity)
        val handler = ThirdApiHandler(activity, webView) { window.dismiss() }
        webView.addJavascriptObject(handler, null)
        window.setContentView(webView, ViewGroup.LayoutParams(-1, -1))
        window.setOnDismissListener {
            handler.unInit()
            webView.removeJavascriptObject(null)
            webView.destroy()
            if (dialog === window) {
                dialog = null
                showing = null
            }
        }
        handler.init()
        webView.loadUrl(content.url)
        dialog = window
        showing = content
        window.show()
        size(activity, window, content)
    }

    /** The page's size for this orientation: fractions of the screen when given as 0..1. */
    private fun size(activity: Activity, window: Dialog, content: InteractionStartContent) {
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val size = if (landscape) content.mobileParam?.horizontal else content.mobileParam?.vertical
        val metrics = activity.resources.displayMetrics
        fun px(value: Float?, screen: Int) =
            if (value == null || value <= 0f) WindowManager.LayoutParams.MATCH_PARENT
            else if (value <= 1f) (screen * value).toInt() else value.toInt()
        window.window?.setLayout(px(size?.width, metrics.widthPixels), px(size?.height, metrics.heightPixels))
    }

    @JvmStatic
    fun dismiss() {
        dialog?.dismiss()
        dialog = null
        showing = null
    }
}
