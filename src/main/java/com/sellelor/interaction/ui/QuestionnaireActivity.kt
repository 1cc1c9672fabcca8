/*
 * Hosts a questionnaire or examination page in a QuestionnaireWebview that is created in code,
 * placed in a ConstraintLayout below the navigation title, and bridged to native code through
 * NativeApi. The companion keeps the current instance in activity, which is set in onStart and
 * cleared in onDestroy or release, so static calls can reload or close the screen, and a new
 * launch is skipped while an instance exists. Custom messages from RealInteraction are forwarded
 * to the page, becoming host closes the screen, and the page decides what back does. If the web
 * renderer dies, the view is swapped for a fresh one with the same setup.
 */
package com.sellelor.interaction.ui

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.blankj.utilcode.util.LogUtils
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.dsbridge.OnReturnValue
import com.sellelor.interaction.R
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.api.JSApi
import com.sellelor.interaction.api.NativeApi
import com.sellelor.interaction.ui.view.QuestionnaireWebview
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient

class QuestionnaireActivity : BaseSkinCompactActivity(), RealInteraction.OnMessageReceiver {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private val TAG = "QuestionnaireActivity"

    private var title: String? = null

    private var webView: QuestionnaireWebview? = null

    /**
     * Looked up lazily on first access and then cached, so it must not be touched before the
     * layout is in place.
     */
    private val questionnaireLayout by lazy { findViewById<ConstraintLayout>(R.id.questionnaire_layout) }

    override fun getLayoutId(): Int {
        return R.layout.gnet_activity_questionnaire
    }

    companion object {

        const val QUESTIONNAIRE_TITLE = "QUESTIONNAIRE_TITLE"

        /**
         * Static handle to the live screen, non-null from onStart until onDestroy or release; both
         * start functions use it to avoid opening a second instance.
         */
        internal var activity: QuestionnaireActivity? = null

        fun reload() {
            activity?.reload()
        }

        fun release() {
            // finish and the clear run on the UI thread; the inner null check covers a reference
            // that was cleared before the posted block ran.
            activity?.runOnUiThread {
                activity?.finish()
                activity = null
            }
        }

        @SuppressLint("PrivateResource")
        fun startQuestionnaire() {
            // Launches only when no instance is registered, starting from whatever activity
            // ActivityManager reports as top; with no top activity nothing happens.
            if (activity == null) {
                ActivityManager.currentActivity()?.let {
                    val intent = Intent(it, QuestionnaireActivity::class.java)
                    intent.putExtra(QUESTIONNAIRE_TITLE, it.getString(R.string.questoinnaire_title))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.startActivity(intent)
                }
            }
        }

        @SuppressLint("PrivateResource")
        fun startExamination() {
            // Same flow as startQuestionnaire, differing only in the title string passed to the
            // screen.
            if (activity == null) {
                ActivityManager.currentActivity()?.let {
                    val intent = Intent(it, QuestionnaireActivity::class.java)
                    intent.putExtra(QUESTIONNAIRE_TITLE, it.getString(R.string.examination_title))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.startActivity(intent)
                }
            }
        }

    }

    /**
     * A missing key yields an empty title and a null bundle leaves title null, which shows as
     * empty text; the result is always true.
     */
    override fun initArgs(bundle: Bundle?): Boolean {
        super.initArgs(bundle)
        title = bundle?.getString(QuestionnaireActivity.QUESTIONNAIRE_TITLE, "")
        return true
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        activity = this
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * The webView must exist before constraintWebView and handleWebViewCrash run, since both act
     * on whatever the webView field holds.
     */
    override fun initView() {
        super.initView()
        val navigationTitle: TextView = findViewById(R.id.navigation_title)
        navigationTitle.text = title
        // 生成webView
        webView = generateWebView()
        // 约束webView
        constraintWebView()
        // 处理webview崩溃
        handleWebViewCrash()

        val image = findViewById<ImageView>(R.id.navigation_img)
        image.setOnThrottledClickListener { onBackPressed() }

        // Registration here is paired with the removal in onDestroy.
        RealInteraction.addCustomMessageReceiver(this)
    }

    private fun generateWebView(): QuestionnaireWebview {
        return QuestionnaireWebview(this).also {
            // Each new view gets its own NativeApi bound to this activity, so a view that replaces
            // a crashed one keeps the native bridge.
            it.addJavascriptObject(NativeApi(this), null)
        }
    }

    private fun constraintWebView() {
        webView!!.let {
            // ConstraintSet addresses views by id, so a generated id is assigned, and the view is
            // added before clone so that the cloned set includes it.
            it.id = View.generateViewId()
            questionnaireLayout.addView(it)
            val set = ConstraintSet()
            set.clone(questionnaireLayout)
            set.connect(it.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set.connect(it.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // The top edge sits 10 px below the navigation title; with both sizes set to
            // MATCH_CONSTRAINT, the view fills the space from there to the parent's bottom, edge
            // to edge.
            set.connect(it.id, ConstraintSet.TOP, R.id.navigation_title, ConstraintSet.BOTTOM, 10)
            set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            set.constrainHeight(it.id, ConstraintSet.MATCH_CONSTRAINT)
            set.constrainWidth(it.id, ConstraintSet.MATCH_CONSTRAINT)
            set.applyTo(questionnaireLayout)
        }
    }

    private fun handleWebViewCrash() {
        LogUtil.i(TAG, "webview is $webView")
        // The client is set on the view the field holds at this moment, so each replacement view
        // gets its own handler.
        webView?.webViewClient = object : NBSWebViewClient() {
            @TargetApi(Build.VERSION_CODES.O)
            override fun onRenderProcessGone(
                view: WebView,
                detail: RenderProcessGoneDetail?
            ): Boolean {
                // RenderProcessGoneDetail exists from API 26; this check only decides logging, and
                // the replacement below runs in every case.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (detail != null && detail.didCrash()) {
                        LogUtil.i(
                            TAG,
                            "system killed the webview rendering process"
                        )
                    }
                }

                // replace the crashed WebView with a blank new instance
                webView?.let {
                    // The dead view is removed before a new one is built, constrained and given
                    // this same handler, so recovery also works for later crashes.
                    questionnaireLayout.removeView(it)
                    it.destroy()
                }
                webView = generateWebView()
                constraintWebView()
                handleWebViewCrash()
                // Returning true reports the loss as handled, so WebView does not terminate the
                // app process.
                return true
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.i(TAG, "onNewIntent -----------------------")
        // A relaunch into the existing instance only refreshes the title; missing extras leave it
        // empty or null.
        title = intent?.extras?.getString(QUESTIONNAIRE_TITLE, "")
        val navigationTitle = findViewById<TextView>(R.id.navigation_title)
        navigationTitle.text = title
    }

    override fun onHostChanged(isHost: Boolean) {
        // Only a switch to host closes the screen; losing host status leaves it open.
        if (isHost) {
            this.finish()
        }
    }

    override fun onReceive(type: Int, message: String) {
        // The WebView call is posted to the UI thread, so onReceive can be invoked from any
        // thread; type is not passed on to the page.
        runOnUiThread {
            webView?.callHandler(JSApi.onCustomMessageReceive.name, arrayOf(message))
        }
    }

    override fun onBackPressed() {
        // super is never called, so the page decides what back does: the activity finishes only
        // when script returns true, and a false or null reply, or a null webView, keeps the screen
        // open.
        webView?.callHandler(JSApi.onBackPressed.name, object : OnReturnValue<Boolean> {
            override fun onValue(retValue: Boolean?) {
                LogUtils.d(JSApi.onBackPressed.name, retValue)
                if (retValue == true) {
                    this@QuestionnaireActivity.finish()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the static handle here lets the start functions launch the screen again.
        activity = null
        RealInteraction.removeCustomMessageReceiver(this)
    }

    fun reload() {
        // Does nothing when no webView exists.
        webView?.reload()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
