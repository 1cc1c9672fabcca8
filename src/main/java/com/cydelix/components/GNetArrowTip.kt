/*
 * A tip bubble that inflates a text view with one arrow above and one below, and produces the
 * ConstraintLayout params used to place it in a parent. Call setTipGravity before
 * updateArrowAnchor, because the gravity decides which arrow is shown and how its offset is
 * computed. The provide methods either pin the bubble to the parent's bottom at nearly full screen
 * width, or to its top-left at a width taken from the measured text. The cached screen size from
 * the constructor is refreshed in onConfigurationChanged, which then resizes the already attached
 * params in place.
 */
package com.cydelix.components

import android.content.Context
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.Point
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.tangmeeting.R
import kotlin.math.min

/**
 * 带箭头的提示视图
 */
class GNetArrowTip : LinearLayout {
    /**
     * These lazy lookups resolve on first access, which is only valid after the constructor has
     * inflated the layout into this view.
     */
    private val mTipTextView by lazy { findViewById<TextView>(R.id.gnet_arrow_tip_txt) }
    private val mTopTipArrow by lazy { findViewById<View>(R.id.gnet_top_tip_arrow) } //顶部箭头
    private val mBottomTipArrow by lazy { findViewById<View>(R.id.gnet_tip_arrow) } //底部箭头

    /**
     * Only read for the upward arrow, where 4 selects the 43dp offset and any other value selects
     * 75dp.
     */
    var type: Int = 0
    private var tipGravity = Gravity.TOP

    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * A 10dp inset on each side, so the bubble width is the screen dimension minus twice this
     * value; at density 3 on a 1080px screen that is 1080 - 60 = 1020px.
     */
    private var margin = 0

    constructor(context: Context): super(context) {
        LayoutInflater.from(context).inflate(R.layout.gnet_layout_arrow_tip, this)
        screenWidth = DisplayHelper.getScreenWidth(context)
        screenHeight = DisplayHelper.getScreenHeight(context)
        margin = DensityUtils.dp2px(context, 10f)
    }

    fun setTipText(txt: CharSequence) {
        mTipTextView.text = txt
        // Without this movement method, ClickableSpans in the text would not react to taps.
        mTipTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setTipGravity(gravity: Int) {
        tipGravity = gravity
    }

    /**
     * Only the downward arrow follows point.x; the upward arrow uses a fixed offset.
     * mBottomTipArrow.width is 0 until the arrow has been laid out, so calling this before layout
     * leaves the arrow off-centre by half its width.
     */
    fun updateArrowAnchor(point: Point) {
        if (tipGravity == Gravity.TOP) {
            // 箭头向下, 箭头显示在文字下方
            mTopTipArrow.visibility = View.GONE
            mBottomTipArrow.visibility = View.VISIBLE
            val params = mBottomTipArrow.layoutParams as LayoutParams
            // Centres the arrow on point.x, then removes the 10dp bubble inset. At density 3, with
            // x = 300px and a 40px arrow, the margin is 300 - 20 - 30 = 250px.
            params.leftMargin = point.x - mBottomTipArrow.width / 2 - DensityUtils.dp2px(context, 10f)
            mBottomTipArrow.layoutParams = params
        } else {
            // 箭头向上, 箭头显示在文字上方
            mTopTipArrow.visibility = View.VISIBLE
            mBottomTipArrow.visibility = View.GONE
            val params = mTopTipArrow.layoutParams as LayoutParams
            if (type == 4) {
                // For type 4 this is 43dp - 22dp = 21dp; the other branch gives 75dp - 22dp =
                // 53dp.
                params.leftMargin = DensityUtils.dp2px(context, 43f) - DensityUtils.dp2px(context, 22f)
            } else {
                params.leftMargin = DensityUtils.dp2px(context, 75f) - DensityUtils.dp2px(context, 22f)
            }
            mTopTipArrow.layoutParams = params
        }
    }

    fun provideLayoutParam(): ConstraintLayout.LayoutParams {
        val params: ConstraintLayout.LayoutParams
        // Landscape takes the width from the cached screenHeight instead of screenWidth, and uses
        // a smaller bottom margin.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params = ConstraintLayout.LayoutParams(screenWidth - margin * 2, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = DensityUtils.dp2px(context, 61f)
        } else {
            params = ConstraintLayout.LayoutParams(screenHeight - margin * 2, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = DensityUtils.dp2px(context, 51f)
        }
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        return params
    }

    fun provideRecordParam(text: CharSequence): ConstraintLayout.LayoutParams {
        // The text is measured at 14sp and 40dp is added. At density 3, 200px of text gives 200 +
        // 120 = 320px.
        val paint = Paint().apply { textSize = DensityUtils.sp2px(context, 14f).toFloat() }
        val textWidth = paint.measureText(text.toString()).toInt()

        return ConstraintLayout.LayoutParams(textWidth + DensityUtils.dp2px(context, 40f), ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = DensityUtils.dp2px(context, 10f)
            topMargin = DensityUtils.dp2px(context, 63f)
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    fun provideLiveParam(text: CharSequence): ConstraintLayout.LayoutParams {
        val paint = Paint().apply { textSize = DensityUtils.sp2px(context, 14f).toFloat() }
        // Caps the text width at the screen width minus 60dp, so long text cannot push the bubble
        // past that limit. At density 3 on a 1080px screen, the cap is 900px and the total width
        // is at most 1020px.
        val maxWidth = DisplayHelper.getScreenWidth(context) - DensityUtils.dp2px(context, 60f)
        val textWidth = min(paint.measureText(text.toString()).toInt(), maxWidth)

        return ConstraintLayout.LayoutParams(textWidth + DensityUtils.dp2px(context, 40f), ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = DensityUtils.dp2px(context, 10f)
            topMargin = DensityUtils.dp2px(context, 63f)
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        screenWidth = DisplayHelper.getScreenWidth(context)
        screenHeight = DisplayHelper.getScreenHeight(context)

        // The cast requires ConstraintLayout params, for example from provideLayoutParam. A null
        // newConfig falls into the landscape branch.
        val params = layoutParams as ConstraintLayout.LayoutParams
        if (params.bottomToBottom != ConstraintLayout.LayoutParams.PARENT_ID) return
        if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = screenWidth - margin * 2
            params.bottomMargin = DensityUtils.dp2px(context, 61f)
        } else {
            params.width = screenHeight - margin * 2
            params.bottomMargin = DensityUtils.dp2px(context, 51f)
        }
    }
}
