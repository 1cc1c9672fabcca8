/*
 * Shows a recording indicator with an optional live label, pulses a dot while it is visible, and
 * reports where the indicator sits so other UI can anchor to it. show() sets visibility from the
 * config flags and the bar state, fills in the live label, builds the pulse animation on first
 * need and wires the click callback. hide() stops the pulse and drops it, so the next show()
 * builds a new one. Both position getters return the view's horizontal centre and bottom edge in
 * parent coordinates.
 */
package com.cydelix.meeting.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 会议录制直播状态view
 */
class RecordStatusView : ConstraintLayout {
  /**
   * Callback set through setLiveStatusClick; it runs on any tap once show() has attached the click
   * listener.
   */
  private var liveStatusClick: (() -> Unit)? = null
  /**
   * Built on the first visible show() and cleared by hide(); null means no pulse is running.
   */
  private var animatorSet: AnimatorSet? = null

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    inflater.inflate(R.layout.gnet_layout_meeting_bar_speak, this)
  }

  fun setLiveStatusClick(click: () -> Unit) {
    liveStatusClick = click
  }

  /**
   * 显示录制状态
   *
   * @param isLiveEnable 是否开启直播状态
   * @param barVisible isBarVisible
   */
  fun show(isLiveEnable:Boolean = false, barVisible: Boolean, liveMode: Int) {
    if (!ConfigService.isShowRecordingStatus()) {
      return
    }

    // The indicator is shown only while the bar is hidden, so the two never appear together.
    visibility = if (barVisible) View.GONE else View.VISIBLE

    val liveText = findViewById<TextView>(R.id.live_text)

    if (ConfigService.isLive() && isLiveEnable) {
      // Mode 1 selects the testing label; any other mode gets the plain live label.
      liveText.text = context.getString(if (liveMode == 1)
        R.string.gnet_live_mode_testing else R.string.live_upper_case)
      liveText.visibility = View.VISIBLE
    } else {
      liveText.visibility = View.GONE
    }

    // The pulse starts only when the view ended up visible; when the bar is showing, no animator
    // is created.
    if(visibility == View.VISIBLE) {
      MainScope().launch {
        if (animatorSet == null) {
          initAnimator()
        }
        animatorSet?.start()
      }
    }
    setOnClickListener {
      liveStatusClick?.invoke()
    }
  }

  fun hide() {
    visibility = View.GONE
    // The animators repeat forever, so they must be cancelled before the set is released.
    animatorSet?.cancel()
    animatorSet = null
  }

  // 获取录制状态的坐标
  fun getRecordPosition(): Point? {
    findViewById<TextView>(R.id.record_tip_txt) ?: return null
    val y = this.bottom
    // Example: with x 100 and measured width 60, the point is x 130 on the view's bottom edge.
    val x = (this.x + measuredWidth / 2).toInt()
    return Point(x, y)
  }

  fun getLivePosition(): Point? {
    findViewById<TextView>(R.id.live_text) ?: return null
    val y = this.bottom
    val x = (this.x + measuredWidth / 2).toInt()
    LogUtil.i("test", "live x: $x, live x: ${DensityUtils.px2dp(context, x.toFloat())}")
    LogUtil.i("test", "75 dp: ${DensityUtils.dp2px(context, 75f)}")
    return Point(x, y)
  }

  private fun initAnimator() {
    animatorSet = AnimatorSet()
    val scaleXAnim = createAnimator("scaleX", 1f, 0.8f)
    val scaleYAnim = createAnimator("scaleY", 1f, 0.8f)
    val alpaAnim = createAnimator("alpha", 1f, 0.5f)
    // All three animators run together and reverse every 500 ms, so the dot shrinks to 80% and
    // fades to half opacity, then returns, without end.
    animatorSet?.play(scaleXAnim)?.with(scaleYAnim)?.with(alpaAnim)
  }

  private fun createAnimator(property: String, vararg values: Float): ObjectAnimator {
    val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.record_dot), property, *values)
    animator.repeatCount = ValueAnimator.INFINITE
    animator.repeatMode = ValueAnimator.REVERSE
    animator.duration = 500
    return animator
  }
}
