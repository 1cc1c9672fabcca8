/*
 * Tracks which meeting participants have raised a hand or are speaking, and keeps the local user's
 * own hand-up state in step with the server. It also gives the host actions to let others speak or
 * to stop them. User events from the UserService callback feed handUpList and handUpMap, which
 * hold the same HandUpData objects: the list keeps order and the map allows lookup by user id.
 * Every change goes to the registered HandUpServiceListener objects, followed by a recount of
 * raised hands and speakers. Speech is granted and revoked by adding and removing role ids through
 * UserService, while usersAudioMap keeps each speaker's earlier audio status so muting can be
 * settled when they stop.
 */
package com.cydelix.meeting.handup

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.HandUpSpeakingData
import com.cydelix.data.HandUpSpeakingReq
import com.cydelix.message.CustomMessageService
import com.cydelix.service.AudioService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.UserService
import com.cydelix.service.base.IHandUpService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.UserCustomizedRole
import com.cydelix.service.bean.UserListReq
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
import org.json.JSONObject

open class HandUpService : IHandUpService() {

    /**
     * Takes the shared UserService from ServiceManager.serviceMap, creating and registering one by
     * reflection if none is there yet, so all callers use one instance; resolved on first use
     * only.
     */
    private val userService: UserService by lazy {
        if (ServiceManager.serviceMap[UserService::class.java] == null) {
            ServiceManager.serviceMap[UserService::class.java] = UserService::class.java.newInstance()
        }
        ServiceManager.serviceMap[UserService::class.java] as UserService
    }

    /**
     * Same lookup-or-create pattern for AudioService, used only when a stopped speaker must be
     * muted.
     */
    private val audioService: AudioService by lazy {
        if (ServiceManager.serviceMap[AudioService::class.java] == null) {
            ServiceManager.serviceMap[AudioService::class.java] = AudioService::class.java.newInstance()
        }
        ServiceManager.serviceMap[AudioService::class.java] as AudioService
    }

    /**
     * Ordered record of hand-up entries; getHandUpList copies it and all counts come from it. Each
     * entry is also stored in handUpMap under its userId, and every add or remove below updates
     * both.
     */
    private val handUpList = CopyOnWriteArrayList<HandUpData>()
    private val handUpMap = HashMap<Long, HandUpData>()
    private val handUpServiceListenerList: MutableList<HandUpServiceListener> by lazy {
        CopyOnWriteArrayList<HandUpServiceListener>()
    }
    /**
     * User id to the audio status captured when the user was allowed or invited to speak, or found
     * listed or invite-speaking at initialisation; checkIfNeedUnMuteBySelf consumes and removes
     * the entry.
     */
    private val usersAudioMap = mutableMapOf<Long, Long>()

    // 0：未举手，1：举手，2：发言中
    var handUpState = 0
    /**
     * When false, list, data and count notifications skip their listeners, and
     * notifySpeakCancelled also leaves handUpState unchanged.
     */
    var canNotify = true

    /**
     * 用户管理监听
     */
    private val userServiceCallBack = object : UserService.UserServiceCallBack {

        override fun onUserSyncListChanged(userListReq: UserListReq) {
            super.onUserSyncListChanged(userListReq)
        }

        override fun onUserTagChanged(tag: String?, user: GNetUser) {
            super.onUserTagChanged(tag, user)
        }

        override fun onUserNameChanged(user: GNetUser) {
            // Only users already in the hand-up list matter; the entry takes the new user object
            // so listeners see the new name.
            handUpMap[user.userId]?.let {
                it.user = user
                notifyHandUpDataChanged(it)
            }
        }

        override fun onUsersAdded(users: List<GNetUser>) {
            super.onUsersAdded(users)
        }

        override fun onWaitingRoomUsersRemoved(userIds: List<Long>?) {
            super.onWaitingRoomUsersRemoved(userIds)
        }

        override fun onUsersInitialed(users: List<GNetUser>) {
            initHandUpList()
        }

        override fun onUsersRemoved(users: List<GNetUser>) {
            // For each removed user, drops the entry from both collections and the stored audio
            // status, and notifies listeners only if the user had an entry.
            users.forEach {
                val handUpData = handUpMap.remove(it.userId)
                if (handUpData != null) {
                    handUpList.remove(handUpData)
                }
                usersAudioMap.remove(it.userId)
                if (handUpData != null) {
                    LogUtil.i(TAG, "notify user removed, userId=${handUpData.userId}")
                    notifyHandUpDataRemoved(handUpData)
                }
            }
        }

        override fun onMainSpeakerChanged(oldUser: GNetUser?, user: GNetUser?) {
            // When the local user becomes main speaker while holding a hand-up or speaking role,
            // both roles are dropped and listeners are told to cancel their hand-up display.
            if (user != null && user.isMySelf && (user.hasHandupRole() || user.hasSpeakRole())) {
                cancelHandsUp()
                notifyCancelHandUp()
            }
        }

        override fun onWaitingRoomUsersAdded(users: List<GNetUser>) {
            super.onWaitingRoomUsersAdded(users)
        }

        override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
            super.onJointHostChanged(user, isJointHost)
        }

        override fun onInviteSpeakChanged(user: GNetUser) {
            super.onInviteSpeakChanged(user)
        }

        override fun onUserPowerChanged(user: GNetUser, oldRole: String) {
            //无手上列表查看权限时，只处理自己的发言状态变化
            if (!ConfigService.hasShowHandUpListRole()) {
                if (user.isMySelf) {
                    // The old roles are rebuilt in a throwaway GNetUser so hasSpeakRole can
                    // compare before and after. Example: no speak role before and one now fires
                    // notifySpeakAllowed; a speak role before and neither speak nor hand-up role
                    // now fires notifySpeakCancelled.
                    val self = GNetUser().apply {
                        userCustomizedRoles = oldRole
                    }
                    if (user.hasSpeakRole()) {
                        if (!self.hasSpeakRole()) {
                            LogUtil.i(TAG, "notify user is allowed to speak")
                            notifySpeakAllowed()
                        }
                    } else {
                        //结束发言时，必须是发过言的状态
                        if (self.hasSpeakRole() && !user.hasHandupRole()) {
                            LogUtil.i(TAG, "notify user is cancelled to speak")
                            notifySpeakCancelled()
                        }
                    }
                }
                return
            }

            //这里根据用户新的举手信息是否有变化决定是否更新界面
            if (handUpMap.containsKey(user.userId)) {
                // The speak role wins over the hand-up role, so a user holding both is shown as
                // state 2; holding neither removes the entry, settles their muting and sends a
                // removal notice.
                handUpMap[user.userId]?.let {
                    it.user = user
                    if (user.hasSpeakRole()) {
                        it.state = 2
                        LogUtil.i(TAG, "notify user handup state changed to speaking")
                        notifyHandUpDataChanged(it)
                    } else if (user.hasHandupRole()) {
                        it.state = 1
                        LogUtil.i(TAG, "notify user handup state changed to hand_up")
                        notifyHandUpDataChanged(it)
                    } else {
                        //取消举手（把该用户从手上列表移除）
                        handUpMap.remove(user.userId)?.let { handUpData ->
                            handUpList.remove(handUpData)
                        }
                        checkIfNeedUnMuteBySelf(user.userId)
                        LogUtil.i(TAG, "notify user cancel handup")
                        notifyHandUpDataRemoved(it)
                    }
                }
            } else {
                // An unknown user joins the list only on gaining the hand-up role; gaining just a
                // speak role adds nothing here.
                if (user.hasHandupRole()) {
                    HandUpData(userId = user.userId, user = user, state = 1).run {
                        handUpList.add(this)
                        handUpMap[user.userId] = this
                        LogUtil.i(TAG, "notify user handup")
                        notifyHandUpDataAdded(this)
                    }
                }
            }
        }

        override fun onUserVideosChanged(user: GNetUser) {
            super.onUserVideosChanged(user)
        }

        override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
            // When the local user becomes host, their own roles are dropped and the list is
            // rebuilt from online users; for any other new host the collections are emptied and
            // only a count notification of zero and zero goes out.
            if (newUser != null && newUser.isMySelf) {
                //停止发言
                cancelHandsUp()
                //取消举手
                notifyCancelHandUp()

                initHandUpList()
            } else {
                //新Host不是自己时，清空手上列表
                handUpList.clear()
                handUpMap.clear()
                usersAudioMap.clear()
                notifyHandUpCount()
            }
        }

        override fun onUserCameraError(user: GNetUser) {
            super.onUserCameraError(user)
        }

        override fun onUserPropertiesChanged(user: GNetUser) {
            super.onUserPropertiesChanged(user)
        }

        override fun onUserSpeakingChanged(user: GNetUser) {
            super.onUserSpeakingChanged(user)
        }

        override fun onGuestRoleChanged(user: GNetUser, isGuest: Boolean) {
            super.onGuestRoleChanged(user, isGuest)
        }

        override fun onRoleLost(roleList: List<Long>) {
            super.onRoleLost(roleList)
        }

        override fun onUserListChanged(users: List<GNetUser>) {
            super.onUserListChanged(users)
        }
    }

    /**
     * Registered after the callback above exists. A subclass that is itself a user callback
     * (HandUpServiceExt) registers itself and handles these events, so it skips this one.
     */
    init {
        if (this !is UserService.UserServiceCallBack) userService.addUserCallback(userServiceCallBack)
    }

    /**
     * Rebuilds both collections from userService.onLineUsers in a launched coroutine, and only
     * when the local user may see the hand-up list; otherwise existing entries stay. usersAudioMap
     * is not cleared, only overwritten.
     */
    private fun initHandUpList() {
        launch {
            if (ConfigService.hasShowHandUpListRole()) {
                handUpList.clear()
                handUpMap.clear()
                userService.onLineUsers?.forEach {
                    val handUpData = when {
                        // The hand-up role is checked first, so a user with both roles becomes
                        // state 1 here, unlike onUserPowerChanged, which gives state 2.
                        it.hasHandupRole() -> HandUpData(userId = it.userId, user = it, state = 1)
                        it.hasSpeakRole() -> HandUpData(userId = it.userId, user = it, state = 2)
                        else -> null
                    }
                    if (handUpData != null) {
                        handUpList.add(handUpData)
                        handUpMap[handUpData.userId] = handUpData
                        usersAudioMap[it.userId] = it.audioStatus
                    }
                    // Invited speakers without a hand-up or speak role get no entry but still have
                    // their audio status stored, so stopping them later can settle muting.
                    if (it.isInviteSpeaking()) {
                        usersAudioMap[it.userId] = it.audioStatus
                    }
                }
                notifyHandUpListChanged()
            }
        }
    }

    /**
     * 收到允许发言的通知
     */
    fun notifySpeakAllowed() {
        // Records speaking locally and reports action 2 to the server whether or not listeners
        // were notified.
        handUpState = 2
        if (canNotify) {
            handUpServiceListenerList.forEach {
                it.onAllowedSpeaking()
            }
        }
        changeServerHandUp(2)
    }

    /**
     * 收到取消发言的通知
     */
    fun notifySpeakCancelled() {
        if (canNotify) {
            // Whether the local user may unmute themselves is read before the reset: true only if
            // notifySpeakAllowed has run since the last cancel.
            val canSelfUnMute = handUpState == 2
            handUpServiceListenerList.forEach {
                it.onSpeakingCancelled(canSelfUnMute)
            }
            handUpState = 0
        }
    }

    /**
     * 手上列表数据改变时
     */
    fun notifyHandUpListChanged() {
        if (canNotify) {
            val list = getHandUpList()
            handUpServiceListenerList.forEach {
                // Each listener gets its own mutable copy, so a change by one listener affects
                // neither the others nor the service.
                it.onHandUpListChanged(list.toMutableList())
            }
            notifyHandUpCount()
        }
    }

    /**
     * 手上数据改变时
     */
    fun notifyHandUpDataChanged(data: HandUpData) {
        if (canNotify) {
            handUpServiceListenerList.forEach {
                it.onHandUpDataChanged(data)
            }
            notifyHandUpCount()
        }
    }

    fun notifyHandUpDataAdded(data: HandUpData) {
        if (canNotify) {
            handUpServiceListenerList.forEach {
                it.onHandUpDataAdded(data)
            }
            notifyHandUpCount()
        }
    }

    fun notifyHandUpDataRemoved(data: HandUpData) {
        if (canNotify) {
            handUpServiceListenerList.forEach {
                it.onHandUpDataRemoved(data)
            }
            notifyHandUpCount()
        }
    }

    /**
     * 手上、发言数数据变化
     */
    private fun notifyHandUpCount() {
        launch {
            // Counts come from a snapshot inside a coroutine; speakingCount counts state 2 only.
            // Example: entries in states 1, 2, 2 report 3 and 2.
            val list = getHandUpList()
            val handUpCount = list.size
            val speakingCount = list.count {
                it.state == 2
            }
            if (canNotify) {
                handUpServiceListenerList.forEach {
                    it.onHandUpCountChanged(handUpCount, speakingCount)
                }
            }
        }
    }

    /**
     * Same counts as notifyHandUpCount, delivered to one callback and ignoring canNotify.
     */
    open fun getHandUpCountInfo(callBack: (Int, Int) -> Unit){
        launch {
            val list = getHandUpList()
            val handUpCount = list.size
            val speakingCount = list.count {
                it.state == 2
            }
            callBack.invoke(handUpCount,speakingCount)
        }
    }

    /**
     * 取消举手（成为Host或者主讲人）
     */
    fun notifyCancelHandUp() {
        LogUtil.i(TAG, "cancel hand up for becoming host or speaker")
        // Sent regardless of canNotify.
        handUpServiceListenerList.forEach {
            it.cancelHandUp()
        }
    }

    /**
     * 获取手上列表
     */
    override fun getHandUpList(): MutableList<HandUpData> {
        // Returns a copy, so callers can iterate while the service changes the list.
        return handUpList.toMutableList()
    }

    /**
     * 参会者举手
     */
    override fun handUp(msg: String) {
        val self = userService.self
        // The server report with action 1 goes out only if addPowers returns true.
        if (userService.addPowers(mutableListOf(self.userId), mutableListOf(UserCustomizedRole.ROLE_HANDUP.toLong()))) {
            changeServerHandUp(1)
        }
    }

    /**
     * 判断当前用户自己的音频状态是否为Open
     */
    fun isAudioOpen(): Boolean {
        return userService.self.isAudioOpen()
    }

    /**
     * 参会者是否发送举手
     */
    override fun isHandUp(): Boolean {
        return userService.self.hasHandupRole()
    }

    /**
     * 参会者是否在发言
     */
    override fun isSpeaking(): Boolean {
        return userService.self.hasSpeakRole()
    }

    /**
     * 取消发言&取消举手
     */
    override fun cancelHandsUp() {
        // Resets local state, then strips the hand-up role and both speaking roles from the local
        // user in two calls; no server report is sent here.
        handUpState = 0
        val self = userService.self
        userService.removePowers(mutableListOf(self.userId), mutableListOf(UserCustomizedRole.ROLE_HANDUP.toLong()))
        userService.removePowers(mutableListOf(self.userId), SPEAKING_ROLES)
    }

    /**
     * 批准发言
     * 存在角色升级向云端发修改权限指令
     */
    override fun allowSpeak(data: HandUpData) {
        allowSpeak(data.user ?: return)
    }

    /**
     * 通知客户端发言
     */
    override fun inviteSpeak(user: GNetUser) {
        if (user == null) {
            return
        }
        LogUtil.i(TAG, "inviteSpeak: $user")
        val userIdList = arrayListOf(user.userId)
        // A user who raised a hand is promoted to both speaking roles and loses the hand-up role;
        // anyone else only gets the invite-speaking role.
        if (user.hasHandupRole()) {
            userService.addPowers(userIdList, SPEAKING_ROLES)
            userService.removePowers(userIdList, arrayListOf(UserCustomizedRole.ROLE_HANDUP.toLong()))
        } else {
            userService.addPowers(userIdList, arrayListOf(UserCustomizedRole.ROLE_INVITE_SPEAKING.toLong()))
        }
        //记录每个用户的静音状态，结束发言时，根据录音状态判断是否自己静音自己的，以及恢复时的开关麦克风等功能
        usersAudioMap[user.userId] = user.audioStatus

        CustomMessageService.inviteSpeaking(user)
    }

    /**
     * 通知客户端发言
     */
    override fun allowSpeak(user: GNetUser) {
        if (user == null) {
            return
        }
        LogUtil.i(TAG, "allowSpeak: $user")
        val userIdList = arrayListOf(user.userId)
        // Unlike inviteSpeak, this always grants both speaking roles and follows with a request to
        // open video rather than an invitation.
        userService.addPowers(userIdList, SPEAKING_ROLES)
        userService.removePowers(userIdList, arrayListOf(UserCustomizedRole.ROLE_HANDUP.toLong()))
        //记录每个用户的静音状态，结束发言时，根据录音状态判断是否自己静音自己的，以及恢复时的开关麦克风等功能
        usersAudioMap[user.userId] = user.audioStatus

        CustomMessageService.requireOpenVideo(user)
    }

    /**
     * 停止发言
     * 存在角色升级向云端发修改权限指令
     */
    override fun stopSpeak(data: HandUpData) {
        stopSpeak(data.user ?: return)
    }

    /**
     * 主持人控制停止某个用户的发言
     */
    override fun stopSpeak(user: GNetUser) {
        if (user == null) {
            return
        }
        LogUtil.i(TAG, "stopSpeak: $user")
        val userIdList = arrayListOf(user.userId)
        userService.removePowers(userIdList, SPEAKING_ROLES)

        // The stored audio status decides the message: if everyone is muted or the host had muted
        // the user, the user is muted now; if they had muted themselves, isMuteBySelf is true.
        val isMuteBySelf = checkIfNeedUnMuteBySelf(user.userId)
        val data = try {
            JSONObject().run {
                put("isMuteBySelf", isMuteBySelf)
                toString()
            }
        } catch (e: Exception) {
            // On failure the message is still sent, with an empty data string.
            e.printStackTrace()
            ""
        }
        CustomMessageService.stopSpeaking(user.userId, data)
    }

    /**
     * Consumes the stored status so it is acted on once; with none stored, it returns false and
     * mutes nobody. Example: VOIP_SELF_MUTE without all-mute returns true; VOIP_MASTER_MUTE mutes
     * the user and returns false.
     */
    private fun checkIfNeedUnMuteBySelf(userId: Long): Boolean {
        var needUnMuteBySelf = false
        usersAudioMap.remove(userId)?.let { status ->
            if (audioService.isAllMuted() || status == GNetUser.AudioStatus.VOIP_MASTER_MUTE || status == GNetUser.AudioStatus.PHONE_MASTER_MUTE) {
                //有全体禁言或被主持人静音，发言时需要被主持人静音
                audioService.muteUser(userId)
            } else {
                //未全体禁言且未被主持人静音，发言时需要自己静音
                if (status == GNetUser.AudioStatus.VOIP_SELF_MUTE || status == GNetUser.AudioStatus.PHONE_SELF_MUTE) {
                    needUnMuteBySelf = true
                }
            }
        }
        return needUnMuteBySelf
    }

    /**
     * 停止所有发言
     */
    override fun stopAllSpeak() {
        canNotify = false
        launch {
            // Every state 2 entry from a snapshot of the list goes to stopSpeak inside a launched
            // coroutine.
            getHandUpList()
                .filter {
                    it.state == 2
                }.forEach {
                    stopSpeak(it)
                }
        }
        canNotify = true
        notifyHandUpListChanged()
    }

    /**
     * 增加举手消息监听
     */
    fun addHandUpServiceListener(handUpServiceListener: HandUpServiceListener) {
        // Backed by a CopyOnWriteArrayList, so listeners may be added or removed while a
        // notification loop iterates.
        handUpServiceListenerList.add(handUpServiceListener)
    }

    /**
     * 移除举手消息监听
     */
    fun removeHandUpServiceListener(handUpServiceListener: HandUpServiceListener) {
        handUpServiceListenerList.remove(handUpServiceListener)
    }

    /**
     * 通知服务器当前登录用户的举手状态
     */
    fun changeServerHandUp(action: Int) {
        val self = userService.self
        // A missing command line gives an empty conference id instead of skipping the request.
        val confId = ConfigService.cmdline?.confId ?: ""
        // The local user's id, name, email, mobile and department go with the action code; this
        // service sends 1 for hand up and 2 for speaking.
        val data = HandUpSpeakingData(self.userId, action, self.userName, self.email, self.mobile, self.department)
        HandUpSpeakingReq(confId, arrayListOf(data)).run {
            ServiceManager.request({
                ServiceManager.apiService().handUpSpeaking(this)
            }, {
                // The success lambda only logs the action.
                LogUtil.i(TAG, "changeServerHandUp: action=$action")
            })
        }
    }

    override fun release() {
        super.release()
        userService.removeUserCallback(userServiceCallBack)
        // With the list emptied, no later notification reaches any listener until one is added
        // again.
        handUpServiceListenerList.clear()
    }

    companion object {
        const val TAG = "HandUpService"
        /**
         * Both role ids that count as speaking; allowSpeak and hand-raised invitees get both, and
         * stopSpeak and cancelHandsUp remove both.
         */
        val SPEAKING_ROLES = arrayListOf(UserCustomizedRole.ROLE_HANDUP_SPEAK.toLong(), UserCustomizedRole.ROLE_INVITE_SPEAKING.toLong())
    }

}
