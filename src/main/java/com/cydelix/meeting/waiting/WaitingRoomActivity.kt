/*
 * Shows the meeting waiting room: a blurred background, a title, info and description text from
 * the view model's custom settings, a logo, a chat button with an unread badge and a leave button.
 * The base activity's hooks build the views, wire the clicks, read the launch extras and subscribe
 * to view-model LiveData. The observers decide how the page ends: it opens InMeetingActivity when
 * the waiting status turns false while a conference exists, and it finishes when the view model
 * reports a quit. The leave dialog and the error dialog both end in viewModel.quit(). Layout
 * margins and status bar visibility are re-applied on every orientation change.
 */
package com.cydelix.meeting.waiting

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.Observer

import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.common.LoadingDialog
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.setNoDoubleClickListener
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.chat.ui.WaitingRoomChatActivity
import com.cydelix.common.permission.PermissionManager
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.meeting.waiting.dialog.ExitDialog
import com.cydelix.meeting.waiting.vm.WaitingRoomViewModel
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.bean.MeetingStatus
import kotlinx.android.synthetic.main.gnet_activity_waiting_room.*

/**
 * 侯车室
 */
@InMeeting
class WaitingRoomActivity : BaseSkinCompactActivity() {

    // Set from the isPutBack extra; when true, initData shows a tip dialog as soon as the page
    // opens.
    private var isPutBack: Boolean = false

    // Filled in through the BindViewModel annotation, so it must not be read before the base class
    // has bound it; every hook below depends on it.
    @BindViewModel
    lateinit var viewModel: WaitingRoomViewModel

    // Both start true, but initData overwrites them from the extras with a default of false, so an
    // intent from launch, which carries neither key, leaves both false.
    private var isCameraOpen = true
    private var isVoiceOpen = true

    // Created on first use and then reused by every showLoading call.
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this@WaitingRoomActivity) }

    // Shared base for the popups: the status bar area is kept only in portrait, a shadow is drawn
    // behind the popup, and touches do not reach the page beneath; callers add their own dismissal
    // rules.
    private fun popBuilder(): GNetPopup.Builder {
        return GNetPopup.Builder(this@WaitingRoomActivity)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .hasStatusBar(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            .hasShadowBg(true)
            .isClickThrough(false)
    }

    // A new ExitDialog is built on each call, which fits isDestroyOnDismiss in popBuilder;
    // confirming asks the view model to quit rather than finishing the page here.
    private fun exitDialog() = ExitDialog(this@WaitingRoomActivity, object : ExitDialog.OnClickListener {
        override fun onExitBtnClicked() {
            // 退出会议
            viewModel.quit()
        }
    })

    override fun getLayoutId() = R.layout.gnet_activity_waiting_room


    // The layout is first fixed for the current orientation, then the custom content is filled in.
    override fun initView() {
        hideStatusWhenLandscape2()

        // 设置背景模糊
        viewModel.blurBackground(gnet_blur_bg)

        // 设置custom
        val custom = viewModel.waitingRoomCustom

        // A null or empty custom title falls back to the conference title; the safe call yields
        // null when ConfigService has no meeting info.
        tvTitle.text = if (custom.title.isNullOrEmpty()) ConfigService.meetingInfo?.conferenceTitle else custom.title
        info.text = custom.info
        desc.text = custom.desc
        // The loader receives avatarLayout as well as the image view; hideStatusWhenLandscape2
        // reads avatarLayout's visibility to pick the top padding.
        viewModel.loadLogo(this@WaitingRoomActivity, avatarLayout, logo, custom.logo)
    }

    override fun initListener() {
        // 聊天
        chatBtn.setNoDoubleClickListener {
            WaitingRoomChatActivity.openChat(this@WaitingRoomActivity, 0L, true)
        }
        // 离开会议
        leaveBtn.setNoDoubleClickListener {
            showExitDialog()
        }
    }

    override fun initData() {
        // These keys match the ones closePage writes for InMeetingActivity, but launch writes only
        // isPutBack.
        isVoiceOpen = intent.getBooleanExtra("isVoiceOpen", false)
        isCameraOpen = intent.getBooleanExtra("cameraOpen", false)
        isPutBack = intent.getBooleanExtra("isPutBack", false)
        // Keep-alive starts with whether audio permission is already granted; the permission is
        // only checked here, not requested.
        viewModel.keepLive(PermissionManager.hasAudioPermission(this@WaitingRoomActivity))
        if (isPutBack) {
            showTipDialog(R.string.gnet_dialog_tip_1)
        }
    }

    override fun dataObserver() {
        // A false status moves into the meeting only once the conference has been created;
        // otherwise the value is just logged.
        viewModel.waittingRoomStatus.observe(this@WaitingRoomActivity, Observer {
            LogUtil.d(TAG, "waittingRoomStatus: $it, isConferenceCreated: ${TangInterface.isConferenceCreated()}")
            if (!it && TangInterface.isConferenceCreated()) {
                closePage(CLOSE.joinMeeting)
            }
        })
        // Badge example: 0 hides it, 7 shows "7", 150 shows "99+"; the text is still written while
        // the badge is hidden.
        viewModel.totalUnReadCount.observe(this@WaitingRoomActivity, Observer {
            if (it > 0) {
                msgCount.visibility = View.VISIBLE
                msgCount.text = if (it > 99) "99+" else "$it"
            } else {
                msgCount.visibility = View.GONE
                msgCount.text = "$it"
            }
        })

        // The observer is given this activity; closePage is internal so that code in the same
        // module can close the page.
        viewModel.inWaitingRoom.observe(this@WaitingRoomActivity, InWaitingRoomObserver(this))

        // Any emission finishes the page, whatever its value.
        viewModel.meetingQuitChange.observe(this@WaitingRoomActivity, Observer {
            LogUtil.i(TAG, "onMeetingQuit()")
            finish()
        })

        // While disconnected, a warning banner with the reconnecting message stays visible;
        // reconnecting hides it again.
        viewModel.connectedChange.observe(this@WaitingRoomActivity, Observer {
            if (it) {
                tip_warning.visibility = View.GONE
            } else {
                tip_warning.visibility = View.VISIBLE
                tip_warning.text = getString(R.string.gnet_meeting_network_connecting)
            }
        })

        // Most states are only logged; the two error states open a blocking dialog whose message
        // carries 100 or 200, so the two cases can be told apart.
        viewModel.meetingStatusChange.observe(this@WaitingRoomActivity, Observer {
            it?.apply {
                when (it) {
                    MeetingStatus.STATUS_DISCONNECTED -> {
                        LogUtil.w(TAG, "meetting statusChanged:DisConnect")

                    }
                    MeetingStatus.STATUS_CONNECTED -> LogUtil.w(TAG, "meetting statusChanged:Connected")
                    MeetingStatus.STATUS_STARTED -> LogUtil.w(TAG, "meetting statusChanged:Started")
                    MeetingStatus.STATUS_STOPED -> LogUtil.w(TAG, "meetting statusChanged:Stoped")
                    MeetingStatus.STATUS_CONNECTING -> LogUtil.w(TAG, "meetting statusChanged:Connecting")
                    MeetingStatus.STATUS_USER_ERROR -> {
                        LogUtil.w(TAG, "meetting statusChanged:UserError")
                        showMeetingErrorTip("100")
                    }
                    MeetingStatus.STATUS_MEETING_ERROR -> {
                        LogUtil.w(TAG, "meetting statusChanged:MeetingError")
                        showMeetingErrorTip("200")
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * 显示会议服务状态改变错误Tip弹窗
     */
    private fun showMeetingErrorTip(tipString: String) {
        // The dialog cannot be dismissed by touching outside or pressing back, so its confirm
        // button, which quits, is the only way out; the code is inserted into the server error
        // string with String.format.
        GNetPopup.Builder(this@WaitingRoomActivity)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(getString(R.string.gnet_prompt),
                String.format(getString(R.string.gnet_error_tip_server_common_error), tipString),
                "",
                getString(R.string.gnet_dialog_sure),
                object : OnConfirmListener {
                    override fun onConfirm() {
                        viewModel.quit()
                    }
                }, null, true)?.show()
    }

    // Back never finishes the page directly; it replays the leave button click, so the exit dialog
    // appears and the same double-click filtering applies.
    override fun onBackPressed() {
        leaveBtn.performClick()
    }

    // joinMeeting hands off to InMeetingActivity and finishes this page; leaveMeeting only asks
    // the view model to quit and leaves the page open.
    internal fun closePage(close: CLOSE) {
        LogUtil.d(TAG, "close: $close")
        when (close) {
            CLOSE.joinMeeting -> {
                    val intent = Intent(this@WaitingRoomActivity, InMeetingActivity::class.java)
                    // Voice and camera state are taken from WaitingRoomService, not from the
                    // fields read in initData.
                    intent.putExtra("isVoiceOpen", ServiceManager.getService<WaitingRoomService>().isVoiceOpen)
                    intent.putExtra("cameraOpen", ServiceManager.getService<WaitingRoomService>().isCameraOpen)
                    startActivity(intent)
                finish()
            }
            CLOSE.leaveMeeting -> {
                viewModel.quit()
            }
        }
    }

    // The views survive this callback, so the orientation-specific layout values must be applied
    // again by hand.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        hideStatusWhenLandscape2()
    }

    // Applies one of two fixed layout sets. In portrait: banner width is screen width minus 20dp,
    // leave button end margin 12dp, chat button bottom margin 70dp, text block margins 20/52/52dp,
    // content top padding 70dp with the avatar or 85dp without it, and info top margin 30dp. In
    // landscape: banner width is screen height minus 20dp, then 40dp, 30dp, 15/110/110dp, 30 or
    // 45dp padding, and 15dp.
    private fun hideStatusWhenLandscape2() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //【竖屏】显示状态栏
            showStatusBar()
            //显示StatusBar占位区域
            gnet_status_bar.visibility = View.VISIBLE
            //设置tip_warning的宽度，leaveBtn的marginend还原为12dp
            tip_warning.layoutParams.width = DisplayHelper.getScreenWidth(this@WaitingRoomActivity) - DensityUtils.dp2px(
                this@WaitingRoomActivity, 20f)
            leaveBtn.updateLayoutParams<ConstraintLayout.LayoutParams> { marginEnd = dp2px(12) }
            //设置聊天按钮的margin bottom为70dp
            chatBtn.updateLayoutParams<ConstraintLayout.LayoutParams> { bottomMargin = dp2px(70) }
            //设置2句文字的sv的margin
            sv.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomMargin = dp2px(20)
                marginStart = dp2px(52)
                marginEnd = dp2px(52)
            }
            //恢复LinearLayout的top padding:  avatarLayout?70dp:85dp
            val topPadding = when (avatarLayout.visibility) {
                View.VISIBLE -> dp2px(70)
                else -> dp2px(85)
            }
            content.updatePadding(top = topPadding)
            //恢复info的top margin:30dp
            info.updateLayoutParams<LinearLayout.LayoutParams> { topMargin = dp2px(30) }
        } else {
            //【横屏】隐藏状态栏
            gnet_status_bar.visibility = View.GONE
            //设置tip_warning的宽度，leaveBtn的marginend --> (40dp)
            tip_warning.layoutParams.width = DisplayHelper.getScreenHeight(this@WaitingRoomActivity) - DensityUtils.dp2px(
                this@WaitingRoomActivity, 20f)
            leaveBtn.updateLayoutParams<ConstraintLayout.LayoutParams> { marginEnd = dp2px(40) }
            //设置聊天按钮的margin bottom为30dp
            chatBtn.updateLayoutParams<ConstraintLayout.LayoutParams> { bottomMargin = dp2px(30) }
            //设置2句文字的sv的margin
            sv.updateLayoutParams<ConstraintLayout.LayoutParams> {
                bottomMargin = dp2px(15)
                marginStart = dp2px(110)
                marginEnd = dp2px(110)
            }
            //设置LinearLayout的top padding:  avatarLayout?30dp:45dp
            val topPadding = when (avatarLayout.visibility) {
                View.VISIBLE -> dp2px(30)
                else -> dp2px(45)
            }
            content.updatePadding(top = topPadding)
            //设置info的top margin:15dp
            info.updateLayoutParams<LinearLayout.LayoutParams> {
                topMargin = dp2px(15)
            }
        }
        //延迟按屏幕方向切换状态栏显示
        contentView.postDelayed({
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                showStatusBar()
            } else {
                hideStatusBar()
            }
        }, 50)
    }

    // Posted to the UI thread so it can be called from any thread; the popup ignores touches
    // outside and back presses, and it turns off the shadow that popBuilder set.
    override fun showLoading() {
        runOnUiThread {
            popBuilder()
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .hasShadowBg(false)
                .asCustom(loadingDialog).show()
        }
    }

    // Dismisses only when the dialog is showing, so calling this without a prior showLoading does
    // nothing.
    override fun hideLoading() {
        runOnUiThread {
            if (loadingDialog.isShow) loadingDialog.dismiss()
        }
    }

    // Unlike the other popups, the exit dialog closes on an outside touch or back press, which
    // simply cancels leaving.
    private fun showExitDialog(): BasePopupView? {
        return popBuilder()
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asCustom(exitDialog()).show()
    }

    // Informational only: both listeners are empty, so confirming or cancelling just closes the
    // dialog; the host role name in the text may be replaced before display.
    private fun showTipDialog(@StringRes contentResId: Int): BasePopupView? {
        return popBuilder()
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asConfirm(
                getString(R.string.gnet_prompt), getString(contentResId).replaceHostRoleNameIfNeeded(), "",
                getString(R.string.gnet_enter_got_it), OnConfirmListener { }, OnCancelListener { }, true
            )
            .show()
    }

    // Converts using this activity's display density.
    private fun dp2px(dp: Int): Int {
        return DisplayHelper.dp2px(this@WaitingRoomActivity, dp)
    }

    companion object {
        val TAG = "WaitingRoomActivity"

        /**
         * Only isPutBack is passed, so the voice and camera extras read in initData fall back to
         * false.
         */
        fun launch(activity: Activity, isPutBack: Boolean = false) {
            val intent = Intent(activity, WaitingRoomActivity::class.java)
            intent.putExtra("isPutBack", isPutBack)
            activity.startActivity(intent)
        }

        /**
         * The two ways closePage can end the page: enter the meeting or quit it.
         */
        enum class CLOSE {
            joinMeeting,
            leaveMeeting
        }
    }
    // Turns on the base class's immersive bar handling for this page.
    override fun enableImmersionBar() = true
}
