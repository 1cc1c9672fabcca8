/*
 * Runs the in-meeting screen: it takes results from the screen-capture prompt, the number picker
 * and the photo picker, lays the bars out again on rotation, and shows the meeting-end, error and
 * phone menus. Meeting actions go through meetingControlViewModel, and overlays are drawn by
 * poolContainer. A few fields carry state between a menu and a later callback. phoneNum keeps the
 * picked number, isPstnChange keeps the switch flag from the phone menu, and handUpDialog must be
 * showing to receive a picked photo. isBarShowing and commentToolBarStatus decide what a
 * configuration change shows again.
 */
package com.cydelix.meeting.ui

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.impl.BottomListDialog
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.common.utils.netstatus.annotation.DLNet
import com.cydelix.TangSdkApp
import com.cydelix.call.CallActivity
import com.cydelix.call.CallPhoneDialog
import com.cydelix.common.dialog.VoiceChoiceDialog
import com.cydelix.components.QsToast
import com.cydelix.media.MediaHelper
import com.cydelix.meeting.comment.CommentToolBar
import com.cydelix.meeting.dialog.HandUpDialog
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.team.ui.TeamLoadingActivity
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.bean.DesktopShareParam

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), VoiceChoiceDialog.VoiceChoiceCallBack, OnMessageListener, MeetingPoolCallback {

    /**
     * Last number chosen from the phone history or sent back in an activity result, with
     * separators removed before it is dialed.
     */
    internal var phoneNum: String? = null

    /*****  update ui *****/
    private val requestPhoto = 1001
    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel
    internal lateinit var poolContainer: AbstractPoolContainer
    /**
     * Mirrors the last value passed to updateRotateBtn.
     */
    private var needShowZoomBtn = false
    /**
     * Stored by showExchangePhoneMenu, and only after the PSTN checks there have passed.
     */
    private var isPstnChange = false
    /**
     * When this is 0 or 1, a configuration change dismisses the share menu and shrinks the comment
     * bar.
     */
    private var commentToolBarStatus = 0

    /*****  dialog  *****/
    private var callPhoneDialog: CallPhoneDialog? = null
    /**
     * Picked photos reach this dialog only while it is showing.
     */
    internal var handUpDialog: HandUpDialog? = null
    private var shareSelectDialog: BottomListDialog? = null

    /**
     * 电话
     */
    private val callReqCode = 0

    private val recorderReqCode = 0

    /***** mediaProjection  *****/
    private var mediaProjectionManager: MediaProjectionManager? = null
    /**
     * Read on portrait changes to choose between raising and dropping the floating interaction
     * view.
     */
    internal var isBarShowing = false
    /**
     * Guards the error dialog so that exitMeeting runs at most once from it.
     */
    private var isLeavingMeeting = false

    /**
     * Results other than RESULT_OK are ignored. The branches are tested in order, so the first
     * request code that matches decides which handler runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == recorderReqCode) {
            if (data != null) {
                // The share is refused with a blocking confirm popup if the config forbids desktop
                // sharing or the toolbar reports share state 1.
                if (!ConfigService.canShareDesktop() ||
                    findViewById<MeetingToolBar>(R.id.meeting_toolBar).getSHARE_STATE() == 1L
                ) {
                    GNetPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asConfirm(
                            "", getString(R.string.gnet_big_conf_alert_msg4),
                            "", TangSdkApp.appContext.getString(R.string.gnet_alert_dialog_sure), null,
                            null,
                            true
                        )
                        ?.show()
                } else {
                    // If mediaProjectionManager is null, the ?. call yields null and the builder
                    // gets a null projection.
                    val mediaProjection =
                        mediaProjectionManager?.getMediaProjection(resultCode, data)
                    val param = DesktopShareParam.Builder()
                        .context(this@InMeetingActivity)
                        .type(1)
                        .mediaProjection(mediaProjection)
                        .build()
                    // The share is started before the floating desktop view is shown and the whole
                    // task is sent back, whether or not this activity is the task root.
                    meetingControlViewModel.startShareDesktop(param)
                    floatDesktop()
                    // 从会议收回程序
                    moveTaskToBack(true)
                }
            }
        } else if (requestCode == callReqCode && data != null && data.hasExtra("PhoneNum")) {
            var phone = data.getStringExtra("PhoneNum")
            phoneNum = phone
            if (phoneNum != null) {
                // Strips the number into dialable form, so "(010) 1234#5" becomes "010) 1234-5",
                // then "010 1234-5", and finally "0101234-5".
                phone = phone!!.replace("#", "-").replace("(", "").replace(")", "")
                    .replace(" ", "")
                phoneNum = phone
                showCallPhoneDialog(phone)
            }
        } else if (requestCode == requestPhoto) {
            // Only the first selected item is used, and it is dropped when the hand-up dialog is
            // not showing.
            val selectList = MediaHelper.handleSelect(this, data)
            if (selectList.isNotEmpty()) {
                if (handUpDialog != null && handUpDialog!!.isShow) {
                    handUpDialog!!.onImageSelected(selectList[0])
                }
            }
        }
    }

    /**
     * Any shown share menu is closed before the comment bar shrinks. The top bar, bottom bar,
     * behavior height and floating view are then updated for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        LogUtil.i(
            "InMeeting",
            "onConfigurationChanged, orientation= " + newConfig.orientation
        )
        if (commentToolBarStatus == 0 ||
            commentToolBarStatus == 1
        ) {
            if (shareSelectDialog != null) {
                shareSelectDialog!!.dismiss()
            }
            showCommentShrink()
        }

        updateTopBarHeight(newConfig)
        updateBottomBar(newConfig)
        updateBehaviorHeight()
        updateFloatInteraction(newConfig)
    }

    /**
     * The status bar is shown in portrait and hidden in landscape. Any other orientation value
     * leaves it unchanged.
     */
    private fun updateTopBarHeight(newConfig: Configuration) {
        // 调整topbar的显示
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                mStatusBar.visibility = View.VISIBLE
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                mStatusBar.visibility = View.GONE
            }
        }
    }

    /**
     * Widths come from the current screen size minus a margin. For example, in landscape with
     * getScreenHeight at 1080 and 3px per dp, the tip bar and tip text get 1080 − 60 = 1020 and
     * the bottom bar gets 1080 − 30 = 1050.
     */
    private fun updateBottomBar(newConfig: Configuration) {
        LogUtil.i("InMeeting", "updateBottomBar newConfig " + newConfig.orientation)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            val screenHeight = DisplayHelper.getScreenHeight(this)
            mCsTipbar.layoutParams.width = screenHeight - DensityUtils.dp2px(this, 20f)
            val csTipText = findViewById<TextView>(R.id.tip_warning)
            csTipText.layoutParams.width = screenHeight - DensityUtils.dp2px(this, 20f)

            val bottom = findViewById<ConstraintLayout>(R.id.gnet_meeting_bar_bottom)
            bottom.layoutParams.width = screenHeight - DensityUtils.dp2px(this, 10f)
        } else {
            mCsTipbar?.layoutParams?.width = DisplayHelper.getScreenWidth(this)
                .minus(DensityUtils.dp2px(this, 20f))
            val csTipText = findViewById<TextView>(R.id.tip_warning)
            csTipText.layoutParams.width = DisplayHelper.getScreenWidth(this)
                .minus(DensityUtils.dp2px(this, 20f))
            val bottom = findViewById<ConstraintLayout>(R.id.gnet_meeting_bar_bottom)
            bottom.layoutParams.width = DisplayHelper.getScreenWidth(this)
                .minus(DensityUtils.dp2px(this, 10f))
        }
        // requestLayout runs only on the bottom bar, after all three widths have been set.
        val bottom = findViewById<ConstraintLayout>(R.id.gnet_meeting_bar_bottom)
        bottom.requestLayout()
    }

    /**
     * In landscape the floating view is always dropped. In portrait it follows isBarShowing.
     */
    private fun updateFloatInteraction(newConfig: Configuration) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 隐藏
            dropFloatInteraction(false)
        } else {
            if (isBarShowing) {
                // 显示
                riseFloatInteraction(true)
            } else {
                // 隐藏
                dropFloatInteraction(true)
            }
        }
    }

    /**
     * The exit dialog appears only when the user list fragment returns true. Super is never
     * called, so back never finishes the activity directly.
     */
    override fun onBackPressed() {
        val userListFragment = userListFragment
        if (userListFragment.onBackPressed()) {
            showExitDialog()
        }
    }

    /**
     * Setting requestedOrientation lets the system rotate, and onConfigurationChanged then lays
     * the bars out again.
     */
    override fun changeOrientation(orientation: Int) {
        requestedOrientation = orientation
        resources.configuration
    }

    /**
     * The flag is stored first so it matches the rotate button's visibility.
     */
    override fun updateRotateBtn(visible: Boolean) {
        needShowZoomBtn = visible

        if (visible) {
            mRotateBtn.visibility = View.VISIBLE
        } else {
            mRotateBtn.visibility = View.GONE
        }
    }

    override fun handleOperation() {
        meetingControlViewModel.handleOperation(1)
    }

    /**
     * Returns whatever changeOrientation last requested, or the activity's current request.
     */
    override fun getFinalRequestedOrientation(): Int {
        return requestedOrientation
    }

    // / <summary>
    // / 结束会议,会议正常结束
    // / </summary>
    private fun showMeetingEndTip(tipString: String) {
        // A blocking dialog that back and outside taps can't dismiss. Confirming calls
        // exitMeeting, with no guard against repeated taps.
        GNetPopup.Builder(this)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(getString(R.string.gnet_prompt), tipString, "", getString(R.string.gnet_dialog_sure),
                object : OnConfirmListener {
                    override fun onConfirm() {
                        meetingControlViewModel.exitMeeting()
                    }
                },
                null, true)?.show()
    }

    // / <summary>
    // / 会议异常结束
    // / </summary>
    private fun showMeetingErrorTip(tipString: String) {
        // The meeting is marked as quit before the dialog appears, and the dialog shows the common
        // server error string.
        meetingControlViewModel.setMeetingQuit(true)
        val errMsg = getString(R.string.gnet_error_tip_server_common_error)
        GNetPopup.Builder(this)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(getString(R.string.gnet_prompt), errMsg, "", getString(R.string.gnet_dialog_sure),
                object : OnConfirmListener {
                    override fun onConfirm() {
                        // Repeated confirm taps reach exitMeeting only once.
                        if (isLeavingMeeting) return
                        isLeavingMeeting = true
                        meetingControlViewModel.exitMeeting()
                    }
                },
                null, true)?.show()
    }

    // / 拨出机显示菜单
    private fun showCallInMenu() {
        // Nothing is shown when the call-in number is empty. Otherwise a single "calling <number>"
        // entry is offered, and choosing it opens the call dialog for that number.
        val menuList: MutableList<String>
        val callPhone = meetingControlViewModel.getCallInPhoneNum()
        if (callPhone.isNotEmpty()) {
            menuList = ArrayList()
            menuList.add(
                this.getString(R.string.gnet_calling) + " " + callPhone
            )
            val actionMenu = BottomListDialog(this@InMeetingActivity, menuList)
            actionMenu.setMenuChoseCallBack(object : BottomListDialog.MenuChoseCallBack {
                override fun onMenuChose(chosenMenu: String?, chosenPosition: Int) {
                    showCallPhoneDialog(callPhone)
                }
            })
            GNetPopup.Builder(this@InMeetingActivity)
                .hasStatusBar(false)
                .hasShadowBg(true)
                .asCustom(actionMenu).show()
        }
    }

    /**
     * 显示电话号码菜单
     */
    internal fun showExchangePhoneMenu(isPstnChange: Boolean) {
        // A PSTN call-in goes to the call-in menu instead. A PSTN-unsupported meeting returns
        // before isPstnChange is stored.
        if (meetingControlViewModel.isPSTNCallIn()) {
            showCallInMenu()
            return
        }
        if (!meetingControlViewModel.isSupportPstn(this)) {
            return
        }
        this.isPstnChange = isPstnChange
        val historyList = meetingControlViewModel.getPhoneHistory()
        // Local entries are wrapped in the gnet_meeting_phone format, recent and other entries are
        // listed as they are, and entries with a null number are skipped. With an empty history
        // the picker activity opens directly.
        if (historyList.isNotEmpty()) {
            val list = ArrayList<String>()
            for (historyNum in historyList) {
                if (historyNum.isLocal) {
                    historyNum.phoneNum?.let {
                        list.add(
                            String.format(
                                getString(R.string.gnet_meeting_phone), it)
                        )
                    }
                } else if (historyNum.isRecent) {
                    historyNum.phoneNum?.let { list.add(it) }
                } else {
                    historyNum.phoneNum?.let { list.add(it) }
                }
            }
            val actionMenu = BottomListDialog(this, list)
            actionMenu.setMenuChoseCallBack(object : BottomListDialog.MenuChoseCallBack {
                override fun onMenuChose(chosenMenu: String?, chosenPosition: Int) {
                    // The last history position opens CallActivity to enter a new number. Any
                    // other position dials the history entry at that index.
                    if (chosenPosition == historyList.size - 1) {
                        val intent = Intent(this@InMeetingActivity, CallActivity::class.java)
                        // notice RESULT_OK
                        startActivityForResult(intent, callReqCode)
                    } else {
                        phoneNum = historyList[chosenPosition].phoneNum
                        if (phoneNum != null) {
                            showCallPhoneDialog(phoneNum!!)
                        }
                    }
                }
            })
            GNetPopup.Builder(this)
                .hasStatusBar(false)
                .hasShadowBg(true)
                .asCustom(actionMenu).show()
        } else {
            val intent = Intent(this, CallActivity::class.java)
            startActivityForResult(intent, callReqCode)
        }
    }

    /**
     * Nothing happens once the activity is finishing. Otherwise the task is moved to the front
     * along with the home stack.
     */
    internal fun bringActivityToFront() {
        LogUtil.i("InMeeting", "onDesktopShareStopped, bring activity to front")
        if (!isFinishing) {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME)
        }
    }

    /**
     * The view model is released before finishing. A task root uses finishAndRemoveTask on
     * Lollipop and later, which also removes the task from recents. Any open TeamLoadingActivity
     * is finished afterwards.
     */
    private fun closePage() {
        meetingControlViewModel.release()
        if (isTaskRoot) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask()
            } else {
                finish()
            }
        } else {
            finish()
        }
        closeTeamLoading()
    }

    private fun closeTeamLoading() {
        // Looks the activity up through the app's own ActivityManager helper, not the Android
        // system service, and finishes it only when one is found.
        val activity = com.sellelor.common.mvvm.common.ActivityManager.findActivity(TeamLoadingActivity::class.java)
        activity?.finish()
    }

    /**
     * Resolves the resource and forwards it to the String overload, which shows it through
     * QsToast.showLastShort.
     */
    override fun showToast(strRes: Int) {
        showToast(getString(strRes))
    }

    override fun showToast(msg: String) {
        QsToast.showLastShort(this, msg)
    }

    @DLNet
    fun onNetStatusChange(status: String) {
        when (status) {
            "NET" -> {
                Log.e("InMeeting", "onNetStatusChange--->net")
            }
            "WIFI" -> {
                LogUtil.d("InMeeting", "onNetStatusChange-->wifi")
            }
            "NET_UNKNOWN", "NONE" -> {
                LogUtil.d("InMeeting", "onNetStatusChange-->none")
                // 如果拨打电话过程中，网络断开，直接提示不结束呼叫
                if (callPhoneDialog != null && callPhoneDialog!!.isShow) {
                    callPhoneDialog!!.showNetworkTip()
                }
            }
        }
    }

    /**
     * A laser-pen tool has its laser removed from the overlay pool and the view model before the
     * type changes. An empty type clears the type without saving or switching the tool, but the
     * toolbar is still updated.
     */
    internal fun updateCommentToolType(type: String) {
        val commentTool = meetingControlViewModel.getCommentTool()
        if (commentTool.elementLogicalType == "laser-pen") {
            poolContainer.delLaser()
            meetingControlViewModel.deleteLaserPoint()
        }
        commentTool.elementLogicalType = type
        if (type.isNotEmpty()) {
            meetingControlViewModel.setCommentTool(commentTool)
            switchCommentTool(commentTool)
        }
        val toolbar = findViewById<CommentToolBar>(R.id.commentToolBar)
        toolbar.updateCommentToolBar(commentTool)
    }

}
