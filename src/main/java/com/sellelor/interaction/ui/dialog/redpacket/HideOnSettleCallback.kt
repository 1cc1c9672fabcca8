/*
 * A bottom sheet callback that forces its behavior to STATE_HIDDEN whenever the sheet settles
 * collapsed or half-expanded. As a result, the sheet ends up either expanded or hidden.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 当 BottomSheet 进入折叠或半展开状态时，直接切换到 HIDDEN 状态
 */
internal class HideOnSettleCallback(private val behavior: BottomSheetBehavior<*>) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Other states, including dragging and settling, pass through unchanged.
        if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // 不需要监听
    }
}
