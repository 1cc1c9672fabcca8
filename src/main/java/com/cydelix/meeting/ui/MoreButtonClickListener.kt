/*
 * Opens the in-meeting "more tools" menu and carries out the chosen item. On a click it refreshes
 * the shared moreToolBarConfig with the current recording state and builds a ToolMoreDialog with a
 * callback. It then wraps that dialog in a GNetPopup. The activity keeps both objects:
 * toolMoreDialog holds the content view and moreToolDialog holds the shown popup, which later
 * calls check and dismiss. Each menu item arrives as an integer type and is routed to view models,
 * ConfigService, messaging or other activities. The popup is dismissed afterwards unless a branch
 * returns early.
 */
package com.cydelix.meeting.ui

import android.annotation.SuppressLint
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.LogUtil
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.cydelix.TangSdkApp
import com.cydelix.beauty.ui.BeautyActivity
import com.cydelix.chat.ui.ChatActivity
import com.cydelix.chat.ui.ChatLiveActivity
import com.cydelix.components.QsToast
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.dialog.ToolModel
import com.cydelix.meeting.dialog.ToolMoreDialog
import com.cydelix.meeting.waiting.WaitingListActivity
import com.cydelix.message.CustomMessageService
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.SyncMode
import com.cydelix.tangmeeting.R

internal class MoreButtonClickListener(private val activity: InMeetingActivity) : View.OnClickListener {

    /**
     * The instrumentation enter call is matched by an exit call on every return path of this
     * method, including the two early returns.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        LogUtil.i("InMeeting", "more btn click")
        activity.delayHideBar()
        if (!activity.checkCanClick()) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        // Only one menu is allowed at a time: a second click while the popup is showing does
        // nothing.
        if (activity.moreToolDialog != null && activity.moreToolDialog!!.isShow) {
            NBSActionInstrumentation.onClickEventExit()
            return
        }
        // The config object comes from the view model and is changed in place, so the recording
        // flags set here are what the dialog reads when it is built.
        val moreToolBarConfig = activity.meetingControlViewModel.getMoreToolBarConfig()
        // When nothing is recording, this method never resets setRecording, so the config keeps
        // whatever the view model last put there.
        if (activity.recordViewModel.isRecording()) {
            moreToolBarConfig.isRecording = true
            // Only a master role gets the recorded time and a fresh time query; other recording
            // participants see just the recording flag.
            if (activity.meetingControlViewModel.self.isRoleMaster()) {
                moreToolBarConfig.recordTime = (activity.recordViewModel.getCurrentRecordTime())
                //开启录制时查询录制时长
                activity.recordViewModel.queryRecordTime()
            }
        }
        // The callback closes over the activity, so every branch acts on the live activity state
        // at the moment of the tap, not at the moment the menu was built.
        activity.toolMoreDialog = ToolMoreDialog(activity, moreToolBarConfig,
            object : ToolMoreDialog.MenuClickCallBack {
                override fun onBetaClick(model: ToolModel) {
                    // The beta item shows the subtitle tip and closes the popup through the same
                    // field that onMenuClick uses.
                    activity.mSubtitleTipView.showTip()
                    activity.moreToolDialog?.dismiss()
                }

                @SuppressLint("NonConstantResourceId")
                override fun onMenuClick(type: Int) {
                    // Each menu entry is identified by an integer code; any code outside 0 to 22
                    // matches no branch and only dismisses the popup.
                    when (type) {
                        0 -> {

                            activity.recordViewModel.startRecord()

                        }
                        1 -> {

                            activity.recordViewModel.stopRecord()

                        }
                        2 ->

                            activity.showExchangePhoneMenu(true)

                        3 -> {
                            //这里需要处理是否退出会议
                            activity.isNeedQuitWhenHungUp = false
                            activity.meetingControlViewModel.startVoip {
                                // defaultAudioRoute is set only inside the startVoip callback, so
                                // it changes only when that callback is invoked.
                                activity.meetingControlViewModel.setDefaultAudioRoute(true)
                            }


                        }
                        4 ->

                            activity.meetingControlViewModel.openSpeaker()

                        5 ->

                            if (activity.meetingControlViewModel.getUserAudioStatus()
                                == GNetUser.AudioStatus.NONE
                            ) {
                                QsToast.show(activity, "\u8bf7\u5148\u8fde\u63a5\u8bed\u97f3")
                            } else {
                                activity.meetingControlViewModel.closeSpeaker()
                            }

                        6 -> {
                            activity.showMeetingInfoDialog()

                        }
                        7 -> {
                            // Codes 7 and 8 each send an operation through the view model and also
                            // push the matching SyncMode into ConfigService, so that local config
                            // follows the same mode value.
                            activity.meetingControlViewModel.handleOperation(0, 3)
                            ConfigService.onSyncModeChanged(SyncMode(3))

                        }
                        8 -> {
                            activity.meetingControlViewModel.handleOperation(0)
                            ConfigService.onSyncModeChanged(SyncMode(0))
                        }
                        9 -> {
                            // voiceType 0 opens voice selection. Any other value disconnects voice
                            // and sets the flags that mark this as a user stop that should not end
                            // the meeting.
                            if (activity.meetingControlViewModel.getMoreToolBarConfig().voiceType == 0) {
                                activity.selectMeetingVoice(false)
                            } else {
                                //断开语音
                                activity.isUserStopVoice = true
                                activity.isNeedQuitWhenHungUp = false
                                activity.meetingControlViewModel.breakVoice(activity.phoneNum)
                            }


                        }

                        10 -> {
                            TangSdkApp.modules.feedback()?.openFeedback(
                                activity, activity.meetingControlViewModel.hasCustomerRedDot,
                                activity.meetingControlViewModel.getCustomerParam()
                            )
                        }
                        11 -> {
                            //点击红包
                            InteractionHelper.startPacketActivity(activity)
                        }
                        12 -> {
                            // With sync on, only a master may toggle the barrage, because the
                            // change goes to everyone through handleOperation(2). Others get a
                            // toast, and the early return skips the dismiss at the end, so the
                            // popup stays open.
                            if (ConfigService.isSyncOn) {
                                if (activity.meetingControlViewModel.self.isRoleMaster()) {
                                    activity.meetingControlViewModel.handleOperation(2)
                                } else {
                                    QsToast.show(activity, activity.getString(R.string.gnet_barrage_disable_for_sync))
                                    return
                                }
                            } else if (activity.meetingControlViewModel.isLiveLocalEnable()) {
                                LogUtil.i("InMeeting", "send sync info after barrage off")
                                CustomMessageService.sendSyncMessage(0)
                            }
                            activity.mChatRoomLayout.hide()
                            activity.mSubtitleView.startDownAnim()

                            // The floating interaction entry is shown again only if the activity
                            // has an image resource id above 0 or a non-null image URL.
                            activity.findViewById<ConstraintLayout>(R.id.float_interaction).visibility =
                                if (activity.imgRes > 0 || activity.imgUrl != null) View.VISIBLE else View.GONE


                        }
                        13 -> {
                            if (ConfigService.isSyncOn) {
                                if (activity.meetingControlViewModel.self.isRoleMaster()) {
                                    activity.meetingControlViewModel.handleOperation(2)
                                } else {
                                    QsToast.show(activity, activity.getString(R.string.gnet_barrage_disable_for_sync))
                                    return
                                }
                            } else if (activity.meetingControlViewModel.isLiveLocalEnable()) {
                                LogUtil.i("InMeeting", "send sync info after barrage on")
                                CustomMessageService.sendSyncMessage(1)
                            }

                            // Opening chat also depends on permission: only the master or a
                            // free-chat meeting may show the room. The sync message above has
                            // already been sent even when this check fails.
                            if (ConfigService.isSelfMaster() || ConfigService.isFreeChat()) {
                                // Showing the room passes the bar visibility, and the floating
                                // interaction entry is hidden while chat is open.
                                activity.mChatRoomLayout.show(activity.isBarShowing)
                                activity.mSubtitleView.startUpAnim()
                                activity.findViewById<ConstraintLayout>(R.id.float_interaction).visibility =
                                    View.GONE

                            } else {
                                QsToast.show(
                                    activity,activity.getString(R.string.gnet_barrage_cant_open).replaceHostRoleNameIfNeeded())
                            }


                        }
                        14 -> {
                            //人员
                            activity.userListFragment.slideTop()
                            // After the user list slides in, the view model is notified that the
                            // list has been shown.
                            activity.meetingControlViewModel.onUserListShowed()

                        }

                        15 -> {

                            WaitingListActivity.launch(activity)

                        }

                        16 -> {
                            //消息列表
                            if (ConfigService.isLiveFromWeb()) {
                                //互动直播
                                ChatLiveActivity.openChat(activity, 0)

                            } else {
                                // Chat opens with a blank GNetUser, so the permission flag passed
                                // is whatever isChatAllowed returns for that empty user.
                                ChatActivity.openChat(
                                    activity, 0,
                                    activity.meetingControlViewModel.isChatAllowed(
                                        GNetUser()
                                    )
                                )
                            }
                            // The unread count is reset as soon as a chat screen is launched,
                            // whether or not the user reads anything.
                            activity.meetingControlViewModel.unreadMessageCount = 0L
                        }
                        17 -> {
                            //美颜
                            activity.isJumpBeauty = true
                            BeautyActivity.start(activity)
                        }
                        18 -> {
                            //开启/关闭字幕
                            if (activity.subtitleViewModel.isSubtitleOpen()) {
                                activity.subtitleViewModel.stopSubtitle()
                            } else {
                                activity.subtitleViewModel.startSubtitle()
                            }
                        }
                        19 -> {
                            // The setting screen opens only inside the lambda given to
                            // handleFloatView.
                            activity.handleFloatView {
                                TangSdkApp.modules.setting()?.openSetting(activity)
                            }
                        }

                        // Codes 20 and 21 both call doMeetingLock, so any lock-versus-unlock
                        // choice is made there rather than by the code.
                        20 -> {
                            //锁定
                            activity.doMeetingLock()
                        }
                        21 -> {
                            activity.doMeetingLock()
                        }
                        22 -> {
                            InteractionHelper.openCurrentInteraction()
                        }
                    }
                    // Every branch that does not return early reaches this dismiss, including
                    // codes that match no branch.
                    activity.moreToolDialog?.dismiss()
                }
            })
        // isDestroyOnDismiss(true) means the popup is thrown away when closed, which is why each
        // click builds a fresh ToolMoreDialog.
        activity.moreToolDialog = GNetPopup.Builder(activity)
            .isDestroyOnDismiss(true)
            .hasStatusBar(false)
            .hasShadowBg(true)
            .asCustom(activity.toolMoreDialog)
            .show()
        NBSActionInstrumentation.onClickEventExit()
    }

}
