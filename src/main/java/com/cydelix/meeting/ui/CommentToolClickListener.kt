/*
 * Handles taps on the comment tool bar: it collapses the expanded bar, applies the eraser
 * directly, and opens anchored popups where the user picks a pen, pattern, laser or color. Each
 * picker popup is stored in activity.commentToolDialog. When the user chooses an option, its
 * callback first writes the new type back onto the CommentToolBar and then passes it to
 * activity.updateCommentToolType, so the bar and the activity agree on the active tool. Collapsing
 * swaps the open_layout DragLayout for shrink_layout and waits for the next global layout before
 * it places the smaller bar, because that bar's width is not known until then.
 */
package com.cydelix.meeting.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.enums.PopupPosition
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.widget.layout.DragLayout
import com.cydelix.meeting.comment.CommentToolBar
import com.cydelix.meeting.comment.dialog.ColorSelectDialog
import com.cydelix.meeting.comment.dialog.LaserSelectDialog
import com.cydelix.meeting.comment.dialog.PaintSelectDialog
import com.cydelix.meeting.comment.dialog.PatternSelectDialog
import com.cydelix.meeting.comment.interfaces.OnColorSelectCallBack
import com.cydelix.meeting.comment.interfaces.OnToolSelectCallBack
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R

internal class CommentToolClickListener(val activity: InMeetingActivity) : CommentToolBar.ToolClickListener {
    override fun onCommentButtonClick() {
        // Ignores the tap while the meeting is disconnecting, so no layout or tool state changes
        // during teardown.
        if (activity.meetingControlViewModel.isDisconnecting()) {
            LogUtil.i("InMeeting",
                    "onCommentButtonClick(), meeting disconnect")
            return
        }
        // Captures the expanded bar's on-screen rect and width before hiding it, because a GONE
        // view no longer has a visible rect to read.
        val anchorRect = Rect()
        activity.findViewById<DragLayout>(R.id.open_layout).getGlobalVisibleRect(anchorRect)
        val anchorWidth = activity.findViewById<DragLayout>(R.id.open_layout).width

        activity.findViewById<DragLayout>(R.id.open_layout).visibility = View.GONE
        activity.findViewById<DragLayout>(R.id.shrink_layout).visibility = View.VISIBLE
        // The shrunk bar only has a valid width after layout, so positioning waits for a one-shot
        // global layout callback.
        activity.findViewById<DragLayout>(R.id.shrink_layout).viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            // Example: an expanded bar at left 600 and 300 wide ends at 900; a shrunk bar 80 wide
            // is placed at x 820, so both right edges sit at 900, and y copies the old top.
            override fun onGlobalLayout() {
                // keep the right edge where the expanded bar ended
                activity.findViewById<DragLayout>(R.id.shrink_layout).x =
                        (anchorRect.left + anchorWidth - activity.findViewById<DragLayout>(R.id.shrink_layout).width).toFloat()
                activity.findViewById<DragLayout>(R.id.shrink_layout).y = anchorRect.top.toFloat()
                // Removing the listener here makes the repositioning run once; otherwise every
                // later layout pass would snap the bar back to this spot.
                activity.findViewById<DragLayout>(R.id.shrink_layout).viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Status 0 is used for the collapsed bar, and CommentButtonClickListener passes 1
                // when it expands the bar.
                activity.updateCommentToolBarStatus(0)
                // Leaving comment mode with the laser pen active clears the laser drawn in the
                // pool container and also the laser point held by the view model.
                if (activity.meetingControlViewModel.commentTool.elementLogicalType
                        == "laser-pen") {
                    activity.poolContainer.delLaser()
                    activity.meetingControlViewModel.deleteLaserPoint()
                }
                // Shows the meeting bar again if it is hidden, reversing the expand path, which
                // hides it.
                if (!activity.isBarShowing) {
                    activity.showBar()
                }
            }
        })

    }

    override fun onPaintButtonClick() {
        // The stored pen type is applied as soon as the button is tapped, before the picker opens,
        // so the pen becomes active even if the popup is dismissed without a choice.
        activity.updateCommentToolType(activity.findViewById<CommentToolBar>(R.id.commentToolBar).penType)
        // The popup opens left of the paint view with no shadow or animation and is destroyed on
        // dismiss, so every tap builds a fresh dialog.
        activity.commentToolDialog = GNetPopup.Builder(activity)
            .hasShadowBg(false)
            .hasStatusBar(true)
            .popupPosition(PopupPosition.Left)
            .isDestroyOnDismiss(true)
            .popupAnimation(PopupAnimation.NoAnimation)
            .atView(activity.findViewById<CommentToolBar>(R.id.commentToolBar).getPaintView())
            .asCustom(PaintSelectDialog(activity,
                    activity.findViewById<CommentToolBar>(R.id.commentToolBar).penType,
                    object : OnToolSelectCallBack {
                        override fun onToolTypeChange(type: String) {
                            activity.findViewById<CommentToolBar>(R.id.commentToolBar).penType = type
                            activity.updateCommentToolType(type)
                        }
                    }))
            .show()
    }

    override fun onPatternButtonClick() {
        activity.updateCommentToolType(activity.findViewById<CommentToolBar>(R.id.commentToolBar).patternType)
        activity.commentToolDialog = GNetPopup.Builder(activity)
            .hasShadowBg(false)
            .hasStatusBar(true)
            .isDestroyOnDismiss(true)
            .popupPosition(PopupPosition.Left)
            .popupAnimation(PopupAnimation.NoAnimation)
            .atView(activity.findViewById<CommentToolBar>(R.id.commentToolBar).getPatternView())
            .offsetX(-DensityUtils.dp2px(activity, 8f))
            .asCustom(PatternSelectDialog(activity,
                    activity.findViewById<CommentToolBar>(R.id.commentToolBar).patternType,
                    object : OnToolSelectCallBack {
                        override fun onToolTypeChange(type: String) {
                            activity.findViewById<CommentToolBar>(R.id.commentToolBar).patternType = type
                            activity.updateCommentToolType(type)
                        }
                    }))
            .show()
    }

    /**
     * Unlike pen and pattern, tapping laser applies no type until the user picks one; the dialog
     * is also told whether the local user is the main speaker.
     */
    override fun onLaserButtonClick() {
        activity.commentToolDialog = GNetPopup.Builder(activity)
            .hasShadowBg(false)
            .hasStatusBar(true)
            .isDestroyOnDismiss(true)
            .popupAnimation(PopupAnimation.NoAnimation)
            .atView(activity.findViewById<CommentToolBar>(R.id.commentToolBar).getLaserView())
            .popupPosition(PopupPosition.Left)
            .asCustom(LaserSelectDialog(activity,
                    activity.findViewById<CommentToolBar>(R.id.commentToolBar).laserType,
                    ConfigService.isSelfMainSpeaker(),
                    object : OnToolSelectCallBack {
                        override fun onToolTypeChange(type: String) {
                            activity.findViewById<CommentToolBar>(R.id.commentToolBar).laserType = type
                            activity.updateCommentToolType(type)
                        }
                    }))
            .show()
    }

    override fun onEraserButtonClick() {
        // The eraser has no options, so it is applied directly and no popup opens.
        activity.updateCommentToolType("eraser")

    }

    override fun onColorButtonClick() {
        // The color picker opens to the right of the color layout, and choices go to a
        // ColorSelectCallBack built around this listener.
        activity.commentToolDialog = GNetPopup.Builder(activity)
            .hasShadowBg(false)
            .hasStatusBar(true)
            .isDestroyOnDismiss(true)
            .popupAnimation(PopupAnimation.NoAnimation)
            .popupPosition(PopupPosition.Right)
            .atView(activity.findViewById<CommentToolBar>(R.id.commentToolBar).getColorLayout())
            .asCustom(ColorSelectDialog(activity, ColorSelectCallBack(this)))
            .show()
    }

}

/**
 * Hands the colour picked in the colour popup to the activity's comment tool.
 */
private class ColorSelectCallBack(private val listener: CommentToolClickListener) : OnColorSelectCallBack {
    override fun onColorChange(color: String) {
        listener.activity.updateCommentToolColor(color)
    }
}
