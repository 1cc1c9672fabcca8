/*
 * Connects the team service to the screen: it listens for team and meeting events and turns them
 * into LiveData values or calls on an optional listener. Services come lazily from the shared
 * ServiceManager registry through serviceOf, and registering in init means events can arrive as
 * soon as the view model exists. Service callbacks and initTeam work out whether join, invite and
 * leave are enabled, and which join prompt to show, from four things: whether teams have started,
 * whether self is in the main team, self's role and the teams type. Invites sent through
 * inviteHost are tracked in a set so that later join or ignore events can be reported once each.
 */
package com.cydelix.meeting.team.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.meeting.bean.TeamInfoBean
import com.cydelix.meeting.dialog.ExitMeetingDialog
import com.cydelix.meeting.team.TeamService
import com.cydelix.meeting.team.TeamServiceListener
import com.cydelix.meeting.team.bean.AcceptStatus
import com.cydelix.meeting.team.bean.TeamBroadcastBean
import com.cydelix.meeting.team.bean.TeamInviteResult
import com.cydelix.meeting.team.bean.TeamJoinResult
import com.cydelix.meeting.team.bean.TeamJoinType
import com.cydelix.meeting.team.bean.TeamMessage
import com.cydelix.meeting.team.bean.TeamSetting
import com.cydelix.meeting.team.bean.UiTeamMessage
import com.cydelix.meeting.team.bean.UiTeamUser
import com.cydelix.service.ConfigService
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager
import com.cydelix.service.UserService
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.TeamsState
import com.tang.meetingsdk.TeamsType

class MeetingTeamViewModel : BaseViewModel(), TeamServiceListener {

    /**
     * Each lazy lookup runs on first use, which happens in init for teamService and
     * meetingService; the instance is shared with every other caller of serviceOf for the same
     * type.
     */
    private val teamService: TeamService by lazy { serviceOf<TeamService>() }
    private val userService: UserService by lazy { serviceOf<UserService>() }
    private val meetingService: MeetingService by lazy { serviceOf<MeetingService>() }

    val broadcastLiveData = MutableLiveData<TeamBroadcastBean>()
    val teamJoinEnableLiveData = MutableLiveData<Boolean>()
    val teamInviteEnableLiveData = MutableLiveData<Boolean>()
    val teamLeaveEnableLiveData = MutableLiveData<Boolean>()
    val teamJoinLiveData = MutableLiveData<TeamJoinResult>()
    val teamDismissDialogLiveData = MutableLiveData<Boolean>()
    val teamStateLiveData = MutableLiveData<TeamsState>()
    val teamMessagesAllReadLiveData = MutableLiveData<Boolean>()
    val quitLiveData = MutableLiveData<Boolean>()

    /**
     * Events routed here are dropped while it is null, unlike LiveData posts, which keep their
     * latest value until observed.
     */
    var teamListener: OnTeamListener? = null

    /**
     * Kept in a field so the same object that is registered in init is the one that receives
     * onQuit; any quit reason posts true.
     */
    private val meetingCallback = object : MeetingService.MeetingServiceCallBack {
        override fun onQuit(reason: QuitReason?) {
            super.onQuit(reason)
            quitLiveData.postValue(true)
        }
    }

    /**
     * Registration happens at construction, before any UI can set teamListener, so early listener
     * calls may be lost.
     */
    init {
        teamService.addTeamServiceListener(this)
        meetingService.addMeetingCallback(meetingCallback)
    }

    /**
     * Every state is posted, then OPEN or CLOSE re-runs initTeam with prompts allowed and
     * invokeBySwitch false; READY_CLOSE only warns the listener, and any other state only updates
     * teamStateLiveData.
     */
    override fun onTeamStatusChanged(status: TeamsState) {
        super.onTeamStatusChanged(status)
        teamStateLiveData.postValue(status)
        when (status) {
            TeamService.TEAM_STATUS_OPEN, TeamService.TEAM_STATUS_CLOSE -> {
                initTeam(true, false)
            }

            TeamService.TEAM_STATUS_READY_CLOSE -> {
                teamListener?.onReadyEnd()
            }
        }
    }

    /**
     * Join and leave outcomes reach the listener as plain booleans; the error codes of the failure
     * callbacks are not passed on.
     */
    override fun onJoinTeamSucceed() {
        super.onJoinTeamSucceed()
        teamListener?.onJoinResult(true)
    }

    override fun onJoinTeamFailed(errorCode: Long) {
        super.onJoinTeamFailed(errorCode)
        teamListener?.onJoinResult(false)
    }

    override fun onLeaveTeamSucceed() {
        super.onLeaveTeamSucceed()
        teamListener?.onLeaveResult(true)
    }

    override fun onLeaveTeamFailed(errorCode: Long) {
        super.onLeaveTeamFailed(errorCode)
        teamListener?.onLeaveResult(false)
    }

    /**
     * The sender is resolved through the team member lookup at receipt time and paired with the
     * raw message.
     */
    override fun onTeamChatMessageReceived(message: TeamMessage) {
        broadcastLiveData.postValue(TeamBroadcastBean(getTeamUser(message.userId), message))
    }

    /**
     * A null destination ends handling before anything is posted. Otherwise any open dialog is
     * dismissed and one of three branches runs: self in the main team re-runs initTeam with
     * checkJump true; a main-team destination either forces a leave or offers JOIN_MAIN_TEAM; any
     * other destination forces a join, offers a join dialog, or disables join if self is already
     * there.
     */
    override fun onSwitchAssignedUserToTeamReceived(userId: Long, srcTeamId: String?, dstTeamId: String?) {
        super.onSwitchAssignedUserToTeamReceived(userId, srcTeamId, dstTeamId)
        dstTeamId ?: return
        teamDismissDialogLiveData.postValue(true)
        val teamSettings = getTeamSettings()
        when {
            isMainTeam() -> {
                initTeam(true)
            }

            isMainTeam(dstTeamId) -> {
                if (teamSettings.mustJoin) {
                    teamListener?.onMustLeave()
                } else {
                    teamJoinLiveData.postValue(TeamJoinResult(TeamJoinType.JOIN_MAIN_TEAM, teamSettings.mustJoin, true))
                    when (teamSettings.teamsType) {
                        TeamsType.custom -> {
                            teamJoinEnableLiveData.postValue(true)
                        }

                        else -> {
                            // For non-custom teams, join is enabled unless the destination id is
                            // "0"; for example "3" gives true and "0" gives false.
                            teamJoinEnableLiveData.postValue(dstTeamId != "0")
                        }
                    }
                }
            }

            else -> {
                // Being already in the destination team needs no prompt, so join is only disabled.
                if (dstTeamId == getSelfCurrentTeamId()) {
                    teamJoinEnableLiveData.postValue(false)
                } else {
                    if (teamSettings.mustJoin) {
                        teamListener?.onMustJoin(dstTeamId)
                    } else {
                        teamJoinLiveData.postValue(TeamJoinResult(TeamJoinType.JOIN_DIALOG, teamSettings.mustJoin, true, dstTeamId))
                        teamJoinEnableLiveData.postValue(true)
                    }
                }
            }
        }
    }

    /**
     * Only users recorded by inviteHost produce a result, and removal makes each invite report
     * once. A join into self's current team counts as ACCEPT; a join into any other team counts as
     * JOINOTHER.
     */
    override fun onUserJoinedTeam(userId: Long, teamId: String?) {
        if (teamInviteSet.remove(userId)) {
            teamInviteLiveData.postValue(
                TeamInviteResult(
                    sealUserById(userId),
                    if (teamId == getSelfCurrentTeamId()) AcceptStatus.ACCEPT else AcceptStatus.JOINOTHER
                )
            )
        }
    }

    /**
     * Reported only for a pending invite; a repeat event finds the id already removed and is
     * ignored.
     */
    override fun onIgnoreUserInviteReceived(userId: Long) {
        if (teamInviteSet.remove(userId)) {
            teamInviteLiveData.postValue(TeamInviteResult(sealUserById(userId), AcceptStatus.IGNORE))
        }
    }

    fun getTeamSettings(): TeamSetting = teamService.getTeamSettings()
    fun getSelfInfo(): GNetUser = userService.self

    /**
     * Nothing happens when no host id is known; the id is recorded before the invite goes out so
     * that the answer callbacks can match it.
     */
    fun inviteHost() {
        getMainTeamHostId()?.run {
            teamInviteSet.add(this)
            teamService.inviteUserToTeam(this, getSelfCurrentTeamId())
        }
    }

    fun isMainTeam() = teamService.isInMainTeam()
    fun isMainTeam(teamId: String) = teamService.isMainTeam(teamId)
    /**
     * True only while in the main team and only for the host role.
     */
    fun isShowLiveButton() = if (teamService.isInMainTeam()) userService.self.isRoleMaster() else false
    fun isStartTeam() = teamService.isTeamStart()
    fun getTeamInfo(): List<TeamInfoBean> = teamService.getTeamInfo()
    fun getTeamName(teamId: String) = teamService.getTeamName(teamId)
    fun isSelfPresented() = teamService.isSelfPresented()
    fun getSelfPresetTeamId() = teamService.getSelfPresetTeamId()
    fun getSelfPresetTeamName() = getTeamName(teamService.getSelfPresetTeamId())
    fun getSelfCurrentTeamId() = teamService.getCurrentTeamInfo().id
    fun isHostInCurrentTeam(): Boolean = getSelfCurrentTeamId() == teamService.getHostCurrentTeamId()
    fun getSelfCurrentTeamName() = getTeamName(getSelfCurrentTeamId())
    fun joinTeam(teamId: String) {
        teamService.joinTeam(teamId)
    }

    fun leaveTeam() {
        teamService.leaveTeam()
    }

    /**
     * Converts the service's team member record into the app's user type, which carries the name
     * and role flags used by the UI mappers.
     */
    private fun getTeamUser(id: Long): GNetUser = userService.sdkUserToGNetUser(teamService.getTeamMember(id))
    private fun getMainTeamHostId(): Long? = teamService.getHostUserID()

    /**
     * Passes the invite id and the join choice straight to the service.
     */
    fun laterJoinTeam(inviteId: Long, isJoinTeam: Boolean = true) {
        teamService.laterJoinTeam(inviteId, isJoinTeam)
    }

    /**
     * 初始化分组状态
     * @param checkJump 是否检测自动跳转
     * @param invokeBySwitch 分组切换会议时为true
     */
    fun initTeam(checkJump: Boolean = false, invokeBySwitch: Boolean = true) {
        // Any pending join dialog is dismissed first, so each run starts from a clean UI before
        // posting new enable flags.
        teamDismissDialogLiveData.postValue(true)
        if (isStartTeam()) {
            val teamSettings = getTeamSettings()
            when {
                isMainTeam() -> {
                    when {
                        // Host and joint host in the main team can always pick a team and never
                        // get an automatic prompt.
                        getSelfInfo().isRoleMaster() || getSelfInfo().isJointHost() -> {
                            teamJoinEnableLiveData.postValue(true)
                        }

                        else -> {
                            when (teamSettings.teamsType) {
                                TeamsType.custom -> {
                                    // For custom teams with checkJump: a preset user is forced in
                                    // or offered a dialog for the preset team, depending on
                                    // mustJoin, and anyone else gets a selection dialog. Join
                                    // stays enabled either way.
                                    if (checkJump) {
                                        if (isSelfPresented()) {
                                            if (teamSettings.mustJoin) {
                                                teamListener?.onMustJoin(getSelfPresetTeamId())
                                            } else {
                                                teamJoinLiveData.postValue(
                                                    TeamJoinResult(
                                                        TeamJoinType.JOIN_DIALOG,
                                                        teamSettings.mustJoin,
                                                        invokeBySwitch,
                                                        getSelfPresetTeamId()
                                                    )
                                                )
                                            }
                                        } else {
                                            teamJoinLiveData.postValue(
                                                TeamJoinResult(
                                                    TeamJoinType.JOIN_SELECT_DIALOG,
                                                    teamSettings.mustJoin,
                                                    invokeBySwitch
                                                )
                                            )
                                        }
                                    }
                                    teamJoinEnableLiveData.postValue(true)
                                }

                                else -> {
                                    // For non-custom teams, only users with a preset team get a
                                    // prompt and an enabled join button; others cannot join from
                                    // the main team.
                                    if (isSelfPresented()) {
                                        if (checkJump) {
                                            if (teamSettings.mustJoin) {
                                                teamListener?.onMustJoin(getSelfPresetTeamId())
                                            } else {
                                                teamJoinLiveData.postValue(
                                                    TeamJoinResult(
                                                        TeamJoinType.JOIN_DIALOG,
                                                        teamSettings.mustJoin,
                                                        invokeBySwitch,
                                                        getSelfPresetTeamId()
                                                    )
                                                )
                                            }
                                        }
                                        teamJoinEnableLiveData.postValue(true)
                                    } else {
                                        teamJoinEnableLiveData.postValue(false)
                                    }
                                }
                            }
                        }
                    }
                }

                else -> {
                    //选卡与离开分组的关系
                    if (getSelfInfo().isRoleMaster()) {
                        //主持人没有选卡
                        teamLeaveEnableLiveData.postValue(true)
                        // Outside the main team, the host may leave but not invite. Other users
                        // may invite, and may leave only when returning is allowed or they are
                        // joint host.
                        teamInviteEnableLiveData.postValue(false)
                    } else {
                        //非主持人：允许返回或为联席主持人时才可离开分会场
                        teamLeaveEnableLiveData.postValue(teamSettings.allowReturn || getSelfInfo().isJointHost())
                        teamInviteEnableLiveData.postValue(true)
                    }
                    //选卡与加入分组的关系
                    when (teamSettings.teamsType) {
                        TeamsType.custom -> {
                            teamJoinEnableLiveData.postValue(true)
                        }

                        else -> {
                            // For non-custom teams, join is enabled only when self is away from
                            // its preset team; for example current "2" and preset "2" gives false,
                            // current "1" and preset "2" gives true, and preset "0" always gives
                            // false.
                            if (teamService.getSelfPresetTeamId() == "0") {
                                //预设分组为"0"时不可加入
                                teamJoinEnableLiveData.postValue(false)
                            } else {
                                teamJoinEnableLiveData.postValue(teamService.getCurrentTeamInfo().id != teamService.getSelfPresetTeamId())
                            }
                        }
                    }
                }
            }
        } else {
            // When teams have not started, background team tasks are cleared and every action is
            // disabled before any forced leave.
            teamService.removeAllBackgroundTask()
            teamJoinEnableLiveData.postValue(false)
            teamInviteEnableLiveData.postValue(false)
            teamLeaveEnableLiveData.postValue(false)
            //分组未开始且不在主会场时需离开分会场
            if (!isMainTeam()) {
                teamListener?.onMustLeave()
            }
        }
    }

    /**
     * 点击加入分组
     */
    fun clickJoinTeam() {
        // Nothing happens until teams have started. JOIN_SELECT opens free selection, while the
        // onMustJoin paths skip selection and go straight to the preset team.
        val teamSettings = getTeamSettings()
        if (isStartTeam()) {
            when {
                isMainTeam() -> {
                    when {
                        getSelfInfo().isRoleMaster() || getSelfInfo().isJointHost() -> {
                            teamJoinLiveData.postValue(TeamJoinResult(TeamJoinType.JOIN_SELECT, teamSettings.mustJoin, false))
                        }

                        else -> {
                            when (teamSettings.teamsType) {
                                TeamsType.custom -> {
                                    teamJoinLiveData.postValue(TeamJoinResult(TeamJoinType.JOIN_SELECT, teamSettings.mustJoin, false))
                                }

                                else -> {
                                    // A non-custom user in the main team without a preset gets no
                                    // response to the click.
                                    if (isSelfPresented()) {
                                        teamListener?.onMustJoin(getSelfPresetTeamId())
                                    }
                                }
                            }
                        }
                    }
                }

                else -> {
                    // In a sub team, a user already in the preset team may select another one;
                    // otherwise non-custom teams send the user back to the preset team.
                    if (getSelfCurrentTeamId() == getSelfPresetTeamId()) {
                        teamJoinLiveData.postValue(TeamJoinResult(TeamJoinType.JOIN_SELECT, teamSettings.mustJoin, false))
                    } else {
                        when (teamSettings.teamsType) {
                            TeamsType.custom -> {
                                teamJoinLiveData.postValue(TeamJoinResult(TeamJoinType.JOIN_SELECT, teamSettings.mustJoin, false))
                            }

                            else -> {
                                teamListener?.onMustJoin(getSelfPresetTeamId())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 检测分组是否开始
     */
    fun checkTeamState() {
        // Uses the synchronous setter, so it must run on the main thread; it reports only the open
        // state and leaves the value untouched when teams have not started.
        if (!isStartTeam()) return
        teamStateLiveData.value = TeamsState.open
    }

    /**
     * 检测分组消息是否全部阅读
     */
    fun checkTeamMessagesUnreadState() {
        // A zero read time or an empty list counts as all read. Otherwise the newest timestamp
        // decides: read time 1000 against a newest message at 1200 gives false, and against 1200
        // or earlier gives true.
        teamMessagesAllReadLiveData.value = if (!isStartTeam()) {
            true
        } else {
            val teamMessages = getUiTeamMessages()
            val lastReadTime = teamService.getLastReadTime()
            if (lastReadTime == 0L || teamMessages.isEmpty()) {
                true
            } else {
                lastReadTime >= teamMessages.maxOf { it.message.timestamp }
            }
        }
    }

    /**
     * 阅读全部消息
     */
    fun setTeamMessagesAllRead(timestamp: Long? = null) {
        // Without an argument the current wall-clock milliseconds become the read mark; the flag
        // is set to true without comparing it to any message timestamps.
        teamService.setLastReadTime(timestamp ?: System.currentTimeMillis())
        teamMessagesAllReadLiveData.value = true
    }

    /**
     * Each message gets its sender looked up, and the result is a reversed view of the mapped
     * list, so the newest entries in service order come first.
     */
    fun getUiTeamMessages(): List<UiTeamMessage> = teamService.getTeamMessages().map { UiTeamMessage(it, getUiTeamUser(it.userId)) }.asReversed()
    fun getUiTeamUser(userId: Long): UiTeamUser = getTeamUser(userId).run { UiTeamUser(userId, userName, isRoleMaster(), isJointHost()) }

    /**
     * Holds ids of invited users whose answer has not yet arrived; entries are added by inviteHost
     * and removed by the join or ignore callbacks.
     */
    private val teamInviteSet by lazy { mutableSetOf<Long>() }
    val teamInviteLiveData = MutableLiveData<TeamInviteResult>()

    //封装邀请返回的用户
    private fun sealUserById(userId: Long): GNetUser = GNetUser().apply {
        this.userId = userId
        if (userId == getMainTeamHostId()) this.roles = GNetUser.Role.ROLE_MASTER
    }

    /**
     * The team listener and the meeting callback are unregistered here.
     */
    override fun onCleared() {
        super.onCleared()
        teamService.removeTeamServiceListener(this)
        meetingService.removeMeetingCallback(meetingCallback)
    }

    /**
     * Ending the meeting is offered only from the main team. There a non-null configured setting
     * wins; otherwise the host may end it, or the main speaker when no host is present.
     */
    fun getExitDialogConfig(): ExitMeetingDialog.Config {
        val config = ExitMeetingDialog.Config()
        val selfUser = userService.self
        config.canEndMeeting = if (isMainTeam()) {
            val endMeetingSetting = ConfigService.getOtherSetting().canEndMeeting()
            if (endMeetingSetting != null) {
                endMeetingSetting
            } else {
                selfUser.isRoleMaster() || (userService.master == null && selfUser.isRoleMainSpeaker())
            }
        } else false
        return config
    }
}

// 从 ServiceManager 取服务实例，不存在时创建并登记
private inline fun <reified T : BaseService> serviceOf(): T {
    // The first request for a type creates it through its public no-argument constructor and
    // stores it under its class, so later requests return that same instance; the final cast
    // relies on the map key matching the stored type.
    if (ServiceManager.serviceMap[T::class.java] == null) {
        ServiceManager.serviceMap[T::class.java] = T::class.java.newInstance()
    }
    return ServiceManager.serviceMap[T::class.java] as T
}
