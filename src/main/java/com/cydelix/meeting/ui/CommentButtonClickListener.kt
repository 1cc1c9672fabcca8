/*
 * Expands the comment tool bar when the comment button is tapped, but only if the current page
 * contains shared content. It asks the view model to open desktop comments. On the callback it
 * swaps shrink_layout for open_layout, places the larger bar after layout, restores the saved
 * tool, and hides the meeting bar and the chat room. A loading indicator is scheduled one second
 * ahead and cancelled once comments open, so it only appears when opening is slow.
 */
package com.cydelix.meeting.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.widget.layout.DragLayout
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R

internal class CommentButtonClickListener(private val activity: InMeetingActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (activity.meetingControlViewModel.isDisconnecting()) {
            LogUtil.i("InMeeting",
                    "comment_normal_btn click, meeting disconnect")
            return
        }

        // Without shared content there is nothing to comment on, so the else branch only shows a
        // disabled toast.
        if (activity.poolContainer.currentPageContainShare()) {
            activity.mHandler.postDelayed(activity.showCommentLoading, 1000) // delay 1s
            activity.meetingControlViewModel.openDeskTopComment(object : MeetingControlViewModel.OnCommentOpenCallBack{
                override fun onCommentOpened() {
                    // Cancels any pending toast hide and loading show, then posts the hide, so the
                    // indicator clears whether or not it has already appeared.
                    activity.mHandler.removeCallbacks(activity.hideCommentToast)
                    activity.mHandler.removeCallbacks(activity.showCommentLoading)
                    activity.mHandler.post(activity.hideCommentLoading)
                    val viewRect = Rect()
                    activity.findViewById<DragLayout>(R.id.shrink_layout).getGlobalVisibleRect(viewRect)
                    val viewWidth = activity.findViewById<DragLayout>(R.id.shrink_layout).width

                    activity.findViewById<DragLayout>(R.id.shrink_layout).visibility = View.GONE
                    activity.findViewById<DragLayout>(R.id.open_layout).visibility = View.VISIBLE
                    activity.findViewById<DragLayout>(R.id.open_layout).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                        override fun onGlobalLayout() {
                            // Aligns the right edges and clamps at 0. Example: a shrunk bar at
                            // left 200 and 80 wide, with an open bar 400 wide, gives 200 + 80 -
                            // 400 = -120, which is clamped to 0 so the bar stays on screen.
                            var openX = (viewRect.left + viewWidth - activity.findViewById<DragLayout>(R.id.open_layout).width).toFloat()
                            if (openX < 0) {
                                openX = 0f
                            }
                            activity.findViewById<DragLayout>(R.id.open_layout).x = openX
                            activity.findViewById<DragLayout>(R.id.open_layout).y = viewRect.top.toFloat()
                            // Removing the listener here makes the placement and the state updates
                            // below run only once.
                            activity.findViewById<DragLayout>(R.id.open_layout).viewTreeObserver.removeOnGlobalLayoutListener(this)
                            activity.updateCommentToolBarStatus(1)
                            // Applies the comment tool bean saved in ConfigService to the
                            // activity, so the expanded bar starts with the stored tool.
                            activity.updateCommentTool(ConfigService.commentToolBean)
                            if (activity.isBarShowing) {
                                activity.hideBar()
                                // The chat room is only collapsed when it is visible, and the
                                // subtitle view's down animation runs only in that case.
                                if (activity.mChatRoomLayout.visibility == View.VISIBLE) {
                                    activity.mChatRoomLayout.visibility = View.GONE
                                    activity.mSubtitleView.startDownAnim()
                                }
                            }
                        }
                    })
                }
            })

        } else {
            activity.showToast(activity.getString(R.string.gnet_comment_disabled))
        }
    }
}
