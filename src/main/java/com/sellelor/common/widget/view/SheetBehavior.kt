package com.sellelor.common.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The user-list sheet's behavior (set from layout XML): a bottom sheet that keeps one callback at a time and a
 * slide model its owner sets (1 = the sheet slides from the top bar).
 */
class SheetBehavior<V : View>(context: Context, attrs: AttributeSet?) : BottomSheetBehavior<V>(context, attrs) {
    abstract class SheetCallback : BottomSheetCallback()

    private var sheetCallback: SheetCallback? = null
    private var slideModel = 0

    fun setSheetCallback(callback: SheetCallback?) {
        sheetCallback?.let { removeBottomSheetCallback(it) }
        sheetCallback = callback
        callback?.let { addBottomSheetCallback(it) }
    }

    fun getSlideModel(): Int = slideModel

    fun setSlideModel(model: Int) {
        slideModel = model
    }

    fun expand() {
        state = STATE_EXPANDED
    }

    fun hidden() {
        isHideable = true
        state = STATE_HIDDEN
    }

    companion object {
        /** The SheetBehavior of [view]'s CoordinatorLayout params, null when it has none. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V?): SheetBehavior<V>? =
            ((view?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? SheetBehavior<V>)
    }
}
