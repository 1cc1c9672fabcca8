/*
 * Tracks the meeting's waiting room for the local user: who is waiting, whether the room is open,
 * whether the local user is inside it, and which host or joint hosts can control it. It registers
 * callbacks with UserService, MeetingService and ConfigService when constructed and turns their
 * events into updates of waitingList, the open and in-room flags, and calls on every registered
 * WaitingRoomServiceListener. Commands such as opening the room, admitting, moving or kicking
 * users go straight to MeetingManager or UserManager, and the resulting state comes back through
 * those callbacks. release() must be called to unregister the callbacks.
 */
package com.cydelix.meeting.waiting

import android.content.Context
import com.sellelor.common.utils.LogUtil
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.bizeditor.replaceJointHostRoleNameIfNeeded
import com.cydelix.sdk.manager.MeetingManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.manager.UserManager
import com.cydelix.service.ConfigService
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager
import com.cydelix.service.UserService
import com.cydelix.service.WaitingRoomChatService
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.bean.MeetingStatus
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds state shared by all three callback objects; every listener notification runs on whatever
 * thread delivers the underlying callback.
 */
class WaitingRoomService : BaseService() {
    companion object {
        @kotlin.jvm.JvmField
        val TAG = "WaitingRoomService"

        /**
         * Picks the joint-host or the host format string by the controller's role, fills in the
         * user name, then passes the text through the matching role-name replacement.
         */
        fun getShowName(context: Context, controller: GNetUser): String {
            return if (controller.isJointHost()) {
                replaceJointHostRoleNameIfNeeded(context.getString(R.string.gnet_chat_waiting_participant_send_joint_host, controller.userName))
            } else {
                replaceHostRoleNameIfNeeded(context.getString(R.string.gnet_chat_waiting_participant_send_host, controller.userName))
            }
        }
    }

    /**
     * 等候室列表是否初始化完成
     */
    var isWRListInited: Boolean = false

    /**
     * 等候室是否打开
     */
    // 默认关闭
    var waitingRoomIsOpen = false

    /**
     * 用户当前是否在等候室中
     */
    var inWaitingRoom = false

    /**
     * Controller chosen for the local user; kept by checkControllerIsInMeeting while it is still a
     * controller, otherwise replaced by the first controller, or null when there is none.
     */
    private var defaultController: GNetUser? = null

    /**
     * Plain list with no duplicate check, so a listener added twice is notified twice per event.
     */
    private val waitingRoomServiceListenerList: MutableList<WaitingRoomServiceListener> by lazy { mutableListOf<WaitingRoomServiceListener>()
    }

    private val meetingManager: MeetingManager? by lazy { TangService.getInstance().meetingManager }

    private val userManager: UserManager? by lazy { UserManager.getInstance() }

    /**
     * Reuses the UserService held in ServiceManager.serviceMap, or creates one by reflection and
     * stores it there first, so every caller shares one instance.
     */
    private val userService: UserService? by lazy {
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[UserService::class.java] == null) {
            val service = UserService::class.java.newInstance()
            serviceMap[UserService::class.java] = service
        }
        serviceMap[UserService::class.java] as UserService
    }

    /**
     * Same get-or-create lookup in ServiceManager.serviceMap as userService, for MeetingService.
     */
    private val meetingService: MeetingService? by lazy {
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[MeetingService::class.java] == null) {
            val service = MeetingService::class.java.newInstance()
            serviceMap[MeetingService::class.java] = service
        }
        serviceMap[MeetingService::class.java] as MeetingService
    }

    /**
     * Same get-or-create lookup in ServiceManager.serviceMap, for WaitingRoomChatService, whose
     * unread counts are cleared per user id string, or for all sessions when given null.
     */
    private val waitingRoomChatService: WaitingRoomChatService? by lazy {
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[WaitingRoomChatService::class.java] == null) {
            val service = WaitingRoomChatService::class.java.newInstance()
            serviceMap[WaitingRoomChatService::class.java] = service
        }
        serviceMap[WaitingRoomChatService::class.java] as WaitingRoomChatService
    }

    /**
     * 当前在等候室等的人
     */
    val waitingList = CopyOnWriteArrayList<WaitingData>()

    /**
     * Rebuilt from scratch on every checkControllerIsInMeeting call: the master first, then the
     * joint hosts when they may control the room.
     */
    val controllerList = mutableListOf<GNetUser>()

    var isCameraOpen = true
    var isVoiceOpen = true


    /**
     * [com.cydelix.service.UserService]
     */
    private val userServiceCallBack = object : UserService.UserServiceCallBack {
        // Adds each user whose id is not yet in waitingList, so a repeated id is skipped rather
        // than stored twice.
        override fun onWaitingRoomUsersAdded(userList: List<GNetUser>) {
            LogUtil.i(TAG, "onWaitingRoomUsersAdded -----------------" + userList)
            userList.forEach {
                if (waitingList.none { u ->
                            u.userId == it.userId
                        }) {
                    waitingList.add(WaitingData(it.userId, it))
                }
            }
            // The self id is compared as a nullable Long, so when UserService is missing nothing
            // matches and inWaitingRoom stays unchanged.
            if (userList.any { user ->
                        user.userId == getSelfId()
                    }) {
                // 自己被加入等候室
                LogUtil.i(TAG, "onSelfStatusInWaitingRoom：" + getSelfId() + " - true")
                inWaitingRoom = true
                waitingRoomServiceListenerList.forEach {
                    it.onSelfStatusInWaitingRoom(true)
                }
            }

            // isWRListInited is set by a successful onQueryWaitingStatus, which also cleared
            // waitingList; the first batch after that is reported as the whole list through
            // onWRListInited, and later batches only as additions.
            if (isWRListInited) {
                waitingList.filterNot {
                    waitingList.any { u ->
                        u.userId == it.userId
                    }
                }.forEach {
                    LogUtil.i(TAG, "who is joined then clear unread record：" + it.user?.userName)
                    waitingRoomChatService?.clearUnReadBySession(it.userId.toString())
                }

                waitingRoomServiceListenerList.forEach {
                    it.onWRListInited(waitingList)
                }
            } else {
                waitingRoomServiceListenerList.forEach {
                    it.onWRUsersAdded(userList)
                }
            }
            // Reset after every batch, so only the first batch following a successful query is
            // treated as the full list.
            isWRListInited = false
        }

        // Only ids found in waitingList yield a GNetUser for listeners; for ids [5, 9] where only
        // 5 is waiting, listeners receive one user, though unread records are still cleared for
        // both ids.
        override fun onWaitingRoomUsersRemoved(userIdList: List<Long>?) {
            LogUtil.i(TAG, "onWaitingRoomUsersRemoved -----------------" + userIdList)
            val users = mutableListOf<GNetUser>()
            userIdList?.forEach {
                waitingList.filter { u ->
                    u.userId == it
                }.forEach { data ->
                    data.user?.let { user -> users.add(user) }
                    waitingList.remove(data)
                }
            }
            // When the local user is among the removed ids, all unread chat sessions are cleared
            // at once and the per-id clearing below is skipped.
            if (userIdList != null && userIdList.any {
                        it == getSelfId()
                    }) {
                LogUtil.i(TAG, "onSelfStatusInWaitingRoom: " + getSelfId() + " - false")
                LogUtil.i(TAG, "update all msg to readed !!!")
                inWaitingRoom = false

                waitingRoomChatService?.clearUnReadBySession(null)

                waitingRoomServiceListenerList.forEach {
                    it.onSelfStatusInWaitingRoom(false)
                }
            } else {
                userIdList?.forEach {
                    LogUtil.i(TAG, "update [$it] msg to readed !!!")
                    waitingRoomChatService?.clearUnReadBySession(it.toString())
                }
            }
            waitingRoomServiceListenerList.forEach {
                it.onWRUsersRemoved(users)
            }


        }

        // Only a batch containing a master or joint host triggers a recomputation of control
        // rights and controllers.
        override fun onUsersAdded(userList: List<GNetUser>) {
            if (userList.any {
                        it.isJointHost() || it.isRoleMaster()
                    }) {
                // 新加入的用户中有主持人或联席主持人
                onHostAndJoinHostChanged()
            }
        }

        override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
            LogUtil.i(TAG, "onJointHostChanged -----------------")
            onHostAndJoinHostChanged()
        }

        override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
            LogUtil.i(TAG, "onHostChanged -----------------")
            onHostAndJoinHostChanged()
        }

    }

    /**
     * [com.cydelix.service.MeetingService]
     */
    private val meetingServiceCallBack = object : MeetingService.MeetingServiceCallBack {

        // Stores the new open state before notifying, so listeners that read waitingRoomIsOpen or
        // call enableControlWaitingRoom see the new value.
        override fun onSetWaittingRoomStatusChanged(isOpen: Boolean, userId: Long) {
            LogUtil.i(TAG, "onSetWaittingRoomStatusChanged == userId：" + userId + ", isOpen: " + isOpen)
            waitingRoomIsOpen = isOpen

            waitingRoomServiceListenerList.forEach {
                it.onSetWRStatusChanged(waitingRoomIsOpen, userId)
                it.onCanShowWR(hasControlWaitingRoomPermission())
            }
            // Opening refreshes the list from the server; closing empties it locally, clears every
            // unread session and reports the empty list via onWRListInited.
            if (waitingRoomIsOpen) {
                queryWaitingRoomUserList()
            } else {
                clearWaitingList()
            }
        }

        // A failed query leaves waitingList and the flag untouched, so the next added batch is
        // reported as plain additions.
        override fun onQueryWaitingStatus(isSucceed: Boolean) {
            LogUtil.i(TAG, "onQueryWaitingStatus == isSucceed：" + isSucceed)
            if (isSucceed) {
                waitingList.clear()
                isWRListInited = true
            }
        }

        // After the meeting becomes ready again the list is re-queried before listeners get
        // onReConnected.
        override fun onMeetingReadyChanged(meetingReady: Boolean) {
            if (meetingReady) {
                // 会议就绪后重新查询等候室列表
                queryWaitingRoomUserList()

                waitingRoomServiceListenerList.forEach {
                    it.onReConnected()
                }
            }
        }

        // Only the disconnected status is forwarded; every other status is ignored here.
        override fun onStatusChanged(status: MeetingStatus?) {
            if (status == MeetingStatus.STATUS_DISCONNECTED) {
                // 断开连接
                waitingRoomServiceListenerList.forEach {
                    it.onDisConnected()
                }
            }
        }
    }

    /**
     * [com.cydelix.service.ConfigService]
     */
    private val configSyncCallBack = object : ConfigService.ConfigSyncCallBack {
        // Unlike onSetWaittingRoomStatusChanged, this only updates the flag and notifies; it
        // neither queries nor clears waitingList.
        override fun onWaitingRoomSwitchChanged(isOpen: Boolean) {
            LogUtil.i(TAG, "onWaitingRoomSwitchChanged == isOpen：" + isOpen)
            waitingRoomIsOpen = isOpen
            waitingRoomServiceListenerList.forEach {
                it.onQueryWRStatus(waitingRoomIsOpen)
            }
        }

        override fun onWaitingRoomWhoStayChanged(who: Int) {
            LogUtil.i(TAG, "onWaitingRoomWhoStayChanged == who：" + who)
        }

        // Recomputes whether the room can be shown from the new controller setting, then rebuilds
        // controllerList and reports whether any controller is present.
        override fun onWaitingRoomControllerChanged(controller: Int) {
            LogUtil.i(TAG, "onWaitingRoomControllerChanged == controller: " + controller)
            waitingRoomServiceListenerList.forEach {
                it.onCanShowWR(enableControlWaitingRoom())
            }
            val isControllerInMeeting = checkControllerIsInMeeting()
            waitingRoomServiceListenerList.forEach {
                it.onControllerIsInMeeting(isControllerInMeeting)
            }
        }

        override fun onWaitingRoomCustomChanged(custom: String) {
            LogUtil.i(TAG, "onWaitingRoomCustomChanged == custom: " + custom)
        }

    }

    /**
     * Callbacks are registered before the first query, so results of that query reach
     * userServiceCallBack and meetingServiceCallBack.
     */
    init {
        userService?.onlineUserCount
        userService?.addUserCallback(userServiceCallBack)
        meetingService?.addMeetingCallback(meetingServiceCallBack)
        InteractionHelper.setWaitingRoomService(this)
        ConfigService.addSyncConfigCallback(configSyncCallBack)

        queryWaitingRoomUserList()
    }

    /**
     * 保存摄像头与麦克风的开关状态
     */
    fun saveMeetingParams(isCameraOpen: Boolean, isVoiceOpen: Boolean) {
        this.isCameraOpen = isCameraOpen
        this.isVoiceOpen = isVoiceOpen
    }

    private fun getSelfId(): Long?{
        return userService?.selfId
    }

    /**
     *  获取当前等候室的人数
     */
    fun getWaitingRoomUsersCount(): Long? {
        // Returns the count reported by UserManager, not the size of waitingList; null when
        // UserManager is unavailable.
        val count = userManager?.waitingRoomUserCount()
        LogUtil.i(TAG, "waitingRoomUserCount == " + count)
        return count
    }

    /**
     * Listeners receive the same, now empty, list instance that the service keeps filling later.
     */
    private fun clearWaitingList() {
        waitingList.clear()
        LogUtil.i(TAG, "------ clear WaitingList ------")
        waitingRoomChatService?.clearUnReadBySession(null)
        waitingRoomServiceListenerList.forEach {
            it.onWRListInited(waitingList)
        }
    }

    /**
     * Example: master A, joint hosts B and C, and enableJointHostControl true gives [A, B, C]; a
     * default of C is kept, a default of D or null becomes A. Without joint-host control only A is
     * listed. Returns true when at least one controller was found.
     */
    fun checkControllerIsInMeeting(): Boolean {
        controllerList.clear()
        var isControllerInMeeting = false
        val master = userService?.master
        if (master != null) {
            controllerList.add(master)
            isControllerInMeeting = true
        }
        if (enableJointHostControl()) {
            val jointHostUsers = userService?.jointHosts
            if (jointHostUsers != null && jointHostUsers.isNotEmpty()) {
                controllerList.addAll(jointHostUsers)
                isControllerInMeeting = true
            }
        }
        if (controllerList.isEmpty()) {
            defaultController = null
        } else {
            if (controllerList.none {
                        (defaultController != null && it.userId == defaultController?.userId)
                    }) {
                defaultController = controllerList[0]
            }
        }
        return isControllerInMeeting
    }

    fun getDefaultController(): GNetUser? {
        return defaultController
    }

    fun setDefaultController(controller: GNetUser) {
        this.defaultController = controller
    }

    /**
     * Re-reads the open state from the meeting property, defaulting to false, and overwrites the
     * cached field as a side effect of logging.
     */
    private fun waitingRoomIsOpen(): Boolean {
        waitingRoomIsOpen = meetingService?.getPropertyValue("waitingRoomIsOpen", false) ?: false
        LogUtil.i(TAG, "waitingRoomIsOpen: " + waitingRoomIsOpen)
        return waitingRoomIsOpen
    }

    /**
     * 等候室已打开，且自己是主持人或允许控制等候室的联席主持人
     */
    fun enableControlWaitingRoom(): Boolean {
        LogUtil.d(TAG,"meetingSyncConfig:waitingRoomController=${ConfigService.getWaitingRoomController()}")
        return waitingRoomIsOpen && (ConfigService.isSelfMaster()
                || (ConfigService.isHost() && enableJointHostControl()))
    }

    /**
     * True only when the configured controller value is exactly 1; a null or any other value
     * denies joint hosts control and keeps them out of controllerList.
     */
    fun enableJointHostControl(): Boolean {
        val controllerType = ConfigService.getWaitingRoomController()
        return controllerType != null && controllerType == 1
    }

    /**
     * 判断自己是否在等候室中
     */
    fun isInWaitingRoom(): Boolean {
        // Refreshes inWaitingRoom from the self user's property; if the lookup throws, or
        // UserManager or self is null, the previously cached value is returned.
        try {
            userManager?.self()?.let {
                inWaitingRoom = userManager?.getUserProperty(it, "inWaitingRoom", false) ?: false
            }
        } catch (e: Exception) {
            LogUtil.i(TAG, "inWaitingRoom: " + e.message)
        }
        LogUtil.i(TAG, "inWaitingRoom: " + inWaitingRoom)
        return inWaitingRoom
    }

    /**
     * Checks only the local waitingList, which is filled only while the list is being queried and
     * updated.
     */
    fun isInWaitingRoom(userId: Long): Boolean {
        return waitingList.any {
            it.userId == userId
        }
    }

    /**
     * 是否有控制等候室的权限，当前始终返回 false
     */
    fun hasControlWaitingRoomPermission(): Boolean {
        val enableControlWaitingRoom = enableControlWaitingRoom()
        LogUtil.i(TAG, "hasControlWaitingRoomPermission == : " + enableControlWaitingRoom)
        return false
    }

    /**
     * 自己在等候室中且没有控制等候室权限时需要进入等候室
     */
    fun needJoinWaitingRoom(): Boolean {
        // Calls isInWaitingRoom() first, so the cached inWaitingRoom flag is refreshed on every
        // call.
        return isInWaitingRoom() && !hasControlWaitingRoomPermission()
    }

    /**
     * 获取自定义等候室
     */
    fun getWaitingRoomCustom(): WaitingRoomCustom {
        // A missing, empty or malformed JSON string is caught and logged, and the object is
        // returned with default fields; keys absent from valid JSON become empty strings through
        // optString.
        val waitingRoomCustom = WaitingRoomCustom()
        val custom = ConfigService.getWaitingRoomCustom()
        try {
            val jsonObject = JSONObject(custom)
            waitingRoomCustom.logo = jsonObject.optString("logo")
            waitingRoomCustom.title = jsonObject.optString("title")
            waitingRoomCustom.info = jsonObject.optString("info")
            waitingRoomCustom.desc = jsonObject.optString("desc")
        } catch (e: Exception) {
            LogUtil.e(TAG, "parase json error!!! [$custom]")
        }
        return waitingRoomCustom
    }

    /**
     * Without control rights all unread sessions are cleared; with them, a local user still
     * waiting admits itself when its id is positive, otherwise the list is re-queried. Listeners
     * are then told about control rights and controller presence in that order.
     */
    private fun onHostAndJoinHostChanged() {
        if (!hasControlWaitingRoomPermission()) {
            waitingRoomChatService?.clearUnReadBySession(null)
        } else {
            if (isInWaitingRoom()) {
                getSelfId()?.also {
                    if (it > 0) {
                        admitWaitingRoomUserToMeeting(listOf(it))
                    }
                }
            }else {
                queryWaitingRoomUserList()
            }
        }
        // 判断是否有控制等候室权限
        waitingRoomServiceListenerList.forEach {
            it.onCanShowWR(hasControlWaitingRoomPermission())
        }

        val isControllerInMeeting = checkControllerIsInMeeting()
        waitingRoomServiceListenerList.forEach {
            it.onControllerIsInMeeting(isControllerInMeeting)
        }
    }

    /**
     * 设置等候室状态
     */
    fun setWaitingRoomStatus(isOpen: Boolean) {
        // The MeetingManager result is only logged; the cached open flag changes here only through
        // the property re-read in the log line and later through onSetWaittingRoomStatusChanged.
        val int = meetingManager?.setWaitingRoomStatus(isOpen)
        LogUtil.i(TAG, "setWaitingRoomStatus == isOpen: " + isOpen + ", it: " + int)
        LogUtil.i(TAG, "setWaitingRoomStatus == waitingRoomIsOpen: " + waitingRoomIsOpen())
    }

    /**
     * 查询等候室用户列表
     */
    fun queryWaitingRoomUserList() {
        // The query runs in a coroutine launched on this service and returns nothing; waitingList
        // is rebuilt by the callbacks, not by a return value.
        if (hasControlWaitingRoomPermission()) {
            LogUtil.i(TAG, "queryWaitingRoomUserList =======================")
            launch {
                meetingManager?.queryWaitingRoomUserList()
                LogUtil.i(TAG, "queryWaitingRoomUserList =======================")
            }
        }
    }

    /**
     * 将指定用户移到等候室
     *
     * @param userIds 需要拖走人的列表
     */
    fun dropUserToWaitingRoom(userIds: MutableList<Long>): Boolean? {
        // Passing true to updateWaitingUsersStatus moves the users into the waiting room; returns
        // null when MeetingManager is unavailable.
        val it = meetingManager?.updateWaitingUsersStatus(userIds, true)
        LogUtil.d(TAG, "dropUserToWaitingRoom: $userIds")
        return it
    }

    /**
     * 批量将等候室用户加入到会议中，并清除其未读消息
     *
     * @param userIds 需要加入会议的人
     */
    fun admitWaitingRoomUserToMeeting(userIds: List<Long>) {
        // Passing false admits the users; unread records for each id are cleared whatever
        // updateWaitingUsersStatus returned.
        val it = meetingManager?.updateWaitingUsersStatus(userIds, false)
        LogUtil.d(TAG, "admitWaitingRoomUserToMeeting: $userIds")

        userIds.forEach {
            waitingRoomChatService?.clearUnReadBySession(it.toString())
        }
    }

    /**
     * 将等候室的人踢出会议
     * @param userIds 需要分离会议的人
     */
    fun removeUserFromWaitingRoom(userIds: MutableList<Long>) {
        // Kicks each id one by one through UserManager; waitingList is updated only when the
        // removal callback arrives.
        userIds.forEach {
            userManager?.kickout(it)
        }
    }

    fun addWaitingRoomServiceListener(waitingRoomServiceListener: WaitingRoomServiceListener) {
        waitingRoomServiceListenerList.add(waitingRoomServiceListener)
    }

    fun removeWaitingRoomServiceListener(waitingRoomServiceListener: WaitingRoomServiceListener) {
        waitingRoomServiceListenerList.remove(waitingRoomServiceListener)
    }

    /**
     * Unregisters the three callbacks registered in init so this instance stops receiving events.
     */
    override fun release() {
        super.release()
        userService?.removeUserCallback(userServiceCallBack)
        meetingService?.removeMeetingCallback(meetingServiceCallBack)
        ConfigService.removeSyncConfigCallback(configSyncCallBack)
    }
}
