/*
 * Shows a centered noise warning popup and reports a stop request to the caller. The popup
 * framework inflates the layout from getImplLayoutId, then onCreate picks the first-notice or
 * repeat variant and wires the buttons. Every button dismisses the popup, and only stop calls back
 * before dismissing.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.sellelor.common.popup.core.CenterPopupView
import com.cydelix.service.UserService
import com.cydelix.tangmeeting.R

class NoiseDialog(
    context: Context,
    private val isFirstNotice: Boolean,
    private val click: OnClickListener
) : CenterPopupView(context),
    UserService.UserServiceCallBack {

    /**
     * Invoked once per stop tap, before the popup dismisses.
     */
    interface OnClickListener {
        fun onStopAudio()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.gnet_dialog_noise
    }

    override fun onCreate() {
        super.onCreate()
        // The first notice shows the gnet_cv_bg panel and hides the close icon; later notices swap
        // both and use the second title.
        if (isFirstNotice) {
            findViewById<ConstraintLayout>(R.id.gnet_cv_bg).visibility = VISIBLE
            findViewById<ImageView>(R.id.close).visibility = GONE
            findViewById<TextView>(R.id.title).setText(R.string.gnet_noise_title_1)
        } else {
            findViewById<ConstraintLayout>(R.id.gnet_cv_bg).visibility = GONE
            findViewById<ImageView>(R.id.close).visibility = VISIBLE
            findViewById<TextView>(R.id.title).setText(R.string.gnet_noise_title_2)
        }

        findViewById<ImageView>(R.id.gnet_bg_close).setOnClickListener(View.OnClickListener {
            dismiss()
        })

        findViewById<ImageView>(R.id.close).setOnClickListener(View.OnClickListener {
            dismiss()
        })

        findViewById<CardView>(R.id.stop).setOnClickListener(View.OnClickListener {
            click.onStopAudio()
            dismiss()
        })
    }
}
