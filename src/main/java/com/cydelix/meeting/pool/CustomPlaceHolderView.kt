/*
 * Shows a placeholder tile whose image shrinks to suit small tiles, and passes every touch through
 * to the views beneath it. The image is re-scaled after each size change and config update.
 */
package com.cydelix.meeting.pool

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.tangmeeting.R
import kotlin.math.abs

/**
 * 自定义占位 view holder
 */
open class CustomPlaceHolderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseMediaView(context, attrs) {

    /**
     * Returning false lets touches reach views beneath and skips the base tap detection.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    override fun onPullUp() {
    }

    override fun onPullDown() {
    }

    override fun provideContentLayout(): Int {
        return R.layout.gnet_layout_custom_place_holder
    }

    override fun updateConfig() {
        super.updateConfig()
        resizeAvatar()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resizeAvatar()
    }

    /**
     *  根据控件宽高调整头像大小
     */
    private fun resizeAvatar() {
        val min = width.coerceAtMost(height)
        val originSize = DisplayHelper.dp2px(context, 100)
        // Scales only when the shorter side is between 1 px and 100 dp, as 150 px against a 300 px
        // original gives 150 × 0.6 / 300 = 0.3. Larger tiles go back to a scale of 1.
        if (min in 1 until originSize) {
            val scale = abs(min * 0.6f / originSize)
            LogUtil.i("CustomPlaceHolderView", "scale: $scale")
            findViewById<AppCompatImageView>(R.id.gnet_custom_place_hold_img).scaleX = scale
            findViewById<AppCompatImageView>(R.id.gnet_custom_place_hold_img).scaleY = scale
        } else if (min >= originSize) {
            findViewById<AppCompatImageView>(R.id.gnet_custom_place_hold_img).scaleX = 1f
            findViewById<AppCompatImageView>(R.id.gnet_custom_place_hold_img).scaleY = 1f
        }
        findViewById<AppCompatImageView>(R.id.gnet_custom_place_hold_img).visibility = View.VISIBLE
    }
}
