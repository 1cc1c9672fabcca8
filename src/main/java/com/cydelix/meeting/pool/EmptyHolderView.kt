/*
 * Fills a slot with an empty layout that ignores touches, letting gestures fall through to the
 * views beneath it.
 */
package com.cydelix.meeting.pool

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.cydelix.tangmeeting.R

/**
 * 填充的空白holder view
 *
 */
open class EmptyHolderView : BaseMediaView {

    /**
     * JvmOverloads provides both the one- and two-argument constructors, including the one used by
     * XML inflation.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 不拦截事件处理，将处理权传给下面的view
        return false
    }

    override fun onPullUp() {
    }

    override fun onPullDown() {
    }

    override fun provideContentLayout(): Int {
        return R.layout.gnet_layout_empty_holder
    }
}
