/*
 * Shows a centered toast built from a custom layout that holds a message and an optional icon.
 * Before each new show it cancels the previous toast, so at most one is on screen. The two short
 * entry points only choose between a long and a short duration.
 */
package com.sellelor.interaction.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes

import com.sellelor.interaction.R

object IconToast {
    /**
     * Holds the last toast shown, so the next call can cancel it and toasts never queue up.
     */
    private var toast: Toast? = null

    fun show(context: Context?, msg: String?, @DrawableRes iconResId: Int? = null) {
        show(context, msg, Toast.LENGTH_LONG, iconResId)
    }

    fun showLastShort(context: Context?, msg: String?, @DrawableRes iconResId: Int? = null) {
        show(context, msg, Toast.LENGTH_SHORT, iconResId)
    }

    fun show(context: Context?, msg: String?, duration: Int, @DrawableRes iconResId: Int? = null) {
        // A null or empty message, or a null context, shows nothing and leaves any current toast
        // visible.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        if (context == null) {
            return
        }
        toast?.cancel()
        val rootView: View =
            LayoutInflater.from(context).inflate(R.layout.gnet_layout_icon_toast, null)
        msg?.apply {
            rootView.findViewById<TextView>(R.id.gnet_toast_msg).text = msg
        }
        val emoji = rootView.findViewById<ImageView>(R.id.gnet_toast_icon)
        // A null icon hides the image view entirely, so the message is centered alone rather than
        // beside an empty space.
        if (iconResId == null) {
            emoji.visibility = View.GONE
        } else {
            emoji.visibility = View.VISIBLE
            emoji.setImageResource(iconResId)
        }

        toast = Toast(context).apply {
            setGravity(Gravity.CENTER, 0, 0)
            this.duration = duration
            this.view = rootView
        }

        toast?.show()
    }
}
