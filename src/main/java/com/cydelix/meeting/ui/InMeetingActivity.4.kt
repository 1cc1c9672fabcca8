/*
 * Wires the in-meeting screen's controls and observers to the meeting view models. initListener
 * hooks the toolbar, chat-room, comment and customer-service widgets to MeetingControlViewModel
 * and LiveChannel calls. It also subscribes to PoolViewModel LiveData, which drives the media
 * pool. Each incoming view page can swap the pool container between CustomPoolContainer and
 * PoolContainer before the media list is shown. Because later pool observers and the rotate button
 * read the poolContainer field on every call, they always reach whichever container is current.
 * poolContainer must already be initialized when the first media list arrives, since the swap
 * logic checks its type.
 */
package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.base.lifecycle.AppStateCallback
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.setNoDoubleClickListener
import com.sellelor.common.utils.store.DataStore
import com.sellelor.common.widget.layout.DragLayout
import com.sellelor.common.widget.layout.ShadowLayout
import com.cydelix.TangSdkApp
import com.cydelix.barrage.util.LiveBarrageType
import com.cydelix.chat.view.ChatRoomLayout
import com.cydelix.common.dialog.VoiceChoiceDialog
import com.cydelix.components.QsToast
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.comment.CommentToolBar
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.CustomPoolContainer
import com.cydelix.meeting.pool.PoolContainer
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.PoolViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.modules.customerservice.UrlParam
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), VoiceChoiceDialog.VoiceChoiceCallBack,
    OnMessageListener, MeetingPoolCallback {

    /**
     * Starts at 0; the media-list observer re-shows the shrunk comment bar only when this equals 2
     * and comments are available.
     */
    private var commentToolBarStatus: Int = 0
    /**
     * Bound to this activity and registered with AppStateCallback at the start of initListener.
     */
    private val activityStateListener = ActivityStateListener(this)

    /**
     * lateinit, so any read before it is assigned throws UninitializedPropertyAccessException;
     * every pool observer below depends on it.
     */
    @BindViewModel
    lateinit var poolViewModel: PoolViewModel

    /**
     * Holds the audio, video, share, hand-raise and comment state that the toolbar handlers query
     * and change; also lateinit.
     */
    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel

    /**
     * Nullable, so the media-list observer dismisses it through a safe call when comments become
     * unavailable.
     */
    private var commentToolDialog: BasePopupView? = null

    /**
     * The media-list observer touches the comment views only while this is false.
     */
    private var hasReleased = false

    /**
     * Replaced at runtime by replacePoolIfNeed, so it is a var and must not be cached in a local
     * by other handlers.
     */
    private lateinit var poolContainer: AbstractPoolContainer

    /**
     * Builds all click handlers first, then the pool lambda, then the LiveData observers; the
     * lambda must exist before the media-list observer that calls it is registered.
     */
    override fun initListener() {
        AppStateCallback.registerListener(activityStateListener)
        LogUtil.i("InMeeting", "initListener()")
        mChatRoomLayout.setOnClickListener(object : ChatRoomLayout.OnClickListener {
            override fun onPrivateMessageClick() {
                // Opens the user list only when the meeting is not disconnecting and the toolbar
                // reports touch enabled.
                if (!meetingControlViewModel.isDisconnecting()
                    && findViewById<MeetingToolBar>(R.id.meeting_toolBar).getTOUCH_ENABLE()
                ) {
                    userListFragment.slideTop()
                    meetingControlViewModel.onUserListShowed()
                }
            }

            override fun onCurrentInteractionClicked() {
                InteractionHelper.openCurrentInteraction()
            }
        })
        // Only the TYPE_COMMENT tool reacts; other tool types are ignored here.
        findViewById<CommentToolBar>(R.id.commentToolBar).setOnToolClickListener { _, type ->
            if (type == CommentConstants.TYPE_COMMENT) {
                showCommentShrink()
            }
        }
        findViewById<ShadowLayout>(R.id.comment_normal_btn).setOnClickListener {
            showCommentDialog()
        }

        //直播
        findViewById<MeetingToolBar>(R.id.meeting_toolBar).setOnLiveClick {
            LogUtil.i("InMeeting", "live btn click")
            // Every toolbar handler calls delayHideBar before checkCanClick, so the bar's hide
            // timing is reset even when the click itself is then rejected.
            delayHideBar()
            if (!checkCanClick()) return@setOnLiveClick
            //手动点击
            liveChannelViewModel.switch(1) {
                if (it) stopLive()
                else startLive()
            }

        }
        findViewById<MeetingToolBar>(R.id.meeting_toolBar).setOnUserClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                LogUtil.i("InMeeting", "user btn click")
                delayHideBar()
                if (!checkCanClick()) return
                userListFragment.slideTop()
                meetingControlViewModel.onUserListShowed()
            }
        })
        findViewById<MeetingToolBar>(R.id.meeting_toolBar).setOnVoiceClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                LogUtil.i(
                    "InMeeting", "voice btn click" +
                            " state:" + findViewById<MeetingToolBar>(R.id.meeting_toolBar).getVOICE_STATE()
                )
                delayHideBar()
                if (!checkCanClick()) {
                    return
                }
                // Audio state machine: NONE opens voice selection unless a phone call is active.
                // VOIP_ON and PHONE_OPEN mute. Either SELF_MUTE state unmutes. The MASTER_MUTE
                // states unmute only if canUnMuteBySelf allows it. Any other status does nothing.
                val userAudioStatus = meetingControlViewModel.userAudioStatus
                if (userAudioStatus == GNetUser.AudioStatus.NONE) {
                    if (meetingControlViewModel.isPhoneCalling()) {
                        QsToast.show(
                            this@InMeetingActivity,
                            ResUtils.getString(this@InMeetingActivity, R.string.gnet_choose_audio_disabled)
                        )
                        return
                    }
                    selectMeetingVoice(false)
                } else if (userAudioStatus == GNetUser.AudioStatus.VOIP_ON) {
                    meetingControlViewModel.muteBySelf()
                    QsToast.show(
                        this@InMeetingActivity,
                        ResUtils.getString(this@InMeetingActivity, R.string.gnet_meeting_audio_mute)
                    )
                } else if (userAudioStatus == GNetUser.AudioStatus.VOIP_SELF_MUTE) {
                    meetingControlViewModel.unMuteBySelf()
                    QsToast.show(
                        this@InMeetingActivity,
                        ResUtils.getString(this@InMeetingActivity, R.string.gnet_meeting_audio_un_mute)
                    )
                } else if (userAudioStatus == GNetUser.AudioStatus.PHONE_OPEN) {
                    meetingControlViewModel.muteBySelf()
                    QsToast.show(
                        this@InMeetingActivity,
                        ResUtils.getString(this@InMeetingActivity, R.string.gnet_meeting_audio_mute)
                    )
                } else if (userAudioStatus == GNetUser.AudioStatus.PHONE_SELF_MUTE) {
                    meetingControlViewModel.unMuteBySelf()
                    QsToast.show(
                        this@InMeetingActivity,
                        ResUtils.getString(this@InMeetingActivity, R.string.gnet_meeting_audio_un_mute)
                    )
                } else if (userAudioStatus == GNetUser.AudioStatus.VOIP_MASTER_MUTE
                    || userAudioStatus == GNetUser.AudioStatus.PHONE_MASTER_MUTE
                ) {
                    if (meetingControlViewModel.canUnMuteBySelf()) {
                        meetingControlViewModel.unMuteBySelf()
                        QsToast.show(
                            this@InMeetingActivity,
                            ResUtils.getString(this@InMeetingActivity, R.string.gnet_meeting_audio_un_mute)
                        )
                    } else {
                        // When self-unmute is refused, the tip depends on isAllMuted: all muted
                        // shows the hand-up tip, otherwise the not-allowed tip.
                        QsToast.show(
                            this@InMeetingActivity,
                            ResUtils.getString(
                                this@InMeetingActivity,
                                if (meetingControlViewModel.isAllMuted()) R.string.gnet_master_control_handup_tip
                                else R.string.gnet_not_allowpv_unmute_tip
                            )
                        )
                    }
                }
            }
        })

        //视频
        findViewById<MeetingToolBar>(R.id.meeting_toolBar).setOnVideoClick {
            LogUtil.i("InMeeting", "video btn click")
            delayHideBar()
            if (!checkCanClick()) return@setOnVideoClick
            // With video on and the rear camera active, the profile-M check can block the toggle
            // with a warning. Otherwise the roster check can block it. For example, video off with
            // getRoster false takes the else branch, sets video on, and the toolbar becomes
            // CTRL_ON.
            if (meetingControlViewModel.getVideoStatus()!! && !meetingControlViewModel.getFrontCamera()) {
                if (meetingControlViewModel.getProfileM()) warningMFunction()
                else {
                    meetingControlViewModel.setVideoStatus(
                        !meetingControlViewModel.getVideoStatus()!!
                    )
                }
            } else {
                if (meetingControlViewModel.getRoster()) {
                    QsToast.show(
                        this@InMeetingActivity,
                        ResUtils.getString(this@InMeetingActivity, R.string.gnet_small_conf_alert_msg4)
                    )
                    return@setOnVideoClick
                }
                meetingControlViewModel.setVideoStatus(!meetingControlViewModel.getVideoStatus()!!)
            }
            // Reads the status again after the possible toggle, so the toolbar mirrors the view
            // model even when the toggle was blocked.
            findViewById<MeetingToolBar>(R.id.meeting_toolBar).setVIDEO_CTRL_STATE(
                if (meetingControlViewModel.getVideoStatus()!!) MeetingToolBar.CTRL_ON
                else MeetingToolBar.CTRL_OFF
            )
        }
        findViewById<MeetingToolBar>(R.id.meeting_toolBar).setOnMoreClick(object : View.OnClickListener{
            override fun onClick(v: View) {
                LogUtil.i("InMeeting", "more btn click")
                delayHideBar()
                if (!checkCanClick()) return
                showMoreFunction()
            }

        })
        //共享
        findViewById<MeetingToolBar>(R.id.meeting_toolBar).setOnShareClick {
            LogUtil.i("InMeeting",
                "share btn click, state: " + findViewById<MeetingToolBar>(R.id.meeting_toolBar).getSHARE_STATE()
            )
            delayHideBar()
            if (!checkCanClick()) {
                return@setOnShareClick
            }
            // State 2 stops desktop sharing; states 0, 1 and 3 may start sharing; any other value
            // leaves the click with no effect.
            val shareState = findViewById<MeetingToolBar>(R.id.meeting_toolBar).getSHARE_STATE()
            if (shareState == 2L) {
                meetingControlViewModel.stopShareDesktop()
            } else if (shareState == 0L ||
                shareState == 3L
                || shareState == 1L
            ) {
                // The live-channel check runs before the config check, so inside a parent live
                // channel the toast wins even when desktop sharing is allowed.
                if (liveChannelViewModel.hasParentLive() && liveChannelViewModel.isInChannelParent()){
                    showToast(getString(R.string.gnet_live_channle_share_disable))
                    return@setOnShareClick
                }
                if (ConfigService.canShareDesktop()) {
                    showShareSelectDialog()
                } else {
                    // The message is msg5 only when not live and sync is on; every other
                    // combination uses msg4.
                    val tip = getString(
                        if (!ConfigService.isLive() && ConfigService.isSyncOn())
                            R.string.gnet_big_conf_alert_msg5 else R.string.gnet_big_conf_alert_msg4
                    )
                    // The confirm popup can be closed only by its button, not by back or an
                    // outside touch; the builder result is used through a safe call.
                    val builder = GNetPopup.Builder(this)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asConfirm(
                            "", tip, "",
                            TangSdkApp.appContext.getString(R.string.gnet_alert_dialog_sure),
                            null, null, true
                        )
                    builder?.show()
                }
            }
        }
        val cmdline = ConfigService.getCmdline()
        // The minimize button is shown and wired only when the SDK flag is on, a cmdline exists
        // and it is logged in; otherwise it is hidden.
        if (TangInterface.meetingMinimizeEnable && cmdline!=null && cmdline.isLogin){
            findViewById<ImageView>(R.id.gnet_meeting_bar_minimize).setOnClickListener {
                if (!checkCanClick()) return@setOnClickListener
                handleFloatView()
            }
        }else{
            findViewById<ImageView>(R.id.gnet_meeting_bar_minimize).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.gnet_meeting_bar_handup).setOnClickListener {
            if (!checkCanClick()) return@setOnClickListener
            // Raises a hand only when allowed; otherwise the toast text has the host role name
            // substituted when needed.
            if (meetingControlViewModel.isCanHandUp()){
                doRaiseAndAsk()
            }else{
                QsToast.show(this, getString(R.string.gent_handup_no_support).replaceHostRoleNameIfNeeded())
            }
        }

        // Swaps containers only when the page's custom flag disagrees with the current type. For
        // example, a custom page over a PoolContainer yields a CustomPoolContainer, while a
        // matching type leaves the container untouched. In both swap branches the old container is
        // released and removed before the new one goes in at child index 1, keeping its place
        // among siblings.
        val replacePoolIfNeed:(ViewPage)->Unit = {viewPage->
            val layout = findViewById<ConstraintLayout>(R.id.gnet_pool_container)
            if (viewPage.isCustomPool() && poolContainer !is CustomPoolContainer){
                poolContainer.release()
                layout.removeView(poolContainer)
                poolContainer = CustomPoolContainer(this)
                // ConstraintSet.connect works by view id, so the new view needs a generated id
                // before the four parent constraints are applied.
                val id = View.generateViewId()
                poolContainer.id = id
                layout.addView(poolContainer, 1)
                val set = ConstraintSet()
                set.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                set.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                set.applyTo(layout)
                // Both swap branches end with initPoolContainer, so the new instance is set up
                // before showMediaList runs on it.
                initPoolContainer()
            }else if (!viewPage.isCustomPool() && poolContainer is CustomPoolContainer){
                poolContainer.release()
                layout.removeView(poolContainer)
                poolContainer = PoolContainer(this)
                // The standard container is added with MATCH_PARENT params instead of a
                // ConstraintSet.
                layout.addView(
                    poolContainer, 1,
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                )
                initPoolContainer()
            }
        }

        poolViewModel.mediaViewListLiveData.observe(this, Observer {
            // The swap runs before showMediaList, so the list always reaches a container of the
            // matching type.
            replacePoolIfNeed(it)
            poolContainer.showMediaList(it)
            if (!hasReleased){
                if (meetingControlViewModel.isHasComment()){
                    if (commentToolBarStatus == 2){
                        showCommentShrink()
                    }
                } else {
                    // Without comments, the status is set to 2, the dialog is dismissed and both
                    // drag layouts are hidden, whichever was visible.
                    updateCommentToolBarStatus(2)
                    commentToolDialog?.dismiss()
                    findViewById<DragLayout>(R.id.open_layout).visibility = View.GONE
                    findViewById<DragLayout>(R.id.shrink_layout).visibility = View.GONE
                }
            }
        })
        // Shows the page tip at most once: the DataStore flag is written before showing, and later
        // counts return early once it is true.
        poolViewModel.mediaCountLiveData.observe(this, Observer {
            if (it.newSize > 0){
                val key = DataStore.get("hasShowViewPageTip", false) as Boolean
                if (key){
                    return@Observer
                }
                // The tip appears only when the new size is positive and another page can be
                // loaded; otherwise the flag stays unset for a later count.
                if (poolViewModel.canLoadNextPage()){
                    DataStore.put("hasShowViewPageTip", true)
                    mViewPageTip.show()
                }
            }
        })
        // Config and display changes go to the current container, including one swapped in after
        // these observers were registered.
        poolViewModel.videoConfigChangeLiveData.observe(this, Observer {
            poolContainer.onVideoConfigChanged(it)
        })
        poolViewModel.videoDisplayChangeLiveData.observe(this, Observer {
            poolContainer.onVideoDisplayConfigChanged(it)
        })
        mRotateBtn.setOnClickListener {
            poolContainer.rotateScreen()
        }
        mExitMeetingBtn.setNoDoubleClickListener { showExitDialog() }
        mCsHelper.setOnClickListener {
            val csProxy = TangSdkApp.modules.customerService()
            // apply fills the source fields on the returned param before it is handed to openCSUI;
            // nothing happens when the module is absent.
            csProxy?.openCSUI(this@InMeetingActivity, meetingControlViewModel.getCustomerServiceParam().apply {
                source = UrlParam.CsSource.unMute.getSource()
                sourceName = UrlParam.CsSource.unMute.getSourceName()
            })
        }
        mCsClose.setOnClickListener {
            // Hides the clicked close view itself.
            it.visibility = View.GONE
        }
        // Registers this activity as the customer-service OnMessageListener when that module is
        // present.
        TangSdkApp.modules.customerService()?.register(this)
        checkAllMuteStatus()
        findViewById<ImageView>(R.id.gnet_meeting_bar_switch_camera).setOnClickListener{
            meetingControlViewModel.toggleCamera()
        }
        meetingControlViewModel.toastData.observe(this, Observer {
            // Only type-0 messages are shown, and only while the user list is visible; everything
            // else is dropped here.
            if (it.type == 0 && userListFragment.isUserListShowing()) {
                showToast(it.msg)
            }
        })
        meetingControlViewModel.speakingState.observe(this, Observer {
            showSpeakingStatusDialog(it)
        })
        meetingControlViewModel.freeChatResult.observe(this, Observer {
            // Only a false result acts, hiding the chat room and starting the subtitle's down
            // animation; true changes nothing.
            if (!it){
                mChatRoomLayout.hide()
                mSubtitleView.startDownAnim()
            }
        })
        meetingControlViewModel.barragePosResult.observe(this, Observer {
            LogUtil.i("InMeeting", "barrage pos changed: $it")
            // Position 0 selects the rolling barrage, and any other value selects the list
            // barrage.
            mChatRoomLayout.changeBarrageType(if (it == 0) LiveBarrageType.BARRAGE_ROLL else LiveBarrageType.BARRAGE_LIST, true)
        })
        findViewById<View>(R.id.gnet_syn_tag).setOnClickListener {
            QsToast.show(this, getString(com.cydelix.tangmeeting.R.string.gnet_sync_content_displaying))
        }

        LogUtil.i("InMeeting", "initListener() end")
    }

    companion object {

        /**
         * Starts this activity with the isFromTeam extra set to true.
         */
        fun launchFromTeam(mContext: Context) {
            Intent(mContext, InMeetingActivity::class.java).apply {
                putExtra("isFromTeam", true)
            }.run { mContext.startActivity(this) }
        }
    }
}
