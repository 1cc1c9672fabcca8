/*
 * Runs the in-meeting screen: it queues arrow tips on toolbar buttons, opens call, share, error
 * and hand-up dialogs, and passes the user's choices to MeetingControlViewModel and
 * HandUpViewModel. Each tip is a ShowTipAction added to tipsManager. Its beforeAction decides
 * whether the tip applies. Its action shows the bottom bar, adds a GNetArrowTip anchored on a
 * toolbar button and returns it. Its beforeEnd removes that view again. Dialogs are built with
 * GNetPopup.Builder. The hand-up flow uploads the question through sendAsk, with the loading
 * dialog shown until the upload listener reports success or error.
 */
package com.cydelix.meeting.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Point
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.impl.BottomListDialog
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.widget.layout.DragLayout
import com.cydelix.call.CallPhoneDialog
import com.cydelix.common.dialog.VoiceChoiceDialog
import com.cydelix.components.GNetArrowTip
import com.cydelix.media.GNetMedia
import com.cydelix.media.MediaHelper
import com.cydelix.media.MediaSelectConfig
import com.cydelix.media.fs.FsUploadListener
import com.cydelix.meeting.dialog.HandUpDialog
import com.cydelix.meeting.handup.HandAskData
import com.cydelix.meeting.handup.HandUpListActivity
import com.cydelix.meeting.handup.HandUpViewModel
import com.cydelix.meeting.pool.tip.ShowTipAction
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(),
    VoiceChoiceDialog.VoiceChoiceCallBack,
    OnMessageListener, MeetingPoolCallback {

    private val TAG = "InMeeting"

    /**
     * Supplies video and audio state, the share check, calling and hang-up, and meeting exit to
     * the dialogs and tips below.
     */
    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel

    /**
     * Holds hand-up state and the saved question, which are read and written by the hand-up dialog
     * callbacks and sendAsk.
     */
    @BindViewModel
    lateinit var handUpViewModel: HandUpViewModel
    /**
     * Replaced each time doRaiseAndAsk opens a new dialog, after the previous one is dismissed, so
     * only one hand-up dialog is live at a time.
     */
    var handUpDialog: HandUpDialog? = null
    private var callPhoneDialog: CallPhoneDialog? = null
    /**
     * Dismissed when the comment tool is disabled.
     */
    var commentToolDialog: BasePopupView? = null
    private var shareSelectDialog: BottomListDialog? = null

    /**
     * Request code handed to MediaHelper.selectPhoto, so the photo result can be told apart from
     * other activity results.
     */
    private val requestPhoto: Int

    /**
     * While false, the hand-up dialog's handUp callback builds and sends the question; once true
     * it does nothing.
     */
    private var isQuitBefore = false

    /**
     * 底部菜单栏显示的标识
     */
    var isBarShowing = false

    /**
     * Chooses what cancelling the phone call does: true only closes the call dialog, false quits
     * and exits the meeting.
     */
    private var isPstnChange = false

    /**
     * Latest tip view; each tip action overwrites it with a fresh GNetArrowTip.
     */
    var arrowTip: GNetArrowTip? = null
    /**
     * Value 2 is the state that lets enableCommentTool(true) show the shrunk comment layout;
     * disabling the tool sets it to 2.
     */
    private var commentToolBarStatus: Int

    /**
     * 显示默认关闭视频的提示
     */
    @SuppressLint("SetTextI18n")
    private fun showOpenVideoTip() {
        // The tip only runs when video sharing is allowed and the user's video is currently off.
        tipsManager.addAction(object :
            ShowTipAction(this, 1) {
            override fun beforeAction(): Boolean {
                return ConfigService.canShareVideo() && !meetingControlViewModel.userVideoStatus
            }

            override fun action(): Any? {
                if (context != null) {
                    if (!isBarShowing) {
                        //如果底部控制栏没有显示，则先显示控制栏，再显示小尖头的提示
                        showBar()
                    }
                    // Schedules the bar to hide again, so forcing it visible for the tip is only
                    // temporary.
                    delayHideBar()
                    ConfigService.setHasShowVideoTip()
                    arrowTip = GNetArrowTip(context)
                    findViewById<ConstraintLayout>(R.id.gnet_meeting_container).addView(
                        arrowTip,
                        arrowTip?.provideLayoutParam() as ConstraintLayout.LayoutParams?
                    )
                    // The arrow points at the toolbar's video button; with no position it falls
                    // back to the origin (0, 0).
                    val videoPoint =
                        findViewById<MeetingToolBar>(R.id.meeting_toolBar).videoBtnPosition
                    arrowTip?.updateArrowAnchor(videoPoint ?: Point(0, 0))
                    arrowTip?.setTipText(getString(R.string.gnet_meeting_open_video_tip))

                    return arrowTip
                } else {
                    return null
                }
            }

            // Removes the view only when it is handed a GNetArrowTip, so a null result from action
            // needs no cleanup.
            override fun beforeEnd(arrowTip: Any?) {
                if (arrowTip != null && arrowTip is GNetArrowTip) {
                    findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(arrowTip as View)
                }
            }
        })
    }

    /**
     * 是否允许点评功能
     * @param enable true允许点评 false不允许点评
     */
    private fun enableCommentTool(enable: Boolean) {
        // Enabling brings back only the shrunk layout, and only when the meeting has comments and
        // the status is 2. For example, disable then enable with isHasComment true gives status 2
        // and then showCommentShrink.
        if (enable) {
            if (meetingControlViewModel.isHasComment) {
                if (commentToolBarStatus == 2) {
                    showCommentShrink()
                }
            }
        } else {
            // Disabling resets the status to 2, closes the comment dialog and hides both drag
            // layouts, whatever state they were in.
            updateCommentToolBarStatus(2)
            commentToolDialog?.dismiss()
            findViewById<DragLayout>(R.id.open_layout).visibility = View.GONE
            findViewById<DragLayout>(R.id.shrink_layout).visibility = View.GONE
        }
    }

    /**
     * 显示切换VoIP/PSTN TIP
     */
    private fun showChangeAudioTip() {
        LogUtil.i(TAG, "showChangeAudioTip()")
        tipsManager.addAction(object :
            ShowTipAction(this, 3) {
            // The audio-switch tip applies only when the user is on VoIP audio and PSTN is
            // offered; both values are logged to help trace why a tip did or did not appear.
            override fun beforeAction(): Boolean {
                val hasVoipAudio = meetingControlViewModel.isAudioVoip
                val hasPstn = meetingControlViewModel.isShowPstn
                LogUtil.i(TAG, "showChangeAudioTip(), isAudioVoip:$hasVoipAudio, hasPstn:$hasPstn")
                return hasVoipAudio && hasPstn
            }

            override fun action(): Any? {
                if (context != null) {
                    if (!isBarShowing) {
                        //VoIP情况下，如果底部控制栏没有显示，则先显示控制栏，再显示小尖头的提示
                        showBar()
                    }
                    delayHideBar()
                    ConfigService.setHasShowVideoTip()
                    arrowTip = GNetArrowTip(context)
                    findViewById<ConstraintLayout>(R.id.gnet_meeting_container).addView(
                        arrowTip,
                        arrowTip?.provideLayoutParam() as ConstraintLayout.LayoutParams?
                    )
                    // Anchored on the More button instead of the video button, so the audio switch
                    // is reached through the More menu.
                    val morePoint =
                        findViewById<MeetingToolBar>(R.id.meeting_toolBar).moreBtnPosition
                    arrowTip?.updateArrowAnchor(morePoint ?: Point(0, 0))
                    arrowTip?.setTipText(getString(R.string.gnet_change_audio_tip))

                    return arrowTip
                } else {
                    return null
                }
            }

            override fun beforeEnd(arrowTip: Any?) {
                if (arrowTip != null && arrowTip is GNetArrowTip) {
                    findViewById<ConstraintLayout>(R.id.gnet_meeting_container).removeView(arrowTip as View)
                }
            }
        })
    }

    /**
     * 显示开启共享时的小尖头，如果已经显示过，就不会再显示
     */
    private fun showOpenShareTip(forceOpen: Boolean = false) {
        // forceOpen skips the already-shown check; otherwise a tip recorded as shown in
        // ConfigService is never queued again.
        if (!forceOpen && ConfigService.hasShowShareTip()) {
            return
        }
        tipsManager.addAction(ShowOpenShareTipAction(this, forceOpen,
                this, 1))
    }

    /**
     * 显示开启语音时的小尖头，如果已经显示过，就不会再显示
     */
    private fun showOpenVoiceTip(forceOpen: Boolean = false, msg: String? = null) {
        // Same rule as the share tip; msg is passed on to the voice tip action as-is.
        if (!forceOpen && ConfigService.hasShowVoiceTip()) {
            return
        }
        tipsManager.addAction(ShowOpenVoiceTipAction(this, forceOpen,
                msg, this, 0))
    }

    private fun showCallPhoneDialog(phoneNum: String) {
        // The call is placed before the dialog is built, so the dialog reflects a call already in
        // progress.
        meetingControlViewModel.call(phoneNum)
        val meetingReq = meetingControlViewModel.meetingReq
        callPhoneDialog =
            CallPhoneDialog(this,
                    phoneNum,
                    meetingReq?.name,
                    meetingReq?.iconUrl,
                    object : CallPhoneDialog.OnCancelCallBack {
                        // Cancelling always hangs up this number first, then either only closes
                        // the dialog or marks the meeting as quit and exits, as chosen by
                        // isPstnChange.
                        override fun cancel() {
                            meetingControlViewModel.hangUp(phoneNum)
                            //通过PSTN入会时，若点击【取消呼叫】，则退出会议。
                            if (isPstnChange) {
                                callPhoneDialog?.dismiss()
                            } else {
                                meetingControlViewModel.setMeetingQuit(true)
                                meetingControlViewModel.exitMeeting()
                            }
                        }
                    })
        // Back press and outside touches cannot close this dialog, so the cancel callback is the
        // only way out shown here.
        GNetPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasShadowBg(false)
            .asCustom(callPhoneDialog!!)
            .show()
    }

    private fun showShareSelectDialog() {
        shareSelectDialog = BottomListDialog(this,
                mutableListOf(getString(R.string.gnet_meeting_share_desktop)))
        shareSelectDialog?.setMenuChoseCallBack(object : BottomListDialog.MenuChoseCallBack {
            override fun onMenuChose(menu: String, layoutPosition: Int) {
                // The list holds only the desktop entry, so position 0 is the sole choice that
                // triggers the share check.
                if (layoutPosition == 0) {
                    //桌面共享
                    val shareCheckBean = meetingControlViewModel.checkShare()
                    LogUtil.d(TAG, "checkShare" + shareCheckBean.checkShare + " oldUserId=" + shareCheckBean.oldUserId)
                    when (shareCheckBean.checkShare) {
                        // Someone else is sharing: ask before replacing them, but if their name
                        // resolves to empty, start capturing right away with no prompt.
                        0L -> {
                            //有其他人正在共享
                            val oldShareName =
                                meetingControlViewModel.getUserNameByUserId(shareCheckBean.oldUserId)
                            if (oldShareName.isNotEmpty()) {
                                showShareTipDialog(oldShareName)
                            } else {
                                requestDesktopShot()
                            }
                        }
                        // No share permission: nothing happens beyond a log line, and the user
                        // gets no message.
                        1L -> {
                            //没有共享权限
                            LogUtil.d("MeetingViewModel", "没有共享权限！")
                        }
                        else -> {
                            //空闲可以共享
                            requestDesktopShot()
                        }
                    }
                }
            }
        })
        shareSelectDialog?.let {
            GNetPopup.Builder(this)
                .hasShadowBg(true)
                .asCustom(it)
                .show()
        }
    }

    /**
     * Confirming the replace button starts desktop capture, taking over the current share; cancel
     * only closes the prompt.
     */
    private fun showShareTipDialog(oldShareName: String) {
        GNetPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm(
                    "",
                    getString(R.string.gnet_share_current_has, oldShareName),
                    getString(R.string.gnet_dialog_cancel),
                    getString(R.string.gnet_share_replace),
                    object : OnConfirmListener {
                        override fun onConfirm() {
                            requestDesktopShot()
                        }
                    },
                    null,
                    false)
            ?.show()
    }

    @SuppressLint("SetTextI18n")
    internal fun showErrorTipDialog() {
        // Shows a single sure button, with an empty cancel label; ShowErrorTipDialogListener
        // handles the confirm.
        GNetPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm(
                    "",
                    getString(R.string.gnet_error_tip_share_error),
                    "",
                    getString(R.string.gnet_alert_dialog_sure),
                    ShowErrorTipDialogListener(),
                    null,
                    true)
            ?.show()
    }

    /**
     * Shows the reconnecting text in the warning bar; the isReconnecting argument does not change
     * what is shown.
     */
    private fun updateTipWarning(isReconnecting: Boolean) {
        findViewById<TextView>(R.id.tip_warning).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tip_warning).text =
            getString(R.string.gnet_meeting_network_connecting)
    }

    /**
     * 举手提问：有举手列表权限时打开举手列表，否则弹出举手弹窗
     */
    private fun doRaiseAndAsk() {
        if (ConfigService.hasShowHandUpListRole()) {
            //打开举手列表
            startActivity(Intent(this@InMeetingActivity, HandUpListActivity::class.java))
        } else {
            // Users without list rights get the dialog only when hand-up is enabled; otherwise the
            // action does nothing.
            if (handUpViewModel.isHandUpEnabled) {
                val handAskData = handUpViewModel.handAskData
                handUpDialog?.dismiss()
                handUpDialog = HandUpDialog(this, handAskData, object : HandUpDialog.HandUpDialogCallback {
                    override fun isEditEnabled(): Boolean {
                        // Hand-up state code 2 locks editing: the user gets a toast and the edit
                        // is refused. A missing state gives null, which allows editing.
                        val code = handUpViewModel.handUpStateData.value?.toInt()
                        return if (code == 2) {
                            showToast(getString(R.string.gnet_handup_edit_disabled))
                            false
                        } else {
                            true
                        }
                    }

                    override fun saveHandAsk(strAsk: String?, media: GNetMedia?) {
                        // Keeps the hand state captured when the dialog opened and replaces only
                        // the text and media.
                        handUpViewModel.handAskData = HandAskData(handAskData.handState, strAsk, media)
                    }

                    override fun selectPhoto() {
                        // Exactly one photo may be picked, with compression on and minCompressSize
                        // set to 5120; the result returns under requestPhoto.
                        MediaHelper.selectPhoto(this@InMeetingActivity, MediaSelectConfig().apply {
                            maxSelectNum = 1
                            enableCompress = true
                            minCompressSize = 5120
                            requestCode = requestPhoto
                        })
                    }

                    override fun handUp(strAsk: String?, media: GNetMedia?) {
                        if (!isQuitBefore) {
                            val askData = HandAskData(handAskData.handState, strAsk, media)
                            handUpViewModel.handAskData = askData
                            sendAsk(askData)
                        }
                    }

                    // Cancelling clears the stored question so the next dialog opens empty.
                    override fun cancelHandUp() {
                        handUpViewModel.cancelHandUp()
                        handUpViewModel.handAskData = null
                        handUpDialog?.dismiss()
                    }

                    override fun onCleared() {
                        handUpViewModel.clearAskData()
                    }

                    override fun previewPhoto(media: GNetMedia) {
                        MediaHelper.previewPhoto(this@InMeetingActivity, media)
                    }

                })
                // The dialog is destroyed on dismiss, which is why a new HandUpDialog is built on
                // every open.
                GNetPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .hasStatusBar(true)
                    .moveUpToKeyboard(false)
                    .isClickThrough(false) //点击透传
                    .enableDrag(false) //是否启用拖拽
                    .asCustom(handUpDialog)
                    .show()
            }
        }
    }

    internal fun sendAsk(askData: HandAskData) {
        // The loading dialog stays up until the upload listener calls onSuccess or onError.
        showLoading()
        handUpViewModel.sendAskMedia(askData, object : FsUploadListener {
            override fun onSuccess(media: GNetMedia?) {
                hideLoading()
                runOnUiThread {
                    // Success always reports 100%, then raises the hand with the uploaded text and
                    // URL, using empty strings when media or its fields are null.
                    showToast(String.format(getString(R.string.gnet_meeting_handup_sending_format), "100%"))
                }
                handUpViewModel.handUp(media?.text.orEmpty(), media?.url.orEmpty())
            }

            override fun onError(errorCode: Int, errMsg: String?) {
                hideLoading()
                showToast(errMsg.orEmpty())
            }

            // Progress arrives as a ready-made string and is shown in the same format toast.
            override fun onUpdate(process: String?) {
                runOnUiThread {
                    showToast(String.format(getString(R.string.gnet_meeting_handup_sending_format), process))
                }
            }

        })
    }

    override fun showLoading() {
        GNetPopup.Builder(this)
            .hasShadowBg(false)
            .asCustom(loadingDialog)
            .show()
    }

    override fun hideLoading() {
        // Dismisses only a dialog that is showing, so extra hideLoading calls after success or
        // error do nothing.
        if (loadingDialog.isShow) {
            loadingDialog.dismiss()
        }
    }
}
