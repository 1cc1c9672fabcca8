/*
 * Shows an attached popup listing twelve shape tools and marks the button for the current tool as
 * selected. Tapping any button reports that tool's string to the callback and closes the popup.
 * The string key is the only link between the two halves: onCreate matches the incoming tooltype
 * to pick the highlighted button, and each click handler sends back a fixed string from the same
 * set. Showing follows a fixed order: initPopupContent hides the view, then onShow sets the arrow
 * and padding and reveals the view. A configuration change while the popup is shown simply closes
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
import com.cydelix.meeting.comment.interfaces.OnToolSelectCallBack
import com.cydelix.tangmeeting.R

/**
 * tooltype is the active tool string and is read only once, in onCreate. toolTypeCallBack receives
 * the chosen string and must accept the same keys that are matched below.
 */
class PatternSelectDialog(context: Context, private val tooltype: String, private val toolTypeCallBack: OnToolSelectCallBack) : AttachPopupView(context) {

    override fun getImplLayoutId() = R.layout.gnet_dialog_pattern_select

    override fun onCreate() {
        super.onCreate()

        // A known key marks exactly one button, e.g. "line" selects lineButton. Any string not
        // listed here leaves every button unselected.
        when (tooltype) {
            "circle-opacity" -> findViewById<StateImageButton>(R.id.circleOpacityButton).isSelected = true
            "circle-hollow" -> findViewById<StateImageButton>(R.id.circleHollowButton).isSelected = true
            "triangle-solid" -> findViewById<StateImageButton>(R.id.triangleSolidButton).isSelected = true
            "triangle-hollow" -> findViewById<StateImageButton>(R.id.triangleHollowButton).isSelected = true
            "rectangle-solid" -> findViewById<StateImageButton>(R.id.rectangleSolidButton).isSelected = true
            "triangle-opacity" -> findViewById<StateImageButton>(R.id.triangleOpacityButton).isSelected = true
            "double-arrow" -> findViewById<StateImageButton>(R.id.doubleArrowButton).isSelected = true
            "line" -> findViewById<StateImageButton>(R.id.lineButton).isSelected = true
            "rectangle-hollow" -> findViewById<StateImageButton>(R.id.rectangleHollowButton).isSelected = true
            "rectangle-opacity" -> findViewById<StateImageButton>(R.id.rectangleOpacityButton).isSelected = true
            "single-arrow" -> findViewById<StateImageButton>(R.id.singleArrowButton).isSelected = true
            "circle-solid" -> findViewById<StateImageButton>(R.id.circleSolidButton).isSelected = true
        }

        // All twelve handlers follow one pattern: they report the string first and then dismiss,
        // so the callback runs while the popup is still showing. The strings sent here must be
        // spelled exactly like the keys in the when above, or the next popup opened with that tool
        // would highlight nothing.
        findViewById<StateImageButton>(R.id.lineButton).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                toolTypeCallBack.onToolTypeChange("line")
                dismiss()
            }
        })

        findViewById<StateImageButton>(R.id.singleArrowButton).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                toolTypeCallBack.onToolTypeChange("single-arrow")
                dismiss()
            }
        })

        findViewById<StateImageButton>(R.id.doubleArrowButton).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                toolTypeCallBack.onToolTypeChange("double-arrow")
                dismiss()
            }
        })

        findViewById<StateImageButton>(R.id.triangleHollowButton).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                toolTypeCallBack.onToolTypeChange("triangle-hollow")
                dismiss()
            }
        })

        findViewById<StateImageButton>(R.id.rectangleHollowButton).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                toolTypeCallBack.onToolTypeChange("rectangle-hollow")
                dismiss()
            }
        })

        findViewById<StateImageButton>(R.id.circleHollowButton).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                toolTypeCallBack.onToolTypeChange("circle-hollow")
                dismiss()
            }
        })

        findViewById<StateImageButton>(R.id.triangleOpacityButton).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                toolTypeCallBack.onToolTypeChange("triangle-opacity")
                dismiss()
            }
        })

        findViewById<StateImageButton>(R.id.rectangleOpacityButton).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                toolTypeCallBack.onToolTypeChange("rectangle-opacity")
                dismiss()
            }
        })

        findViewById<StateImageButton>(R.id.circleOpacityButton).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                toolTypeCallBack.onToolTypeChange("circle-opacity")
                dismiss()
            }
        })

        findViewById<StateImageButton>(R.id.triangleSolidButton).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                toolTypeCallBack.onToolTypeChange("triangle-solid")
                dismiss()
            }
        })

        findViewById<StateImageButton>(R.id.rectangleSolidButton).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                toolTypeCallBack.onToolTypeChange("rectangle-solid")
                dismiss()
            }
        })

        findViewById<StateImageButton>(R.id.circleSolidButton).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                toolTypeCallBack.onToolTypeChange("circle-solid")
                dismiss()
            }
        })
    }

    override fun initPopupContent() {
        // 动画展示弹窗，需要知道弹窗容器的宽高，所以需要先测量，而测量结果尚未完成：先使其透明，展示后再初始化为可见，这样就不会造成闪。
        visibility = View.INVISIBLE
        super.initPopupContent()
    }

    /**
     * The only reaction to a configuration change is this dismiss, and it happens only while
     * isShowUp is true. A popup that is not showing ignores the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        // 如果显示中，横竖屏切换需要即时隐藏
        if (isShowUp) {
            dismiss()
        }
    }

    override fun onShow() {
        // The arrow and an 8 dp padding always go on the same edge. When isShowUpToTarget is true
        // both sit on the bottom, otherwise both sit on the top. dp2px turns the 8 dp into pixels
        // for the current density, e.g. 24 px at density 3.
        if (isShowUpToTarget) {
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).renderProxy.arrowDirection = SharpView.ArrowDirection.BOTTOM
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).setPadding(0, 0, 0, DensityUtils.dp2px(context, 8f))
        } else {
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).renderProxy.arrowDirection = SharpView.ArrowDirection.TOP
            findViewById<SharpLinearLayout>(R.id.paint_select_layout).setPadding(0, DensityUtils.dp2px(context, 8f), 0, 0)
        }
        // super.onShow runs only after the arrow and padding are set, and the view becomes visible
        // last, so the first visible frame already has its final shape. If onShow is never
        // reached, the popup stays invisible from initPopupContent.
        super.onShow()
        visibility = View.VISIBLE
    }
}
