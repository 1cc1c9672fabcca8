package com.sellelor.interaction.ui.dialog.redpacket

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** The interaction bottom sheets' dialog: it opens fully expanded and skips the collapsed state. */
class BaseBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {
    override fun onStart() {
        super.onStart()
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
