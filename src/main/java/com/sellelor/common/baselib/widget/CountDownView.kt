/*
 * Verification-code button that counts down. A click in DEFAULT or FINISHED asks the click
 * listener whether to go on; it then starts a one-second CountDownTimer and moves to COUNTING, and
 * the timer's finish moves it to FINISHED. setState sets the label and enabled flag for each
 * state. An optional bound EditText enables the button only while it holds text, except during
 * counting.
 */
package com.sellelor.common.baselib.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sellelor.common.baselib.R
import com.sellelor.common.baselib.extension.addTextChangedListener
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

class CountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

    /**
     * Built on first start, so millsInFuture must be set before then; later changes do not reach
     * the existing timer.
     */
    private val countDownTimer by lazy {
        object : CountDownTimer(millsInFuture, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds by integer division, e.g. 59,999 ms left shows "59s".
                text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                setState(STATE.FINISHED)
            }
        }
    }

    var millsInFuture = 120 * 1000L

    private var state = STATE.DEFAULT

    private var editText: EditText? = null

    enum class STATE { DEFAULT, COUNTING, FINISHED }

    init {
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.bl_widget_hollow_action_button_bg)
        setTextColor(ContextCompat.getColorStateList(context, R.color.bl_bg_widget_hollow_action_button_text))
        setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it, this)
            when (state) {
                STATE.DEFAULT, STATE.FINISHED -> {
                    // setClickListener must be called before the first click; only a true result
                    // starts the countdown.
                    if (listener.invoke()) {
                        countDownTimer.start()
                        setState(STATE.COUNTING)
                    }
                }
                else -> Unit
            }
            NBSActionInstrumentation.onClickEventExit()
        }
        setState(STATE.DEFAULT)
    }

    /**
     * Starts counting as a click would, but without asking the listener; it is ignored while
     * already counting.
     */
    fun startCount() {
        when (state) {
            STATE.DEFAULT, STATE.FINISHED -> {
                countDownTimer.start()
                setState(STATE.COUNTING)
            }
            else -> Unit
        }
    }

    /**
     * The parameter picks the label and enabled flag, and the field is updated last; DEFAULT
     * leaves the enabled flag as it was.
     */
    fun setState(state: STATE) {
        when (state) {
            STATE.DEFAULT -> {
                setText(context.resources.getString(R.string.bl_fetch_verify_code))
            }

            STATE.FINISHED -> {
                text = context.resources.getString(R.string.bl_refetch_verify_code)
                isEnabled = editText?.text.toString().length > 0
            }

            STATE.COUNTING -> {
                isEnabled = false
            }
        }
        this.state = state
    }

    fun bindEditText(editText: EditText) {
        this.editText = editText
        editText.addTextChangedListener {
            // While counting, typing never re-enables the button; otherwise any non-empty text
            // enables it.
            if (state != STATE.COUNTING) {
                isEnabled = it.length > 0
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }

    fun clearTimer() {
        countDownTimer?.cancel()
    }

    /**
     * 点击事件回调,返回随后是否去计时
     */
    private lateinit var listener: () -> Boolean

    fun setClickListener(listener: () -> Boolean) {
        this.listener = listener
    }
}
