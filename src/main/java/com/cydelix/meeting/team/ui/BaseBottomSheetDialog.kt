/*
 * A base bottom-sheet dialog fragment that opens fully expanded at its content's height and never
 * rests collapsed or half expanded. In onStart it finds the sheet view, sets the sheet's layout
 * height to wrap content, keeps the sheet's behavior, expands it and registers the callback. When
 * the user drags the sheet to either of those states, the callback then moves that same stored
 * behavior to hidden. Dismissal is passed on to an optional listener that the caller assigns.
 */
package com.cydelix.meeting.team.ui

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cydelix.tangmeeting.R

open class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Set in onStart; null before then, or if no sheet view was found.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null

    // Hides the sheet instead of leaving it collapsed or half expanded
    private val mBottomSheetBehaviorCallback: BottomSheetCallback =
        object : BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    mBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as BottomSheetDialog?
        val sheet: FrameLayout? =
            dialog!!.delegate.findViewById(R.id.design_bottom_sheet)
        sheet?.let {
            val lp: CoordinatorLayout.LayoutParams =
                sheet.layoutParams as CoordinatorLayout.LayoutParams
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            sheet.layoutParams = lp
            mBehavior = BottomSheetBehavior.from(sheet)
            mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            mBehavior?.addBottomSheetCallback(mBottomSheetBehaviorCallback)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the superclass's dismiss handling; nothing more happens when no listener is
        // set.
        listener?.onDismiss()
    }

    public var listener: OnDismissListener? = null

    interface OnDismissListener {
        fun onDismiss()
    }
}
