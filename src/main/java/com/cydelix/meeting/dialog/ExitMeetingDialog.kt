/*
 * Shows a bottom popup that confirms leaving a meeting, with an optional end-meeting checkbox row.
 * onCreate sizes the content panel to the screen, shows or hides the row from Config.canEndMeeting
 * and shifts the exit button's margins to match. It also wires the row so that tapping it toggles
 * the checkbox. Tapping the exit button dismisses the popup first and then reports the checkbox
 * state through OnClickListener. A configuration change while the popup is shown only dismisses
 * it.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.tangmeeting.R

class ExitMeetingDialog(context: Context,
                        private val config: Config,
                        private val click: OnClickListener) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.gnet_dialog_leave_meeting
    }

    override fun onCreate() {
        super.onCreate()

        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val bg = findViewById<View>(R.id.gnet_leave_meeting_dialog_content) as LinearLayout
            bg.layoutParams.width = DisplayHelper.getScreenHeight(context)
        } else {
            val bg = findViewById<View>(R.id.gnet_leave_meeting_dialog_content) as LinearLayout
            bg.layoutParams.width = DisplayHelper.getScreenWidth(context)
        }


        val linearParams = FrameLayout.LayoutParams(-2, -2)

        // With the row shown, the exit button gets margins of 25dp left and right, 23dp top and 0
        // bottom. With the row hidden, the top margin grows to 40dp and a 35dp bottom margin is
        // added.
        if (config.canEndMeeting) {
            val termination_group = findViewById<View>(R.id.termination_group) as LinearLayout
            termination_group.visibility = View.VISIBLE

            setViewMargin(findViewById<View>(R.id.gnet_leave_meeting_dialog_left_btn) as TextView,
                    DisplayHelper.dp2px(context, 25),
                    DisplayHelper.dp2px(context, 25),
                    DisplayHelper.dp2px(context, 23),
                    0)
        } else {
            val termination_group = findViewById<View>(R.id.termination_group) as LinearLayout
            termination_group.visibility = View.GONE
            setViewMargin(findViewById<View>(R.id.gnet_leave_meeting_dialog_left_btn) as TextView,
                    DisplayHelper.dp2px(context, 25),
                    DisplayHelper.dp2px(context, 25),
                    DisplayHelper.dp2px(context, 40),
                    DisplayHelper.dp2px(context, 35))
        }

        // Tapping anywhere in the row flips the checkbox, so the whole row acts as its label.
        findViewById<LinearLayout>(R.id.termination_group).setOnClickListener {
            findViewById<CheckBox>(R.id.gnet_leave_meeting_dialog_checkbox).isChecked = !findViewById<CheckBox>(R.id.gnet_leave_meeting_dialog_checkbox).isChecked
        }

        findViewById<TextView>(R.id.gnet_leave_meeting_dialog_left_btn).setOnClickListener {
            dismiss()
            click.onExitBtnClicked(findViewById<CheckBox>(R.id.gnet_leave_meeting_dialog_checkbox).isChecked)
        }
    }

    /**
     * Returns null for a null view. Otherwise it reuses the view's MarginLayoutParams, or wraps
     * plain params in a new MarginLayoutParams copied from them, then assigns the result back so
     * the view lays out again. The parameter order (left, right, top, bottom) differs from
     * setMargins' order (left, top, right, bottom). So the call with (25, 25, 23, 0) dp gives left
     * 25, top 23, right 25, bottom 0.
     */
    private fun setViewMargin(view: View?, left: Int, right: Int, top: Int, bottom: Int): ViewGroup.LayoutParams? {
        if (null == view) {
            return null
        }
        var layoutParams = view!!.layoutParams
        val marginLayoutParam: ViewGroup.MarginLayoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            marginLayoutParam = layoutParams
        } else {
            marginLayoutParam = ViewGroup.MarginLayoutParams(layoutParams)
        }
        marginLayoutParam.setMargins(left, top, right, bottom)
        layoutParams = marginLayoutParam
        view.layoutParams = layoutParams
        return layoutParams
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (isShown) {
            dismiss()
        }
    }

    /**
     * canEndMeeting defaults to false, which hides the end-meeting row here and in
     * ExitLivingDialog.
     */
    data class Config(
            var canEndMeeting: Boolean = false
    )

    /**
     * checked carries the end-meeting checkbox state at the moment the exit button is tapped.
     */
    interface OnClickListener {
        fun onExitBtnClicked(checked: Boolean)
        fun onCancelBtnClicked()
    }
}
