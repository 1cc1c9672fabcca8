/*
 * Shows the activity_main layout and, on each tap of its text_btn button, opens a ResultDialog
 * built from fixed sample texts, an error image and the contact-host action. Every lifecycle
 * override wraps its super call in tracing calls keyed by the class name, so timing is recorded
 * around the base class's work. onStart and onStop report their state change before calling super.
 */
package com.sellelor.interaction.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.interaction.R
import com.sellelor.interaction.ui.dialog.ResultDialog
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

class MainActivity : BaseSkinCompactActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun getLayoutId(): Int {
         return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so everything the base class does in onCreate
        // falls inside the traced span.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // Each tap builds and shows a fresh dialog; the enter and exit calls wrap the handler body
        // so its duration is measured.
        findViewById<Button>(R.id.text_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                val resultDialog = ResultDialog.Builder()
                    .setImageResource(R.drawable.gnet_img_answer_error)
                    .setTitleMain("恭喜你中奖啦")
                    .setTitleSecondary("你抽中了一等奖")
                    .setActionText("联系主持人")
                    .needContactHost(true)
                    .build()
                // The dialog's simple class name serves as the fragment tag, so every tap shows
                // its dialog under that same tag.
                resultDialog.show(supportFragmentManager, ResultDialog::class.java.simpleName)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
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

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
