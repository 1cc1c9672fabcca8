/*
 * Shows a centred popup that asks for a join word and compares the typed text with the expected
 * joinWord. A match calls onJoin and closes the dialog, and cancel calls onJoinCancel and closes
 * it. Any other input keeps the dialog open and shows a hint.
 */
package com.cydelix.ready.ui

import android.content.Context
import android.widget.TextView
import com.sellelor.common.popup.core.CenterPopupView
import com.sellelor.common.widget.view.ClearEditText
import com.cydelix.tangmeeting.R

class JoinWordDialog(context: Context,
                     private val joinWord: String,
                     private val callback: JoinWordCallBack) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.gnet_dialog_join_word

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.gnet_join_word_title).requestFocus()
        findViewById<TextView>(R.id.gnet_join_word_ok).setOnClickListener {
            checkJoinWord()
        }
        findViewById<TextView>(R.id.gnet_join_word_cancel).setOnClickListener {
            callback.onJoinCancel()
            dismiss()
        }
    }

    private fun checkJoinWord() {
        val joinWordEt = findViewById<ClearEditText>(R.id.gnet_join_word_et).text?.toString()
        if (joinWordEt.isNullOrEmpty()) {
            val tip = findViewById<TextView>(R.id.gnet_join_word_hint)
            tip.text = context.getString(R.string.gnet_join_word_empty)
        } else if (joinWord != joinWordEt) {
            val tip = findViewById<TextView>(R.id.gnet_join_word_hint)
            tip.text = context.getString(R.string.gnet_join_word_error)
        } else {
            // 加入口令输入正确
            callback.onJoin()
            // The callback runs before dismiss, so it is invoked while the popup is still showing.
            dismiss()
        }
    }

    interface JoinWordCallBack {
        fun onJoin()

        fun onJoinCancel()
    }
}
