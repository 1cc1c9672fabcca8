/*
 * Shows a popup attached to an anchor view that offers six paint colours. Tapping one passes a
 * six-character colour string without a leading # to the OnColorSelectCallBack, then closes the
 * popup. onCreate tints each CircleColorButton and wires its click handler. The popup stays
 * invisible until onShow has set the arrow edge and padding. A configuration change while it is
 * shown dismisses it.
 */
package com.cydelix.meeting.comment.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.sellelor.common.popup.core.AttachPopupView
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.widget.view.CircleColorButton
import com.sellelor.common.widget.view.sharpview.SharpLinearLayout
import com.sellelor.common.widget.view.sharpview.SharpView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.cydelix.meeting.comment.interfaces.OnColorSelectCallBack
import com.cydelix.tangmeeting.R

class ColorSelectDialog constructor(context:Context, private val colorSelectCallBack:OnColorSelectCallBack):AttachPopupView(context) {



    override fun getImplLayoutId(): Int {
        return R.layout.gnet_dialog_color_select
    }

    override fun onCreate() {
        super.onCreate()
        // Button tints come from colour resources, but the string each handler sends is a separate
        // literal. Changing one does not change the other, so both must be edited together to keep
        // the swatch and the reported colour in step.
        findViewById<CircleColorButton>(R.id.color_black_btn).setColor(ResUtils.getColor(context, R.color.gnet_paint_black))
        findViewById<CircleColorButton>(R.id.color_blue_btn).setColor(ResUtils.getColor(context, R.color.gnet_paint_blue))
        findViewById<CircleColorButton>(R.id.color_purple_btn).setColor(ResUtils.getColor(context, R.color.gnet_paint_purple))
        findViewById<CircleColorButton>(R.id.color_yellow_btn).setColor(ResUtils.getColor(context, R.color.gnet_paint_yellow))
        findViewById<CircleColorButton>(R.id.color_red_btn).setColor(ResUtils.getColor(context, R.color.gnet_paint_red))
        findViewById<CircleColorButton>(R.id.color_green_btn).setColor(ResUtils.getColor(context, R.color.gnet_paint_green))
        // Every handler follows the same order: report the choice first, then dismiss. The
        // callback therefore runs while the popup is still showing. The NBSActionInstrumentation
        // enter and exit calls bracket the body for click tracking.
        findViewById<CircleColorButton>(R.id.color_black_btn).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                colorSelectCallBack.onColorChange("000000")
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        findViewById<CircleColorButton>(R.id.color_blue_btn).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                colorSelectCallBack.onColorChange("4f8bff")
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<CircleColorButton>(R.id.color_purple_btn).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                colorSelectCallBack.onColorChange("b479ff")
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<CircleColorButton>(R.id.color_yellow_btn).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                colorSelectCallBack.onColorChange("ffde33")
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<CircleColorButton>(R.id.color_red_btn).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                colorSelectCallBack.onColorChange("ff261b")
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<CircleColorButton>(R.id.color_green_btn).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                colorSelectCallBack.onColorChange("49d61e")
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    /**
     * When shown, the popup is dismissed rather than laid out again. The arrow edge and padding
     * chosen in onShow are never recomputed for the new configuration. super is not called.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (isShowUp) {
            dismiss()
        }
    }

    override fun initPopupContent() {
        // Setting INVISIBLE before the base class lays out the content keeps the popup hidden
        // until onShow has chosen its arrow edge.
        visibility = View.INVISIBLE
        super.initPopupContent()
    }


    override fun onShow() {
        // When isShowUpToTarget is true, the arrow goes on the bottom edge and 8dp of bottom
        // padding keeps the buttons clear of it. Otherwise both go on the top edge.
        if (isShowUpToTarget) {
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).renderProxy.arrowDirection = SharpView.ArrowDirection.BOTTOM
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).setPadding(0, 0, 0, DensityUtils.dp2px(context, 8.0f))
        } else {
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).renderProxy.arrowDirection = SharpView.ArrowDirection.TOP
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).setPadding(0, DensityUtils.dp2px(context, 8.0f), 0, 0)
        }

        super.onShow()

        // Visibility is restored only after super.onShow, undoing the INVISIBLE set in
        // initPopupContent.
        this@ColorSelectDialog.visibility = View.VISIBLE

    }

}
