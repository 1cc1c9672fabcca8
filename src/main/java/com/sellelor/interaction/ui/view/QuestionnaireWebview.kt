/*
 * A DWebView that, once constructed, logs every JavaScript console message and loads a
 * questionnaire page bundled in the app assets.
 */
package com.sellelor.interaction.ui.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import com.sellelor.common.utils.LogUtil
import com.sellelor.dsbridge.webview.DWebView

class QuestionnaireWebview : DWebView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                // Each message is logged as [level] message(source:line), and returning super's
                // result keeps the default handling.
                LogUtil.i("BaseCommentWebView", "[${consoleMessage?.messageLevel()}] ${consoleMessage?.message()}(${consoleMessage?.sourceId()}:${consoleMessage?.lineNumber()})")
                return super.onConsoleMessage(consoleMessage)
            }
        }
        // The page is loaded after the chrome client is set, so console output from page start-up
        // is also logged.
        loadUrl("file:///android_asset/wenjuan/index.html?#/wenjuan")
    }
}
