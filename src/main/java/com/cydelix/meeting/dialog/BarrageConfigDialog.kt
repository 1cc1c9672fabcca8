/*
 * Shows a bottom panel with an on/off switch and a choice between two positions, and reports each
 * change at once through OnClickListener. The switch row and its check share one handler. The two
 * position rows keep their check marks mutually exclusive. The panel width follows the orientation
 * at creation time.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.tangmeeting.R

/**
 * pos picks which position mark starts visible and is expected to be POS_TOP or POS_LEFT_BOTTOM.
 * clickListener receives every switch change and every position change.
 */
class BarrageConfigDialog(context: Context, private val pos: Int, private val clickListener: OnClickListener) : BottomPopupView(context) {

    interface OnClickListener {
        fun onBarrageConfigChanged(open: Boolean)
        fun onBarragePosChanged(pos: Int)
    }

    override fun getImplLayoutId() = R.layout.gnet_dialog_barrage_config

    override fun onCreate() {
        super.onCreate()

        // In landscape the content takes the screen height as its width, and in portrait the
        // screen width. The width is set only here, so a later rotation is handled by dismissing
        // rather than resizing.
        val orientation = context.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<ConstraintLayout>(R.id.gnet_barrage_config_dialog_content).layoutParams.width = DisplayHelper.getScreenHeight(context)
        } else {
            findViewById<ConstraintLayout>(R.id.gnet_barrage_config_dialog_content).layoutParams.width = DisplayHelper.getScreenWidth(context)
        }

        // Tapping anywhere on the switch row replays a click on the check, so both paths run the
        // same toggle logic.
        findViewById<LinearLayout>(R.id.gnet_barrage_swicth_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<CheckedTextView>(R.id.gnet_barrage_check).performClick()
            }
        })

        findViewById<CheckedTextView>(R.id.gnet_barrage_check).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Turning the switch off unchecks it, closes the panel and then reports false.
                // Turning it on checks it and reports true, but leaves the panel open.
                if (findViewById<CheckedTextView>(R.id.gnet_barrage_check).isChecked) {
                    findViewById<CheckedTextView>(R.id.gnet_barrage_check).isChecked = false
                    dismiss()
                    clickListener.onBarrageConfigChanged(false)
                } else {
                    findViewById<CheckedTextView>(R.id.gnet_barrage_check).isChecked = true
                    clickListener.onBarrageConfigChanged(true)
                }
            }
        })

        // Any pos other than the two constants leaves both marks as the layout defines them.
        when (pos) {
            POS_TOP -> {
                findViewById<ImageView>(R.id.gnet_barrage_pos_left_check).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.gnet_barrage_pos_top_check).visibility = View.VISIBLE
            }
            POS_LEFT_BOTTOM -> {
                findViewById<ImageView>(R.id.gnet_barrage_pos_top_check).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.gnet_barrage_pos_left_check).visibility = View.VISIBLE
            }
        }

        // Each position row hides the other mark, shows its own and reports its constant, without
        // closing the panel. Tapping the row that is already chosen reports the same value again.
        findViewById<LinearLayout>(R.id.gnet_barrage_pos_top_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ImageView>(R.id.gnet_barrage_pos_left_check).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.gnet_barrage_pos_top_check).visibility = View.VISIBLE
                clickListener.onBarragePosChanged(POS_TOP)
            }
        })

        findViewById<LinearLayout>(R.id.gnet_barrage_pos_left_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<ImageView>(R.id.gnet_barrage_pos_top_check).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.gnet_barrage_pos_left_check).visibility = View.VISIBLE
                clickListener.onBarragePosChanged(POS_LEFT_BOTTOM)
            }
        })

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (isShown) {
            dismiss()
        }
    }

    companion object {
        const val POS_TOP = 1
        const val POS_LEFT_BOTTOM = 2
    }
}
