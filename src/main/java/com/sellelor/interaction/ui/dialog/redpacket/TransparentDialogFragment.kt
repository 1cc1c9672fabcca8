/*
 * Base class for full-screen dialogs. The style is applied in onCreate, before the dialog is
 * built. onStart then hides the system bars, clears the window background and sets the red packet
 * window animation.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import com.sellelor.interaction.R

/**
 * 透明背景的 DialogFragment，覆盖全屏
 */
open class TransparentDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.decorView?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.windowAnimations = R.style.RedPacketAnimation

    }
    override fun dismiss() {
        // The call is skipped when the fragment is not attached, so dismissing it after removal
        // does nothing.
        if (isAdded) super.dismiss()
    }
}
