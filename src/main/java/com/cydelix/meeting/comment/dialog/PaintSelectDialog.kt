/*
 * Shows a popup attached to an anchor that picks between the "fountain-pen" and "mark-pen" drawing
 * tools. The current tool string preselects its button. A tap sends the chosen string to the
 * OnToolSelectCallBack and then dismisses the popup. The popup starts invisible and becomes
 * visible in onShow after the arrow edge is set. A configuration change while it is shown closes
 * it.
 */
package com.cydelix.meeting.comment.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.sellelor.common.popup.core.AttachPopupView
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.widget.view.StateImageButton
import com.sellelor.common.widget.view.sharpview.SharpLinearLayout
import com.sellelor.common.widget.view.sharpview.SharpView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.cydelix.meeting.comment.interfaces.OnToolSelectCallBack
import com.cydelix.tangmeeting.R

class PaintSelectDialog constructor(context: Context, private val toolType:String, private val toolTypeCallBack:OnToolSelectCallBack):AttachPopupView(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.gnet_dialog_paint_select
    }

    override fun onCreate() {
        super.onCreate()
        // Only exact matches preselect a button. A laser tool string or an unknown value leaves
        // both buttons unselected.
        when(toolType){
            "fountain-pen"->{
                findViewById<StateImageButton>(R.id.fountain_pen).isSelected = true
            }
            "mark-pen"->{
                findViewById<StateImageButton>(R.id.mark_pen).isSelected = true
            }
        }
        findViewById<StateImageButton>(R.id.fountain_pen).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                 // The callback runs before dismiss, so the choice is reported even though the
                 // popup then closes.
                 toolTypeCallBack.onToolTypeChange("fountain-pen")
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<StateImageButton>(R.id.mark_pen).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                 toolTypeCallBack.onToolTypeChange("mark-pen")
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    /**
     * Dismisses instead of repositioning, so no arrow from the old layout stays on screen. super
     * is not called.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (isShowUp) {
            dismiss()
        }
    }

    override fun initPopupContent() {
        // Hidden until onShow has chosen the arrow edge.
        visibility = View.INVISIBLE
        super.initPopupContent()
    }

    override fun onShow() {
        // When true, the arrow goes on the bottom edge with 8dp of bottom padding. Otherwise both
        // go on the top edge.
        if (isShowUpToTarget) {
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).renderProxy.arrowDirection = SharpView.ArrowDirection.BOTTOM
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).setPadding(0, 0, 0, DensityUtils.dp2px(context, 8.0f))
        } else {
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).renderProxy.arrowDirection = SharpView.ArrowDirection.TOP
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).setPadding(0, DensityUtils.dp2px(context, 8.0f), 0, 0)
        }

        super.onShow()

        // Made visible only after super.onShow, undoing initPopupContent.
        this@PaintSelectDialog.visibility = View.VISIBLE

    }

}
