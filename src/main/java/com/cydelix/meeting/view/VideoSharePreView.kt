/*
 * Shows a local preview of the video about to be shared with a short countdown, then hands over to
 * the real share. startPreview() puts a new GL surface in the container. Once that surface exists,
 * it asks the listener to render into it and starts the chronometer. The tick listener counts
 * down, and at zero startShare() hides the view, clears the surface and tells the listener to
 * begin sharing. The listener is dropped when the view leaves the window, so later callbacks go
 * nowhere.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.tangmeeting.R

/**
 * 视频共享预览视图
 */
class VideoSharePreView: ConstraintLayout {
  private lateinit var countDownText:Chronometer
  private lateinit var previewTipTxt:TextView
  private lateinit var previewContainer:FrameLayout
  private var videoShareListener: VideoShareListener? = null
  private var countDownTime = TIME_DELAY

  companion object {
    private const val TAG = "VideoSharePreView"
    /**
     * Starting value of the countdown, in chronometer ticks.
     */
    private const val TIME_DELAY = 4L
  }

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    LayoutInflater.from(context).inflate(R.layout.gnet_layout_video_share_preview, this)
    init(context)
  }

  fun init(context: Context) {
    countDownText = findViewById(R.id.preview_countdown_txt)
    previewTipTxt = findViewById(R.id.preview_tip_txt)
    previewContainer = findViewById(R.id.preview_container)
    countDownText.onChronometerTickListener =
        object : Chronometer.OnChronometerTickListener {
      // The counter resets to TIME_DELAY at zero and whenever a preview starts, so a later
      // preview counts down from the start again.
      override fun onChronometerTick(chronometer: Chronometer) {
        // The chronometer ticks about once a second; with TIME_DELAY 4 the ticks show 3, 2 and 1,
        // and the fourth tick starts sharing.
        countDownTime--
        if (countDownTime == 0L) {
          countDownTime = TIME_DELAY
          startShare()
        } else {
          chronometer.text = countDownTime.toString()
        }
      }
    }
  }

  fun setVideoShareListener(videoShareListener: VideoShareListener?) {
    this.videoShareListener = videoShareListener
  }

  fun startPreview(tip: String?) {
    // 更新tip设置
    previewTipTxt.text = tip?.replaceHostRoleNameIfNeeded()

    visibility = View.VISIBLE
    // Clearing earlier children keeps a single surface in the container when startPreview is
    // called again.
    previewContainer.removeAllViews()
    countDownText.stop()
    countDownTime = TIME_DELAY

    val glSurfaceView = TangGLSurfaceView(context)
    glSurfaceView.setBackgroundColor(context.resources.getColor(android.R.color.transparent))
    previewContainer.addView(glSurfaceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    //监听SurfaceView的创建
    glSurfaceView.addSurfaceCreateListener {
      videoShareListener?.startPreview(glSurfaceView)
      // 倒计时开始
      countDownText.start()

      return@addSurfaceCreateListener true
    }
  }

  private fun startShare() {
    visibility = View.GONE
    // Stopping the chronometer ends the ticks, so startShare is not triggered again.
    countDownText.stop()
    previewContainer.removeAllViews()

    videoShareListener?.startShare()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    videoShareListener = null
  }

  interface VideoShareListener {
    /**
     * Both methods have empty default bodies, so an implementer overrides only the one it needs.
     */
    fun startPreview(glSurfaceView:TangGLSurfaceView) {}
    fun startShare() {}
  }
}
