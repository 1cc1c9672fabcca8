/*
 * Keeps a local picture of meeting participants on top of the meeting SDK's user manager and fans
 * changes out to registered UserServiceCallBack listeners. SDK users are converted into GNetUser
 * objects by sdkUserToGNetUser and cached in localUserMap, which is filled lazily by initUsers the
 * first time getOnLineUsers runs. The cache is rebuilt each time the meeting becomes ready, and
 * the next read after a disconnect rebuilds it too. Host, main speaker and joint host state live
 * in the master, mainSpeaker and jointHostMap fields. The notify methods keep those fields in step
 * with role changes before they dispatch callbacks. Role edits are sent back to the SDK as power
 * changes, and phone users are matched against server contacts through the companion request
 * helpers.
 */
package com.cydelix.service

import android.content.Context
import android.text.TextUtils
import com.cydelix.common.Constants
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.pinyin.PinyinUtils
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.common.utils.PhoneNumberUtils
import com.cydelix.components.QsToast
import com.cydelix.http.biz.req.ContactsByMobileReq
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.role.RoleHelper
import com.cydelix.meeting.team.TeamService
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.messenger.InitParam
import com.cydelix.messenger.MessageService
import com.cydelix.http.biz.resp.ContactsByMoileResp
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.utils.CommonUtil
import com.cydelix.service.base.IUserService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.OldSyncModel
import com.cydelix.service.bean.UserCustomizedRole
import com.cydelix.service.bean.UserListReq
import com.cydelix.service.bean.UserSyncModel
import com.cydelix.service.bean.VideoState
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.IUser
import com.tang.meetingsdk.VariantValue
import com.tang.meetingsdk.bean.MeetingStatus
import com.tang.meetingsdk.utils.TangLogUtil
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
import org.json.JSONObject

class UserService : IUserService(), MeetingService.MeetingServiceCallBack, ConfigService.ConfigChangeCallback {

    /**
     * Resolved on first use; stays null when TangMeetService has no instance, and every SDK call
     * below then falls back to false, 0 or an empty list.
     */
    internal val userManager by lazy { TangService.getInstance()?.userManager }
    private val audioManager by lazy { TangService.getInstance()?.audioManager }
    private val meetingService by lazy { ServiceManager[MeetingService::class.java] }

    private val teamService: TeamService by lazy { ServiceManager[TeamService::class.java] }

    /**
     * Set while another client's sync share is in effect, which turns off user-list sync in
     * needSync. Written from sync callbacks that may run on other threads.
     */
    @Volatile
    private var isOldClientSync = false

    interface UserServiceCallBack {
        fun onUsersAdded(userList: List<GNetUser>) {}
        fun onWaitingRoomUsersAdded(userList: List<GNetUser>) {}
        fun onWaitingRoomUsersRemoved(userIdList: List<Long>?) {}
        fun onUserListChanged(users: List<GNetUser>) {}
        fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?) {}
        fun onUserSpeakingChanged(user: GNetUser) {}
        fun onUsersInitialed(users: List<GNetUser>) {}
        fun onUserTagChanged(oldTag: String?, user: GNetUser) {}
        fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {}
        fun onUserNameChanged(user: GNetUser) {}
        fun onUserVideosChanged(user: GNetUser) {}
        fun onUserPowerChanged(user: GNetUser, oldValue: String) {}
        fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {}
        fun onInviteSpeakChanged(user: GNetUser) {}
        fun onGuestRoleChanged(user: GNetUser, isGuest: Boolean) {}
        fun onUserPropertiesChanged(user: GNetUser) {}
        fun onUserCameraError(user: GNetUser) {}
        fun onUserSyncListChanged(userListReq: UserListReq) {}
        fun onUsersRemoved(userList: List<GNetUser>) {}
        fun onRoleLost(roleList: List<Long>) {}
    }

    private var isReleased = false
    /**
     * Copy-on-write, so a listener can add or remove itself while a dispatch loop is iterating
     * without the loop failing.
     */
    internal val userServiceCallBackList = CopyOnWriteArrayList<UserServiceCallBack>()
    /**
     * Cache of participants keyed by SDK user id. It is cleared and refilled by initUsers and
     * pruned to the current team by removeOtherTeamUsers.
     */
    internal val localUserMap = mutableMapOf<Long, GNetUser>()
    private val userCallBack = UserServiceUserCallBack(this)
    var mainSpeaker: GNetUser? = null
    var master: GNetUser? = null
    private var usersInitialed = false
    /**
     * Insertion-ordered, so getJointHosts returns users in the order they became joint hosts.
     */
    internal val jointHostMap = LinkedHashMap<Long, GNetUser>()
    /**
     * Counters that hand out inviteIndex and joinHostIndex values. They start at 2, and a larger
     * value means a later assignment (see initUsers and notifyUserPowerChanged).
     */
    private var inviteIndex = 2
    private var joinHostIndex = 2
    /**
     * Read from the SDK once in init. sdkUserToGNetUser compares against it to set isMySelf.
     */
    var selfId: Long = 0
        internal set

    /**
     * Meeting-room equipment entries are kept here and not in localUserMap. initUsers uses them to
     * decide whether an old MCU room user is real.
     */
    val mcuEquipmentUsers = mutableListOf<GNetUser>()

    /**
     * Ids of users that reported a camera error. An id is recorded even when that user is not yet
     * in the local cache.
     */
    internal val cameraErrorSet by lazy { mutableSetOf<Long>() }

    /**
     * Custom messages buffered as (sender id, text) while no in-meeting screen exists. They are
     * drained by clearCustomMessageList.
     */
    val customMessageList = mutableListOf<Pair<Long, String?>>()

    val customizedMessageListener: CustomizedMessageListener = object : CustomizedMessageListener() {

        // Expects a JSON object with a numeric userId. An empty payload or one without that key is
        // ignored.
        override fun cameraError(data: String) {
            if (data.isNotEmpty()) {
                val json = JSONObject(data)
                if (json.has("userId")) {
                    val userId = json.getLong("userId")
                    if (!cameraErrorSet.contains(userId)) {
                        cameraErrorSet.add(userId)
                    }
                    // Only cached users are flagged and dispatched. An unknown id is only recorded
                    // in cameraErrorSet.
                    localUserMap[userId]?.let { user ->
                        user.hasCameraError = true
                        userServiceCallBackList.forEach {
                            LogUtil.i(TAG, "onUserCameraError(), userId=$userId")
                            it.onUserCameraError(user)
                        }
                    }
                }
            }
        }
    }

    /**
     * selfId is read before callbacks are registered, so conversions made from SDK events already
     * know which user is local. release undoes the registrations made here.
     */
    init {
        if (null == userManager) {
            LogUtil.d(TAG, "userManager is null")
        } else {
            selfId = userManager?.self()?.ID() ?: 0L
            userManager?.addUserCallBackList(userCallBack)
        }
        LogUtil.i(TAG, "init(), selfId=${selfId}")
        InteractionHelper.setUserService(this)
        initMessageService()
        meetingService?.addMeetingCallback(this)
        ConfigService.addConfigChangeCallback(this)
    }

    override fun onStatusChanged(status: MeetingStatus?) {
        when (status) {
            MeetingStatus.STATUS_DISCONNECTED -> onMeetingDisconnected()
            else -> Unit
        }
    }

    override fun onMeetingReadyChanged(meetingReady: Boolean) {
        if (meetingReady) {
            onMeetingConnected()
        }
    }

    /**
     * Buffers the message only while InMeetingActivity is absent. Once it exists, messages are not
     * stored here.
     */
    override fun onReceivedCustomMessage(from: Long, message: String?) {
        if (ActivityManager.findActivity(InMeetingActivity::class.java) == null) {
            customMessageList.add(Pair(from, message))
        }
    }

    /**
     * An empty conference id is used when no command line is present.
     */
    private fun initMessageService() {
        LogUtil.i(TAG, "init MessageService")
        val initParam = InitParam().apply {
            tempConfId = ConfigService.cmdline?.confId ?: ""
            live = ConfigService.isLive
        }
        MessageService.init(initParam, this)
        RoleHelper.init()
    }

    override fun addUserCallback(userCallBack: UserServiceCallBack) {
        if (!userServiceCallBackList.contains(userCallBack)) {
            userServiceCallBackList.add(userCallBack)
        }
    }

    override fun removeUserCallback(userCallBack: UserServiceCallBack) {
        if (userServiceCallBackList.contains(userCallBack)) {
            userServiceCallBackList.remove(userCallBack)
        }
    }

    override fun getUserCallbacks(): List<UserServiceCallBack> = userServiceCallBackList

    fun updateUserAttribute(userId: Long, attributeName: String, attributeValue: String): Boolean {
        return userManager?.updateUserStoreAttribute(userId, attributeName, attributeValue) ?: false
    }

    fun clearCustomMessageList() {
        customMessageList.clear()
    }

    /**
     * Each change of sync status clears the old-client flag. Turning sync on re-applies the stored
     * sync list, and turning it off re-announces the full user list.
     */
    fun onSyncStatusChanged(isOpen: Boolean) {
        isOldClientSync = false
        if (isOpen) {
            checkUserSync()
        } else {
            notifyUsersInitialed()
        }
    }

    /**
     * Only the first share notification acts. Repeats are ignored until onSyncStatusChanged clears
     * the flag.
     */
    fun onSyncShareChanged(oldSyncModel: OldSyncModel) {
        if (!isOldClientSync) {
            isOldClientSync = true
            notifyUsersInitialed()
        }
    }

    /**
     * Ignored for template meetings, empty payloads and messages that this user sent. Parse errors
     * are caught and logged, so listeners get nothing for a bad payload.
     */
    override fun onSyncListChanged(syncList: String?) {
        if (ConfigService.isTemplateMeeting) {
            return
        }
        if (syncList.isNullOrEmpty()) {
            return
        }
        try {
            LogUtil.i(TAG, "onSyncListChanged= $syncList")
            val useSyncModel = Gson().fromJson(syncList, UserSyncModel::class.java)
            if (useSyncModel.sender.id == myUid) return
            // Ids of 0 or below are dropped, and the LinkedHashSet removes duplicates while
            // keeping the sender's order, e.g. [5, 0, 7, 5] becomes {5, 7}.
            val topList = useSyncModel.toplist.mapNotNull { userId -> if (userId.id > 0) userId.id else null }.toCollection(LinkedHashSet())
            val tailList = useSyncModel.manualsortlist?.mapNotNull { userId -> if (userId.id > 0) userId.id else null }?.toCollection(LinkedHashSet()) ?: LinkedHashSet()
            // 取得 TeamService，不存在时创建
            if (ServiceManager.serviceMap[TeamService::class.java] == null) {
                ServiceManager.serviceMap[TeamService::class.java] = TeamService::class.java.newInstance()
            }
            val teamService = ServiceManager.serviceMap[TeamService::class.java] as TeamService
            //sync_group_type
            val type = when {
                // Grouping is forced to none while outside the main team, and an enabled meeting
                // tag beats the groupType value. An unknown groupType also maps to none.
                !teamService.isInMainTeam -> UserListGroupEnum.GROUP_NONE
                useSyncModel.isEnableMeetingTag -> UserListGroupEnum.GROUP_TAG
                useSyncModel.groupType == UserListGroupEnum.GROUP_NONE.syncValue -> UserListGroupEnum.GROUP_NONE
                useSyncModel.groupType == UserListGroupEnum.GROUP_TAG.syncValue -> UserListGroupEnum.GROUP_TAG
                useSyncModel.groupType == UserListGroupEnum.GROUP_WHITELIST_COMPANY.syncValue -> UserListGroupEnum.GROUP_WHITELIST_COMPANY
                useSyncModel.groupType == UserListGroupEnum.GROUP_WHITELIST_GROUP.syncValue -> UserListGroupEnum.GROUP_WHITELIST_GROUP
                useSyncModel.groupType == UserListGroupEnum.GROUP_FIRST_NAME.syncValue -> UserListGroupEnum.GROUP_FIRST_NAME
                useSyncModel.groupType == UserListGroupEnum.GROUP_DEPARTMENT.syncValue -> UserListGroupEnum.GROUP_DEPARTMENT
                useSyncModel.groupType == UserListGroupEnum.GROUP_ROLE.syncValue -> UserListGroupEnum.GROUP_ROLE
                else -> UserListGroupEnum.GROUP_NONE
            }
            val unQuitList = getOnLineUsers()
            val userListReq = UserListReq(unQuitList, topList, tailList, type, true)
            userServiceCallBackList.forEach {
                it.onUserSyncListChanged(userListReq)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, e.message)
        }

    }

    /**
     * Each read rebuilds or looks up the local user and also writes it into ConfigService.self as
     * a side effect.
     */
    override val self: GNetUser
        get() = findLocalUser(selfId).apply {
            ConfigService.self = this
        }

    override val myUid: Long
        get() = userManager?.myUid() ?: 0L

    override val speaker: GNetUser?
        get() = mainSpeaker

    fun hasHostRole(): Boolean = self.run { isRoleMaster || isJointHost }

    override fun getUserStatus(id: Long): Long = findLocalUser(id).status

    override fun getUserAudioStatus(id: Long): Long = findLocalUser(id).audioStatus

    override fun getUserType(id: Long): Long = findLocalUser(id).userType

    override fun getClientType(id: Long): Long = findLocalUser(id).clientType

    override fun getUserIsSpeaking(id: Long): Boolean = findLocalUser(id).isSpeaking_2()

    /**
     * The first call builds the cache. Later calls return a new list over the current cached
     * values, so callers cannot change localUserMap through it.
     */
    override fun getOnLineUsers(): List<GNetUser> {
        val startTime = System.currentTimeMillis()
        if (initUsers()) {
            LogUtil.i(TAG, "init users time: ${System.currentTimeMillis() - startTime}")
        }
        return localUserMap.mapValues { entry -> entry.value }.values.toList()
    }

    fun getTeamUserList(): List<GNetUser> {
        return if (teamService.isTeamStart) {
            teamService.getTeamMemberList().map { sdkUserToGNetUser(it) }
        } else {
            getOnLineUsers()
        }
    }

    /**
     * Runs once per connection. The flag is set before any notification, so the getOnLineUsers
     * calls made by notifyUsersInitialed return the cache instead of re-entering here.
     */
    private fun initUsers(): Boolean {
        if (usersInitialed) return false
        usersInitialed = true
        localUserMap.clear()
        jointHostMap.clear()
        mcuEquipmentUsers.clear()
        val phoneUserList = mutableListOf<GNetUser>()
        val userList = mutableListOf<GNetUser>()
        LogUtil.i(TAG, "TangService count: ${TangService.getInstance()?.onLineUsers?.size}, userManager count: ${userManager?.onLineUsers?.size}")
        val users = userManager?.onLineUsers ?: mutableListOf()
        val list = mutableListOf<GNetUser>()
        // Equipment users are split off first so that the second pass can test old MCU rooms
        // against the complete equipment list.
        users.forEach { user ->
            //转换成GNetUser
            val gnetUser = sdkUserToGNetUser(user)
            if (gnetUser.isMcuEquipment) {
                mcuEquipmentUsers.add(gnetUser)
            } else {
                list.add(gnetUser)
            }
        }
        list.forEach { gnetUser ->
            if (gnetUser.isOldMcuRoom) {
                if (gnetUser.isActualMcuRoom(mcuEquipmentUsers)) {
                    userList.add(gnetUser)
                }
            } else {
                if (gnetUser.isInviteSpeaking) inviteIndex++
                if (gnetUser.isJointHost) {
                    joinHostIndex++
                    jointHostMap[gnetUser.userId] = gnetUser
                }
                userList.add(gnetUser)
            }
        }
        // Users are ordered by their SDK "index" property before they are cached and numbered.
        if (userList.size > 1) {
            userList.sortBy { it.index }
        }
        // Local copies count down from the incremented field values, so earlier users in sorted
        // order get higher numbers. Example: with two invited users the field goes 2→4, the first
        // sorted user gets 3 and the second gets 2, and later assignments start at 4.
        var inviteIndex = inviteIndex
        var joinHostIndex = joinHostIndex
        userList.forEach { user ->
            localUserMap[user.userId] = user
            if (user.isInviteSpeaking) user.inviteIndex = --inviteIndex
            if (user.isJointHost) user.joinHostIndex = --joinHostIndex
            if (user.isPhoneUser) phoneUserList.add(user)
            if (user.isRoleMaster && !user.isMySelf) master = user
            if (user.isRoleMainSpeaker && !user.isMySelf) mainSpeaker = user
            userServiceCallBackList.forEach { it.onUserSpeakingChanged(user) }
        }
        // These run in this order: team pruning, customStr push, role repair, announcement of the
        // initial list, then the phone-user lookups.
        removeOtherTeamUsers()
        updateUserCustomStr()
        //如果我是主持人，但是还没有主讲人回调
        makeSelfCommonIfMaster()
        //如果没有任何主讲人，把主持人设置为主讲人
        makeMasterSpeakerIfNoSpeaker()
        notifyUsersInitialed()
        notifyPhoneUsersAdd(phoneUserList)
        checkDataAndPhoneUser(phoneUserList)
        return true
    }

    /**
     * Looks for a phone user whose number matches the local user's mobile, with country codes
     * removed, and asks the audio manager to bind that phone leg to the local data user. Only the
     * first match is bound.
     */
    private fun checkDataAndPhoneUser(phoneUserList: MutableList<GNetUser>) {
        if (phoneUserList.isEmpty()) {
            return
        }
        val self = this@UserService.self
        val selfMobile = PhoneNumberUtils.removeCountryCode(self.mobile)
        launch {
            for (phoneUser in phoneUserList) {
                val mobile = PhoneNumberUtils.removeCountryCode(phoneUser.mobile)
                if (phoneUser.isPhoneUser && selfMobile == mobile) {
                    LogUtil.i(TAG, "bind data user ${self.userName} and phone user ${phoneUser.userName}")
                    audioManager?.bindPhoneToDataUser(self.userId, phoneUser.userId)
                    return@launch
                }
            }
        }
    }

    /**
     * Applies only inside the main team. Users whose currentTeamId differs from the current team
     * id are dropped from the cache.
     */
    private fun removeOtherTeamUsers() {
        if (!teamService.isInMainTeam) return
        val removeList = mutableListOf<Long>()
        val teamId = teamService.getCurrentTeamInfo().id
        // Ids are collected first and removed afterwards, because removing entries from a map
        // while iterating it with forEach would throw.
        localUserMap.forEach { entry ->
            if (entry.value.currentTeamId != teamId) {
                removeList.add(entry.key)
            }
        }
        removeList.forEach {
            LogUtil.i("team", "remove other user: $it")
            localUserMap.remove(it)
        }
    }

    /**
     * Runs after the cache is built to reconcile the local user's roles with the host and speaker
     * already recorded from other users.
     */
    private fun makeSelfCommonIfMaster() {
        val self = this.self
        if (self.isRoleMainSpeaker) {
            val speaker = this.speaker
            if (speaker == null) {
                notifyMainSpeakerChanged(null, self)
            } else if (self.userId != speaker.userId) {
                // The local user also holds the speaker role while another user is recorded as
                // speaker. The role goes from self to that user, and listeners get self as the old
                // speaker.
                switchSpeaker(self, speaker)
                userServiceCallBackList.forEach {
                    it.onMainSpeakerChanged(self, this.speaker)
                }
            }
        }
        // Same reconciliation for the host role: without a recorded host, self is announced as
        // host. Otherwise the host role is switched from self to the recorded host.
        if (self.isRoleMaster) {
            val master = this.master
            if (master == null) {
                notifyHostChanged(null, self)
            } else if (self.userId != master.userId) {
                switchMaster(self, master)
                dispatchHostChanged(self, this.master)
            }
        }
        // The local user is cleared of joint host and listeners are told it is no longer a joint
        // host.
        if (self.isJointHost) {
            cancelJointHost(self.userId)
            userServiceCallBackList.forEach { it.onJointHostChanged(self, false) }
        }
    }

    private fun updateUserCustomStr() {
        try {
            // Sends the sync form of the local user's customStr to the SDK. Any failure is logged
            // and not propagated.
            userManager?.updateUserCustomStr(GNetUser.CustomStr.getSyncCustomStr(self.customStr), selfId)
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "updateUserCustomStr fail, ${e.message}", e)
        }
    }

    /**
     * Values are copied to a list first, so the cache is not iterated directly.
     */
    fun getSelfOtherClientUsers(): List<GNetUser> {
        val list = mutableListOf<GNetUser>()
        localUserMap.values.toList().forEach { user ->
            if (isSelfOtherClient(user)) {
                list.add(user)
            }
        }
        return list
    }

    val isHasOtherClient: Boolean @JvmName("isHasOtherClientProp") get() = isHasOtherClient()

    fun isHasOtherClient(): Boolean {
        val list = getSelfOtherClientUsers()
        return list.isNotEmpty()
    }

    /**
     * A user counts as another client of the local account when it is not this client and shares
     * the same positive UMS user id. A zero id never matches.
     */
    fun isSelfOtherClient(user: GNetUser): Boolean {
        return !user.isMySelf
                && user.umsUserId > 0
                && self.umsUserId == user.umsUserId
    }

    /**
     * Returns true whenever a host is known, even if nothing was switched. Only a local host
     * grants itself the speaker role, and only when no speaker is recorded.
     */
    private fun makeMasterSpeakerIfNoSpeaker(): Boolean {
        val master = this.master
        return if (master != null) {
            if (mainSpeaker == null && master.isMySelf) {
                switchSpeaker(mainSpeaker, master)
            }
            true
        } else {
            false
        }
    }

    override fun getUserCount(): Long = userManager?.count() ?: 0

    override fun getOnlineUserCount(): Long = getOnLineUsers().size.toLong()

    override fun getPhoneUserCount(): Long = userManager?.phoneUserCount() ?: 0

    override fun getUserAt(uIndex: Long): GNetUser = sdkUserToGNetUser(userManager?.getAt(uIndex))

    override fun findUser(uUserID: Long): GNetUser = findLocalUser(uUserID)

    override fun setPowers(uUserID: Long, roleList: List<Long>?): Boolean =
        userManager?.setPowers(uUserID, roleList) ?: false

    /**
     * Sends one SDK call per non-null role. The SDK results are ignored and true is always
     * returned; a null role list sends nothing.
     */
    override fun addPowers(userIds: List<Long>?, userRoles: List<Long>?): Boolean {
        userRoles?.filterNotNull()?.forEach { role ->
            userManager?.addPowers(userIds, arrayListOf(role))
        }
        return true
    }

    override fun removePowers(userIds: List<Long>?, userRoles: List<Long>?): Boolean {
        userRoles?.filterNotNull()?.forEach { role ->
            userManager?.removePowers(userIds, arrayListOf(role))
        }
        return true
    }

    override fun switchUserPower(uSrcUserID: Long, uDestUserID: Long, uSwitchedRole: Long): Boolean =
        userManager?.switchUserPower(uSrcUserID, uDestUserID, uSwitchedRole) ?: false

    override fun kickOutUser(uUserID: Long): Boolean =
        userManager?.kickout(uUserID) ?: false

    override fun recoverPower(fromUserId: Long, role: Long): Boolean {
        return userManager?.recoverUserPower(fromUserId, role) ?: false
    }

    /**
     * isReleased makes findSdkUser return null from now on, so with the cache cleared
     * findLocalUser yields default-filled users.
     */
    override fun release() {
        super.release()
        isReleased = true
        userManager?.removeUserCallBackList(userCallBack)
        meetingService?.removeMeetingCallback(this)
        ConfigService.removeConfigChangeCallback(this)
        userServiceCallBackList.clear()
        localUserMap.clear()
        mainSpeaker = null
        master = null
        customMessageList.clear()
    }

    /**
     * The server attendee name is updated only after the audio manager accepts the rename, and the
     * result reports only that first step.
     */
    override fun renamePhoneUser(user: GNetUser, destName: String): Boolean =
        if (audioManager?.updatePhoneUserName(user.userId, destName) == true) {
            updateAttendeeName(user.userId, destName)
            true
        } else {
            false
        }

    override fun renameDataUser(user: GNetUser, destName: String): Boolean =
            if (userManager?.updateUserRawData(user.userId, destName) == true) {
                updateAttendeeName(user.userId, destName)
                true
            } else {
                false
            }

    override fun switchMaster(fromUser: GNetUser, toUser: GNetUser): Boolean {
        // The target is cleared of joint host before it receives the host role.
        if (toUser.isJointHost) cancelJointHost(toUser.userId)
        return switchUserPower(fromUser.userId, toUser.userId, UserCustomizedRole.ROLE_HOST.toLong())
    }

    /**
     * The speaker role is removed from fromUser, if any, before it is added to toUser. The result
     * comes from addPowers, so it is always true.
     */
    override fun switchSpeaker(fromUser: GNetUser?, toUser: GNetUser): Boolean {
        val roles = arrayListOf(UserCustomizedRole.ROLE_SPEAKER.toLong())
        fromUser?.let {
            removePowers(arrayListOf(it.userId), roles)
        }
        return addPowers(arrayListOf(toUser.userId), roles)
    }

    /**
     * Stores the chosen setting, then adds or removes ROLE_ENABLE_SELF_UNMUTE only on cached users
     * whose current state differs, with one SDK call per user.
     */
    override fun muteAll(enableSelfUnMute: Boolean): Boolean {
        ConfigService.enableSelfUnMute = enableSelfUnMute
        val userList = localUserMap.values
        val roles = mutableListOf(UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE.toLong())
        if (enableSelfUnMute) {
            userList.forEach { user ->
                if (!user.hasRole(UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE)) {
                    addPowers(arrayListOf(user.userId), roles)
                }
            }
        } else {
            userList.forEach { user ->
                if (user.hasRole(UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE)) {
                    removePowers(arrayListOf(user.userId), roles)
                }
            }
        }
        return true
    }

    override fun addJointHost(userId: Long): Boolean {
        val roles = arrayListOf(UserCustomizedRole.ROLE_JOINT_HOST.toLong())
        return addPowers(arrayListOf(userId), roles)
    }

    override fun cancelJointHost(userId: Long): Boolean {
        val roles = arrayListOf(UserCustomizedRole.ROLE_JOINT_HOST.toLong())
        return removePowers(arrayListOf(userId), roles)
    }

    override fun getJointHosts(): List<GNetUser> = jointHostMap.values.toList()

    /**
     * Reads config data item 132 from the meeting service. An empty string when the service is
     * absent makes checkUserSync do nothing.
     */
    private fun getSyncUserList(): String {
        return meetingService?.getConfigDataItem(Constants.SYNC_LIST_INFO) ?: ""
    }

    private fun getSyncMode(): String {
        return meetingService?.getConfigDataItem(Constants.SYNC_MODE) ?: ""
    }

    /**
     * Sync counts as on only when config data item 72 is exactly "1".
     */
    override fun isSyncOn(): Boolean = isSyncMode(getSyncMode())

    private fun isSyncMode(syncMode: String): Boolean = syncMode == "1"

    /**
     * Only clears the init flag, so the next getOnLineUsers rebuilds the cache from the SDK.
     */
    private fun onMeetingDisconnected() {
        LogUtil.e(TAG, "meeting disconnected")
        usersInitialed = false
    }

    /**
     * Rebuilds the cache at once when the meeting becomes ready, and so announces the user list
     * again.
     */
    private fun onMeetingConnected() {
        LogUtil.i(TAG, "meeting connected")
        usersInitialed = false
        initUsers()
    }

    /**
     * Called for a leaving user. Phone users are ignored, and the host case is checked before the
     * speaker case.
     */
    internal fun checkIsMainRoleLeave(user: GNetUser) {
        if (user.isPhoneUser) return
        if (user.isRoleMaster) {
            master = null
            val self = self
            // The local user may reclaim host when the leaving host shares its positive UMS id, or
            // when its UMS id as text equals the command line's huid.
            val isSelfHost = self.umsUserId > 0 && (
                    user.umsUserId == self.umsUserId ||
                            self.umsUserId.toString() == ConfigService.cmdline?.huid
                    )
            val isSpeakerLeave = if (user.isRoleMainSpeaker) {
                mainSpeaker = null
                true
            } else {
                false
            }

            // When the leaving host also held speaker, self takes both roles back. Otherwise
            // listeners learn the host left, with no replacement.
            if (isSelfHost) {
                addPowers(arrayListOf(self.userId), arrayListOf(UserCustomizedRole.ROLE_HOST.toLong()))
                if (isSpeakerLeave) {
                    addPowers(arrayListOf(self.userId), arrayListOf(UserCustomizedRole.ROLE_SPEAKER.toLong()))
                }
            } else {
                dispatchHostChanged(user, null)
            }
        } else if (user.isRoleMainSpeaker) {
            // A speaker who is not host is cleared, and the host, if local, takes the speaker
            // role. Listeners get a null new speaker only when no host is known.
            mainSpeaker = null
            if (!makeMasterSpeakerIfNoSpeaker()) {
                userServiceCallBackList.forEach { it.onMainSpeakerChanged(user, null) }
            }
        }
    }

    /**
     * Returns true only when sync applies and a stored sync list exists, in which case it is
     * applied as if just received.
     */
    fun checkUserSync(): Boolean {
        if (!needSync()) return false
        val syncList = getSyncUserList()
        if (syncList.isEmpty()) return false
        onSyncListChanged(syncList)
        return true
    }

    /**
     * Sync is followed only outside template meetings, with sync mode on, no old-client share
     * active, and when the local user is not host.
     */
    fun needSync(): Boolean {
        val isTemplateMeeting = ConfigService.isTemplateMeeting
        if (isTemplateMeeting) return false
        return isSyncOn()
                && !isOldClientSync && !self.isRoleMaster
    }

    /**
     * Listeners get onUserListChanged first and then onUsersInitialed, with the same cached users.
     */
    private fun notifyUsersInitialed() {
        LogUtil.i(TAG, "on user initialed: sdk count is ${userManager?.onlineUserCount()}, local count is ${localUserMap.size}")
        notifyUserCountChanged()
        val users = getOnLineUsers()
        userServiceCallBackList.forEach { it.onUsersInitialed(users) }
    }

    /**
     * Listeners get a separate copy, and the large-meeting switch is checked after each count
     * change.
     */
    internal fun notifyUserCountChanged() {
        val list = mutableListOf<GNetUser>().apply { addAll(getOnLineUsers()) }
        userServiceCallBackList.forEach { it.onUserListChanged(list) }
        checkChangeToMax()
    }

    private fun checkChangeToMax() {
        val onlineUserCount = getOnlineUserCount()
        val cmdLine = ConfigService.cmdline;
        if (cmdLine != null) {
            LogUtil.i(TAG, "checkChangeToMax start= [$onlineUserCount, ${cmdLine.scaleThreshold}]")
            // Switches once per meeting: the local user must be host or main speaker and the count
            // must reach the threshold. For example, with a threshold of 50, the 50th online user
            // triggers it.
            if (!ConfigService.isMeetingMax && (ConfigService.isSelfMaster || ConfigService.isSelfMainSpeaker) && onlineUserCount >= cmdLine.scaleThreshold) {
                // Sets config item 66 to "1", broadcasts the mode message with target list [0L],
                // then re-applies mute-all with the stored self-unmute setting.
                meetingService?.setConfigDataItem(Constants.KEY_MEETING_STATUS, "1")
                meetingService?.sendCustomMessage(listOf(0L), "onConfModeChanged,1")
                muteAll(ConfigService.enableSelfUnMute)
            }
        }
    }

    /**
     * Falls back to a fresh SDK conversion, which is not cached. When the SDK has no such user,
     * the result is a default GNetUser with no fields set.
     */
    internal fun findLocalUser(id: Long): GNetUser {
        return localUserMap[id] ?: sdkUserToGNetUser(findSdkUser(id))
    }

    /**
     * After release this always returns null without touching the SDK. A missing user is logged.
     */
    internal fun findSdkUser(id: Long): IUser? {
        if (isReleased) return null
        val iUser = userManager?.find(id)
        if (iUser == null) {
            LogUtil.e(TAG, "user manager find user is null: $id")
        }
        return iUser
    }

    /**
     * Checks the waiting room first, then the regular user list.
     */
    fun findWaitingRoomUser(id: Long): IUser? {
        if (isReleased) return null
        return userManager?.findWaitingRoomUser(id) ?: findSdkUser(id)
    }

    /**
     * For a null SDK user this returns a default GNetUser. Field order matters: customStr and
     * userType are set before the name branch that reads them, and letters are derived from the
     * final name.
     */
    @Suppress("UNCHECKED_CAST")
    fun sdkUserToGNetUser(iUser: IUser?): GNetUser =
        GNetUser().apply {
            iUser?.let { ju ->
                // 常规属性
                userId = ju.ID()
                index = getPropertyValue("index", ju, userId)
                isMySelf = userId == selfId
                status = userManager?.getUserStatus(ju) ?: 0
                audioStatus = userManager?.getUserAudioStatus(ju) ?: 0
                email = ju.Email()
                mobile = ju.Phone()
                phoneNumber = getPropertyValue("phoneNum", ju, "")
                // When the SDK phone field is empty, the "phoneNum" property is used as the mobile
                // number.
                if (TextUtils.isEmpty(mobile)) {
                    mobile = phoneNumber
                }
                userType = ju.Type().swigValue().toLong()
                roles = ju.Roles()
                isSpeaking = if (userManager?.getUserIsSpeaking(ju) == true) 1L else 0L
                // 比较特殊的属性
                clientType = getPropertyValue("clientType", ju, -1L)
                val customStrJson = getPropertyValue("customStr", ju, "")
                customStr = GNetUser.CustomStr.getCustomStr(customStrJson)
                umsUserId = getPropertyValue("umsUserID", ju, 0L)
                // 定制权限
                userCustomizedRoles = getPropertyValue("power", ju, "")
                val videos = getPropertyValue("videos", ju, "")
                // The "videos" property is a ';'-separated list of stream ids, and entries that
                // are not numbers are skipped. Example: "12;abc;34" gives [12, 34], and
                // videoShareStatus is 1 because the text is not blank.
                val ids = videos.split(";")
                val list = ArrayList<Long>()
                for (id in ids) {
                    val videoStreamId = id.toLongOrNull()
                    if (videoStreamId != null) {
                        list.add(videoStreamId)
                    }
                }
                streamIds = list.toLongArray()
                videoShareStatus = if (videos.trim().isNotEmpty()) 1 else 0
                presetTeamId = getPropertyValue("presetTeamId", ju, "0")
                currentTeamId = getPropertyValue("currentTeamId", ju, "0")
                // vcard line 信息
                updateUserCardLine(this@apply, getPropertyValue("vcardLine", ju, ""))
                // 用户名称
                userName = if (isMcu) {
                    // Old MCU users get a fixed localized name. New MCU users use the SDK name, or
                    // the customStr display value, then pexip_ep, when the SDK name is null.
                    when {
                        isOldMcu -> TangSdkApp.appContext.getString(R.string.gnet_h323_hard_name)
                        isNewMcu -> {
                            val sdkName = ju.Name()
                            if (sdkName != null) {
                                sdkName.trim { it <= ' ' }
                            } else {
                                val customStr = this@apply.customStr
                                customStr?.display ?: customStr?.pexip_ep
                            }
                        }
                        else -> userName
                    }
                } else {
                    // 普通用户，使用Name来判断
                    val name = ju.Name()
                    when {
                        // trim with '<= space' also strips control characters. Phone users without
                        // a name show their mobile number, and other users keep the default name.
                        name != null -> name.trim { it <= ' ' }
                        userType == GNetUser.UserType.phone -> mobile
                        else -> userName
                    }
                }
                letters = PinyinUtils.name2pinyin(userName)
                if (TextUtils.isEmpty(letters)) LogUtil.i(TAG, "user $userName letter is empty")
                // 其他字段
                videoState = if (isVideoShare) VideoState.HIDE else VideoState.OFF
                isCorridor = getPropertyValue("isCorridor", ju, false)
                LogUtil.i(TAG, "user $this index is: ${index}")
            }
        }

    /**
     * The vcard line is '^'-separated, and only fields 5, 6 and 7 are read, with an empty value
     * for each that is missing. Example: "a^b^c^d^e^Sales" has six parts, so department is "Sales"
     * and job title and image path are empty.
     */
    internal fun updateUserCardLine(guser: GNetUser, cardline: String) {
        TangLogUtil.d("UserService ,cardline= $cardline")
        val split = cardline.split("^")
        guser.imagePath = if (split.size > 7) split[7] else ""
        guser.department = if (split.size > 5) split[5] else ""
        guser.jobTitle = if (split.size > 6) split[6] else ""
    }

    /**
     * The parsed new customStr is stored on the user before anything is dispatched.
     */
    internal fun notifyCustomStrChanged(user: GNetUser, customStr: String, oldCustomStr: String) {
        val old = GNetUser.CustomStr.getCustomStr(oldCustomStr)
        val newStr = GNetUser.CustomStr.getCustomStr(customStr)
        user.customStr = newStr
        //判断是否是会议室
        if (isContainMcuEquipment(user.userId)) {
            // Existing equipment entries with the same id are removed first, so the list holds the
            // updated user object.
            val iterator = mcuEquipmentUsers.iterator()
            while (iterator.hasNext()) {
                val equipmentUser = iterator.next()
                if (equipmentUser.userId == user.userId) {
                    iterator.remove()
                }
            }
            mcuEquipmentUsers.add(user)
        } else if (user.isMcuEquipment) {
            mcuEquipmentUsers.add(user)
        }
        // A tag callback fires only when the parsed "t" value differs, with the old tag passed
        // along. A name-change notification always follows.
        if (old?.t != newStr?.t) {
            userServiceCallBackList.forEach { it.onUserTagChanged(old?.t, user) }
        }
        notifyUserNameChanged(user)
    }

    fun isContainMcuEquipment(id: Long): Boolean = mcuEquipmentUsers.any { user -> user.userId == id }

    /**
     * Each role flag is compared between the old power string and the user's current state, and a
     * mismatch means it toggled.
     */
    internal fun notifyUserPowerChanged(user: GNetUser, oldValue: VariantValue) {
        val old = getVariantValue(oldValue, "")
        LogUtil.i(TAG, "onUserPowerChanged: oldValue:$old, newValue:${user.userCustomizedRoles}")
        userServiceCallBackList.forEach { it.onUserPowerChanged(user, old) }
        //邀请发言
        val newInvite = old.contains(UserCustomizedRole.ROLE_INVITE_SPEAKING)
        if (user.isInviteSpeaking != newInvite) {
            if (newInvite) {
                user.inviteIndex = 0
            } else {
                user.inviteIndex = inviteIndex++
            }
            userServiceCallBackList.forEach { it.onInviteSpeakChanged(user) }
        }
        //联席主持
        val newJointHost = old.contains(UserCustomizedRole.ROLE_JOINT_HOST)
        // A lost joint host role is dropped from jointHostMap. A gained one is added with the next
        // joinHostIndex.
        if (user.isJointHost != newJointHost) {
            if (newJointHost) {
                jointHostMap.remove(user.userId)
                user.joinHostIndex = 0
            } else {
                jointHostMap[user.userId] = user
                user.joinHostIndex = joinHostIndex++
            }
            userServiceCallBackList.forEach { it.onJointHostChanged(user, user.isJointHost) }
        }
        //来宾
        val newGuest = old.contains(UserCustomizedRole.ROLE_GUEST)
        // Guest changes only dispatch a callback, with the user's current guest state.
        if (user.isGuest != newGuest) {
            userServiceCallBackList.forEach { it.onGuestRoleChanged(user, user.isGuest) }
        }
    }

    /**
     * A temporary user carrying the old role bits lets the same role getters judge the previous
     * state. Errors are logged, and the result is always true.
     */
    internal fun notifyUserRoleChanged(user: GNetUser, oldRoles: Long): Boolean {
        try {
            val tmpUser = GNetUser().apply {
                userId = user.userId
                roles = oldRoles
            }
            // Host kept: the field is refreshed. Host lost: whichever cached user now holds the
            // role is announced. Host gained: the recorded host is passed as the old one.
            if (tmpUser.isRoleMaster) {
                if (user.isRoleMaster) {
                    master = user
                } else {
                    findMaster()?.let { notifyHostChanged(user, it) }
                }
            } else if (user.isRoleMaster) {
                notifyHostChanged(master, user)
            }
            if (tmpUser.isRoleMainSpeaker) {
                if (user.isRoleMainSpeaker) {
                    mainSpeaker = user
                } else {
                    findSpeaker()?.let { notifyMainSpeakerChanged(user, it) }
                }
            } else if (user.isRoleMainSpeaker) {
                notifyMainSpeakerChanged(mainSpeaker, user)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "notifyUserRoleChanged exception: ${e.message}")
        }
        return true
    }

    /**
     * Returns the first cached user whose role flag is set, in map iteration order.
     */
    private fun findMaster(): GNetUser? {
        localUserMap.forEach { entry ->
            if (entry.value.isRoleMaster) return entry.value
        }
        return null
    }

    private fun findSpeaker(): GNetUser? {
        localUserMap.forEach { entry ->
            if (entry.value.isRoleMainSpeaker) return entry.value
        }
        return null
    }

    /**
     * Returns early when old and new are the same user. The old user is re-read from the SDK so
     * listeners see its current state.
     */
    private fun notifyHostChanged(oldUser: GNetUser?, newUser: GNetUser) {
        if (oldUser?.userId == newUser.userId) return
        TangLogUtil.d("UserService, host changed, old host is ${oldUser?.userId}, new host is ${newUser.userId}")
        dispatchHostChanged(oldUser?.let { sdkUserToGNetUser(findSdkUser(it.userId)) }, newUser)
        // Listeners have already been told at this point. The master field and the local-user side
        // effects are skipped when the new host is already recorded.
        if (master?.userId == newUser.userId) return
        master = newUser
        // Only a local user taking over from a known previous host sees the toast, loses joint
        // host and triggers the large-meeting check.
        if (oldUser != null && oldUser.userId != newUser.userId && newUser.isMySelf) {
            showToast(R.string.gnet_meeting_mastered)
            if (newUser.isJointHost) cancelJointHost(newUser.userId)
            checkChangeToMax()
        }
    }

    /**
     * Repeated events are ignored for the same user or for a speaker already recorded. mainSpeaker
     * is set before dispatch, so listeners reading it see the new value.
     */
    private fun notifyMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser) {
        if (oldUser != null && oldUser.userId == newUser.userId) return
        if (mainSpeaker?.userId == newUser.userId) return
        TangLogUtil.d("UserService, speaker changed, old speaker is ${oldUser?.userId}, new speaker is ${newUser.userId}")
        mainSpeaker = newUser
        val oldUserSdk = if (oldUser != null) {
            sdkUserToGNetUser(findSdkUser(oldUser.userId))
        } else {
            null
        }
        userServiceCallBackList.forEach { it.onMainSpeakerChanged(oldUserSdk, newUser) }
        if (!newUser.isMySelf) return
        // With no previous speaker, the toast is suppressed in free-share mode. A hand-over from
        // another user always shows it.
        when {
            oldUser == null && !ConfigService.isFreeShare -> {
                // 自由发言情况下，如果没有主讲人，无需弹toast
                showToast(R.string.gnet_meeting_to_main_speaker)
            }
            oldUser != null && oldUser.userId != newUser.userId -> {
                showToast(R.string.gnet_meeting_to_main_speaker)
            }
        }
        checkChangeToMax()
    }

    /**
     * The marketing module is told whether the local user is now host, which is false when newUser
     * is null.
     */
    private fun dispatchHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        userServiceCallBackList.forEach { it.onHostChanged(oldUser, newUser) }
        TangSdkApp.modules.marketing()?.onHostChanged(newUser?.isMySelf ?: false)
    }

    /**
     * Nothing is shown when there is no top activity. The string passes through the host-role name
     * replacement first.
     */
    private fun showToast(strRes: Int) {
        ActivityManager.topActivity?.let {
            QsToast.show(ActivityManager.topActivity as Context, it.getString(strRes).replaceHostRoleNameIfNeeded())
        }
    }

    private fun <T> getPropertyValue(propName: String, m: IUser, defaultValue: T): T =
        CommonUtil.getPropertyValue(propName, m, defaultValue)

    internal fun <T> getVariantValue(vv: VariantValue, defaultValue: T): T =
        CommonUtil.getVariantValue(vv, defaultValue)

    internal fun notifyUserNameChanged(user: GNetUser) {
        user.letters = PinyinUtils.name2pinyin(user.userName)
        userServiceCallBackList.forEach { it.onUserNameChanged(user) }
    }

    internal fun notifyUserVideosChanged(user: GNetUser) {
        user.letters = PinyinUtils.name2pinyin(user.userName)
        userServiceCallBackList.forEach { it.onUserVideosChanged(user) }
    }

    /**
     * Nulls are dropped and duplicates are collapsed by userId, keeping the first occurrence, so
     * the input order decides placement.
     */
    private fun getSortedUsers(users: List<GNetUser?>): List<GNetUser> =
        users.filterNotNull().groupBy { it.userId }.map { it.value[0] }

    /**
     * When there is no command line, both sides compare null: null != "0" holds and null == null
     * holds, so the result is true.
     */
    val isSelfRealHost: Boolean
        get() = ConfigService.cmdline?.puid != "0" &&
                ConfigService.cmdline?.huid == ConfigService.cmdline?.puid

    /**
     * Order is self, speaker, host, joint hosts with the latest assignment first, then guests. A
     * user who fits several slots appears only at the first one.
     */
    val specificUsers: List<Any> @JvmName("specificUsersProp") get() = getSpecificUsers()

    fun getSpecificUsers(): List<Any> =
        mutableListOf<GNetUser?>().apply {
            add(self)
            add(mainSpeaker)
            add(master)
            addAll(getJointHosts().sortedByDescending { it.joinHostIndex })
            addAll(getGuests())
        }.run { getSortedUsers(this).toMutableList() }

    /**
     * Online guests other than the local user.
     */
    private fun getGuests(): List<GNetUser> =
        getOnLineUsers().filterNot { it.isMySelf || !it.isGuest }

    /**
     * Only the host looks up phone users' contact names, and numbers are compared with country
     * codes removed.
     */
    internal fun notifyPhoneUsersAdd(phoneUsers: List<GNetUser>?) {
        if (!self.isRoleMaster) return
        if (phoneUsers.isNullOrEmpty()) return
        val mobileList = mutableListOf<String>()
        val mobileUserMap = mutableMapOf<String?, Long>()
        phoneUsers.forEach { user ->
            val mobile = PhoneNumberUtils.removeCountryCode(user.mobile)
            // Users without a usable number are skipped. If two users share a number, the later
            // one wins in mobileUserMap.
            if (mobile.isNullOrEmpty()) return@forEach
            mobileList.add(mobile)
            mobileUserMap[mobile] = user.userId
        }
        queryUserByMobiles(mobileList, fun(contactList: List<ContactsByMoileResp.ContactBean>) {
            contactList.forEach { contact ->
                val mobile = contact.mobile ?: return@forEach
                val name = contact.contactName ?: return@forEach
                val userId = mobileUserMap[mobile] ?: return@forEach
                // A stub carrying only the id is enough, since renamePhoneUser reads only userId.
                val user = GNetUser().apply { this.userId = userId }
                renamePhoneUser(user, name)
            }
        })
    }

    /**
     * Only PC and mobile clients are tested. The client is old when the pfdt clientVersion is
     * below 0x03000000, and false results when customStr or pfdt is missing.
     */
    fun isOldClient(userId: Long): Boolean {
        val user = findUser(userId)
        //只考虑老的pc和手机
        return if (user.isPC || user.isMobile) {
            user.customStr?.pfdt?.let { pfdt ->
                (pfdt.clientVersion < 0x03000000)
            } ?: false
        } else {
            false
        }
    }

    /**
     * Support is read from the user's customStr flags: jh here and h below. Each must equal 1, and
     * a missing customStr counts as unsupported.
     */
    fun isSupportToBeJointHost(userId: Long): Boolean {
        val user = findUser(userId)
        return user.customStr?.jh == 1
    }

    fun isSupportToBeMaster(userId: Long): Boolean {
        val user = findUser(userId)
        return user.customStr?.h == 1
    }

    companion object {

        private const val TAG = "UserService"

        private const val PAGE_LIMIT = 100

        /**
         * Asks the server for white-listed contacts by mobile number. An empty list sends no
         * request, and action runs only when the response holds at least one contact.
         */
        fun queryUserByMobiles(
            mobileList: List<String>,
            action: (List<ContactsByMoileResp.ContactBean>) -> Unit
        ) {
            if (mobileList.isEmpty()) {
                return
            }
            ServiceManager.request(
                api1 = {
                    val cmdline = ConfigService.cmdline
                    val req = ContactsByMobileReq().apply {
                        cmdline?.let {
                            // huid is parsed as a Long. The request fields from the command line
                            // are set only when a command line exists.
                            this.userId = cmdline.huid.toLong()
                            this.customerCode = cmdline.customerCode.orEmpty()
                            this.conferenceId = cmdline.cid.orEmpty()
                        }
                        this.eventSource = ConfigService.meetingInfo?.eventSource
                        this.mobileList = mobileList
                    }
                    ServiceManager.apiService().getWhiteListContactsByMobile(req)
                },
                result = {
                    val contactList = (it.result as? ContactsByMoileResp)?.contactsList
                    if (!contactList.isNullOrEmpty()) {
                        action.invoke(contactList)
                    }
                }
            )
        }

        /**
         * Suspending version of the same lookup that returns the contacts directly. Any exception
         * yields null instead of propagating.
         */
        internal suspend fun getMobileContacts(mobileList: List<String>): List<ContactsByMoileResp.ContactBean>? {
            val cmdline = ConfigService.cmdline
            val req = ContactsByMobileReq().apply {
                cmdline?.let {
                    this.userId = it.huid.toLong()
                    this.customerCode = it.customerCode
                    this.conferenceId = it.cid
                    this.eventSource = ConfigService.meetingInfo?.eventSource
                    this.mobileList = mobileList
                }
            }
            return try {
                val result =
                    ServiceManager.apiService().getWhiteListContactsByMobile(req)
                (result.result as? ContactsByMoileResp)?.contactsList
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Fire-and-forget server rename, keyed by conference id and puid, with empty strings when
         * no command line exists. Only success is logged.
         */
        fun updateAttendeeName(userId: Long, name: String) {
            ServiceManager.request(
                api1 = {
                    com.cydelix.service.updateAttendeeName(userId, name)
                },
                result = {
                    LogUtil.i(TAG, "update attendee name success.")
                }
            )
        }
    }
}
