/*
 * Connects the meeting services (config, user, waiting room, team and messaging) to one pluggable
 * Interaction implementation, and fans its results out to UI listeners. Call init(Interaction)
 * first, then setUserService, which registers the message listener. When messaging reports
 * onInitSuccess, init(accId, token) registers the config and user callbacks, builds ConfInfo and
 * UserInfo, and passes them to the interaction. After that, service events are forwarded to the
 * interaction, and results come back through onCurrentInteractionChanged to callbackList. release
 * undoes the registrations.
 */
package com.cydelix.interact

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.cydelix.common.Constants
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.google.gson.JsonObject
import com.cydelix.api.API
import com.cydelix.chat.ui.ChatActivity
import com.cydelix.db.bean.BeanRedPacketMessage
import com.cydelix.db.dao.DaoRedPacketMessage
import com.cydelix.meeting.handup.HandUpServiceExt
import com.cydelix.meeting.team.TeamService
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.messenger.MessageListener
import com.cydelix.messenger.MessageService
import com.cydelix.service.ChatService
import com.cydelix.service.ConfigService
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager
import com.cydelix.service.UserService
import com.cydelix.service.bean.GNetUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object InteractionHelper {
    /**
     * Every forwarding call goes through ?., so events that arrive before init(Interaction) are
     * dropped without error.
     */
    private var interaction: Interaction? = null
    /**
     * Nothing stops duplicates here, so a callback added twice is notified twice. release empties
     * the list.
     */
    private val callbackList = mutableListOf<InteractionCallback>()

    private var userService: UserService? = null
    private var waitingRoomService: WaitingRoomService? = null
    private var teamService: TeamService? = null

    /**
     * The same lazily created messageListener instance is used here and in release, so removal
     * matches this registration. Its onInitSuccess calls init(accId, token), which reads
     * userService, so set this before messaging initialises.
     */
    fun setUserService(userService: UserService) {
        this.userService = userService
        MessageService.addMessageListener(messageListener)
    }

    fun setWaitingRoomService(waitingRoomService: WaitingRoomService) {
        this.waitingRoomService = waitingRoomService
        waitingRoomService?.addWaitingRoomServiceListener(waitingRoomServiceListener)
    }

    /**
     * Null is accepted. Through the check in onChatCustomMessageReceived, a null teamService lets
     * chat room custom messages through.
     */
    fun setTeamService(teamService: TeamService?) {
        this.teamService = teamService
    }

    /**
     * Ids from cmdline use toLong(), so non-numeric text throws NumberFormatException. Only a null
     * value falls back to 0, and missing strings become "". The config and user callbacks are
     * registered on every call.
     */
    fun init(accId: String, token: String) {
        ConfigService.addSyncConfigCallback(configSyncCallback)
        userService?.addUserCallback(userServiceCallBack)

        val confInfo = ConfInfo(ConfigService.cmdline?.confId ?: "",
                ConfigService.meetingInfo?.conferenceId
                        ?: "",
                ConfigService.cmdline?.customerCode ?: "",
                ConfigService.meetingInfo?.conferenceTitle
                        ?: "",
                ConfigService.cmdline?.huid?.toLong() ?: 0)
        // With no userService this is null. The name and image path then become "", and the phone
        // and email fall back to DataStore.
        val self: GNetUser? = userService?.self
        val userInfo = UserInfo(ConfigService.cmdline?.userId?.toLong() ?: 0,
                ConfigService.cmdline?.puid?.toLong() ?: 0, accId, token,
                self?.userName ?: "", getUserPhoneNumber(self),
                getUserEmail(self), "", getRole(), self?.imagePath
                ?: "")
        // The two info objects are built even when no interaction is set; they are then discarded.
        interaction?.init(confInfo, userInfo, API.meetServiceUrl)
    }

    /**
     * Flags are checked in the order master, joint host, guest, and the first match wins. A user
     * flagged as both master and guest gets 1, and a missing self gives 0.
     */
    private fun getRole(): Int {
        var ret = 0
        ConfigService.getSelf()?.let {
            ret = when {
                it.isRoleMaster() -> 1
                it.isJointHost() -> 2
                it.isGuest() -> 3
                else -> 0
            }
        }
        return ret
    }

    /**
     * The trim is used only for the emptiness test. "  " falls back to the stored TEMP_PHONE
     * value, while " 123 " is returned with its spaces kept.
     */
    private fun getUserPhoneNumber(self: GNetUser?): String {
        val selfPhone = self?.phoneNumber?.trim()
        return if (TextUtils.isEmpty(selfPhone)) {
            DataStore.get(Constants.TEMP_PHONE, "")
        } else {
            self?.phoneNumber ?: ""
        }
    }

    /**
     * Same rule as for the phone number: a blank email falls back to TEMP_EMAIL, and any other
     * value is returned untrimmed.
     */
    private fun getUserEmail(self: GNetUser?): String {
        val selfEmail = self?.email?.trim()
        return if (TextUtils.isEmpty(selfEmail)) {
            DataStore.get(Constants.TEMP_EMAIL, "")
        } else {
            self?.email ?: ""
        }
    }

    /**
     * Must run before the other calls, or they have nothing to forward to. release does not clear
     * this reference.
     */
    fun init(interaction: Interaction) {
        this.interaction = interaction
    }

    /**
     * Only the config, user, waiting room and message registrations and the UI callbacks are
     * undone. interaction and teamService stay set.
     */
    fun release() {
        ConfigService.removeSyncConfigCallback(configSyncCallback)
        userService?.removeUserCallback(userServiceCallBack)
        userService = null

        waitingRoomService?.removeWaitingRoomServiceListener(waitingRoomServiceListener)
        waitingRoomService = null

        // UI listeners must add themselves again after a release.
        callbackList.clear()
        MessageService.removeMessageListener(messageListener)
    }

    private val waitingRoomServiceListener = object : WaitingRoomServiceListener {
        override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
            interaction?.onWaitingRoom(inWaitingRoom)
        }
    }

    private val configSyncCallback = object : ConfigService.ConfigSyncCallBack {
        override fun onInteractiveCardChanged(enabled: Boolean) {
            interaction?.onInteractiveCardConfigChanged(enabled)
        }

        override fun onRedEnvelopeChanged(enabled: Boolean) {
            interaction?.onRedEnvelopeConfigChanged(enabled)
        }

        override fun onLotteryChanged(enabled: Boolean) {
            interaction?.onLotteryConfigChanged(enabled)
        }

        override fun onSignInChanged(enabled: Boolean) {
            interaction?.onSignInConfigChanged(enabled)
        }

        // Sends the full four-flag snapshot, while the handlers above each send one flag.
        override fun onSettingInitialed() {
            updateConfig()
        }

        override fun onMeetingInfoShowScopeChanged() {}
    }

    private val userServiceCallBack: UserService.UserServiceCallBack = object : UserService.UserServiceCallBack {
        override fun onHostChanged(oldHost: GNetUser?, newHost: GNetUser?) {
            super.onHostChanged(oldHost, newHost)
            // Kotlin's toString on a null user id gives the text "null", so a missing old host
            // arrives as "null".
            interaction?.onHostChanged(oldHost?.userId.toString(), newHost?.userId.toString())
        }

        // Only the local user's renames are forwarded, and a null name is passed as "".
        override fun onUserNameChanged(user: GNetUser) {
            if (user.isMySelf) {
                onUserNameChanged(user.userName ?: "")
            }
        }
    }

    /**
     * Created lazily, so the same object is both added and removed.
     */
    private val messageListener: MessageListener by lazy {
        object : MessageListener {
            override fun onChatRoomMessageReceived(accId: String, fromName: String, role: Int, message: String) {
                interaction?.dispatchChatRoomMessage(accId, message)
            }

            override fun onMessageReceived(from: String, content: String) {
                interaction?.dispatchMessage(from, content)
            }

            override fun onCustomMessageReceived(from: String, content: String) {
                interaction?.dispatchCustomMessage(from, content)
            }

            override fun onChatCustomMessageReceived(sendId: String, messageContent: String) {
                // Chat room custom messages are only handled in the main team
                if (teamService?.isInMainTeam() == false) {
                    return
                }
                interaction?.dispatchChatRoomCustomMessage(sendId, messageContent)
            }

            /**
             * init runs even with empty credentials, so the info objects are built anyway.
             * checkInteraction runs only when both the username and key are non-empty.
             */
            override fun onInitSuccess(username: String, key: String) {
                init(username, key)
                if (username.isNotEmpty() && key.isNotEmpty()) {
                    checkInteraction()
                }
            }
        }
    }

    fun sendMessage(sessionId: String, message: String) {
        MessageService.sendMessage(sessionId, message)
    }

    fun sendCustomMessage(sessionId: String, message: String): Boolean {
        return MessageService.sendChatRoomCustomMessage(message)
    }

    /**
     * If ServiceManager has no MeetingService, one is created by reflection and stored, so later
     * calls reuse it. newInstance needs a public no-argument constructor and throws otherwise.
     */
    fun sendDataToBMS(keyName: String): Boolean {
        if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
            ServiceManager.serviceMap[MeetingService::class.java] = MeetingService::class.java.newInstance()
        }
        return (ServiceManager.serviceMap[MeetingService::class.java] as MeetingService).sendDataToBMS(keyName)
    }

    /**
     * Same create-if-absent lookup as sendDataToBMS, for ChatService.
     */
    fun makeSelfPacketMessage(sessionId: String?, message: String?, tempUserId: String, packetOrder: String) {
        if (ServiceManager.serviceMap[ChatService::class.java] == null) {
            ServiceManager.serviceMap[ChatService::class.java] = ChatService::class.java.newInstance()
        }
        (ServiceManager.serviceMap[ChatService::class.java] as ChatService).makeSelfPacketMessage(sessionId, message, tempUserId, packetOrder)
    }

    /**
     * If userService is null, the callback is never invoked. In sync mode, ids are filtered before
     * the lookup: ["12", "a3", ""] looks up only 12.
     */
    fun queryUserInfo(ids: List<String>, async: Boolean = true, callback: (Map<String, GNetUser>) -> Unit) {
        userService?.let { service ->
            if (async) {
                // MainScope runs on the main dispatcher, so the async query and its callback start
                // on the main thread.
                MainScope().launch {
                    queryUserInfoAsync(service, null, async, ids, callback)
                }
            } else {
                callback(linkedMapOf<String, GNetUser>().also {
                    // TextUtils.isDigitsOnly accepts the empty string, so the next filter is what
                    // keeps "" away from toLong().
                    ids.filter { id -> TextUtils.isDigitsOnly(id) }
                            .filter { id -> id != "" }
                            .forEach { id ->
                                it[id] = service.findUser(id.toLong())
                            }
                })
            }
        }
    }

    /**
     * Both HandUpServiceExt and UserService are created by reflection if they are missing from
     * ServiceManager, which is where the declared exceptions come from.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun inviteUserSpeak(userId: Long) {
        if (ServiceManager.serviceMap[HandUpServiceExt::class.java] == null) {
            ServiceManager.serviceMap[HandUpServiceExt::class.java] = HandUpServiceExt::class.java.newInstance()
        }
        val handUpService = ServiceManager.serviceMap[HandUpServiceExt::class.java] as HandUpServiceExt
        if (ServiceManager.serviceMap[UserService::class.java] == null) {
            ServiceManager.serviceMap[UserService::class.java] = UserService::class.java.newInstance()
        }
        // The user found for userId is handed to inviteSpeak as is, with no null check here.
        handUpService.inviteSpeak((ServiceManager.serviceMap[UserService::class.java] as UserService).findUser(userId))
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun finishUserSpeak(userId: Long) {
        if (ServiceManager.serviceMap[HandUpServiceExt::class.java] == null) {
            ServiceManager.serviceMap[HandUpServiceExt::class.java] = HandUpServiceExt::class.java.newInstance()
        }
        val handUpService = ServiceManager.serviceMap[HandUpServiceExt::class.java] as HandUpServiceExt
        if (ServiceManager.serviceMap[UserService::class.java] == null) {
            ServiceManager.serviceMap[UserService::class.java] = UserService::class.java.newInstance()
        }
        handUpService.stopSpeak((ServiceManager.serviceMap[UserService::class.java] as UserService).findUser(userId))
    }

    fun startPacketActivity(activity: Activity) {
        interaction?.startPacketActivity(activity)
    }

    fun showRedPacketDialog(beanRedPacketMessage: BeanRedPacketMessage) {
        interaction?.showRedPacket(beanRedPacketMessage)
    }

    /**
     * The async call takes fail as its last argument, not in its position in this signature.
     */
    fun updateRedPacketStatus(orderNo: String, opened: Boolean, received: Boolean, fail: Boolean, childOrder: String, receivedAmount: Long, qrCode: String) {
        MainScope().launch {
            updateRedPacketStatusAsync(orderNo, opened, received, childOrder, receivedAmount, qrCode, fail)
        }
    }

    /**
     * Does nothing unless both a master and a top activity exist. The chat opens on whichever
     * activity is on top.
     */
    fun contactHost() {
        com.sellelor.common.utils.LogUtil.i("InteractionHelper", "contact host")
        userService?.master?.let {
            ActivityManager.getTopActivity()?.let { topActivity ->
                ChatActivity.openChat(topActivity, it.userId, true)
            }
        }
    }

    fun openCurrentInteraction() {
        interaction?.openCurrentInteraction()
    }

    fun checkInteraction() {
        interaction?.checkInteraction()
    }

    /**
     * Called from the interaction side and forwarded to every registered UI callback in the order
     * they were added.
     */
    fun onCurrentInteractionChanged(imgRes: Int?, imageUrl: String?, actionType: Int) {
        LogUtil.i("Interaction", "onCurrentInteractionChanged: $imgRes, callbackList.size=${callbackList.size}")
        callbackList.forEach {
            it.onCurrentInteractionChanged(imgRes, imageUrl, actionType)
        }
    }

    fun onThirdInteractionChanged(data: JsonObject?) {
        callbackList.forEach {
            it.onThirdInteractionChanged(data ?: return)
        }
    }

    fun addInteractionCallback(callback: InteractionCallback) {
        callbackList.add(callback)
    }

    fun removeInteractionCallback(callback: InteractionCallback) {
        callbackList.remove(callback)
    }

    fun isRedPacketEnabled(): Boolean {
        return ConfigService.isRedPacketEnabled()
    }

    fun isHost(): Boolean {
        return ConfigService.isHost()
    }

    fun isLive(): Boolean {
        return ConfigService.isLive()
    }

    fun onUserNameChanged(name: String) {
        interaction?.onUserNameChanged(name)
    }

    fun clearAllStatus() {
        interaction?.clearAllStatus()
    }

    /**
     * 获取所有在会议在线人的userId
     */
    fun getAllUserId(): MutableList<Long> {
        // Returns an empty list when userService or its online list is null.
        val userIds = mutableListOf<Long>()
        val onLineUsers = userService?.onLineUsers
        onLineUsers?.forEach {
            userIds.add(it.userId)
        }
        return userIds
    }

    /**
     * Does nothing if no InMeetingActivity exists. Otherwise the display waits until that activity
     * is resumed.
     */
    fun updateStarPrize(map: Map<Long, Pair<Int, Int>>) {
        getInMeetingActivity()?.let {
            addActivityResumeObserver(it) {
                showStarPrizeOnResume(it, map)
            }
        }
    }

    /**
     * Returns null whenever InMeetingActivity is not the top activity, even if it exists in the
     * background.
     */
    fun getPrizeLayout(userId: Long): Pair<View, View>? {
        return if (ActivityManager.getTopActivity() is InMeetingActivity) {
            getInMeetingActivity()?.getPrizeLayout(userId)
        } else {
            null
        }
    }

    /**
     * Runs the block at once if the activity is already RESUMED. Otherwise a one-shot observer
     * runs it on the next ON_RESUME and then removes itself, so each call runs its block once.
     */
    private fun addActivityResumeObserver(activity: AppCompatActivity, block: () -> Unit) {
        if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
            block.invoke()
        } else {
            activity.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    block.invoke()
                    activity.lifecycle.removeObserver(this)
                }
            })
        }
    }

    /**
     * The async lookup: the numeric ids are matched against the user list off the main thread (into [into], or a
     * new map), and the callback gets the users found back on the main thread.
     */
    private suspend fun queryUserInfoAsync(service: UserService, into: MutableMap<String, GNetUser>?, async: Boolean,
                                           ids: List<String>, callback: (Map<String, GNetUser>) -> Unit) {
        val users = withContext(Dispatchers.Default) {
            (into ?: linkedMapOf()).also { map ->
                ids.filter { it.isNotEmpty() && TextUtils.isDigitsOnly(it) }
                    .forEach { id -> map[id] = service.findUser(id.toLong()) }
            }
        }
        callback(users)
    }

    /** Stores a red packet's new state in its saved message (by order number), off the main thread. */
    private suspend fun updateRedPacketStatusAsync(orderNo: String, opened: Boolean, received: Boolean, childOrder: String,
                                                   receivedAmount: Long, qrCode: String, fail: Boolean) {
        withContext(Dispatchers.IO) {
            DaoRedPacketMessage.getInstance().apply {
                updateOpenStatus(orderNo, opened)
                updateReceiveStatus(orderNo, received)
                updateFailStatus(orderNo, fail)
                updateChildOrder(orderNo, childOrder)
                updateReceivedAmount(orderNo, receivedAmount)
                updateQrCode(orderNo, qrCode)
            }
        }
    }

    /** The in-meeting screen shows each user's star count (userId -> pair of counts) on the video pool. */
    private fun showStarPrizeOnResume(activity: InMeetingActivity, map: Map<Long, Pair<Int, Int>>) {
        activity.updateStarPrize(map)
    }

    private fun getInMeetingActivity(): InMeetingActivity? {
        // The nullable cast turns a missing activity into null instead of throwing.
        return ActivityManager.findActivity(InMeetingActivity::class.java) as InMeetingActivity?
    }

    interface InteractionCallback {
        fun onCurrentInteractionChanged(imgRes: Int?, imageUrl: String?, actionType: Int)
        /**
         * The empty default lets implementers skip third-party events.
         */
        fun onThirdInteractionChanged(data: JsonObject) {}
    }

    /**
     * Flag order is interactive card, red envelope, sign-in, lottery. This is called when settings
     * finish initialising.
     */
    fun updateConfig() {
        interaction?.initConfig(InteractiveConfig(
                ConfigService.isInteractionCardEnabled(),
                ConfigService.isRedEnvelopEnabled(),
                ConfigService.isSignInEnabled(),
                ConfigService.isLotteryEnabled()
        ))
    }
}
