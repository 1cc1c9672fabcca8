/*
 * Runs the in-meeting screen by connecting the pool container to PoolViewModel and by turning host
 * control messages into toasts, confirm dialogs or camera and microphone actions through
 * MeetingControlViewModel. initData copies launch flags from the intent into fields, registers one
 * CustomizedMessageListener, and waits for the toolbar's first layout before deciding whether the
 * switch-camera button is shown. Host video requests go through showRequireVideoDialog, which
 * either opens video at once or keeps a confirm dialog in requireVideoDialog. openRequiredVideo
 * starts the preview only after the camera permission is granted. The callbacks share isSyncOpen,
 * isQuitBefore and loginUserId, which decide which branch they take.
 */
package com.cydelix.meeting.ui

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.comment.view.CommentJsBridge
import com.cydelix.common.dialog.VoiceChoiceDialog
import com.cydelix.common.permission.PermissionManager
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.util.topDialogBuilder
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.PoolViewModel
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), VoiceChoiceDialog.VoiceChoiceCallBack,
    OnMessageListener, MeetingPoolCallback {

    /**
     * Set from the "isFromTeam" extra in initData, with false when the extra is absent, before
     * initTeam runs.
     */
    private var isFromTeam: Boolean = false

    //是否结束之前会议
    private var isQuitBefore = false

    //标志各种状态变化是否需要即刻同步
    private var isSyncOpen = false

    /**
     * lateinit, so initData and initPoolContainer throw if they run before this is assigned.
     */
    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel

    lateinit var poolContainer: AbstractPoolContainer

    @BindViewModel
    lateinit var poolViewModel: PoolViewModel

    /**
     * Holds only the latest require-video confirm; a new request dismisses the old one first, and
     * a host cancel notice dismisses it.
     */
    var requireVideoDialog: BasePopupView? = null

    /**
     * The true default is overwritten in initData, so a missing "cameraOpen" extra leaves this
     * false.
     */
    private var isCameraOpen: Boolean = true //本地缓存用户打开摄像头的信息
    /**
     * Overwritten from the "cameraForceOpen" extra in initData, which gives false when the extra
     * is missing.
     */
    private var isCameraForceOpen: Boolean = true
    var isVoiceOpen: Boolean = true

    /**
     * Serializes the comment tool state that the JS bridge returns as its initial state.
     */
    private val gson: Gson = Gson()
    /**
     * Compared with the userId in host close-speak and close-video responses; only an equal id
     * changes the local mic or video.
     */
    private var loginUserId: Int = -1

    /**
     * The delegate is set and the service is bound before the orientation check and the listeners
     * are attached, so later container callbacks find both in place.
     */
    private fun initPoolContainer() {
        poolContainer.setActivityDelegate(getMeetingActivityDelegate())
        poolViewModel.bindServiceWithView(poolContainer)
        poolContainer.checkScreenOrientation()
        poolContainer.setJsBridge(object : CommentJsBridge() {
            // Forces the tool type to "mark-pen" on every call, whatever isComment is, then
            // returns the updated tool as JSON.
            override fun getInitState(isComment: Boolean): String {
                val tool = meetingControlViewModel.commentTool
                tool.elementLogicalType = "mark-pen"
                updateCommentTool(tool)
                return gson.toJson(tool)
            }
        })
        poolContainer.setPageListener(
            object : AbstractPoolContainer.PageListener {
                override fun fetchNextPage() {
                    // On the last page the call only shows a toast, and only when sync is off;
                    // otherwise it asks the view model for the next page.
                    if (poolViewModel.isLastPage()) {
                        if (!ConfigService.isSyncOn()) showToast(getString(R.string.gnet_no_more_pages))
                    } else {
                        poolViewModel.fetchNextPage()
                    }
                }

                override fun slideDown() {
                    // With the user list disabled in config, a slide-down gesture does nothing.
                    if (ConfigService.enableUserList()) {
                        showStatusBar()
                        userListFragment.slideTop()
                        meetingControlViewModel.onUserListShowed()
                    }
                }

                override fun fetchPrevPage() {
                    poolViewModel.fetchPrevPage()
                }
            })
        poolContainer.setSingleTapListener(
            object : AbstractPoolContainer.SingleTapListener {
                override fun onSingleTap() {
                    toggleBar()
                }

            })
    }


    private fun isNeedSwitchCamera() {
        // Count() returns a Long: one camera or none gives 1 or 0, so the button is hidden; two
        // cameras make it visible.
        if (VideoDeviceManager.getInstance().Count() <= 1L) {
            findViewById<ImageView>(R.id.gnet_meeting_bar_switch_camera).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.gnet_meeting_bar_switch_camera).visibility = View.VISIBLE
        }
    }

    override fun initData() {
        LogUtil.i("InMeeting", "initData()")
        TangSdkApp.modules.marketing()
            ?.onMeetingInit(findViewById(R.id.market_time_container))
        // The current audio permission is passed in here, before any intent flag is read.
        meetingControlViewModel.keepLive(PermissionManager.hasAudioPermission(this))
        isVoiceOpen = intent.getBooleanExtra("isVoiceOpen", false)
        isCameraOpen = intent.getBooleanExtra(
            "cameraOpen", false
        )
        isCameraForceOpen = intent.getBooleanExtra(
            "cameraForceOpen", false
        )
        isFromTeam = intent.getBooleanExtra("isFromTeam", false)
        // The safe cast gives null when the extra is missing or is not a List; the element type is
        // not checked at runtime.
        val callInfoList: List<VoipCallInfo>? =
            intent.getSerializableExtra("phoneCallInfoList") as? List<VoipCallInfo>
        meetingControlViewModel.phoneCalls(callInfoList)

        // Called only after the voice, camera and team flags have been read from the intent.
        checkAutoOpenVideo()
        val customizedMessageListener = object : CustomizedMessageListener() {

            override fun onHandsDownNotification() {
                showToast(R.string.gnet_hands_down_message)
            }

            override fun onHandsDownCountdownNotification(str: String?) {
                // 取消 接收聊天，且是全员禁言情况下，忽略提示
                if (ConfigService.isChatReceive()) {
                    if (ConfigService.isAttendeeAllSilence()) {
                        return
                    }
                }
                if (!str.isNullOrEmpty()) {
                    showToast(str)
                }
            }

            override fun onHostReqOpenVideoResponse(bo: RequireVideoResponseMsgBo) {
                super.onHostReqOpenVideoResponse(bo)
                LogUtil.i("InMeeting", "onHostReqOpenVideoResponse()<====$bo")
                // isAllow is checked before isReject; when neither is set, nothing happens.
                if (bo.isAllow) {
                    //接受打开
                    openRequiredVideo(getString(R.string.gnet_video_control_open_by_host), bo.memberId)
                } else if (bo.isReject) {
                    //拒绝打开
                    showToast(getString(R.string.gnet_video_control_reject_by_host))
                }
            }

            override fun onHostReqOpenVideoMsg(bo: RequireVideoMsgBo) {
                LogUtil.i("InMeeting", "onHostReqOpenVideoMsg()<====$bo")
                // The must-open config picks the sync tip. The dialog call then also checks the
                // same config and may open video without showing the tip.
                val tip = if (ConfigService.isRequireVideoMustOpen()) {
                    getString(R.string.gnet_sync_on_tip).replaceHostRoleNameIfNeeded()
                } else {
                    getString(R.string.gnet_host_require_video).replaceHostRoleNameIfNeeded()
                }
                showRequireVideoDialog(bo.memberId, tip, null)
            }

            override fun onLectureLimitRespExpireNotify(name: String?) {
                super.onLectureLimitRespExpireNotify(name)
                LogUtil.i("InMeeting", "onHostReqSpeakMsg()<====$name")
                // A null name is formatted as an empty string, so the toast never shows "null".
                val msg = String.format(
                    getString(R.string.gnet_speak_invite_failed_by_host).replaceHostRoleNameIfNeeded(),
                    name ?: ""
                )
                showToast(msg)
            }

            override fun onLecturePromotionReqExpireNotify(userName: String?) {
                LogUtil.i("InMeeting", "onHostReqSpeakMsg()<====$userName")
                val msg = String.format(
                    getString(R.string.gnet_voice_invite_failed_by_host).replaceHostRoleNameIfNeeded(),
                    userName ?: ""
                )
                showToast(msg)
            }

            override fun onHandsDownByHost() {
                showToast(getString(R.string.onHandsDownByHost).replaceHostRoleNameIfNeeded())
            }

            override fun onHostReqOpenSpeakMsg(bo: ReqOpenSpeakMsgBo) {
                LogUtil.i("InMeeting", "onHostReqOpenSpeakMsg()<====$bo")
                // Both branches build a confirm whose callbacks pass the invited user's id to
                // laterOpenVoice or replyInviteOpenVoice.
                if (!isSyncOpen) {
                    //稍后开启
                    topDialogBuilder().asConfirm(getString(R.string.gnet_prompt),
                        getString(R.string.gnet_voice_invite_from_host_dialog_tips).replaceHostRoleNameIfNeeded(),
                        getString(R.string.gnet_later),
                        getString(R.string.gnet_reply_accept), {
                            meetingControlViewModel.laterOpenVoice(bo.invitedUserId)
                        }, {
                            meetingControlViewModel.replyInviteOpenVoice(bo.invitedUserId)
                        })
                        .show()
                } else {        //同步打开时，在这里处理逻辑
                    topDialogBuilder().asConfirm(getString(R.string.gnet_prompt),
                        getString(R.string.gnet_voice_invite_from_host_dialog_tips).replaceHostRoleNameIfNeeded(),
                        "稍后开启",
                        getString(R.string.gnet_reply_accept), {
                            meetingControlViewModel.laterOpenVoice(bo.invitedUserId)
                        }, {
                            meetingControlViewModel.replyInviteOpenVoice(bo.invitedUserId)
                        })
                        .show()
                }
            }

            override fun onHostReqOpenSpeakExpireNotify(userName: String?) {
                LogUtil.i("InMeeting", "onHostReqOpenSpeakExpireNotify()<====userName:$userName")
                showToast(
                    getString(R.string.gnet_voice_expired).format(userName)
                        .replaceHostRoleNameIfNeeded()
                )
            }

            // orEmpty keeps a null userName from being formatted into the message.
            override fun onLectureLimitReqNotify(userName: String?) {
                LogUtil.i("InMeeting", "onLectureLimitReqNotify()<====userName:$userName")
                showToast(
                    getString(R.string.gnet_speak_invite_notify).format(userName.orEmpty())
                        .replaceHostRoleNameIfNeeded()
                )
            }

            override fun onHostCancelReqOpenSpeakNotify() {
                showToast("onHostCancelReqOpenSpeakNotify")
            }

            override fun onHostReqCloseSpeakResponse(userId: Int) {
                LogUtil.i("InMeeting", "onHostReqCloseSpeakResponse() userId：$userId")
                // Responses for other users are only logged.
                if (userId == loginUserId) {     //同意关闭
                    unMuteMic()
                    showToast(getString(R.string.gnet_voice_control_close_by_host))
                }
            }

            override fun onHostReqCloseSpeakExpireNotify(userName: String?) {
                LogUtil.i("InMeeting", "onHostReqCloseSpeakExpireNotify()<====userName:$userName")
            }

            override fun onHostReqCloseVideoResponse(userId: Int) {
                //超时时间到了，也会走
                LogUtil.i("InMeeting", "onHostReqCloseVideoResponse() userId：$userId")
                // This runs for a real response and also when the request times out; only the
                // matching user's video is stopped.
                if (userId == loginUserId) {
                    stopVideo()
                    showToast(getString(R.string.gnet_video_control_close_by_host))
                }
            }

            override fun onHostReqCancelOpenVideoNotify() {
                LogUtil.i("InMeeting", "onHostReqCancelOpenVideoNotify()")
                // The safe call makes this a no-op when no require-video dialog was shown.
                requireVideoDialog?.dismiss()
            }
        }
        meetingControlViewModel.addCustomizedMessageListener(customizedMessageListener, true)
        meetingControlViewModel.updateMeetingToolBarStatus()
        // The listener removes itself first, so the camera count is checked once, after the
        // toolbar's first layout pass.
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<MeetingToolBar>(R.id.meeting_toolBar).viewTreeObserver.removeOnGlobalLayoutListener(this)
                isNeedSwitchCamera()
            }
        }
        findViewById<MeetingToolBar>(R.id.meeting_toolBar).viewTreeObserver.addOnGlobalLayoutListener(listener)
        isSyncOpen = meetingControlViewModel.isSyncMode()
        initTeam()
        LogUtil.i("InMeeting", "initData() end")
    }

    /**
     * Both callbacks default to no-ops, so callers pass only the branch they need.
     */
    private fun checkCamera(success: () -> Unit = {}, fail: () -> Unit = {}) {
        PermissionManager.checkCameraPermission(this) { granted ->
            if (granted) {
                LogUtil.i("InMeeting", "checkCameraPermission: success")
                success.invoke()
            } else {
                LogUtil.i("InMeeting", "checkCameraPermission: fail")
                fail.invoke()
            }
        }
    }

    internal fun showInviteSpeakingTip(showTip: String) {
        // Shows the tip when the user's video status is on or video sharing is not allowed; a user
        // who can share but has video off sees nothing.
        if (meetingControlViewModel.getUserVideoStatus() || !ConfigService.canShareVideo()) {
            showToast(showTip)
        }
    }

    /**
     * fromUserId can be null and reaches the view model as a null Long. The optional callbacks
     * replace the default confirm and postpone actions.
     */
    private fun showRequireVideoDialog(
        fromUserId: Int?,
        tip: String?,
        optDesc: String?,
        forceOpenCall: (() -> Unit)? = null,
        forceCloseCall: (() -> Unit)? = null
    ) {
        // In must-open mode there is no dialog: a toast is shown and video opens at once through
        // the permission check.
        if (ConfigService.isRequireVideoMustOpen()) {
            showToast(getString(R.string.gnet_host_require_video).replaceHostRoleNameIfNeeded())
            openRequiredVideo(
                getString(R.string.gnet_video_control_open_by_host).replaceHostRoleNameIfNeeded(),
                fromUserId
            )
        } else {
            // The earlier dialog is dismissed so that only one require-video dialog is ever open.
            requireVideoDialog?.dismiss()
            // Touching outside does not dismiss the dialog, so the user must pick postpone or
            // confirm.
            requireVideoDialog = topDialogBuilder().dismissOnTouchOutside(false).asConfirm(
                getString(R.string.gnet_prompt),
                tip,
                getString(R.string.gnet_later),
                optDesc,
                object : OnConfirmListener {
                    override fun onConfirm() {
                        if (forceOpenCall == null) {
                            openRequiredVideo(getString(R.string.gnet_sync_preview_tip), fromUserId)
                        } else {
                            forceOpenCall.invoke()
                        }
                    }
                },
                object : OnCancelListener {     //稍后开启
                    override fun onCancel() {
                        if (forceCloseCall == null) {
                            if (!isQuitBefore) {              //在结束该会议时,不需要取消共享
                                // Int? to Long? keeps null as null, so a missing requester id is
                                // sent as null.
                                meetingControlViewModel.laterOpenVideo(fromUserId?.toLong())
                            }
                        } else {                  //自动关闭共享
                            forceCloseCall.invoke()
                        }
                    }
                },
                false
            )
            requireVideoDialog?.show()
        }
    }

    private fun openRequiredVideo(tip: String, fromUserId: Int?) {
        // If video sharing is already on, the call only logs; no permission check is made.
        if (!meetingControlViewModel.getSelf().isVideoShare) {
            // Permission granted closes the user list and opens the preview with the tip; denied
            // reports the failure to the requester through inviteOpenVideoFailed.
            checkCamera(success = {
                userListFragment.close()
                meetingControlViewModel.openVideoSharePreview(this, tip, fromUserId?.toLong())
            }, fail = {
                meetingControlViewModel.inviteOpenVideoFailed(fromUserId?.toLong())
            })
        } else {
            LogUtil.i("InMeeting", "host require video, but video is already opened")
        }
    }
}
