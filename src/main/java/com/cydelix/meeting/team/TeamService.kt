/*
 * Shared team chat state: the last read time and a thread-safe message list.
 *
 * Wraps the SDK team manager for breakout-team meetings: it forwards every SDK team callback to
 * registered TeamServiceListeners and exposes thin query and command methods over the same
 * manager. Construction wires everything up: it passes server info to the manager, registers the
 * SDK callback and a meeting-quit callback, and syncs the main-team flag into ConfigService.
 * Joining, leaving or stopping teams tears down the current InMeetingActivity and the registered
 * services, then re-creates the services and relaunches the activity. When the app is in the
 * background, that relaunch is deferred as a one-shot app-state task. Team chat messages and the
 * last read time live at file level, so they outlive any single TeamService instance until the
 * meeting quits.
 */
package com.cydelix.meeting.team

import com.cydelix.meeting.team.bean.TeamMessage
import java.util.concurrent.CopyOnWriteArrayList
import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import androidx.core.text.isDigitsOnly
import com.sellelor.common.base.lifecycle.AppStateCallback
import com.sellelor.common.base.lifecycle.IAppStateListener
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.api.API
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.bean.TeamInfoBean
import com.cydelix.meeting.handup.HandUpServiceExt
import com.cydelix.meeting.team.bean.TeamSetting
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.callback.TeamCallBack
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.AudioService
import com.cydelix.service.ConfigService
import com.cydelix.service.DesktopService
import com.cydelix.service.DeviceService
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.UserService
import com.cydelix.service.VideoService
import com.cydelix.service.WhiteboardService
import com.cydelix.service.base.BaseService
import com.tang.meetingsdk.IUser
import com.tang.meetingsdk.IUserPropertiesEvent
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.TeamMgrError
import com.tang.meetingsdk.TeamsInfo
import com.tang.meetingsdk.TeamsState
import com.tang.meetingsdk.TeamsType
import com.sellelor.common.mvvm.common.ActivityManager as AppActivityManager

/**
 * Timestamp set by the UI through setLastReadTime; reset to 0 when the meeting quits, alongside
 * the message list.
 */
@Volatile
internal var lastReadTime: Long = 0

/**
 * Shared by every TeamService instance and cleared only by the meeting-quit callback.
 * CopyOnWriteArrayList lets UI code iterate it while SDK callbacks append.
 */
internal val messages = CopyOnWriteArrayList<TeamMessage>()

// Returns the registered service of type T, creating and registering it when absent.
private inline fun <reified T : BaseService> obtainService(): T {
    // T must have a public no-argument constructor, because newInstance is called reflectively.
    // Once an instance is stored, later calls return that same instance.
    if (ServiceManager.serviceMap[T::class.java] == null) {
        ServiceManager.serviceMap[T::class.java] = T::class.java.newInstance()
    }
    return ServiceManager.serviceMap[T::class.java] as T
}

class TeamService : BaseService() {

    /**
     * Resolved on first use, so the SDK manager is read only after TangService is available, which
     * happens no later than the init block.
     */
    private val teamManager by lazy {
        TangService.getInstance().teamManager
    }

    private val meetingService by lazy {
        obtainService<MeetingService>()
    }

    private val handUpService by lazy {
        obtainService<HandUpServiceExt>()
    }

    companion object {
        const val TAG = "TeamService"

        /**
         * Aliases for the SDK team states, so callers can compare states without importing
         * TeamsState.
         */
        val TEAM_STATUS_OPEN: TeamsState = TeamsState.open

        val TEAM_STATUS_CLOSE: TeamsState = TeamsState.close

        val TEAM_STATUS_READY_CLOSE: TeamsState = TeamsState.closeWait
    }

    /**
     * Receives every forwarded SDK event. addTeamServiceListener keeps entries unique, and release
     * clears the list.
     */
    private val teamServiceListeners: MutableList<TeamServiceListener> = mutableListOf()
    /**
     * Tracks the one-shot foreground tasks created by addBackgroundTask, so
     * removeAllBackgroundTask can unregister them from AppStateCallback.
     */
    private val appStateListenerList: MutableList<IAppStateListener> = mutableListOf()

    /**
     * Each override logs the event and fans it out to teamServiceListeners. The join, leave and
     * stop outcomes also rebuild the meeting screen and services.
     */
    private val teamCallback = object : TeamCallBack() {

        override fun onStartTeamsSucceed() {
            LogUtil.i(TAG, "start team succeed")
            teamServiceListeners.forEach {
                it.onStartTeamSucceed()
            }
        }

        override fun onStartTeamsFailed(teamMgrError: TeamMgrError?) {
            LogUtil.i(TAG, "start team failed")
            teamServiceListeners.forEach {
                it.onStartTeamFailed(teamMgrError)
            }
        }

        override fun onTeamsStatusChanged(status: TeamsState) {
            LogUtil.i(TAG, "team status: $status")
            teamServiceListeners.forEach {
                it.onTeamStatusChanged(status)
            }
        }

        override fun onStopTeamsSucceed() {
            LogUtil.i(TAG, "stop team succeed")
            teamServiceListeners.forEach {
                it.onStopTeamSucceed()
            }

            // The meeting is rebuilt only when the local user is outside the main team, "0", when
            // teams stop.
            val isMainTeam = isInMainTeam()
            if (!isMainTeam) {
                releasePreviousMeeting()
                toNewMeeting()
            }
        }

        override fun onStopTeamsFailed() {
            LogUtil.i(TAG, "stop team failed")
            teamServiceListeners.forEach {
                it.onStopTeamFailed()
            }
        }

        override fun onAssignUserToTeamReceived(userId: Long, teamId: String?) {
            LogUtil.i(TAG, "move user $userId to team $teamId")
            teamServiceListeners.forEach {
                it.onAssignUserToTeamReceived(userId, teamId)
            }
        }

        override fun onRemoveUserFromTeamReceived(userId: Long, teamId: String?) {
            LogUtil.i(TAG, "remove user $userId from team $teamId")
            teamServiceListeners.forEach {
                it.onRemoveUserFromTeamReceived(userId, teamId)
            }
        }

        override fun onSwitchAssignedUserToTeamReceived(
            userId: Long,
            srcTeamId: String?,
            dstTeamId: String?
        ) {
            LogUtil.i(TAG, "switch user $userId from $srcTeamId to $dstTeamId")
            teamServiceListeners.forEach {
                it.onSwitchAssignedUserToTeamReceived(userId, srcTeamId, dstTeamId)
            }
        }

        override fun onJoinTeamSucceed() {
            LogUtil.i(TAG, "join team succeed")
            teamServiceListeners.forEach {
                it.onJoinTeamSucceed()
            }
            // Listeners are notified first, then the old activity and services are released and
            // the team meeting is launched.
            releasePreviousMeeting()
            toNewMeeting()
        }

        override fun onJoinTeamFailed(errorCode: Long) {
            LogUtil.i(TAG, "join team failed $errorCode")
            teamServiceListeners.forEach {
                it.onJoinTeamFailed(errorCode)
            }
        }

        override fun onLeaveTeamSucceed() {
            LogUtil.i(TAG, "leave team succeed")
            teamServiceListeners.forEach {
                it.onLeaveTeamSucceed()
            }
            // Pending deferred relaunches are unregistered before a new one may be added, so an
            // earlier deferred toNewMeeting is not left registered with AppStateCallback.
            removeAllBackgroundTask()
            releasePreviousMeeting()
            // Services are re-created immediately, even when the activity launch itself waits for
            // the app to return to the foreground.
            initService()
            if (isForeground()) {
                LogUtil.i(TAG, "Application is in foreground")
                toNewMeeting()
            } else {
                LogUtil.i(TAG, "Application is not in foreground")
                addBackgroundTask {
                    toNewMeeting()
                }
            }
        }

        override fun onLeaveTeamFailed(errorCode: Long) {
            LogUtil.i(TAG, "leave team failed, errorCode: $errorCode")
            teamServiceListeners.forEach {
                it.onLeaveTeamFailed(errorCode)
            }
        }

        override fun onInviteUserToTeamReceived(userId: Long, teamId: String?) {
            LogUtil.i(TAG, "user $userId has been invited to team $teamId")
            teamServiceListeners.forEach {
                it.onInviteUserToTeamReceived(userId, teamId)
            }
        }

        override fun onIgnoreUserInviteReceived(userId: Long) {
            LogUtil.i(TAG, "user $userId ignore invite")
            teamServiceListeners.forEach {
                it.onIgnoreUserInviteReceived(userId)
            }
        }

        override fun onAcceptUserInviteReceived(userId: Long) {
            LogUtil.i(TAG, "user $userId accept invite")
            teamServiceListeners.forEach {
                it.onAcceptUserInviteReceived(userId)
            }
        }

        override fun onUserJoinedTeam(user: IUser?, teamId: String?) {
            LogUtil.i(TAG, "user ${user?.ID() ?: 0} join team $teamId")
            teamServiceListeners.forEach {
                // A null user is reported to listeners as id 0.
                it.onUserJoinedTeam(user?.ID() ?: 0, teamId)
            }
        }

        override fun onUserLeftTeam(userId: Long, teamId: String?) {
            LogUtil.i(TAG, "user $userId leave team $teamId")
            teamServiceListeners.forEach {
                it.onUserLeftTeam(userId, teamId)
            }
        }

        override fun onUserLeaveMeeting(userId: Long) {
            LogUtil.i(TAG, "user $userId leave meeting")
        }

        override fun onMainUserPropertiesChanged(userId: Long, event: IUserPropertiesEvent?) {

        }

        override fun onTeamChatMessageReceived(userId: Long, message: String?) {
            LogUtil.i(TAG, "teamMessage userId: $userId message: $message")
            // The timestamp is the local receive time, not a sender time, and a null message is
            // parsed as an empty string. The parsed message is stored before listeners run, so
            // they can read it from getTeamMessages.
            val parsedMsg = messageParser.parseMessage(userId, System.currentTimeMillis(), message ?: "")
            LogUtil.i(TAG, "parsed msg: $parsedMsg")
            messages.add(parsedMsg)

            teamServiceListeners.forEach {
                it.onTeamChatMessageReceived(parsedMsg)
            }
        }

        override fun onTeamsInfoChanged(teamInfo: TeamsInfo?) {
            LogUtil.i(TAG, "team info changed")
            teamServiceListeners.forEach {
                it.onTeamsInfoChanged()
            }
        }
    }

    /**
     * Resets the file-level chat state when the meeting ends, so a later meeting starts with no
     * messages and a last read time of 0.
     */
    private val meetingCallBack = object : MeetingService.MeetingServiceCallBack {
        override fun onQuit(reason: QuitReason?) {
            LogUtil.i(TAG, "meeting quit, clear team messages and last read time")
            messages.clear()
            lastReadTime = 0L
        }
    }

    /**
     * Declared before the init block, so it is already constructed by the time the callback is
     * registered and can fire.
     */
    private val messageParser = TeamMessageParser()

    private fun setSelfMeetingTag() {
        // The self-tag is written only when the join request carries a non-empty custom string. It
        // is stored under "joinTag" on the local user, whose id falls back to 0 when self() is
        // null.
        val customstr = ConfigService.meetingReq?.customstr
        if (TextUtils.isEmpty(customstr).not()) {
            val userManager = TangService.getInstance().userManager
            userManager.updateUserStoreAttribute(userManager.self()?.ID() ?: 0L, "joinTag", customstr)
        }
    }

    init {
        // Runs after all property initializers above, so teamCallback and meetingCallBack exist
        // before they are registered. A missing cmdline gives cid and huid of 0; otherwise toLong
        // throws if they are not numeric.
        val cmdline = ConfigService.cmdline
        val cid = cmdline?.let { it.cid.toLong() } ?: 0L
        val huid = cmdline?.let { it.huid.toLong() } ?: 0L
        InteractionHelper.setTeamService(this)
        setSelfMeetingTag()
        teamManager?.setServerInfo(API.uniformHostUrl, cid.toString(), huid.toString())
        teamManager?.addUserCallBackList(teamCallback)
        // A service created inside a sub-team applies the main meeting's settings string to
        // ConfigService first, before the main-team flag is recorded.
        if (!isInMainTeam()) {
            ConfigService.onSyncConfigChangedNew(true, getMainTeamSetting())
        }
        ConfigService.isMainTeam = isInMainTeam()
        meetingService.addMeetingCallback(meetingCallBack)
    }

    /**
     * Returns true only if a process whose name equals this package is at foreground or visible
     * importance. A null process list yields false.
     */
    fun isForeground(): Boolean {
        val context = TangSdkApp.appContext
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = activityManager.runningAppProcesses
        var isForeground = false
        if (appProcesses != null) {
            val foregroundImportance = listOf(
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND,
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
            )
            for (appProcess in appProcesses) {
                if (appProcess.processName != null && appProcess.processName == context.packageName
                    && foregroundImportance.contains(appProcess.importance)
                ) {
                    isForeground = true
                }
            }
        }
        return isForeground
    }

    /**
     * Unregisters every tracked task from AppStateCallback, so no deferred toNewMeeting fires on
     * the next return to the foreground.
     */
    fun removeAllBackgroundTask() {
        appStateListenerList.forEach {
            AppStateCallback.unRegisterListener(it)
        }
    }

    private fun releaseVideo() {
        // Does nothing if InMeetingActivity is not currently open.
        val inMeetingActivity = AppActivityManager.findActivity(InMeetingActivity::class.java)
        if (inMeetingActivity is InMeetingActivity) {
            inMeetingActivity.releaseVideo()
        }
    }

    /**
     * Order matters here. The activity first releases its own resources, then it and the
     * activities below it are finished, and only then are the registered services released.
     */
    internal fun releasePreviousMeeting() {
        LogUtil.i(TAG, "release previous meeting")
        val inMeetingActivity = AppActivityManager.findActivity(InMeetingActivity::class.java)
        if (inMeetingActivity is InMeetingActivity) {
            inMeetingActivity.releaseResources()
            AppActivityManager.finishTargetAndBefore(InMeetingActivity::class.java)
        }
        ServiceManager.release()
    }

    internal fun toNewMeeting() {
        // Skips the relaunch when the conference no longer exists, for example after the meeting
        // ended during the team switch.
        if (TangInterface.isConferenceCreated().not()) {
            LogUtil.i(TAG, "meeting is finished")
            return
        }
        LogUtil.i(TAG, "toNewMeeting")
        initService()
        // If there is no top activity, the services are created but no meeting screen is launched.
        AppActivityManager.topActivity?.let {
            InMeetingActivity.launchFromTeam(it)
        }
    }

    /**
     * Ensures each core service is registered again after ServiceManager.release, reusing any that
     * are still present.
     */
    internal fun initService() {
        obtainService<MeetingService>()
        obtainService<WhiteboardService>()
        obtainService<AudioService>()
        obtainService<UserService>()
        obtainService<DeviceService>()
        obtainService<VideoService>()
        obtainService<DesktopService>()
        obtainService<StreamService>()
    }

    /**
     * Maps each SDK team to a TeamInfoBean of id and name. Any exception while reading the SDK
     * list yields an empty list.
     */
    fun getTeamInfo(): List<TeamInfoBean> {
        try {
            val teamInfoList = mutableListOf<TeamInfoBean>()
            val teamsInfo = teamManager.teamsInfo
            for (teamInfo in teamsInfo) {
                val teamId = teamInfo.m_strTeamID
                val teamName = teamInfo.m_strTeamName
                teamInfoList.add(TeamInfoBean(teamId, teamName))
            }
            return teamInfoList
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        }
    }

    val isTeamStart: Boolean @JvmName("isTeamStartProp") get() = isTeamStart()

    fun isTeamStart(): Boolean {
        LogUtil.i(TAG, "team start: ${teamManager.isTeamsStart}")
        return teamManager.isTeamsStart
    }

    fun stopTeam(): Boolean {
        return teamManager.stopTeams()
    }

    fun assignUserToTeam(userId: Long, teamId: String): Boolean {
        return teamManager.assignUserToTeam(userId, teamId)
    }

    fun addTeam(teamId: String, teamName: String): Boolean {
        return teamManager.addTeam(teamId, teamName)
    }

    /**
     * "0"即代表主会场
     */
    fun joinTeam(teamId: String): Boolean {
        LogUtil.i(TAG, "join team: $teamId")
        // Hand-up is cancelled locally and the cancellation is broadcast before the team check, so
        // it happens even when the call turns out to be a no-op.
        TangInterface.joinMeetingGroup = true
        with(handUpService) {
            this.cancelHandsUp()
            this.notifyCancelHandUp()
        }

        // Because getCurrentTeamInfo reports "0" when the SDK has no current team, joinTeam("0")
        // in that state returns true without calling the SDK.
        if (getCurrentTeamInfo().id == teamId) {
            LogUtil.i(TAG, "already in team $teamId, do not duplicate join")
            return true
        } else {
            // Video is released before the SDK join is requested. The rebuild of the meeting
            // screen happens later, in onJoinTeamSucceed.
            releaseVideo()
            return teamManager.joinTeam(teamId)
        }
    }

    fun leaveTeam(): Boolean {
        TangInterface.joinMeetingGroup = true
        LogUtil.i(TAG, "leave team")
        return teamManager.leaveTeam()
    }

    fun ignoreUserInvite(userId: Long) {
        LogUtil.i(TAG, "user $userId ignore invite")
        teamManager.ignoreUserInvite(userId)
    }

    fun acceptUserInvite(userId: Long) {
        LogUtil.i(TAG, "user $userId accept invite")
        teamManager.acceptUserInvite(userId)
    }

    fun getTeamName(teamId: String): String {
        LogUtil.i(TAG, "teamId: $teamId, teamName: ${teamManager.getTeamName(teamId)}")
        return teamManager.getTeamName(teamId)
    }

    fun getHostUserID(): Long? {
        return teamManager.hostUserID
    }

    /**
     * Reports true whenever teams are not started; otherwise it compares the current team id with
     * "0".
     */
    val isInMainTeam: Boolean @JvmName("isInMainTeamProp") get() = isInMainTeam()

    fun isInMainTeam(): Boolean {
        if (isTeamStart().not()) return true
        val isMainTeam = getCurrentTeamInfo().id == "0"
        LogUtil.i(TAG, "isMainTeam: $isMainTeam")
        return isMainTeam
    }

    fun getCurrentTeamInfo(): TeamInfoBean {
        val currentTeamInfo = teamManager.currentTeamInfo
        // A null current team is treated as the main team "0" with an empty name.
        val teamId = currentTeamInfo?.m_strTeamID ?: "0"
        val teamName = currentTeamInfo?.m_strTeamName ?: ""
        return TeamInfoBean(teamId, teamName)
    }

    fun getHostCurrentTeamId(): String? {
        // Reports "0" while teams are not started; otherwise it returns the SDK value, which may
        // be null.
        if (isTeamStart().not()) return "0"
        return teamManager.hostCurrentTeamId
    }

    fun isMainTeam(teamId: String): Boolean {
        return teamId == "0"
    }

    fun isSelfPresented(): Boolean {
        // Also false when the SDK has no preset team, because getSelfPresetTeamId maps null to
        // "0".
        return getSelfPresetTeamId() != "0"
    }

    fun getSelfPresetTeamId(): String {
        LogUtil.i(TAG, "selfPresetTeamId: ${teamManager.selfPresetTeamId}")
        return teamManager.selfPresetTeamId ?: "0"
    }

    fun getTeamSettings(): TeamSetting {
        val teamsProperty = teamManager.teamsProperty
        val teamsStatus = teamManager.teamsStatus

        val statusTimeStamp =
            teamsStatus?.m_strTimeStamp?.takeIf { it.isNotEmpty() && it.isDigitsOnly() }?.toLong() ?: 0
        val bestTime = System.currentTimeMillis()
        // currentTime is the later of the two clocks. For example, status 5000 with a local time
        // of 3000 gives 5000, while status 2000 with a local time of 3000 gives 3000.
        val currentTime = if (statusTimeStamp > bestTime) statusTimeStamp else bestTime
        LogUtil.i(
            TAG, "teamsStatus -> currentTime: $currentTime, " +
                    "statusTimeStamp: ${teamManager.teamsStatus?.m_strTimeStamp}, " +
                    "statusTimeStampWs: ${teamManager.teamsStatus?.m_strTimeStampWs}"
        )
        val m_teamsSetting = teamsProperty?.m_teamsSetting
        LogUtil.i(
            TAG,
            "platfrom setting: allowNotJoinGroupMeeting:${m_teamsSetting?.allowNotJoinGroupMeeting}, allowReturnToMain:" +
                    "${m_teamsSetting?.allowReturnToMainMeeting}, custdownOfEndOpen:${m_teamsSetting?.custdownOfEndOpen}" +
                    ", custdownOfEnd:${m_teamsSetting?.custdownOfEnd}, groupMeetingdurationOpen" +
                    ":${m_teamsSetting?.groupMeetingdurationOpen}, groupMeetingduration" +
                    ":${m_teamsSetting?.groupMeetingduration}, notifyTimeOfEndOpen:" +
                    "${m_teamsSetting?.notifyTimeOfEndOpen}, notifyTimeOfEnd:" +
                    "${m_teamsSetting?.notifyTimeOfEnd}"
        )
        // An unparsable or absent Ws timestamp becomes 0. In closeWait, a positive Ws value wins;
        // otherwise it falls back to statusTimeStamp. In every other state, statusTimeStamp is
        // used.
        var timeStamp = teamsStatus?.m_strTimeStampWs?.toLongOrNull() ?: 0
        timeStamp = if(teamManager.teamsStatus?.m_status == TeamsState.closeWait){
            if (timeStamp > 0) timeStamp else statusTimeStamp
        } else {
            statusTimeStamp
        }
        // Each timed value is passed through only when its matching Open flag equals 1, and is 0
        // otherwise. allowNotJoinGroupMeeting is true only for a platform value of 0, while
        // allowReturnToMainMeeting is true only for 1.
        return TeamSetting(
            teamsType = teamsProperty?.m_teamsType ?: TeamsType.none,
            mustJoin = m_teamsSetting?.allowNotJoinGroupMeeting == 0L,
            allowReturn = m_teamsSetting?.allowReturnToMainMeeting == 1L,
            teamStartTime = statusTimeStamp,
            currentTime = currentTime,
            countDown = if (m_teamsSetting?.custdownOfEndOpen == 1L) m_teamsSetting.custdownOfEnd else 0L,
            duration = if (m_teamsSetting?.groupMeetingdurationOpen == 1L) m_teamsSetting.groupMeetingduration else 0L,
            //notifyTimeOfEndOpen代表结束会议提醒开关
            notifyTime = if (m_teamsSetting?.notifyTimeOfEndOpen == 1L) m_teamsSetting.notifyTimeOfEnd else 0L,
            notifyEndTime = timeStamp,
        ).apply {
            LogUtil.i(TAG, this.toString())
        }
    }

    fun getTeamMember(userId: Long): IUser? {
        // Returns the first member whose ID equals userId. It returns null when there is no match
        // or no member list.
        if (teamManager.teamMembers?.filter { user -> user.ID() == userId }
                .isNullOrEmpty()) {
            return null
        } else {
            return teamManager.teamMembers?.filter { user -> user.ID() == userId }?.get(0)
        }
    }

    fun getTeamMemberList(): List<IUser> {
        return teamManager.teamMembers ?: emptyList()
    }

    fun inviteUserToTeam(userId: Long, teamId: String): Boolean {
        LogUtil.i(TAG, "invite user $userId into team $teamId")
        return teamManager.inviteUserToTeam(userId, teamId)
    }

    fun addTeamServiceListener(listener: TeamServiceListener) {
        // Adding a listener that is already registered has no effect, so each event reaches a
        // listener only once.
        if (teamServiceListeners.contains(listener).not())
            teamServiceListeners.add(listener)
    }

    fun getMainTeamHost(): IUser? {
        return teamManager.mainMeetingHost
    }

    fun renameUser(userId: Long, newName: String) {
        LogUtil.i(TAG, "update user $userId to $newName")
        teamManager.updateUserRawData(userId, newName)
    }

    fun removeTeamServiceListener(listener: TeamServiceListener) {
        teamServiceListeners.remove(listener)
    }

    /**主会场的setting*/
    fun getMainTeamSetting(): String? {
        // The raw string is returned unchanged; the init block passes it to ConfigService when the
        // service starts inside a sub-team.
        return teamManager.getMainMeetingSetting().apply {
            LogUtil.i(TAG, "mainSetting: $this")
        }
    }

    /**分场协作，主席（主会场/小组主持人）isJoinTeam boolean true(laterJoinTeam)，false(laterLeaveTeam)*/
    fun laterJoinTeam(inviteId: Long, isJoinTeam: Boolean = true) {
        // Builds a comma-joined command; for example, isJoinTeam false gives
        // "userJoinTeamLater,laterLeaveTeam".
        val strCmd = "userJoinTeamLater," + if (isJoinTeam) "laterJoinTeam" else "laterLeaveTeam"
        // An inviteId of 0 sends the command to the host user instead.
        val target = (inviteId.takeIf { it != 0L } ?: getHostUserID())
        teamManager.teamSendCustomMessage(listOf(target), strCmd)
    }

    /**
     * Returns the live shared list rather than a copy, so later messages appear in it.
     */
    fun getTeamMessages() = messages

    fun setLastReadTime(timestamp: Long) {
        lastReadTime = timestamp
    }

    fun getLastReadTime() = lastReadTime

    fun addAppStateListener(listener: IAppStateListener) {
        if (appStateListenerList.contains(listener).not()) {
            appStateListenerList.add(listener)
        }
    }

    fun removeAppStateListener(listener: IAppStateListener) {
        appStateListenerList.remove(listener)
    }

    /**
     * Creates a one-shot listener. On the first onFront it runs block, then removes itself from
     * the local list and from AppStateCallback, so it never fires twice.
     */
    fun addBackgroundTask(block: () -> Unit) {
        val appStateListener: IAppStateListener = object : IAppStateListener {
            override fun onFront() {
                block.invoke()
                removeAppStateListener(this)
                AppStateCallback.unRegisterListener(this)
            }

            override fun onBack() {
            }
        }
        // Added to the local list as well as AppStateCallback, so removeAllBackgroundTask can
        // cancel it before it runs.
        addAppStateListener(appStateListener)
        AppStateCallback.registerListener(appStateListener)
    }

    override fun release() {
        super.release()
        LogUtil.i(TAG, "teamService released")
        // Unregisters both callbacks and clears the listeners, so this instance receives no
        // further events. The file-level chat messages and last read time are left untouched.
        meetingService.removeMeetingCallback(meetingCallBack)
        teamManager.removeUserCallBackList(teamCallback)
        InteractionHelper.setTeamService(null)
        teamServiceListeners.clear()
    }
}
