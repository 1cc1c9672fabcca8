/*
 * Shows custom-layout toasts and spaces out bursts so they appear one after another. show() picks
 * a start time at least 1.5 seconds after the previous scheduled one and posts the work with that
 * delay. The posted task calls create(), which cancels the toast in the shared field, inflates the
 * dark or light layout and stores the new toast there, where cancel() can reach it.
 */
package com.sellelor.common.widget

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.sellelor.common.R
import com.sellelor.common.popup.util.KeyboardUtils

/**
 * Toast 组件
 */
object GnetToast {
    /**
     * Holds only the most recently created toast; create() replaces it and cancel() acts on it.
     */
    private var toast: Toast? = null
    private const val TAG = "GnetToast"
    @Volatile
    private var lastShowTime = 0L

    enum class Theme {
        LIGHT, DARK
    }

    fun cancel() {
        toast?.cancel()
    }

    /**
     * Returns null without touching the current toast when msg is empty or context is null;
     * otherwise the previous toast is cancelled before the new one is built.
     */
    fun create(
        context: Context?,
        msg: String?,
        theme: Theme = Theme.DARK,
        gravity: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL,
        yOffset: Int = 0,
        xOffset: Int = 0,
        duration: Int = Toast.LENGTH_SHORT
    ): Toast? {
        if (TextUtils.isEmpty(msg)) {
            return null
        }
        context?.let {
            toast?.cancel()
            val inflater = LayoutInflater.from(it)
            val layout = if (theme == Theme.DARK) {
                inflater.inflate(R.layout.gnet_layout_toast_dark, null)
            } else {
                inflater.inflate(R.layout.gnet_layout_toast_light, null)
            }

            val tvContent = layout.findViewById<TextView>(R.id.tv_content)
            tvContent.text = msg
            // 新建一个Toast提示
            val toastStart = Toast(it)
            toastStart.setGravity(gravity, xOffset, yOffset)
            // Messages longer than 20 characters always use LENGTH_LONG; otherwise the caller's
            // duration is used, and the default is Toast.LENGTH_SHORT.
            toastStart.duration = if (msg!!.length > 20) Toast.LENGTH_LONG else duration
            toastStart.view = layout
            toast = toastStart
            return toast
        }
        return null
    }

    @JvmOverloads
    fun show(
        context: Context?,
        msg: String?,
        theme: Theme = Theme.DARK,
        gravity: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL,
        yOffset: Int = 0,
        xOffset: Int = 0,
        duration: Int = Toast.LENGTH_SHORT
    ) {
        val currentTimeMillis = System.currentTimeMillis()
        Log.i(TAG,"lastShowTime: $lastShowTime, currentTime: $currentTimeMillis, msg: $msg" )
        // A call within 1500 ms of the last scheduled time is queued 1500 ms after that time. For
        // example, with last 10000 and now 10400, the toast is scheduled for 11500 with a delay of
        // 1100 ms; only a call at 13000 or later shows at once.
        lastShowTime = if ((currentTimeMillis - lastShowTime < 1500)) {
            lastShowTime + 1500    // 多个toast在短时间内同时弹出时，可以排队弹出
        } else {
            currentTimeMillis
        }
        val delay = lastShowTime - currentTimeMillis
        Log.i(TAG,"delay: $delay" )

        /**
         * 华为手机上焦点在密码输入框时，弹出Toast前先隐藏软键盘
         */
        Handler().apply {
            // The no-argument Handler posts to the calling thread's Looper, so show() must run on
            // a thread that has one.
            postDelayed({
                try {
                    if (isEMUI() && context is Activity) {
                        val focusView: View? = context.window.decorView.findFocus()
                        if (focusView is EditText) {
                            if (focusView.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                                KeyboardUtils.hideSoftInput(focusView)
                            }
                        }
                    }

                    val toastContent = create(context, msg, theme, gravity, yOffset, xOffset, duration)
                    toastContent?.show()
                } catch (e: Throwable) {
                    // Any failure while hiding the keyboard or building the toast is printed and
                    // the toast is skipped.
                    e.printStackTrace()
                }
            }, delay)
        }
    }

    /**
     * 是否是华为手机
     */
    internal fun isEMUI(): Boolean {
        return "HUAWEI".equals(Build.MANUFACTURER, ignoreCase = true)
    }

}
