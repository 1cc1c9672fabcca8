/*
 * Shows a popup attached to an anchor that picks between the "laser-pen" and "laser-arrow" tools.
 * The current tool string preselects its button. A tap reports the chosen string to the
 * OnToolSelectCallBack and dismisses the popup. Like the other selection popups, it stays
 * invisible until onShow has set the arrow edge and padding.
 */
package com.cydelix.meeting.comment.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.sellelor.common.popup.core.AttachPopupView
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.widget.view.StateImageButton
import com.sellelor.common.widget.view.sharpview.SharpLinearLayout
import com.sellelor.common.widget.view.sharpview.SharpView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.cydelix.meeting.comment.interfaces.OnToolSelectCallBack
import com.cydelix.tangmeeting.R

class LaserSelectDialog constructor(context:Context, private val tooltype:String, private val showLaser:Boolean, private val toolTypeCallBack:OnToolSelectCallBack) :AttachPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.gnet_dialog_laser_select
    }

    override fun onCreate() {
        super.onCreate()
        // When showLaser is false, laser_layout is GONE. The arrow button stays and still works.
        findViewById<LinearLayout>(R.id.laser_layout).visibility =
            if (showLaser)View.VISIBLE else View.GONE
        // Only the two exact strings preselect a button. Any other tooltype, such as "mark-pen",
        // leaves both buttons unselected.
        when(tooltype){
            "laser-pen"->{
                findViewById<StateImageButton>(R.id.laserButton).isSelected = true
            }
            "laser-arrow"->{
                findViewById<StateImageButton>(R.id.arrowButton).isSelected = true
            }
        }
        findViewById<StateImageButton>(R.id.laserButton).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                 // The tool string is reported before dismissing, so the caller gets it while the
                 // popup is still attached.
                 toolTypeCallBack.onToolTypeChange("laser-pen")
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<StateImageButton>(R.id.arrowButton).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                 toolTypeCallBack.onToolTypeChange("laser-arrow")
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    override fun initPopupContent() {
        // Kept hidden until onShow has picked the arrow edge, so it never appears with the wrong
        // arrow.
        visibility = View.INVISIBLE
        super.initPopupContent()
    }


    override fun onShow() {
        // When true, the arrow goes on the bottom edge with 8dp of bottom padding. Otherwise both
        // go on top.
        if (isShowUpToTarget) {
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).renderProxy.arrowDirection = SharpView.ArrowDirection.BOTTOM
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).setPadding(0, 0, 0, DensityUtils.dp2px(context, 8.0f))
        } else {
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).renderProxy.arrowDirection = SharpView.ArrowDirection.TOP
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).setPadding(0, DensityUtils.dp2px(context, 8.0f), 0, 0)
        }

        super.onShow()

        // Made visible only after super.onShow, undoing initPopupContent.
        this@LaserSelectDialog.visibility = View.VISIBLE

    }

}
