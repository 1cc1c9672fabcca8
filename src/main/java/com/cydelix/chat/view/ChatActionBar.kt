/*
 * A chat input bar for typing and sending messages. It inflates its layout once, then wires the
 * text field, the send button and the recipient label to a ChatActionListener that the host sets
 * with setActionListener. Sending reads the field, drops blank input, caps and trims the text,
 * HTML-escapes it and hands the result to onSend. The host toggles the bar with setChatEnabled,
 * which also clears the field, hides any bound SmileyPanel and dismisses the keyboard. Keyboard
 * helpers cast the view's context to an Activity, so the bar must be created with an Activity
 * context.
 */
package com.cydelix.chat.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import com.cydelix.tangmeeting.chat.StringEscapeUtil
import com.cydelix.tangmeeting.R

class ChatActionBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(
    context, attrs
) {

    private lateinit var chatInputEt: EditText
    private lateinit var sendBtn: CardView
    private var smileyPanel: SmileyPanel? = null
    private var chatActionListener: ChatActionListener? = null
    private lateinit var sendToGroup: Group
    private lateinit var sendToName: TextView


    init {
        View.inflate(context, R.layout.gnet_layout_chat_action, this)
        initView()
    }

    private fun initView() {
        chatInputEt = findViewById(R.id.gnet_chat_bar_input)
        sendBtn = findViewById(R.id.gnet_chat_bar_send)
        sendToGroup = findViewById(R.id.sendToGroup)
        sendToName = findViewById(R.id.sendToName)

        // Returning false lets the EditText still handle the touch itself, for cursor placement
        // and focus, after reset runs.
        chatInputEt.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                reset()
                view.requestFocusFromTouch()
                return false
            }
        })

        sendBtn.setOnClickListener {
            sendMsg()
        }

        sendToName.setOnClickListener {
            chatActionListener?.onSendToClick()
        }
    }

    fun showSendtoGroup(receiverName:String){
        sendToGroup.visibility = View.VISIBLE
        sendToName.text = receiverName
    }

    fun hideSendtoGroup(){
        sendToGroup.visibility = View.GONE
    }

    /**
     * Hands the input field to the panel so chosen emoji land in it; passing null detaches the
     * panel from later hide calls.
     */
    fun bindSmileyPanel(smileyPanel: SmileyPanel?) {
        this.smileyPanel = smileyPanel
        smileyPanel?.bindEmojiText(chatInputEt)
    }

    fun hideInputMethodPanel() {
        val inputMethodManager = getInputMethodManager()
        // Uses the window token of whatever view currently holds focus in the Activity, not only
        // the input field.
        inputMethodManager?.hideSoftInputFromWindow(getActivity().currentFocus?.windowToken, 0)
    }

    fun showInputMethodPanel() {
        chatInputEt.requestFocus()
        chatInputEt.isFocusableInTouchMode = true
        // Resize mode lets the window shrink so the bar stays above the keyboard; the state flag
        // asks for the keyboard to be shown.
        getActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        val inputMethodManager = getInputMethodManager()
        inputMethodManager?.showSoftInput(chatInputEt, InputMethodManager.SHOW_IMPLICIT)
    }

    fun setActionListener(actionListener: ChatActionListener?) {
        chatActionListener = actionListener
    }

    /**
     * When disabled, the bar shows only the hint, centered on one line with the send button gone,
     * and any typed text is cleared.
     */
    fun setChatEnabled(enabled: Boolean, hint: CharSequence?) {
        sendBtn.isEnabled = enabled
        sendBtn.visibility = if (enabled) View.VISIBLE else View.GONE
        chatInputEt.isEnabled = enabled
        chatInputEt.hint = hint
        chatInputEt.setSingleLine(!enabled)
        // Set after setSingleLine so that call does not override the four-line limit in enabled
        // mode.
        chatInputEt.maxLines = 4
        chatInputEt.ellipsize = TextUtils.TruncateAt.END
        chatInputEt.gravity = if (enabled) Gravity.NO_GRAVITY else Gravity.CENTER
        if (!enabled) {
            chatInputEt.setText("")
            smileyPanel?.hide()
            hideInputMethodPanel()
        }
    }
    fun setMessage(message:CharSequence?) {
        chatInputEt.setText(message)
    }

    private fun sendMsg() {
        var msg = chatInputEt.text.toString()
        // The predicate trims spaces and control characters, so input made only of whitespace is
        // ignored.
        if (msg.trim { it <= ' ' }.isNullOrEmpty()) {
            return
        }
        // Messages are capped at 1000 characters
        if (msg.length > 1000) {
            // The cut counts leading whitespace too, before the trim below removes it.
            msg = msg.substring(0, 1000)
        }
        // The text is trimmed again after the cut; for example "  hi  " becomes "hi" before
        // escaping.
        val escapeHtmlString = StringEscapeUtil.escapeHtml(msg.trim { it <= ' ' }.toString())
        if (!escapeHtmlString.isNullOrEmpty()) {
            chatActionListener?.onSend(escapeHtmlString)
        }
    }

    private fun getInputMethodManager(): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    /**
     * Throws ClassCastException if the view was inflated with a non-Activity context.
     */
    private fun getActivity(): Activity = context as Activity

    fun reset() {

    }

    interface ChatActionListener {
        fun onSend(msgContent: String)
        /**
         * Has an empty default body, so listeners only have to implement onSend.
         */
        fun onSendToClick(){}
    }
}
