/*
 * A dismissible tip banner: its close button hides it, showTip displays it and hides it again
 * after 5000 ms, and two 200 ms animations slide it between 68 dp above its place and its resting
 * position.
 */
package com.cydelix.meeting.subtitle

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.DensityUtils
import com.cydelix.anim.ViewAnimator
import com.cydelix.tangmeeting.R

class SubtitleTipView : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.gnet_layout_subtitle_tip, this)
        initView()
    }

    constructor(context: Context) : this(context, null)


    private fun initView() {
        findViewById<TextView>(R.id.tv_beta_close).setOnClickListener {
            visibility = View.GONE
        }
    }

    /**
     * 向下动画
     */
    fun startDownAnim() {
        // -68 dp is converted to pixels for the screen density before animating down to offset 0.
        ViewAnimator.animate(this).translationY(DensityUtils.dp2px(context, -68.0f).toFloat(), 0f).duration(200).start()
    }

    /**
     * 向上动画
     */
    fun startUpAnim() {
        ViewAnimator.animate(this).translationY(0F, DensityUtils.dp2px(context, -68.0f).toFloat()).duration(200).start()
    }

    /**
     * 显示提示语（5000毫秒后自动消失）
     */
    fun showTip() {
        visibility = View.VISIBLE
        // Each call posts its own hide, so calling again within 5000 ms leaves the tip to vanish
        // when the first delay ends.
        postDelayed({
            visibility = View.GONE
        }, 5000)
    }

}
