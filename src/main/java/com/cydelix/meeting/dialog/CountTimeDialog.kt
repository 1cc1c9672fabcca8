/*
 * Shows a centered 3, 2, 1 countdown without a shadow background. Each number grows and fades over
 * one second, and the popup closes itself after the last one.
 */
package com.cydelix.meeting.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.TypedValue
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import com.sellelor.common.popup.core.CenterPopupView
import com.cydelix.tangmeeting.R

class CountTimeDialog(context: Context, val startLiveBlock: () -> Unit) : CenterPopupView(context) {

    /**
     * Serves both as the digit on screen and as the stop test. It is never reset, so it holds 1
     * after a full run.
     */
    private var repeat = 3
    private var animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1000
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            // Each frame grows the text from 50 sp to 100 sp and fades alpha from 1 to 0, e.g.
            // value 0.5 gives 75 sp at alpha 0.5. The attach check skips view lookups once the
            // popup has left the window.
            if (value in 0.0f..1.0f && isAttachedToWindow) {
                findViewById<TextView>(R.id.count_time_text).text = repeat.toString()
                findViewById<TextView>(R.id.count_time_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 50f * value + 50)
                findViewById<TextView>(R.id.count_time_text).alpha = 1 - value
            }
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                repeat--
            }

            // Trace with repeat at 3: start shows 3, the two repeats lower it to 2 and then 1, and
            // the final end sees 1 and dismisses. A cancel before the third run leaves repeat
            // above 1, so no dismiss happens.
            override fun onAnimationEnd(animation: Animator?) {
                if (repeat == 1) {
                    dismiss()
                    startLiveBlock()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                // 初始化字体大小
                findViewById<TextView>(R.id.count_time_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 50f)
                findViewById<TextView>(R.id.count_time_text).alpha = 1f
                findViewById<TextView>(R.id.count_time_text).text = repeat.toString()
            }

        })
    }

    override fun getImplLayoutId(): Int = R.layout.gnet_dialog_count_time

    override fun onCreate() {
        super.onCreate()
        popupInfo.hasShadowBg = false

        // Start the countdown once the text view has been laid out
        findViewById<TextView>(R.id.count_time_text).post {
            // A repeatCount of 2 plus the first run gives three one-second runs, one per digit.
            animator.repeatCount = repeat - 1
            animator.start()
        }
    }
}
