/*
 * Shows the meeting participant list in a bottom sheet and drives it from UserViewModel and
 * MeetingTeamViewModel live data. The sheet's SheetBehavior comes from the view passed to
 * newInstance. initView builds the list and adapter. initListener connects row taps, header
 * buttons and the main-team and split-team action bars to view-model calls and confirmation
 * popups. dataObserver turns view-model results into title counts, action-bar state, hints and
 * dialogs. The sheet callback installed by getBehavior records the state in currentState and the
 * slide offset in mSlideOffset, which gate popups and are reported outward through
 * StateChangeListener, and the bottom tint and orientation spacing are recomputed until onDestroy
 * sets the destroyed flag.
 */
package com.cydelix.user.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.common.base.BaseMvmFragment
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.popup.interfaces.OnCheckConfirmListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.popup.interfaces.OnInputConfirmListener
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.widget.view.SheetBehavior
import com.google.gson.Gson
import com.gyf.immersionbar.ktx.hideStatusBar
import com.gyf.immersionbar.ktx.showStatusBar
import com.cydelix.TangSdkApp
import com.cydelix.chat.ui.ChatActivity
import com.cydelix.common.utils.UserNameFilter
import com.cydelix.components.QsToast
import com.cydelix.meeting.bean.SettingBean
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.channel.LiveChannelViewModel
import com.cydelix.meeting.pool.IPrizeView
import com.cydelix.meeting.team.bean.AcceptStatus
import com.cydelix.meeting.team.bean.TeamInviteResult
import com.cydelix.meeting.team.bean.TeamJoinType
import com.cydelix.meeting.team.ui.TeamSelectDialog
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.team.vm.OnTeamListener
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.modules.customerservice.UrlParam
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R
import com.cydelix.user.adapter.UserListAdapter
import com.cydelix.user.bean.MeetingUsersHintResult
import com.cydelix.user.view.UserGroupDialog
import com.cydelix.user.view.UserMenuDialog
import com.cydelix.user.view.team.MainTeamActionLayout
import com.cydelix.user.view.team.SplitTeamActionLayout
import com.cydelix.user.vm.UserViewModel
import com.tang.meetingsdk.utils.TangLogUtil

import kotlinx.coroutines.launch

/**
 * desc: 用户列表页
 */
class UserListFragment : BaseMvmFragment(), IPrizeView {
    /**
     * behaviorView is only assigned in newInstance, so only instances created through this factory
     * have a view to resolve the sheet behavior from.
     */
    companion object {
        private const val TAG = "UserListFragment"
        /**
         * Keeps a reference to the sheet view on the new fragment; every later getBehavior call
         * reads the behavior from it.
         */
        fun newInstance(behaviorView: View): UserListFragment {
            val fragment = UserListFragment()
            fragment.behaviorView = behaviorView
            return fragment
        }
    }

    /**
     * Request code checked in onActivityResult; a RESULT_OK result with this code and a non-empty
     * PhoneNum extra opens UserUnJoinActivity with that number.
     */
    private val callReqCode = 1

    /**
     * View whose SheetBehavior getBehavior resolves on every call; it stays null unless
     * newInstance set it.
     */
    private var behaviorView: View? = null
    private lateinit var userAdapter: UserListAdapter
    /**
     * Last popup shown from the list. showUserOperationPop opens a new menu only when this is null
     * or not showing, and onUserRoleChanged dismisses it when it is a UserMenuDialog for the
     * changed user.
     */
    private var dialog: BottomPopupView? = null
    /**
     * Created when a JOIN_SELECT join event arrives and dismissed by the team dismiss event; each
     * new event replaces the reference.
     */
    private var teamSelectDialog: TeamSelectDialog? = null
    private var sectionDialog: UserMenuDialog? = null
    /**
     * Receives expand, hide, collapse and slide-offset notifications from the sheet callback.
     */
    internal var stateChangeListener: StateChangeListener? = null
    /**
     * Receives the team id when the team view model reports that this user must join a team.
     */
    internal var teamBridgeListener: TeamBridgeListener? = null
    /**
     * Last sheet state recorded while the slide model is 1; isUserListShowing treats 3 as
     * expanded.
     */
    private var currentState = 0
    /**
     * Last offset reported by onSlide, starting at 1F. showCustomDialog only shows popups while
     * this is exactly 1f, so a popup can be shown before any slide has happened.
     */
    private var mSlideOffset: Float = 1F
    /**
     * Set in onDestroy; updateWhenScroll and onConfigurationChanged return early once it is true.
     */
    private var isCurrentFragmentDestory = false//fragment是否已销毁
    /**
     * Rebuilt from each user list result so that it holds only the GNetUser entries whose userType
     * is 1; it is internal, so other code in the module can read it.
     */
    internal val inviteList = mutableListOf<GNetUser>()
    /**
     * Source of the user list, counts, roles, mute state and lock state, and target of every
     * per-user operation.
     */
    @BindViewModel
    lateinit var userViewModel: UserViewModel

    /**
     * Source of team state and team events; also handles join-team and invite-host requests.
     */
    @BindViewModel
    lateinit var teamViewModel: MeetingTeamViewModel

    @BindViewModel
    lateinit var liveChannelViewModel: LiveChannelViewModel


    /**
     * Layout holding the list, header, hint bar, both action bars, the bottom indicator and the
     * prize views used below.
     */
    override fun getLayoutId() = R.layout.gnet_fragment_user_list_sheet


    /**
     * Must run before initListener, which registers callbacks on userAdapter. The adapter observer
     * re-checks the bottom tint after full data refreshes, so a list that becomes shorter updates
     * its tint without a scroll.
     */
    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.gnet_user_list_rv).run {
            layoutManager = LinearLayoutManager(this@UserListFragment.context)
            // With no item animator, adapter updates from setData and setUser are drawn without
            // change animations.
            itemAnimator = null
        }
        userAdapter = UserListAdapter().apply {
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    updateWhenScroll()
                }
            })
        }
        // Attaches the adapter to the same RecyclerView that received the layout manager above.
        userAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.gnet_user_list_rv))

        // The group arrow is visible only when there is more than one user group section, the same
        // condition that lets the title open UserGroupDialog.
        requireView().findViewById<View>(R.id.gnet_user_list_arrow).visibility =
            if (userViewModel.getUserGroupSection().size > 1) View.VISIBLE else View.GONE
        // Applies the orientation-dependent spacing as soon as the views exist, and later again
        // from onConfigurationChanged.
        adapterUi()
    }

    override fun initListener() {
        requireView().findViewById<RecyclerView>(R.id.gnet_user_list_rv).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll re-checks whether the last row is fully visible, to choose the
                // bottom container tint.
                updateWhenScroll()
            }
        })
        // The un-joined label opens the same screen as the goUnJoin action of the main-team bar.
        requireView().findViewById<TextView>(R.id.gnet_unjoin_text).setOnClickListener {
            startActivity(Intent(context, UserUnJoinActivity::class.java))
        }
        // A row tap opens the operation menu, while the close-video and mic actions go straight to
        // the view model without confirmation.
        userAdapter.run {
            setItemClickListener(object : UserListAdapter.OnUserItemClickListener {
                override fun onUserSelected(user: GNetUser) {
                    showUserOperationPop(user)
                }

                override fun onCloseUserVideo(user: GNetUser) {
                    userViewModel.closeUserVideo(user)
                }

                override fun onToggleUserMic(user: GNetUser) {
                    userViewModel.muteOrUnMuteUser(user)
                }
            })
        }

        // Hides the sheet only if it is expanded; the Boolean that close returns is not used here.
        requireView().findViewById<TextView>(R.id.gnet_user_list_close).setOnClickListener {
            close()
        }
        // Actions for the main discussion area. Mute here calls the same doMeetingMute as the
        // split-team bar, so the muted state decides whether it mutes or unmutes.
        requireView().findViewById<MainTeamActionLayout>(R.id.gnet_main_team_action)
            .setActionCallBack(object : MainTeamActionLayout.MainTeamCallActionCallBack {
                override fun inviteUser(view: View) {
                    //邀请
                    goInvitee()
                }

                override fun goUnJoin(view: View) {
                    //未入会
                    startActivity(Intent(context, UserUnJoinActivity::class.java))
                }

                override fun lockMeeting(view: View) {
                    //锁会
                    doMeetingLock()
                }

                override fun muteMeeting(view: View) {
                    //全员静音
                    doMeetingMute()
                }

                override fun joinTeam(view: View) {
                    //加入小组
                    teamViewModel.clickJoinTeam()
                }
            })
        // Actions shown inside a split team; join and mute use the same view-model paths as the
        // main-team bar.
        requireView().findViewById<SplitTeamActionLayout>(R.id.gnet_split_team_action)
            .setActionCallBack(object : SplitTeamActionLayout.SplitTeamActionCallBack {
                override fun inviteHost(view: View) {
                    //邀请主持人
                    toInviteHost()
                }

                override fun muteTeam(view: View) {
                    //小组静音
                    doMeetingMute()
                }

                override fun joinNewTeam(view: View) {
                    //加入小组
                    teamViewModel.clickJoinTeam()
                }

                override fun goMainTeam(view: View) {
                    //回主讨论区
                    toGotoMainTeam()
                }
            })
        // Hiding the tip goes through the view model, whose hint result then returns to
        // updateListHint.
        requireView().findViewById<RelativeLayout>(R.id.gnet_user_list_hint_close).setOnClickListener {
            userViewModel.hideUserListTip()
        }
        requireView().findViewById<ConstraintLayout>(R.id.gnet_user_title_container).setOnClickListener {
            // Uses the same more-than-one-section rule that controls the arrow visibility in
            // initView.
            if(userViewModel.getUserGroupSection().size > 1) {
                val dialog=UserGroupDialog()
                dialog.show(childFragmentManager)
            }
        }



    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only logs; showing or hiding the fragment triggers no data refresh.
        LogUtil.i(TAG, "hidden: $hidden")
    }

    override fun dataObserver() {
        // Observers use this fragment as their lifecycle owner; release removes the count and
        // master observers earlier than that.
        userViewModel.userChangeResult.observe(this, Observer {
            updateUserCount(it.unJoin, it.total, it.showCount)
        })
        // Each list result clears and refills inviteList before the adapter gets the same data, so
        // the two always reflect the same result.
        userViewModel.userListResult.observe(this, Observer {
            inviteList.clear()
            it.users.forEach { user ->
                if (user is GNetUser && user.userType == GNetUser.UserType.phone) {
                    inviteList.add(user)
                }
            }
            userAdapter.setData(it.users, it.topSet)
        })
        // Single-user property changes update one row through setUser instead of reloading the
        // whole list.
        userViewModel.userPropertyResult.observe(this, Observer {
            userAdapter.setUser(it.user)
        })
        // A master change re-runs the role-dependent action-bar setup with the user it carries.
        userViewModel.masterChangeResult.observe(this, Observer {
            onMyUserRoleChanged(it)
        })
        userViewModel.userRoleChangeResult.observe(this, Observer {
            onUserRoleChanged(it)
        })
        userViewModel.muteAllResult.observe(this, Observer {
            onMeetingMuteStateChanged(it)
        })
        // When the quit result arrives, the sheet is hidden if it is expanded.
        userViewModel.quitResult.observe(this, Observer {
            close()
        })
        userViewModel.userListHintResult.observe(this, Observer {
            updateListHint(it)
        })
        teamViewModel.teamInviteLiveData.observe(this, Observer {
            onTeamInviteResult(it)
        })
        // Sends the join enable flag to the bar for the current area: showJoinTeam in the main
        // team, showJoinNewTeam in a split team.
        teamViewModel.teamJoinEnableLiveData.observe(this, Observer {
            if (teamViewModel.isMainTeam()) {
                requireView().findViewById<MainTeamActionLayout>(R.id.gnet_main_team_action).showJoinTeam(it);
            } else {
                requireView().findViewById<SplitTeamActionLayout>(R.id.gnet_split_team_action).showJoinNewTeam(it);
            }
        })
        // Only true values reach showGoBack; false values are not forwarded.
        teamViewModel.teamLeaveEnableLiveData.observe(this, Observer {
            if (it) {
                requireView().findViewById<SplitTeamActionLayout>(R.id.gnet_split_team_action).showGoBack(it);
            }
        })
        // Only true values reach showInviteHost; false values are not forwarded.
        teamViewModel.teamInviteEnableLiveData.observe(this, Observer {
            if (it) {
                requireView().findViewById<SplitTeamActionLayout>(R.id.gnet_split_team_action).showInviteHost(it);
            }
        })
        teamViewModel.teamDismissDialogLiveData.observe(this, Observer {
            teamSelectDialog?.dismissAllowingStateLoss()
        })
        // Only the JOIN_SELECT type opens a dialog, shown on the parent fragment manager under the
        // tag TeamSelectDialog.
        teamViewModel.teamJoinLiveData.observe(this, Observer {
            if (it.type == TeamJoinType.JOIN_SELECT) {
                teamSelectDialog = TeamSelectDialog()
                teamSelectDialog?.show(parentFragmentManager, "TeamSelectDialog")
            }
        })
        // Of these callbacks only onMustJoin does anything: it passes the team id to the bridge
        // listener set by setTeamBridgeListener.
        teamViewModel.teamListener = (object : OnTeamListener {
            override fun onReadyEnd() {

            }

            override fun onJoinResult(success: Boolean) {

            }

            override fun onLeaveResult(success: Boolean) {

            }

            override fun onMustJoin(teamId: String) {
                teamBridgeListener?.joinTeam(teamId)
            }

            override fun onMustLeave() {

            }

        })
    }

    override fun showToast(strRes: Int) {
        // Resolves the string resource and delegates to the String overload.
        showToast(getString(strRes))
    }

    override fun showToast(msg: String) {
        // Shows the message as a short toast through QsToast.
        QsToast.showLastShort(context, msg)
    }

    override fun initData() {
        // Loads the users and team state, then applies the current user's role to the action bars.
        // onMyUserRoleChanged calls initTeam(false, false) a second time.
        userViewModel.initUsers()
        teamViewModel.initTeam(false, false)
        onMyUserRoleChanged(userViewModel.self)
    }

    /**
     * Makes the bottom container transparent when the last row is completely visible, and uses the
     * toolbar colour otherwise. For example, with 12 rows and row 11 fully shown the container is
     * transparent. It is called by the adapter observer, the scroll listener and the runnable
     * posted in adapterUi.
     */
    private fun updateWhenScroll() {
        // Returns early after onDestroy or when the list view cannot be found, because adapter
        // callbacks and posted runnables can still arrive at that point.
        if (isCurrentFragmentDestory  || requireView().findViewById<RecyclerView>(R.id.gnet_user_list_rv)==null) {
            return
        }
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.gnet_user_list_rv).layoutManager
        if (layoutManager is LinearLayoutManager) {
            // findLastCompletelyVisibleItemPosition returns NO_POSITION (-1) when no row is fully
            // visible. That equals itemCount - 1 only for an empty adapter, so an empty list is
            // also tinted transparent.
            val lastVisibleItemIndex = layoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemIndex == userAdapter.itemCount - 1) {
                requireView().findViewById<FrameLayout>(R.id.gnet_user_list_bottom_container)
                    .setBackgroundColor(ResUtils.getColor(context, R.color.gnet_transparent))
            } else {
                requireView().findViewById<FrameLayout>(R.id.gnet_user_list_bottom_container).setBackgroundColor(
                    ResUtils.getColor(context, R.color.gnet_skin_user_toolbar_bgColor)
                )
            }

        }

    }

    /**
     * 全员静音/解除全员静音 状态变化
     */
    private fun onMeetingMuteStateChanged(muted: Boolean) {
        // Sends the mute state to both bars, then updates the customer-service message. Muting
        // always sends the normal status. Unmuting sends the unread status only when more users
        // are online than maxUnMuteCount and the service is active.
        requireView().findViewById<MainTeamActionLayout>(R.id.gnet_main_team_action).setMeetingMuted(muted)
        requireView().findViewById<SplitTeamActionLayout>(R.id.gnet_split_team_action).setTeamMuted(muted)
        TangLogUtil.d("is muteAll $muted, onlineUserCount: ${userViewModel.getOnlineUserCount()}, isActiveService: ${TangSdkApp.getModules()?.customerService()?.isActiveService()}")
        // The normal status is sent on mute regardless of whether the customer service is active.
        if (muted) {
            TangSdkApp.getModules()?.customerService()?.updateMessage(
                UrlParam.CsSource.unMute.source,
                UrlParam.CsSource.unMute.sourceName,
                UrlParam.Status.normal.state
            )
        } else {
            // The limit falls back to 30 when getModules or customerService is null. For example,
            // 31 online users exceed it and 30 do not.
            if (userViewModel.getOnlineUserCount() > (TangSdkApp.getModules()?.customerService()?.maxUnMuteCount()
                    ?: 30)
            ) {
                if (TangSdkApp.getModules()?.customerService()?.isActiveService() == true) {
                    TangSdkApp.getModules()?.customerService()?.updateMessage(
                        UrlParam.CsSource.unMute.source,
                        UrlParam.CsSource.unMute.sourceName,
                        UrlParam.Status.unRead.state
                    )
                }

            }

        }
    }

    /**
     * 主持人变化
     */
    private fun onMyUserRoleChanged(user: GNetUser) {
        // Refreshes the mute state, then hides both bars, so the bar that ends up visible is
        // decided by the show calls that follow and by later team events. In a split team (teams
        // started and not the main team) only team mute is offered, and only to the master.
        // Otherwise invite follows canInviteInMeeting and mute-all follows the master role.
        onMeetingMuteStateChanged(userViewModel.isAllMuted)
        requireView().findViewById<MainTeamActionLayout>(R.id.gnet_main_team_action).visibility = View.GONE
        requireView().findViewById<SplitTeamActionLayout>(R.id.gnet_split_team_action).visibility = View.GONE
        if (teamViewModel.isStartTeam() && !teamViewModel.isMainTeam()) {
            requireView().findViewById<SplitTeamActionLayout>(R.id.gnet_split_team_action)
                .showTeamMute(user.isRoleMaster())
        } else {
            requireView().findViewById<MainTeamActionLayout>(R.id.gnet_main_team_action)
                .showInvite(userViewModel.canInviteInMeeting());
            requireView().findViewById<MainTeamActionLayout>(R.id.gnet_main_team_action).showMuteAll(user.isRoleMaster())
        }
        // Re-initialises team state with the same arguments that initData uses.
        teamViewModel.initTeam(false, false)
    }

    /**
     * 成员角色变化
     */
    private fun onUserRoleChanged(user: GNetUser?) {
        // A null role change is ignored.
        if (user == null) {
            return
        }
        // Acts only when the stored popup is a UserMenuDialog that is currently showing.
        if (dialog == null || !dialog!!.isShow || dialog !is UserMenuDialog) {
            return
        }
        // Closes the menu when the change concerns this user or the menu's target, so items built
        // for the old role are not used.
        if (user.isMySelf || user.userId == (dialog as UserMenuDialog).targetUserId) {
            dialog?.dismiss()
        }
    }

    /**
     * 锁会或者解锁
     */
    private fun doMeetingLock() {
        // The lock state is read when the button is tapped; the captured value decides whether
        // confirming unlocks or locks.
        val isLocked = userViewModel.isMeetingLocked
        val hint = getString(if (isLocked) R.string.gnet_unlock_meeting_hint else R.string.gnet_lock_meeting_hint)
        GNetPopup.Builder(context)
            .asConfirm(getString(R.string.gnet_prompt),
                replaceHostRoleNameIfNeeded(hint),
                object : OnConfirmListener {
                    override fun onConfirm() {
                        if (isLocked) {
                            userViewModel.unLockMeeting()
                        } else {
                            userViewModel.lockMeeting()
                        }
                    }
                })?.show()
    }

    /**
     * 全体静音or解除全体静音
     */
    private fun doMeetingMute() {
        // Unmuting happens at once without a dialog. Muting reads relieveMute from the meeting
        // settings JSON to choose between the locked dialog and the checkbox dialog.
        if (userViewModel.isAllMuted) {
            // 解除全体静音
            userViewModel.unMuteAll()
        } else {
            // 禁用自我解除配置
            try {
                // Any parsing exception is caught below and printed, and in that case no dialog is
                // shown.
                val relieveMuteConfig =
                    Gson().fromJson(ConfigService.getMeetingSettings(), SettingBean::class.java)?.conferenceset?.relieveMute
                if (relieveMuteConfig != null) {
                    // When l is true the locked dialog is used, and v == "1" becomes the flag
                    // later passed to muteAll: a v of "1" gives true, any other value gives false.
                    if (relieveMuteConfig.l == true) {
                        // 进行锁定
                        showLockMuteAllDialog(relieveMuteConfig.v == "1")// 静音后，是否可以自行解除静音
                    } else {
                        showCheckBoxMuteAllDialog()
                    }
                } else {
                    // With no relieveMute entry the host chooses the self-unmute option in the
                    // checkbox dialog.
                    showCheckBoxMuteAllDialog()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 弹出带checkbox的静音对话框
     */
    private fun showCheckBoxMuteAllDialog() {
        // The checkbox starts from isEnableSelfUnMute, and its state at confirm time is passed to
        // muteAll.
        GNetPopup.Builder(context)
            .asCheckConfirm(
                getString(R.string.gnet_prompt),
                getString(R.string.gnet_meeting_mute_all_hint),
                getString(R.string.gnet_meeting_enable_self_unmute),
                userViewModel.isEnableSelfUnMute(),
                object : OnCheckConfirmListener {
                    override fun onConfirm(checked: Boolean) {
                        userViewModel.muteAll(checked)
                    }
                })?.show()
    }

    private fun showLockMuteAllDialog(enableRelieveMute: Boolean) {
        // Has no checkbox: the self-unmute flag comes from the meeting settings, so the host
        // cannot change it here.
        GNetPopup.Builder(context)
            .asConfirm(getString(R.string.gnet_prompt),
                getString(R.string.gnet_meeting_mute_all_hint),
                object : OnConfirmListener {
                    override fun onConfirm() {
                        userViewModel.muteAll(enableRelieveMute)
                    }
                })?.show()
    }

    /**
     * 邀请主持人进入小组
     */
    fun toInviteHost() {
        // If the host is already in the current team only a toast is shown; otherwise the invite
        // is sent after confirmation.
        if (isHostInTeam()) {//主持人已在小组本内
            showToast(replaceHostRoleNameIfNeeded(getString(R.string.gnet_invite_host_in_team)))
        } else {
            GNetPopup.Builder(context)
                .asConfirm(getString(R.string.gnet_prompt),
                    replaceHostRoleNameIfNeeded(getString(R.string.gnet_invite_host_tip)),
                    object : OnConfirmListener {
                        override fun onConfirm() {
                            inviteHost()
                        }
                    })?.show()
        }
    }

    private fun inviteHost() {
        // The "sent" toast appears right after the request. Any reply comes later through
        // onTeamInviteResult.
        teamViewModel.inviteHost()
        showToast(replaceHostRoleNameIfNeeded(getString(R.string.gnet_invite_host_sent)))
    }

    private fun isHostInTeam(): Boolean {
        return teamViewModel.isHostInCurrentTeam()
    }

    /**
     * 回主讨论区
     */
    private fun toGotoMainTeam() {
        // Without a context no dialog is shown. The hint includes the current team name, and
        // GoMainTeamConfirmListener handles the confirmation using that context.
        context?.let {
            GNetPopup.Builder(context)
                .asConfirm(getString(R.string.gnet_prompt),
                    it.getString(R.string.gnet_go_main_team_hint, teamViewModel.getSelfCurrentTeamName()),
                    GoMainTeamConfirmListener(it))?.show()
        }
    }

    /**
     * 进入会议中聊
     */
    internal fun goConfChat(user: GNetUser) {
        context?.let {
            // Whether chat with this user is allowed is decided by the view model here and passed
            // to ChatActivity.
            ChatActivity.openChat(it, user.userId, userViewModel.isChatAllowed(user))
        }
    }

    private fun updateListHint(hintResult: MeetingUsersHintResult) {
        // The hint bar and the margin view are never visible together; the hint text is set in
        // both branches.
        if (hintResult.show) {
            requireView().findViewById<View>(R.id.margin_view).visibility = View.GONE
            requireView().findViewById<View>(R.id.gnet_user_list_hint).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.margin_view).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.gnet_user_list_hint).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.gnet_user_list_hint_text).text = hintResult.hint
    }

    private fun onTeamInviteResult(teamInviteResult: TeamInviteResult) {
        // 目前只处理主持人邀请的结果
        if (teamInviteResult.user.isRoleMaster) {
            // Only invites whose user has the master role reach this point. IGNORE offers to
            // invite again through inviteHost, JOINOTHER shows a dialog with no confirm action,
            // and other statuses do nothing.
            when (teamInviteResult.result) {
                AcceptStatus.IGNORE -> {
                    //忙碌邀请
                    GNetPopup.Builder(context)
                        .asConfirm(getString(R.string.gnet_prompt),
                            replaceHostRoleNameIfNeeded(getString(R.string.gnet_host_busy_hint)),
                            getString(R.string.gnet_team_invite_later),
                            getString(R.string.gnet_team_invite_again),
                            object : OnConfirmListener {
                                override fun onConfirm() {
                                    inviteHost()
                                }
                            }, null, false)
                        ?.show()
                }
                AcceptStatus.JOINOTHER -> {
                    //主持人在其他小组内
                    GNetPopup.Builder(context)
                        .asConfirm(
                            getString(R.string.gnet_prompt),
                            replaceHostRoleNameIfNeeded(getString(R.string.gnet_host_in_other_team)),
                            getString(R.string.gnet_dialog_cancel),
                            getString(R.string.gnet_alert_dialog_confirm),
                            null, null,
                            true
                        )
                        ?.show()
                }
                else -> {
                }
            }

        }
    }


    /**
     * 进入邀请页面
     */
    private fun goInvitee() {
        // Closes the sheet first, then runs the block returned by goInviteeBlock inside a
        // coroutine started with launch.
        close()
        goInviteeBlock(this).let {
            launch {
                it()
            }
        }
    }

    /**
     * 弹出用户操作菜单
     */
    private fun showUserOperationPop(user: GNetUser) {
        context?.let {
            // Menu items are built by the view model for this user; a null or empty list shows
            // nothing.
            val items = userViewModel.getUserOperations(it, user)
            if (items.isNullOrEmpty()) {
                return
            }

            // Only one menu at a time: a new menu is built only when no popup is stored or the
            // stored one has closed.
            if (dialog == null || !dialog!!.isShow) {
                val d = UserMenuDialog(it, items, user.userId)
                dialog = d
                d.setMenuChoseCallback(UserOperationMenuCallback(this, user))

                // showCustomDialog may still skip the menu when the sheet's last slide offset is
                // not 1f. dialog keeps the reference either way.
                if (!d.isShow) {
                    showCustomDialog(d)
                }
            }

        }
    }

    internal fun doRenameUser(user: GNetUser) {

        // The input starts with the current name, is not dismissed by outside taps, and is limited
        // by UserNameFilter(50). The entered text, which may be null, is passed to renameUser.
        val inputView = GNetPopup.Builder(context).dismissOnTouchOutside(false)
            .asInputConfirm(
                getString(R.string.gnet_meeting_change_user_name),
                "",
                user.userName!!,
                "",
                object : OnInputConfirmListener {
                    override fun onConfirm(text: String?) {
                        userViewModel.renameUser(user, text)
                    }
                })
        inputView?.addInputFilter(UserNameFilter(50))
        inputView?.show()
    }

    internal fun doKickUserOut(user: GNetUser) {
        // Removing a user requires confirmation, and the tip includes that user's name.
        GNetPopup.Builder(context)
            .asConfirm(
                getString(R.string.gnet_prompt),
                getString(R.string.gnet_kick_out_tip, user.userName),
                object : OnConfirmListener {
                    override fun onConfirm() {
                        userViewModel.kickOutUser(user)
                    }
                })?.show()
    }

    private fun showCustomDialog(popupView: BasePopupView) {
        LogUtil.i(TAG, "showCustomDialog: $mSlideOffset")
        // Shows the popup only when the last slide offset is exactly 1f, its starting value. At an
        // offset of 0.6, for example, the request is dropped rather than queued.
        if (mSlideOffset == 1f) {
            val customDialog = GNetPopup.Builder(context)
                .hasShadowBg(true)
                .enableDrag(false)
                .asCustom(popupView)
            customDialog.show()
        }
    }

    private fun updateUserCount(unJoin: Long, online: Long, showCount: Boolean) {
        // In the main team with showCount, the title shows only the online count when no one is
        // missing, and otherwise online out of online plus unjoined. For example, 8 online and 3
        // unjoined gives 8 and 11. Without showCount, or in a split team, passing 0 hides the
        // unjoined badge.
        if (teamViewModel.isMainTeam()) {
            if (showCount) {
                if (unJoin == 0L) {
                    requireView().findViewById<TextView>(R.id.gnet_user_list_title).text =
                        getString(R.string.gnet_user_list_title_role, "$online")
                } else {
                    requireView().findViewById<TextView>(R.id.gnet_user_list_title).text =
                        getString(R.string.gnet_user_list_title, "$online", "${online + unJoin}")
                }
                updateUnJoinCount(unJoin)
            } else {
                requireView().findViewById<TextView>(R.id.gnet_user_list_title).text =
                    getString(R.string.gnet_user_list_title_only)
                updateUnJoinCount(0L)
            }
        } else {
            //小组讨论区不显示总人数
            requireView().findViewById<TextView>(R.id.gnet_user_list_title).text =
                getString(R.string.gnet_user_list_team_title, getTeamName(), "$online")
            updateUnJoinCount(0L)
        }
    }

    private fun getTeamName(): String {
        var selfCurrentTeamName = teamViewModel.getSelfCurrentTeamName()
        // Names longer than 10 characters keep their first and last 5 characters around "...". For
        // example, the 14-character abcdefghijklmn becomes abcde...jklmn, while a 10-character
        // name is left unchanged.
        if (selfCurrentTeamName.length > 10) {
            val teamNameBuffer = StringBuffer()
            selfCurrentTeamName = teamNameBuffer.append(selfCurrentTeamName.substring(0, 5))
                .append("...")
                .append(selfCurrentTeamName.substring(selfCurrentTeamName.length - 5, selfCurrentTeamName.length))
                .toString()
        }
        return selfCurrentTeamName
    }

    private fun updateUnJoinCount(unJoin: Long) {
        // The unjoined group is shown only when inviting is allowed and the count is non-zero.
        // INVISIBLE keeps its space in the layout. Counts above 99 show as 99+, so 150 gives 99+
        // and 99 gives 99.
        if (userViewModel.canInviteInMeeting()) {
            if (unJoin == 0L) {
                requireView().findViewById<Group>(R.id.gnet_unjoin_group).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<Group>(R.id.gnet_unjoin_group).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.gnet_unjoin_count).text =
                    if (unJoin > 99) "99+" else "$unJoin"
            }
        } else {
            requireView().findViewById<Group>(R.id.gnet_unjoin_group).visibility = View.INVISIBLE
        }
    }

    internal fun isUserStartLive(userId: Long): Boolean {
        // Asks the host activity when it is an InMeetingActivity, and returns false for any other
        // activity or when the fragment is detached.
        return activity?.let {
            if (it is InMeetingActivity) {
                it.isUserStartLive(userId)
            } else false
        } ?: false
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only callReqCode with RESULT_OK is handled, and a missing or empty PhoneNum extra is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == callReqCode) {
            var phoneNumber = data?.getStringExtra("PhoneNum")
            if (phoneNumber?.isNotEmpty() == true) {
                UserUnJoinActivity.start(context, phoneNumber)
            }
        }
    }

    ///////////////////////////// API ////////////////////////////////////////

    /**
     * 关闭面板：展开状态时收起并返回false，否则返回true
     */
    fun close(): Boolean {
        // A null behavior makes getBehavior throw at its !! check; that exception is caught here,
        // so the result is then true. A false result means an expanded sheet was just hidden.
        try {
            getBehavior()?.let {
                LogUtil.i(TAG, "sheet state: ${it.state}")
                if (it.state == 3) {//只有在展开状态时才能被关闭
                    it.hidden()
                    return false
                }
            }
        }  catch (e: Exception) {
            e.printStackTrace();
        }

        return true
    }

    /**
     * 移除人数变化与主持人变化的观察者
     */
    fun release() {
        // Only the count and master observers are removed; the other observers stay until the
        // lifecycle owner ends.
        userViewModel.userChangeResult.removeObservers(this)
        userViewModel.masterChangeResult.removeObservers(this)
    }

    /**
     * 退出时返回键处理
     */
    fun onBackPressed(): Boolean {
        return this.close()
    }

    /**
     * 滑动列表至顶部展开
     */
    fun slideTop() {
        // Runs on a later main-thread pass through the indicator container. It switches the
        // behavior to slide model 1, so state changes update currentState, and makes it
        // non-hideable before expanding.
        requireView().findViewById<FrameLayout>(R.id.gnet_user_bottom_indicator_container).post {
            getBehavior()?.let {
                it.setSlideModel(1)
                it.setHideable(false)

                // 仅在隐藏(5)或收起(4)状态时展开
                if (it.state != 5 && it.state != 4) {
                    // From any other state, for example already expanded (3), the call only logs
                    // and returns, but the slide model and hideable settings have already changed.
                    LogUtil.w(TAG, "invalid slide state: ${it.state}")
                    return@post
                }
                LogUtil.i(TAG, "slideTop")

                it.expand()


            }
        }
    }

    /**
     * 监听底边栏是否显示状态变化
     */
    fun setStateChangeListener(stateChangeListener: StateChangeListener) {
        this.stateChangeListener = stateChangeListener
    }

    fun setTeamBridgeListener(bridgeListener: TeamBridgeListener) {
        teamBridgeListener = bridgeListener
    }


    /**
     * 判断用户列表底边栏是否处于展开状态
     */

    fun isUserListShowing() = currentState == 3

    private fun getBehavior(): SheetBehavior<View>? {
        // Resolves the behavior on every call, installs a new callback each time, and then sets
        // hideable to true. slideTop calls this and afterwards sets hideable to false, so the
        // order of those calls decides the final value.
        val sheetBehavior = SheetBehavior.from(behaviorView)
        if (sheetBehavior != null) {
            sheetBehavior.setSheetCallback(object : SheetBehavior.SheetCallback() {
                override fun onStateChanged(sheet: View, newState: Int) {
                    // State is recorded and reported only while the slide model is 1, which
                    // slideTop sets.
                    if (sheetBehavior.getSlideModel() == 1) {
                        currentState = newState
                        LogUtil.i(TAG, "new state: $newState")
                        when (newState) {
                            // 展开
                            3 -> {
                                // On expand the sheet becomes opaque, the users are reloaded and
                                // the role-dependent bars are refreshed before listeners are told
                                // the list is showing.
                                sheet.alpha = 1f
                                userViewModel.initUsers()
                                onMyUserRoleChanged(userViewModel.self)
                                stateChangeListener?.onStateChanged(true)
                            }

                            // 隐藏
                            5 -> {
                                // Hidden and collapsed both report that the list is not showing.
                                stateChangeListener?.onStateChanged(false)
                            }

                            // 收起
                            4 -> {
                                stateChangeListener?.onStateChanged(false)
                            }
                        }
                    }
                }

                override fun onSlide(sheet: View, slideOffset: Float) {
                    // 随滑动距离改变面板透明度
                    sheet.alpha = Math.abs(slideOffset)
                    // The sheet alpha follows the absolute offset, so -0.3 gives alpha 0.3. The
                    // stored offset lets showCustomDialog check whether the sheet has settled at
                    // 1f.
                    mSlideOffset = slideOffset
                    stateChangeListener?.onSlideChanged(slideOffset)
                }

            })
        }
        sheetBehavior!!.setHideable(true)
        return sheetBehavior
    }

    private fun adapterUi() {
        // Does nothing but the final post when the fragment has no activity. Portrait shows the
        // status bar and uses 20dp for the close button and hint icon, no horizontal list padding
        // and a 64dp indicator margin. Landscape hides the status bar and uses 40dp for the close
        // button and hint icon, 20dp for the hint close margin and the list sides, and a 20dp
        // indicator margin.
        activity?.run host@{
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                var padding20 = DensityUtils.dp2px(this, 20f)
                this@UserListFragment.activity?.showStatusBar()
                requireView().findViewById<TextView>(R.id.gnet_user_list_close).run {
                    setPadding(
                        DensityUtils.dp2px(this@host, 20f),
                        paddingTop,
                        paddingRight,
                        paddingBottom
                    )
                }
                requireView().findViewById<ImageView>(R.id.gnet_user_list_hint_icon).apply {
                    var params = layoutParams as ConstraintLayout.LayoutParams
                    params.marginStart = padding20
                    layoutParams = params
                }
                requireView().findViewById<RecyclerView>(R.id.gnet_user_list_rv).run {
                    setPadding(0, paddingTop, 0, paddingBottom)
                }
                requireView().findViewById<MainTeamActionLayout>(R.id.gnet_main_team_action)
                    .onOrientationChanged(true)

                requireView().findViewById<SplitTeamActionLayout>(R.id.gnet_split_team_action)
                    .onOrientationChanged(true)
                requireView().findViewById<FrameLayout>(R.id.gnet_user_bottom_indicator_container).run {
                    var params = layoutParams as ConstraintLayout.LayoutParams
                    params.bottomMargin = DensityUtils.dp2px(this@host, 64f)
                    layoutParams = params
                }
            } else {
                var padding20 = DensityUtils.dp2px(this, 20f)
                var padding40 = DensityUtils.dp2px(this, 40f)
                this@UserListFragment.activity?.hideStatusBar()
                requireView().findViewById<TextView>(R.id.gnet_user_list_close).run {
                    setPadding(padding40, paddingTop, paddingRight, paddingBottom)
                }
                requireView().findViewById<ImageView>(R.id.gnet_user_list_hint_icon).apply {
                    var params = layoutParams as ConstraintLayout.LayoutParams
                    params.marginStart = padding40
                    layoutParams = params
                }
                requireView().findViewById<RelativeLayout>(R.id.gnet_user_list_hint_close).apply {
                    var params = layoutParams as ConstraintLayout.LayoutParams
                    params.marginEnd = padding20
                    layoutParams = params

                }

                requireView().findViewById<RecyclerView>(R.id.gnet_user_list_rv).run {
                    // padding40 / 2 is 20dp in pixels; at density 2, for example, 80px / 2 gives
                    // 40px on each side.
                    setPadding(padding40 / 2, paddingTop, padding40 / 2, paddingBottom)
                }
                requireView().findViewById<MainTeamActionLayout>(R.id.gnet_main_team_action)
                    .onOrientationChanged(false)

                requireView().findViewById<SplitTeamActionLayout>(R.id.gnet_split_team_action)
                    .onOrientationChanged(false)
                requireView().findViewById<FrameLayout>(R.id.gnet_user_bottom_indicator_container).run {
                    var params = layoutParams as ConstraintLayout.LayoutParams
                    params.bottomMargin = DensityUtils.dp2px(this@host, 20f)
                    layoutParams = params
                }
            }
        }
        // Posted so the tint check runs on a later main-thread pass, after these padding and
        // margin changes have been requested.
        requireView().findViewById<RecyclerView>(R.id.gnet_user_list_rv).post(Runnable {
            updateWhenScroll()
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Skips the layout update once the fragment has been destroyed.
        if (isCurrentFragmentDestory) {
            return
        }
        adapterUi()
    }

    /**
     * 用户列表面板的展开状态与滑动监听
     */
    interface StateChangeListener {


        /**
         * Both callbacks have empty defaults, so an implementer overrides only what it needs.
         * onStateChanged receives true on expand and false on hide or collapse.
         */
        fun onStateChanged(isShowing: Boolean) {}


        /**
         * Receives the raw onSlide offset, which may be negative, not the absolute value used for
         * alpha.
         */
        fun onSlideChanged(slideOffset: Float)  {}


    }

    interface TeamBridgeListener {
        /**
         * Called with the team id when the team view model reports that this user must join a
         * team.
         */
        fun joinTeam(teamId: String)
    }

    override fun getPrizeLayout(userId: Long): Pair<View, View>? {
        // Returns the prize container and the star image whatever userId is passed.
        var prizeLayout: ConstraintLayout

        prizeLayout = requireView().findViewById(R.id.prize_layout)
        var starImg = requireView().findViewById<ImageView>(R.id.star_img)

        return Pair(prizeLayout, starImg)
    }

    override fun updatePrize(prizeType: Int, prizeCount: Int) {
        // Makes the prize container visible, then sets the text and icon for the given type. A
        // zero count hides both. For example, type 2 with 3 shows the crown with 3, while type 1
        // with 0 hides the star. Any other type only reveals the container.
        requireView().findViewById<ConstraintLayout>(R.id.prize_layout)
            .apply {
                visibility = View.VISIBLE
            }
        when (prizeType) {
            1 -> { //star
                if (prizeCount == 0) {
                    requireView().findViewById<TextView>(R.id.star_text)
                        .apply {
                            visibility = View.GONE
                        }
                    requireView().findViewById<ImageView>(R.id.star_img)
                        .apply {
                            visibility = View.GONE
                        }
                } else {
                    requireView().findViewById<TextView>(R.id.star_text)
                        .apply {
                            visibility = View.VISIBLE
                            text = prizeCount.toString()
                        }
                    requireView().findViewById<ImageView>(R.id.star_img)
                        .apply {
                            visibility = View.VISIBLE
                        }

                }
            }
            2 -> { //crown
                if (prizeCount == 0) {
                    requireView().findViewById<TextView>(R.id.crown_text)
                        .apply {
                            visibility = View.GONE
                        }
                    requireView().findViewById<ImageView>(R.id.crown_img)
                        .apply {
                            visibility = View.GONE
                        }
                } else {
                    requireView().findViewById<TextView>(R.id.crown_text)
                        .apply {
                            visibility = View.VISIBLE
                            text = prizeCount.toString()
                        }
                    requireView().findViewById<ImageView>(R.id.crown_img)
                        .apply {
                            visibility = View.VISIBLE
                        }

                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Set after super.onDestroy so that runnables or callbacks still arriving later skip their
        // view work.
        isCurrentFragmentDestory = true
    }
}
