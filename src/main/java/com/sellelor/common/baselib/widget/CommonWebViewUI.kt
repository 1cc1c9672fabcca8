/*
 * Shows one web page full-screen: launch packs a title and URL into an Intent, onCreate inflates
 * the layout, and initView reads both extras to title the app bar and load the URL into a WebView
 * that initWebViewSetting has configured. Each lifecycle override reports to the NBS
 * instrumentation around its super call, and onDestroy releases the WebView.
 */
package com.sellelor.common.baselib.widget

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.sellelor.common.baselib.R
import com.sellelor.common.baselib.ui.AppBarBlue
import com.sellelor.common.baselib.ui.CommonBaseActivity
import com.sellelor.common.utils.LogUtil
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

class CommonWebViewUI : CommonBaseActivity() {
    companion object {

        private const val WEBVIEW_TITLE = "webview_title"

        private const val WEBVIEW_URL = "webview_url"

        private const val TAG = "CommonWebViewUI"

        /**
         * Starts the screen from the given Context; a null title is stored as is and is read back
         * later as an empty string.
         */
        fun launch(context: Context, title: String?, url: String) {
            val intent = Intent(context, CommonWebViewUI::class.java).apply {
                putExtra(WEBVIEW_TITLE, title)
                putExtra(WEBVIEW_URL, url)
            }
            context.startActivity(intent)
        }
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Both extras are read lazily on first use in initView, once the Intent is set; a missing
     * extra becomes "", so the title and URL are never null.
     */
    private val extraTitle: String by lazy { intent.getStringExtra(WEBVIEW_TITLE) ?: "" }
    private val extraUrl: String by lazy { intent.getStringExtra(WEBVIEW_URL) ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after initView, so the span covers layout
        // inflation and the first load request.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bl_webview_layout)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        findViewById<AppBarBlue>(R.id.app_bar).apply {
            setTitle(extraTitle)
            // Long titles are cut in the middle, so both their start and end stay visible.
            titleTv.ellipsize = TextUtils.TruncateAt.MIDDLE
        }
        findViewById<WebView>(R.id.web_view).apply {
            // Settings are applied before loadUrl so the first load already uses them.
            initWebViewSetting(this)
            loadUrl(extraUrl)
            LogUtil.i(TAG, "loadUrl -> $extraUrl")
        }
    }

    private fun initWebViewSetting(webview: WebView) {
        webview.settings.apply {
            builtInZoomControls = true
            javaScriptEnabled = true
            setSupportZoom(true)
            loadWithOverviewMode = true
            // mediaPlaybackRequiresUserGesture exists from API 17 only, so older devices skip it;
            // false lets page media start without a tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mediaPlaybackRequiresUserGesture = false
            }
        }
        // A bare WebChromeClient keeps every chrome callback at its default handling.
        webview.setWebChromeClient(object : WebChromeClient() {})
        // LOAD_NO_CACHE makes each load go to the network instead of the WebView cache.
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy, while findViewById can still reach it.
        findViewById<WebView>(R.id.web_view).destroy()
        super.onDestroy()
    }

    /**
     * The key press is reported to NBS first; that result is dropped, and the value returned is
     * always the superclass's.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?) =
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name).let {
            super.onKeyDown(keyCode, event)
        }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
