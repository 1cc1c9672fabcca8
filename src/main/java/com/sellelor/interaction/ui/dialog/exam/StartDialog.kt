/*
 * Shows a non-cancelable questionnaire or exam start dialog with optional custom text, and reports
 * the user's choice through two callbacks. Builder stores the text in the fragment arguments and
 * records the dialog in the companion instance. onCreate reads the text back from the arguments.
 * onCreateView wires the close and background views to dismiss, and the action button to run start
 * and then dismiss. Every dismissal reaches onDismiss, which runs afterDismiss, so that callback
 * fires whether or not start ran.
 */
package com.sellelor.interaction.ui.dialog.exam

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.R
import com.sellelor.interaction.ui.dialog.redpacket.TransparentDialogFragment

/**
 * 开始问卷弹窗
 *
 * The fragment manager recreates it with the no-argument constructor, with empty callbacks until
 * they are set again.
 */
class StartDialog(var start: () -> Unit = {}, var afterDismiss: () -> Unit = {}) : TransparentDialogFragment() {

    /**
     * Stays empty when no content was given, which keeps the layout's own text.
     */
    private var titleMain = ""

    class Builder {
        fun setContent(content: String): Builder {
            this.content = content;
            return this;
        }

        fun build(start: () -> Unit, afterDismiss: () -> Unit): StartDialog {
            return StartDialog(start, afterDismiss).apply {
                val bundle = Bundle()
                bundle.putString(TITLE_MAIN, content)
                this.arguments = bundle
                // Set at build time so callers can reach the dialog before it is shown; onCreate
                // sets it again for the live fragment.
                instance = this
            }
        }

        private var content = ""
    }

    companion object {
        const val TITLE_MAIN = "TITLE_MAIN"
        var instance: StartDialog? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        arguments?.let {
            // The default "" covers a missing key, so titleMain is never null.
            titleMain = it.getString(TITLE_MAIN, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back presses and outside touches cannot close the dialog; only the close, background and
        // action views shown below can.
        isCancelable = false
        LogUtil.i("Interaction", "sign start dialog has shown")
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.gnet_layout_questionnaire_exam_dialog, container, false)
        if (!TextUtils.isEmpty(titleMain)) {
            view.findViewById<TextView>(R.id.content).text = titleMain
        }
        view.findViewById<View>(R.id.gnet_result_close).setOnClickListener { this.dismiss() }
        view.findViewById<View>(R.id.background).setOnClickListener { this.dismiss() }

        view.findViewById<AppCompatTextView>(R.id.gnet_result_action_txt).setOnClickListener {
            // start runs before dismiss, so the start callback always happens before afterDismiss.
            start()
            dismiss()
        }
        return view
    }

    override fun dismiss() {
        LogUtil.i("Interaction", "start dialog has dismiss")
        super.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        LogUtil.i("Interaction", "start dialog onDismiss")
        super.onDismiss(dialog)
        // Runs after the base dismissal, on every dismiss path.
        afterDismiss.invoke()
    }

}
