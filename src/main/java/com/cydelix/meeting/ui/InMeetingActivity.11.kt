/*
 * Drives the in-meeting screen's toolbar show/hide behaviour and the tips that go with it. hideBar
 * starts a fixed set of entries from the animators list, clears arrow tips and then calls
 * onBarVisibleChanged(false). onBarVisibleChanged is the single place that swaps the chat area,
 * subtitle position, status bar, recording/live badge, sync tag and timer, and moves the floating
 * interaction panel. It then records the new state and forwards it to poolContainer. Tips are
 * queued through tipsManager as actions rather than added directly.
 */
package com.cydelix.meeting.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.SystemUtils
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.common.utils.store.DataStore
import com.cydelix.common.dialog.VoiceChoiceDialog
import com.cydelix.components.GNetArrowTip
import com.cydelix.components.QsToast
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.view.RecordStatusView
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.RecordViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.Job

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(),
        VoiceChoiceDialog.VoiceChoiceCallBack,
        OnMessageListener, MeetingPoolCallback {

    /**
     * Removed from the meeting container and reset to null by clearTip whenever the bar hides.
     */
    private var arrowTip: GNetArrowTip? = null
    /**
     * Pending auto-hide job; hideBar cancels it so a scheduled hide cannot run again after a
     * manual hide.
     */
    private var hideBarJob: Job? = null
    /**
     * When true, onBarVisibleChanged(false) skips restoring the recording, live, sync and timer
     * indicators.
     */
    private var isQuit = false
    var mTopBarPortraitHeight = 0

    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel
    private var needShowZoomBtn = false

    internal lateinit var poolContainer: AbstractPoolContainer

    @BindViewModel
    lateinit var recordViewModel: RecordViewModel
    var statusBarHeight = 0

    /**
     * Indexed by position; hideBar starts indices 0, 1, 4, 6, 8, 10, 11 and 12, so the list must
     * hold at least 13 entries before the bar is hidden.
     */
    private val animators: ArrayList<Animator> = arrayListOf()
    // 会议工具栏状态:0.初始或其他页面弹起  1.隐藏 2.显示
    private var meetingToolBarStatus = 0

    internal fun hideBar() {
        // Returns early while animator 0 or animator 2 is running, so a hide cannot be restarted
        // over either of them mid-flight.
        if (animators[0].isRunning || animators[2].isRunning) return
        hideBarJob?.cancel()
        animators[0].start()
        animators[1].start()
        animators[4].start()
        animators[6].start()
        animators[8].start()
        animators[10].start()
        animators[11].start()
        animators[12].start()
        mSubtitleTipView.startUpAnim()
        // Tips are anchored to the bar, so they are dropped together with tipsManager's queue
        // before the bar slides away.
        clearTip()

        onBarVisibleChanged(false)
    }

    private fun clearTip() {
        arrowTip?.apply {
            // Removing the view, clearing the queue and nulling the field together keeps later
            // calls from acting on a tip that is no longer attached.
            findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(this)
            tipsManager.clear()
            arrowTip = null
        }
        liveRecordTip?.apply {
            findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(this)
            tipsManager.clear()
            liveRecordTip = null
        }
    }

    override fun updateStatusBar() {
        showStatusBar()
    }

    /**
     * 工具栏可见状态变化
     */
    private fun onBarVisibleChanged(isShow: Boolean) {
        if (isShow) {
            // The rotate button is only ever revealed together with the bar, and only when
            // needShowZoomBtn is set.
            if (needShowZoomBtn) {
                mRotateBtn.visibility = View.VISIBLE
            } else {
                mRotateBtn.visibility = View.GONE
            }
            // Recording badge, sync tag and timer share screen space with the bar, so they are
            // hidden while it shows and restored in the hide branch.
            findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).hide()
            findViewById<View>(R.id.gnet_syn_tag).visibility = View.GONE
            findViewById<View>(R.id.gnet_market_timer).visibility = View.GONE
            if (ConfigService.isBarrageOn() || mChatRoomLayout.visibility == View.VISIBLE) { // 显示时不显示聊天区域
                mChatRoomLayout.visibility = View.GONE
            }
            // 在字幕显示的时候上移
            if (mChatRoomLayout.visibility == View.GONE) mSubtitleView.startUpAnim()

            showStatusBar()
            riseFloatInteraction()
        } else {
            // With barrage on, the chat area returns when the bar hides, mirroring the show branch
            // that hid it.
            if (ConfigService.isBarrageOn()) { // 隐藏时显示聊天区域
                mChatRoomLayout.visibility = View.VISIBLE
            }
            if (mChatRoomLayout.visibility == View.GONE) mSubtitleView.startDownAnim()

            // Keeping the status bar while the user list is up stops that panel from losing its
            // top inset.
            if (!userListFragment.isUserListShowing()) {  //在用户列表弹起时 不隐藏状态栏
                hideStatusBar()
            }

            // 断开连接或退出时不显示
            if (!meetingControlViewModel.isDisconnecting && !isQuit) {
                // 显示录制或直播提示
                if (recordViewModel.isRecording) {
                    // While recording, the badge shows the live flag from isLiveEnable. Without
                    // recording, it appears only when the meeting is live and live is enabled; in
                    // that case the live flag is forced to true.
                    findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).show(isLiveEnable, false, liveMode)
                    if (isLiveEnable) showLiveRecordTip()
                } else {
                    if (ConfigService.isLive() && isLiveEnable) {
                        findViewById<RecordStatusView>(R.id.gnet_meeting_record_status).show(true, false, liveMode)
                        showLiveRecordTip()
                    }
                }
                // Sync mode replaces the timer with the sync tag; otherwise the timer shows and
                // the tag stays as the show branch left it.
                if (meetingControlViewModel.isSyncMode) {
                    findViewById<View>(R.id.gnet_syn_tag).visibility = View.VISIBLE
                    findViewById<View>(R.id.gnet_market_timer).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.gnet_market_timer).visibility = View.VISIBLE
                }
            }

            dropFloatInteraction()
        }
        if (isShow) {
            findViewById<TextView>(R.id.speaking_list_text).visibility = View.GONE
        }

        // Stored as 2 when shown and 1 when hidden; 0 is left only before the first change.
        meetingToolBarStatus = if (isShow) 2 else 1
        poolContainer.onMeetingBarVisibleChanged(isShow)

    }

    private var floatInteractionAnimation: ValueAnimator? = null

    /**
     * In landscape, the panel's bottom margin is set to 24dp with no animation. In portrait, it
     * animates from 24dp up to 90dp over 350 ms, decelerating, to clear the bar.
     */
    private fun riseFloatInteraction(isPortrait: Boolean = poolContainer.isPortrait) {
        if (!isPortrait) {
            val marginBottom = DisplayHelper.dp2px(this, 24)
            with(findViewById<ConstraintLayout>(R.id.float_interaction)) {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(layoutParams.leftMargin, 0, 0, marginBottom)
                this.layoutParams = layoutParams
            }
            return
        }
        // Cancelling the previous animator first stops a rise and a drop from writing margins at
        // the same time.
        floatInteractionAnimation?.cancel()
        floatInteractionAnimation = ValueAnimator.ofInt(DisplayHelper.dp2px(this, 24), DisplayHelper.dp2px(this, 90)).apply {
            interpolator = DecelerateInterpolator()
            duration = 350
            addUpdateListener {
                val value = it.animatedValue as Int
                with(findViewById<ConstraintLayout>(R.id.float_interaction)) {
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    // Only the bottom margin follows the animation; the left margin is kept and
                    // the top and right are forced to 0.
                    layoutParams.setMargins(layoutParams.leftMargin, 0, 0, value)
                    this.layoutParams = layoutParams
                }
            }
        }
        floatInteractionAnimation?.start()
    }

    /**
     * Reverse of riseFloatInteraction: in portrait it animates 90dp down to 24dp, and in landscape
     * it sets 24dp directly.
     */
    private fun dropFloatInteraction(isPortrait: Boolean = poolContainer.isPortrait) {
        if (!isPortrait) {
            val marginBottom = DisplayHelper.dp2px(this, 24)
            with(findViewById<ConstraintLayout>(R.id.float_interaction)) {
                val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(layoutParams.leftMargin, 0, 0, marginBottom)
                this.layoutParams = layoutParams
            }
            return
        }
        floatInteractionAnimation?.cancel()
        floatInteractionAnimation = ValueAnimator.ofInt(DisplayHelper.dp2px(this, 90), DisplayHelper.dp2px(this, 24)).apply {
            interpolator = DecelerateInterpolator()
            duration = 350
            addUpdateListener {
                val value = it.animatedValue as Int
                with(findViewById<ConstraintLayout>(R.id.float_interaction)) {
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.setMargins(layoutParams.leftMargin, 0, 0, value)
                    this.layoutParams = layoutParams
                }
            }
        }
        floatInteractionAnimation?.start()
    }

    private fun showLiveRecordTip() {
        // Both live tip paths are gated by the same recording-status config flag.
        if (!ConfigService.isShowRecordingStatus()) return

        // The tip is queued when the stored meeting id is empty, absent, or not equal to the
        // current conference id. For example, stored "A" with confId "B" queues it; stored "B"
        // with confId "B" does not.
        var currentId = DataStore.get("Live_Meeting_Id") as String?
        var liveConId = ""
        val cmdlineBean = ConfigService.getCmdline()
        if (cmdlineBean != null) {
            liveConId = cmdlineBean.confId ?: ""
        }
        if (currentId == "" || currentId != liveConId) {
            tipsManager.addAction(LiveRecordTipAction(this, "Live_Meeting_Id", liveConId, this, 4))
        }
    }

    private var liveTip: GNetArrowTip? = null
    private var liveRecordTip: GNetArrowTip? = null

    private fun showLiveTip() {

        if (!ConfigService.isShowRecordingStatus()) return

        // The old live tip is detached only if it is still a child of the container, so removeView
        // is never called for a tip that is not attached.
        liveTip?.apply {
            if (findViewById<ConstraintLayout>(R.id.gnet_meeting_container).indexOfChild(this) != -1) {
                findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(this)
            }
        }
        tipsManager.clear()

        // Type 5 is used for a live meeting and 4 otherwise; the same value is passed in both type
        // positions of LiveTipAction.
        val tipType = if (ConfigService.isLive()) 5 else 4

        tipsManager.addAction(LiveTipAction(this, tipType, this, tipType))
    }

    internal fun getRecordTipString(): CharSequence {
        val strPrefix = getString(R.string.gnet_meeting_record_tip1)
        val strSuffix = getString(R.string.gnet_meeting_record_tip2)
        val spannable = SpannableString(strPrefix + strSuffix)
        // Only the suffix part is clickable and coloured. Tapping it copies recordReplayUrl_2,
        // shows a toast and closes liveTip if it is still present.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                SystemUtils.copyText(this@InMeetingActivity, recordViewModel.recordReplayUrl_2)
                QsToast.show(this@InMeetingActivity, this@InMeetingActivity.getString(R.string.gnet_meeting_record_url_copied))
                liveTip?.apply {
                    findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(this)
                    liveTip = null
                }
            }
        }, strPrefix.length, strPrefix.length + strSuffix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.gnet_sky_blue)), strPrefix.length, strPrefix.length + strSuffix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Null returns an empty string, and names of up to 10 characters are returned unchanged.
     * Longer names keep their first and last 5 characters around "...", so a 12-character
     * "ABCDEFGHIJKL" becomes "ABCDE...HIJKL".
     */
    internal fun getLiveUserName(name: String?): String {
        if (name == null) {
            return ""
        }
        var displayName = name
        if (displayName.length > 10) {
            val nameLength = displayName.length
            val builder = StringBuilder()
            val frontStr = displayName.substring(0, 5)
            builder.append(frontStr)
            builder.append("...")
            val behindStr = displayName.substring(nameLength - 5, nameLength)
            builder.append(behindStr)
            displayName = builder.toString()
        }
        return displayName
    }
}
