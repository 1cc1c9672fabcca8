/*
 * Extends the seek bar to work in tenths: initValue scales the real maximum, default and current
 * values by 10 into integer max, default position and progress, and the callbacks divide progress
 * by 10 again. Every onDraw draws a white dot at the default position and, when a listener is set,
 * reports the value text and an x offset for an external indicator. The indicator x offset adds the start
 * margin of the layout params; the dot adds the start padding. Touch start and stop reach the listener through the inner listener
 * set in init, so calling setOnSeekBarChangeListener again would cut them off.
 */
package com.cydelix.beauty.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.view.MarginLayoutParamsCompat
import com.cydelix.tangmeeting.R

/**
 *          带默认值圆点和指示器回调的 SeekBar，
 *          指示器的位置需要加上 seekbar 容器的 margin 偏移处理一下
 */
@Suppress("NAME_SHADOWING")
class IndicatorSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.seekBarStyle) :
    AppCompatSeekBar(context, attrs, defStyleAttr) {

    private val mPaint: Paint by lazy { TextPaint() }

    // 焦值默认点
    private var defaultValue = -1

    // 滚动监听
    interface OnIndicatorSeekBarChangeListener {
        fun onProgressChanged(seekBar: SeekBar?, indicatorContent: String, indicatorOffset: Float)
        fun onStartTrackingTouch(seekBar: SeekBar?)
        fun onStopTrackingTouch(seekBar: SeekBar?, value: Float)
    }

    // 声明 接口内置对象
    private var mIndicatorSeekBarChangeListener: OnIndicatorSeekBarChangeListener? = null

    fun setMIndicatorSeekBarChangeListener(listener: OnIndicatorSeekBarChangeListener?) {
        mIndicatorSeekBarChangeListener = listener
    }

    init {
        mPaint.isAntiAlias = true // 设置画笔的抗锯齿效果
        mPaint.color = Color.parseColor("#FFFFFF")

        // Progress changes are reported from onDraw, not here, so the indicator offset is computed
        // together with the redraw.
        setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // 滑动改变
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                mIndicatorSeekBarChangeListener?.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Converts back to the real scale, e.g. progress 12 gives 1.2.
                mIndicatorSeekBarChangeListener?.onStopTrackingTouch(seekBar, progress.toFloat() / 10)
            }

        })
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        /* 在默认值处画出圆点，半径 3.5dp */
        canvas.drawCircle(
            // x 轴从 seekbar 自身的起始 padding 开始
            paddingStart
                    + (width.toFloat() - paddingStart - paddingEnd) * (defaultValue.toFloat() / max),
            height / 2f,
            dp2px(3.5f).toFloat(),
            mPaint
        )

        /* 绘制时，回调指示器内容和位置 */
        if (mIndicatorSeekBarChangeListener != null) {
            // Start margin plus track width times progress/max, e.g. margin 16, track 200,
            // progress 12 of 20 gives 136.
            val availableWidth: Float = ((layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0) +
                    (width.toFloat() - paddingStart - paddingEnd) * progress / max
            // Half the thumb's minimum width is added to the offset sent with the value text.
            mIndicatorSeekBarChangeListener?.onProgressChanged(this, "${progress.toFloat() / 10}", availableWidth + (thumb.minimumWidth / 2))
        }
    }

    /**
     * 初始化值 最大值/默认值/当前值
     */
    fun initValue(max: Float, defaultVal: Float, value: Float) {
        // toInt truncates, so 1.25 becomes progress 12, not 13; initValue(2.0, 0.5, 1.2) gives max
        // 20, default 5 and progress 12.
        val max = (max * 10).toInt()
        super.setMax(max)
        progress = (value * 10).toInt()
        defaultValue = (defaultVal * 10).toInt()

        // The redraw also fires the listener's onProgressChanged with the new value.
        postInvalidate()
    }

    // dp px 转化
    fun dp2px(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
}
