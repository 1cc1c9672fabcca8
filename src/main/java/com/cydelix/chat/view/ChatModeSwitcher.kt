/*
 * A two-button toggle between keyboard and smiley input. Only one button is visible at a time: the
 * one that switches to the other mode. A click swaps the buttons through switchMode, then tells
 * chatModeCallBack to show the keyboard or the smiley panel, in that order. The host can also call
 * switchMode directly to sync the buttons, and setSwitchEnabled to disable both at once.
 */
package com.cydelix.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.annotation.IntDef
import com.cydelix.tangmeeting.R

class ChatModeSwitcher @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), View.OnClickListener {

    /**
     * Source retention means the annotation only lets lint check that callers pass KEYBOARD or
     * SMILEY; it is gone at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(KEYBOARD, SMILEY)
    private annotation class ChatMode

    companion object {
        const val KEYBOARD = 0
        const val SMILEY = 1
    }

    private lateinit var keyboardBtn: Button
    private lateinit var smileyBtn: Button
    @ChatMode
    private var mChatMode = -1
    var chatModeCallBack: ChatModeCallBack? = null

    init {
        View.inflate(context, R.layout.gnet_layout_keyboard_smiley_switcher, this)
        initView()
    }

    private fun initView() {
        keyboardBtn = findViewById(R.id.gnet_chat_bar_keyboard)
        smileyBtn = findViewById(R.id.gnet_chat_bar_smiley)

        keyboardBtn.setOnClickListener(this)
        smileyBtn.setOnClickListener(this)
    }

    fun setSwitchEnabled(enabled: Boolean) {
        keyboardBtn.isEnabled = enabled
        smileyBtn.isEnabled = enabled
    }

    fun switchMode(@ChatMode chatMode: Int) {
        if (chatMode == mChatMode) {
            return
        }
        // Values other than KEYBOARD and SMILEY leave both buttons as they are.
        when (chatMode) {
            KEYBOARD -> {
                // In keyboard mode the smiley button is shown so the user can switch to smileys,
                // and the reverse in smiley mode.
                smileyBtn.visibility = View.VISIBLE
                keyboardBtn.visibility = View.GONE
            }
            SMILEY -> {
                keyboardBtn.visibility = View.VISIBLE
                smileyBtn.visibility = View.GONE
            }
        }
    }

    /**
     * Routes by view id because this one listener serves both buttons.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.gnet_chat_bar_keyboard -> {
                dispatchKeyboardClicked()
            }
            R.id.gnet_chat_bar_smiley -> {
                dispatchSmileyClicked()
            }
        }
    }

    private fun dispatchKeyboardClicked() {
        switchMode(KEYBOARD)
        // The buttons are swapped before the host is notified, so the callback sees the new state.
        chatModeCallBack?.showKeyboard()
    }

    private fun dispatchSmileyClicked() {
        switchMode(SMILEY)
        chatModeCallBack?.showSmiley()
    }

    interface ChatModeCallBack {
        fun showKeyboard()
        fun showSmiley()
    }
}
