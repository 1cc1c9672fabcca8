/*
 * Keeps the meeting's hand-up list in step with the hand-up SDK and carries out the host's allow,
 * invite and stop-speaking actions. A map keyed by each entry's unique key is rebuilt from the
 * SDK's member list by initHandUpList and then patched by the SDK callbacks and user-service
 * events, with list listeners notified of each add, change or removal. A second set remembers
 * speakers reported before their hand-up entry arrives, so the later hand-up is shown as speaking.
 * Before a member is allowed or invited to speak, their audio status is backed up; it is consumed
 * when speaking stops or is cancelled, to decide whether to mute them again or to let them unmute
 * themselves. Users without the hand-up-list role keep an empty list and only react to events
 * about themselves.
 */
package com.cydelix.meeting.handup

import com.sellelor.common.utils.LogUtil
import com.cydelix.message.CustomMessageService
import com.cydelix.sdk.callback.HandsupCallBack
import com.cydelix.sdk.manager.HandsupManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.AudioService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.UserService
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.HandsupStatus
import com.tang.meetingsdk.HandsupUserType
import com.tang.meetingsdk.HandupOperateType
import com.tang.meetingsdk.IHandsupMember
import org.json.JSONObject
import java.math.BigInteger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class HandUpServiceExt : HandUpService(), UserService.UserServiceCallBack, ConfigService.ConferenceVipsCallback {

    companion object {
        private const val TAG = "HandUpService_Ext"
    }

    /**
     * Maps userId to the audio status saved when that user was allowed or invited to speak;
     * checkIfNeedUnMuteBySelf removes the entry when it reads it, so each saved status is used at
     * most once.
     */
    private val usersAudioMap = LinkedHashMap<Long, Long>()//发言前的音频状态

    /**
     * Resolved on first use; when the SDK returns no manager, every call made through it is
     * skipped and the wrappers that compare with true report false.
     */
    private val handsUpManager: HandsupManager? by lazy {
        TangService.getInstance().handsupManager
    }

    /**
     * Fetches the shared AudioService from ServiceManager.serviceMap, creating and registering one
     * by reflection if none exists, so this class and the other users of the map share one
     * instance.
     */
    private val audioService by lazy {
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[AudioService::class.java] == null) {
            serviceMap[AudioService::class.java] = AudioService::class.java.newInstance()
        }
        serviceMap[AudioService::class.java] as AudioService
    }

    private val userService by lazy {
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[UserService::class.java] == null) {
            serviceMap[UserService::class.java] = UserService::class.java.newInstance()
        }
        serviceMap[UserService::class.java] as UserService
    }

    private val handsUpCallBackList = CopyOnWriteArrayList<HandsupCallBack>()

    //举手列表
    private val handUpMap = ConcurrentHashMap<String, HandUpData>()

    //收到发言不在举手列表中的用户
    private val speakNotInHandsSet = HashSet<String>()

    //会议VIP用户列表
    private val vipList = ArrayList<Long>()

    /**
     * Rebuilds the list from the SDK in two passes, because one member can appear twice: once for
     * their own hand-up and once as an invited speaker. The first pass keeps hand-ups in handUpMap
     * and holds invited entries aside. The second pass merges them. For example, if user 7 has
     * both entries, one row is left with state 2 and the speakTime of the invited entry. An
     * invited entry with no hand-up row is only recorded in speakNotInHandsSet.
     */
    private fun initHandUpList() {
        usersAudioMap.clear()
        handUpMap.clear()
        speakNotInHandsSet.clear()
        val speakList = LinkedHashMap<String, HandUpData>()
        // Without the list role nothing is read, so the map and the set stay empty after the
        // clears above.
        if (receiveAll()) {
            LogUtil.d(TAG, "initHandUpList: ${handsUpManager?.count()}")
            handsUpManager?.let {
                val handupMemberCount = it.count()
                (0 until handupMemberCount).forEach { index ->
                    val handupMember = it.getAt(index)
                    val handUpData = convertIHandsupMember(handupMember)
                    if (handupMember.OperType() == HandupOperateType.invitedSpeak) {
                        //属于发言成员，但还在举手列表里，可以先收集起来
                        speakList[handUpData.uniqueKey] = handUpData
                    } else {
                        //用户举手的，默认状态不用改
                        handUpMap[handUpData.uniqueKey] = handUpData
                    }
                }
            }
        }
        for ((key, value) in speakList.entries) {
            val recentHandUpData = handUpMap[key]
            if (recentHandUpData != null) {
                //举手列表里找到了该成员
                recentHandUpData.state = 2//发言中
                recentHandUpData.speakTime = value.speakTime
                handUpMap[key] = recentHandUpData
            } else {//举手列表里找不到该成员
                speakNotInHandsSet.add(key)
            }
        }
        // Fires even when nothing changed or the list is empty, so listeners always redraw from
        // getHandUpList.
        notifyHandUpListChanged()
    }

    private var lastHandAskData: HandAskData? = null

    fun getHandAskData(): HandAskData? {
        return lastHandAskData
    }

    fun setHandAskData(handAskData: HandAskData?) {
        lastHandAskData = handAskData
    }

    /**
     * Unregisters from the SDK, the user service and the config service and forgets the pending
     * ask data; call it once the service is no longer needed.
     */
    override fun release() {
        super.release()
        lastHandAskData = null
        handsUpManager?.removeHandsupCallBackList(handUpCallback)
        userService.removeUserCallback(this)
        ConfigService.removeConferenceVipsCallback(this)
        handsUpCallBackList.clear()
    }

    /**
     * 获取到的举手列表
     */
    override fun getHandUpList(): MutableList<HandUpData> {
        // Returns a new list, so callers can keep or change it without touching the map; it is
        // empty for users without the list role.
        val handUpList = ArrayList<HandUpData>()
        if (receiveAll()) {
            handUpList.addAll(handUpMap.values)
        }
        return handUpList
    }

    private fun cancelHandsUp(
            userIds: List<Long>,
            phoneNumbers: List<String>? = null,
            liveIDs: List<String>? = null
    ): Boolean {
        // Any of the three lists may be empty; a null manager gives false.
        return handsUpManager?.cancelHandsup(userIds, phoneNumbers, liveIDs) == true
    }

    /**
     * 举手
     */
    override fun handUp(askJson: String) {
        LogUtil.i(TAG, "handUp: $askJson")
        // The local state moves to 1 only when the SDK accepts the request; a rejected or failed
        // request leaves it unchanged.
        if (handsUpManager?.requestHandsup(askJson) == true) {
            changeServerHandUp(1)//举手
        }
    }

    /**
     * 取消举手
     */
    override fun cancelHandsUp() {
        // The local state is reset before the SDK call and is not restored if the cancel fails.
        handUpState = 0//默认状态
        cancelHandsUp(arrayListOf(userService.selfId))
    }

    /**
     * 允许说话（包含SIP或移动端、点播直播）
     * 点击“允许发言”时：
     * 1）调用SDK允许用户发言；
     * 2）发送自定义消息允许用户打开音视频；
     */
    override fun allowSpeak(data: HandUpData) {
        // Does nothing when the entry has no user. The audio status is saved first, so stopping
        // later can restore the mute state. The SDK call is chosen by userType: 3 uses the phone
        // number, 2 the live id, anything else the client userId.
        data.user?.let { user ->
            usersAudioMap[user.userId] = user.audioStatus
            when (data.userType) {
                3 -> {//电话用户
                    handsUpManager?.allowPhoneMemberSpeak(user.phoneNumber)
                }
                2 -> {//直播用户
                    handsUpManager?.allowLiveMemberSpeak(data.liveId)
                }
                else -> {
                    handsUpManager?.allowClientMemberSpeak(user.userId)
                }
            }
            //发消息允许打开音视频
            CustomMessageService.requireOpenVideo(user)
        }
    }

    /**
     * 停止发言
     * 点击“停止发言”时：
     * 1）同时调用SDK取消举手和SDK停止发言。
     * 2）发自定义消息停止用户的音视频
     */
    override fun stopSpeak(data: HandUpData) {
        // Exactly one list is filled, by userType; a phone or live entry without its number or id
        // still sends an all-empty cancel and the stop message.
        data.user?.let { user ->
            val userIdList = ArrayList<Long>()
            val phoneNumbers = ArrayList<String>()
            val liveIds = ArrayList<String>()
            when (data.userType) {
                3 -> {//电话用户
                    user.phoneNumber?.let { phoneNumber ->
                        phoneNumbers.add(phoneNumber)
                    }
                }
                2 -> {//直播用户
                    data.liveId?.let { liveId ->
                        liveIds.add(liveId)
                    }
                }
                else -> {
                    // Client entries are cancelled by the entry's userId, while the stop message
                    // below uses the user object's id.
                    userIdList.add(data.userId)
                }
            }
            cancelHandsUp(userIdList, phoneNumbers, liveIds)
            sendStopSpeakMessage(user.userId)
        }
    }

    /**
     * VOIP用户允许发言
     */
    override fun allowSpeak(user: GNetUser) {
        user?.let {
            usersAudioMap[it.userId] = it.audioStatus//备份之前的音频状态
            handsUpManager?.allowClientMemberSpeak(it.userId)
            //发送自定义消息允许打开音视频
            CustomMessageService.requireOpenVideo(it)
        }
    }

    /**
     * VOIP用户停止发言
     * 点击“停止发言”时：
     * 1）同时调用SDK取消举手和SDK停止发言。
     * 2）发自定义消息停止用户的音视频
     */
    override fun stopSpeak(user: GNetUser) {
        user?.let {
            cancelHandsUp(arrayListOf(it.userId))
            sendStopSpeakMessage(it.userId)
        }
    }

    /**
     * 请求对方停止音视频
     * 1.获取用户当前音视频状态
     * 2.停止用户音视频
     * 3.发消息停止用户音视频
     */
    private fun sendStopSpeakMessage(userId: Long) {
        // The payload is {"isMuteBySelf": true|false}; if building it throws, an empty string is
        // sent instead.
        val data = try {
            val json = JSONObject()
            json.put("isMuteBySelf", checkIfNeedUnMuteBySelf(userId))
            json.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        CustomMessageService.stopSpeaking(userId, data)
    }

    /**
     * 发言完成后判断当前自己是否需要主动解静音
     * @return true代表需要取消自己的静音，false代表不需要取消自己的静音
     */
    private fun checkIfNeedUnMuteBySelf(userId: Long): Boolean {

        // With no saved status (never allowed or invited, or already consumed) the user is left
        // alone and false is returned.
        val beforeAudioStatus = usersAudioMap.remove(userId) ?: return false

        //全体静音中，停止发言后重新静音
        if (audioService.isAllMuted()) {
            audioService.muteUser(userId)
            //发言前被主持人静音（VOIP），重新静音
        } else if (beforeAudioStatus == GNetUser.AudioStatus.VOIP_MASTER_MUTE) {
            audioService.muteUser(userId)
            //发言前被主持人静音（电话），重新静音
        } else if (beforeAudioStatus == GNetUser.AudioStatus.PHONE_MASTER_MUTE) {
            audioService.muteUser(userId)
            //发言前是自己静音的，需要用户自己恢复静音
        } else if (
                beforeAudioStatus == GNetUser.AudioStatus.VOIP_SELF_MUTE ||
                beforeAudioStatus == GNetUser.AudioStatus.PHONE_SELF_MUTE
        ) {
            return true
        }

        return false
    }

    /**
     * 邀请某个成员发言
     * 1.调用SDK邀请用户发言；
     * 2.发送自定义消息打开用户音视频
     */
    override fun inviteSpeak(user: GNetUser) {
        user?.let {
            usersAudioMap[it.userId] = it.audioStatus//备份之前的音频状态
            handsUpManager?.inviteMemberToSpeak(it.userId)
            CustomMessageService.inviteSpeaking(user)
        }
    }

    /**
     * 是否举手状态
     */
    override fun isHandUp(): Boolean {
        // Both checks read the current user's role flags from the user service, not this class's
        // list.
        return userService.self.hasHandupRole()
    }

    /**
     * 是否有发言状态
     */
    override fun isSpeaking(): Boolean {
        return userService.self.hasSpeakRole()
    }

    /**
     * Fires once the user list is ready, so the conversion in initHandUpList can match SDK members
     * to known users.
     */
    override fun onUsersInitialed(users: List<GNetUser>) {
        initHandUpList()
    }

    override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        // Becoming host clears your own raised hand, both in the SDK and on screen.
        if (newUser?.isMySelf == true) {
            cancelHandsUp()
            notifyCancelHandUp()
        }
        // The list is rebuilt only when the current user is the old or the new host.
        if (newUser?.isMySelf == true || oldUser?.isMySelf == true) {
            //主持人切换时，更新举手列表
            initHandUpList()
        }
    }

    override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        if (newUser?.isMySelf == true) {
            //1.新主讲人为自己
            val hasSpeaker = newUser.hasHandupRole() || newUser.hasSpeakRole()
            if (hasSpeaker) {
                //2.新主讲人存在举手跟主讲、静音跟主讲的场景时，取消举手
                cancelHandsUp()
                //3.如果当前为自己，应通知界面使其取消举手或修改发言状态
                notifyCancelHandUp()
            }
        }
    }

    override fun onUsersRemoved(userList: List<GNetUser>) {
        userList.forEach { user ->
            usersAudioMap.remove(user.userId)
            // The key uses client type 1, so only the VOIP entry for this user is dropped; any
            // saved audio status and any pending-speaker mark are dropped too.
            val uniqueKey = getClientUserKey(user.userId)
            val handUpData = handUpMap.remove(uniqueKey)
            if (handUpData != null) {
                notifyHandUpDataRemoved(handUpData)
            }
            speakNotInHandsSet.remove(uniqueKey)
        }
    }

    /**
     * SDK 相关回调实现
     */
    private val handUpCallback: HandsupCallBack = object : HandsupCallBack {
        /**
         * SDK获取举手用户列表成功
         */
        override fun onHandsupUserListSucceed() {
            // Sent after the SDK has loaded its member list; the whole local list is rebuilt from
            // it.
            LogUtil.i(TAG, "OnHandsupUserListSucceed: " + handsUpManager?.count())
            initHandUpList()
        }

        /**
         * SDK获取举手用户列表失败
         */
        override fun onHandsupUserListFailed(errorCode: Long) {
            LogUtil.i(TAG, "OnHandsupUserListFailed: $errorCode")
        }

        /**
         * SDK通知有用户举手了
         */
        override fun onRequestHandsupNotify(handsUpMember: IHandsupMember?, isNeedAck: Boolean) {
            LogUtil.i(TAG, "OnRequestHandsupNotify: " + handsUpMember?.Name())
            // Null members are ignored; without the list role, hand-up notices are not recorded.
            if (handsUpMember == null) return
            if (receiveAll()) {
                val handsUpData = convertIHandsupMember(handsUpMember)
                val uniqueKey = handsUpData.uniqueKey
                //1、判断是否收到过该用户的发言通知
                if (speakNotInHandsSet.contains(uniqueKey)) {
                    //2、收到过用户的发言通知，更新该成员的发言状态和发言时间
                    val speakingMember = findSpeakingMember(handsUpMember.UserID())
                    if (speakingMember != null) {
                        handsUpData.state = 2//发言中
                        handsUpData.speakTime = speakingMember.AllowSpeakStamp()
                    }
                    speakNotInHandsSet.remove(uniqueKey)
                }
                // An existing key is replaced and reported as a change; a new key is reported as
                // an add.
                if (handUpMap.containsKey(uniqueKey)) {
                    handUpMap[uniqueKey] = handsUpData
                    notifyHandUpDataChanged(handsUpData)
                } else {
                    handUpMap[uniqueKey] = handsUpData
                    notifyHandUpDataAdded(handsUpData)
                }
            }
        }

        /**
         * SDK通知有用户举手失败
         */
        override fun onRequestHandsupErr(handsUpMemberInfo: IHandsupMember?, errorCode: Long) {
            LogUtil.i(TAG, "OnRequestHandsupErr: " + handsUpMemberInfo?.Name())
        }

        /**
         * SDK通知有用户取消举手
         */
        override fun onCancelHandsup(iHandsupMembers: List<IHandsupMember>?) {
            LogUtil.i(TAG, "OnCancelHandsup: $iHandsupMembers")
            if (iHandsupMembers == null) return
            // Each cancelled member is handled on its own. With the role, its row is removed, and
            // the audio backup is consumed, which may re-mute the user; the boolean result is not
            // used here. Without the role, only a cancel of your own hand is acted on.
            iHandsupMembers
                    .map { convertIHandsupMember(it) }
                    .forEach { handUpData ->
                        if (receiveAll()) {
                            val removeData = handUpMap.remove(handUpData.uniqueKey)
                            removeData?.let {
                                //是否取消自己的静音
                                checkIfNeedUnMuteBySelf(it.userId)
                                notifyHandUpDataRemoved(it)
                            }
                        } else {
                            //如果是自己，被取消举手应当关闭掉举起的手
                            if (handUpData.userId == userService.selfId) {
                                notifySpeakCancelled()
                            }
                        }
                    }
        }

        /**
         * SDK通知取消举手失败
         */
        override fun onCancelHandsupErr(iHandsupMemberInfo: List<IHandsupMember>?, errorCode: Long) {
            LogUtil.i(TAG, "OnCancelHandsupErr: $iHandsupMemberInfo")
        }

        /**
         * SDK通知用户被允许发言
         */
        override fun onAllowToSpeakNotify(speakMember: IHandsupMember?) {
            LogUtil.i(TAG, "OnAllowToSpeakNotify: " + speakMember?.Name())
            // With the role, the entry is inserted or replaced and always reported as a change.
            if (speakMember != null) {
                if (receiveAll()) {
                    val handUpData = convertIHandsupMember(speakMember)
                    handUpMap[handUpData.uniqueKey] = handUpData
                    notifyHandUpDataChanged(handUpData)
                } else {
                    //如果是自己，允许发言取消举手状态（用于无权限用户广播了举手或发言状态）
                    if (speakMember.UserID() == userService.selfId) {
                        notifySpeakAllowed()
                    }
                }
            }
        }

        /**
         * SDK通知成员允许发言失败
         */
        override fun onAllowToSpeakErr(speakMember: IHandsupMember?, errorCode: Long) {
            LogUtil.i(TAG, "OnAllowToSpeakErr: " + speakMember?.Name())
        }

        /**
         * SDK通知主持人邀请未举手的用户发言
         */
        override fun onInviteToSpeakNotify(inviteMemberId: Long, invitedMemberId: Long) {
            LogUtil.i(TAG, "OnInviteToSpeakNotify: $inviteMemberId, $invitedMemberId")
            // Invites name only a userId, so the client key is used. A known row becomes state 2
            // with the current time as speakTime; otherwise the key is remembered until that
            // user's hand-up arrives.
            if (receiveAll()) {
                val uniqueKey = getClientUserKey(invitedMemberId)
                val recentHandUpData = handUpMap[uniqueKey]
                if (recentHandUpData != null) {
                    recentHandUpData.state = 2//发言中
                    recentHandUpData.speakTime = BigInteger((System.currentTimeMillis().toString()))
                    handUpMap[uniqueKey] = recentHandUpData
                    notifyHandUpDataChanged(recentHandUpData)
                } else {
                    speakNotInHandsSet.add(uniqueKey)
                }
            } else {
                // Without the list role, the current user is notified only if they were the
                // invitee and still hold the hand-up role.
                val self = userService.self
                //如果更新到当前用户且当前有举手权限
                if (self.userId == invitedMemberId && self.hasHandupRole()) {
                    notifySpeakAllowed()
                }
            }
        }

        /**
         * SDK通知发邀请但是失败
         */
        override fun onInviteToSpeakErr(inviteMemberId: Long, invitedMemberId: Long) {
            LogUtil.i(TAG, "OnInviteToSpeakErr: $inviteMemberId")
        }
    }

    /**
     * Runs after the property initializers declared above it, so handUpCallback and the
     * collections already exist when registration and the first rebuild happen; moving this block
     * above them would register a null callback.
     */
    init {
        handsUpManager?.addHandsupCallBackList(handUpCallback)
        userService.addUserCallback(this)
        ConfigService.addConferenceVipsCallback(this)
        initHandUpList()
    }

    /**
     * Replaces the whole VIP list. isVip is copied into each row only when the member is
     * converted, so existing rows keep their old flag until they are rebuilt.
     */
    override fun onReceiveVips(vips: List<Long>) {
        vipList.clear()
        vipList.addAll(vips)
    }

    /**
     * Builds a row from an SDK member. If the user service returns a user with userId 0, that user
     * object is filled from the SDK member's own fields and treated as unmuted VOIP.
     */
    private fun convertIHandsupMember(member: IHandsupMember): HandUpData {
        var user = userService.findUser(member.UserID())
        if (user.userId == 0L) {
            //用户列表中找不到该成员时，用举手成员信息填充
            user.userId = member.UserID()
            user.userName = member.Name()
            user.phoneNumber = member.PhoneNum()
            user.email = member.Email()
            user.imagePath = member.FaceURL()
            user.audioStatus = GNetUser.AudioStatus.VOIP_ON
        }

        // Live members map to 2, phone members to 3, and every other type to 1.
        val userType = when (member.Type()) {
            HandsupUserType.live -> {
                2//直播用户
            }
            HandsupUserType.phone -> {
                3//电话用户
            }
            else -> {
                1//VOIP用户
            }
        }
        // Own hand-ups map to 1 when raised, 2 when speaking and 0 otherwise; an invited entry is
        // always 2; any other operation is 0.
        val state: Int =
                if (member.OperType() == HandupOperateType.userHandsup) {
                    if (member.Status() == HandsupStatus.handsup) {
                        1//举手
                    } else if (member.Status() == HandsupStatus.speaking) {
                        2//发言中
                    } else {
                        0//默认状态
                    }
                } else if (member.OperType() == HandupOperateType.invitedSpeak) {
                    //被邀请发言的直接修改状态
                    2
                } else {
                    0
                }
        val handUpData = HandUpData(user.userId, user, state, userType)
        // If reading any optional field throws, the fields already set are kept and the rest keep
        // their defaults; the row is still returned.
        try {
            handUpData.liveId = member.LiveID()
            // VIP status is matched on umsUserId, not userId.
            handUpData.isVip = vipList.contains(user.umsUserId)
            handUpData.handUpTime = member.HandsupStamp()
            handUpData.speakTime = member.AllowSpeakStamp()
            handUpData.askJson = member.Content()
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "convertIHandsupMember error: " + e.message)
        }
        return handUpData
    }

    /**
     * Type 1 matches the userType given to VOIP members in convertIHandsupMember, so keys built
     * here find rows for client users.
     */
    private fun getClientUserKey(userId: Long): String {
        return HandUpData.createUniqueKey(1, userId)
    }

    /**
     * Scans the SDK list in order and returns the first invited-speaker entry for this userId. It
     * returns null when no manager exists or no such entry is found.
     */
    fun findSpeakingMember(userId: Long): IHandsupMember? {
        handsUpManager?.let {
            val handupMemberCount = it.count()
            for (index in 0 until handupMemberCount) {
                val handupMember = it.getAt(index)
                if (
                    handupMember.UserID() == userId &&
                    handupMember.OperType() == HandupOperateType.invitedSpeak
                ) {
                    return handupMember
                }
            }
        }
        return null
    }

    /**
     * Gates all list upkeep: without this role, the map is never filled and callbacks only notify
     * about the current user.
     */
    private fun receiveAll(): Boolean {
        //是否能收到所有用户的举手列表
        return ConfigService.hasShowHandUpListRole()
    }

}
