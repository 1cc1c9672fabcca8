/*
 * A pool slot that holds a place and shows nothing (view type 6); layout sync skips it.
 */
package com.cydelix.meeting.pool.data

import android.content.Context
import android.util.AttributeSet
import com.cydelix.meeting.pool.EmptyHolderView

class PoolInvisibleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : EmptyHolderView(context, attrs) {
    init {
        visibility = INVISIBLE
    }
}
