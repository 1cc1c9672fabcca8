/*
 * Draws a circular countdown and runs its timer. Each frame draws a thin background circle and a
 * gradient arc whose sweep is progress/max of a full turn, starting at twelve o'clock, plus a
 * centred title and the remaining whole seconds. start runs a CountDownTimer that updates progress
 * and time every 10ms and redraws, then calls finishListener about 50ms after the end. stop, which
 * also runs on detach, cancels the timer and resets the view to a full ring showing "0". The text
 * colour comes from a resource id so a skin change can resolve it again.
 */
package com.sellelor.interaction.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import com.sellelor.interaction.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import skin.support.content.res.SkinCompatResources
import skin.support.widget.SkinCompatSupportable
import kotlin.math.min

class CountDownTimerView @JvmOverloads constructor(context: Context,
                              attrs: AttributeSet? = null,
                              defStyle: Int = 0) : View(context, attrs, defStyle), SkinCompatSupportable {

    /**
     * Stores the size chosen in onMeasure, which onDraw then uses for all of its geometry.
     */
    private var height : Int = 0

    private var width : Int = 0

    /**
     * Inset in pixels between the view's edges and the arc's bounding rectangle.
     */
    private val offSet = 20

    /**
     * Recomputed in every onDraw from progress and max, so its initial value never reaches the
     * screen.
     */
    private var mSweepAngle = 180.0F

    private var mStartAngle = -90.0F

    /**
     * The default values here are replaced in init by the XML attributes, whose defaults are
     * progress 0 and max 100.
     */
    internal var max = 360.0F

    internal var progress = 360.0F

    /**
     * Countdown length in seconds; start converts it to milliseconds.
     */
    internal var maxTime = 30

    internal var time = "0"

    private var title = "倒计时(S)"

    private var timeFontSize = 20.0F

    private var titleFontSize = 20.0F

    private var progressWidth = 10.0F

    /**
     * Stored as a resource id rather than a colour, so applySkin can look it up again after a skin
     * change.
     */
    private val textColorResId: Int

    private val bgColor: Int

    private val startColor: Int

    /**
     * Filled from the progressCenterColor attribute and used as the bottom colour of the arc
     * gradient.
     */
    private val endColor: Int
    private val mPaint: Paint
    private val mCirclePaint: Paint
    private val mTextPaint: Paint
    private var countDownTimer: CountDownTimer? = null
    internal var finishListener: (() -> Unit)? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.GnetInteractionCountDownTimer)
        progress = array.getFloat(R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progress, 0F)
        max = array.getFloat(R.styleable.GnetInteractionCountDownTimer_gnet_interaction_max, 100F)
        time = array.getString(R.styleable.GnetInteractionCountDownTimer_gnet_interaction_time) ?: "0"
        title = array.getString(R.styleable.GnetInteractionCountDownTimer_gnet_interaction_title) ?: title
        timeFontSize = array.getDimension(R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progressTimeSize, 10F)
        titleFontSize = array.getDimension(R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progressTitleSize, 10F)
        progressWidth = array.getDimension(R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progressWidth, 10F)
        textColorResId = array.getResourceId(R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progressTextColor, R.color.gnet_skin_blackColor)
        bgColor = array.getColor(R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progressBgColor, context.resources.getColor(R.color.it_color_bg))
        startColor = array.getColor(R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progressStartColor, context.resources.getColor(R.color.it_color_start))
        endColor = array.getColor(R.styleable.GnetInteractionCountDownTimer_gnet_interaction_progressCenterColor, context.resources.getColor(R.color.it_color_center))
        // The attribute array is recycled once every value has been read.
        array.recycle()
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mCirclePaint = Paint()
        mCirclePaint.isAntiAlias = true
        mTextPaint = Paint()
        mTextPaint.isAntiAlias = true
        // Must run after mTextPaint is created, because applySkin sets that paint's colour.
        applySkin()
    }

    override fun applySkin() {
        mTextPaint.color = SkinCompatResources.getColor(context, textColorResId)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        width = measureDimension(200, widthMeasureSpec)
        height = measureDimension(200, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    /**
     * EXACTLY 300 gives 300, AT_MOST 150 gives 150, AT_MOST 500 is capped at 200, and UNSPECIFIED
     * gives 200.
     */
    private fun measureDimension(defaultDimension: Int, measureSpec: Int): Int {
        val result: Int
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        result = if (specMode == MeasureSpec.EXACTLY) {
            specSize
        } else if (specMode == MeasureSpec.AT_MOST) {
            min(defaultDimension, specSize)
        } else {
            defaultDimension
        }
        return result
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // For example, progress 50 with max 100 gives a 180 degree sweep, and progress equal to
        // max gives a full ring.
        mSweepAngle = 360 * (progress / max)
        //画笔
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeWidth = progressWidth
        //颜色
        val colors = intArrayOf(startColor, endColor)
        mCirclePaint.color = bgColor
        mCirclePaint.style = Paint.Style.STROKE
        mCirclePaint.strokeWidth = progressWidth * 0.5f
        val mRectF2 = RectF(
            (offSet).toFloat(),
            (offSet).toFloat(),
            (width - offSet).toFloat(),
            (height - offSet).toFloat()
        )
        // The gradient runs vertically from the top to the bottom of the arc, so colours change
        // with height rather than with angle.
        val gradient = LinearGradient(
            (width / 2).toFloat(), offSet - progressWidth / 2, (width / 2).toFloat(), height - progressWidth / 2,
            colors, null, Shader.TileMode.REPEAT
        )
        mPaint.shader = gradient

        canvas.drawCircle(
            (width / 2).toFloat(),
            (height / 2).toFloat(),
            (width / 2 - offSet).toFloat(),
            mCirclePaint
        )
        canvas.drawArc(mRectF2, mStartAngle, mSweepAngle, false, mPaint)

        //文字
        mTextPaint.textSize = titleFontSize
        var textWidth = mTextPaint.measureText(title)
        // Both texts are centred horizontally with measureText; the title's baseline sits at 75%
        // of the height and the time's baseline at 55%.
        canvas.drawText(title, (width - textWidth) / 2, height * 0.75f, mTextPaint)

        mTextPaint.textSize = timeFontSize
        textWidth = mTextPaint.measureText(time)
        canvas.drawText(time, (width - textWidth) / 2, height * 0.55f, mTextPaint)
    }

    /**
     * Returns this so a call to start can follow directly; the value is in seconds and only
     * affects the next start.
     */
    fun setTimeDuation(timeDuation: Int) : CountDownTimerView {
        maxTime = timeDuation
        return this
    }

     fun start(passedTime : Long) {
         // Cancels any running timer first, so only one timer updates the view at a time.
         stop()
         // passedTime is in milliseconds: with maxTime 30 and passedTime 12000, the timer runs for
         // 18000ms.
         countDownTimer = object : CountDownTimer(maxTime * 1000L - passedTime, 10) {
             override fun onTick(millisUntilFinished: Long) {
                 // At 17500ms left, curTime is 17.5, progress becomes 17.5/30 of max, and time
                 // shows 18 because Math.round rounds up at .5.
                 val curTime: Float = millisUntilFinished / 1000.0f
                 progress = (curTime / maxTime.toFloat()) * max
                 time = Math.round(curTime).toString()
                 invalidate()
             }

             override fun onFinish() {
                 // The ring is reset to full with "0" before the listener is called.
                 progress = max
                 time = "0"
                 invalidate()
                 // The listener runs on the main dispatcher after a 50ms delay, which gives the
                 // final frame a chance to be drawn first.
                 MainScope().launch {
                     delay(50L)
                     finishListener?.invoke()
                 }
             }

         }.apply {
             start()
         }
     }

    fun stop() {
        // A cancelled timer makes no further callbacks; when no timer exists, this call does
        // nothing and the view is still reset.
        countDownTimer?.cancel()
        progress = max
        time = "0"
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stopping on detach keeps the timer from ticking and invalidating a view that is no
        // longer shown.
        stop()
    }

    /**
     * Replaces any earlier listener; finishListener can also be set directly within the module.
     */
    fun setTimeFinishListener(listener: () -> Unit) {
        this.finishListener = listener
    }
}
