/*
 * Keeps the meeting's online user list in display order and tells registered listeners each time
 * that order changes. User, chat and VIP events from the services registered in init end in
 * updateOrderedUsers, which snapshots the pinned ids and the manual-sort ids into a UserListReq;
 * innerOrderUsers then runs reOrderedUsers in a cancellable coroutine and passes the result to
 * notifyUserOrderChanged. The pinned set, manual-sort set, VIP list and groupMode are shared state
 * read on every reorder. Sync events from onUserSyncListChanged feed the same path but can replace
 * that state first, and release undoes what init registered.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.pinyin.PinyinUtils
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.setting.UserInfoSetting
import com.cydelix.meeting.team.TeamService
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.base.IUserExtService.UserExtCallback
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.Group
import com.cydelix.service.bean.MeetingUserGroupBean
import com.cydelix.service.bean.UserListReq
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 用户信息相关扩展
 * 用户排序：自己-主讲人-主持人-联席主持人-置顶-嘉宾-VIP用户-透传终端-发言-静音-其他用户
 * 入会用户数较多（>20）时按音频状态排序
 */
class UserExtService : IUserExtService(), UserService.UserServiceCallBack, ChatService.ChatServiceCallBack, ConfigService.ConferenceVipsCallback {

    companion object {
        private const val TAG = "UserExtService"
    }

    /**
     * Gets the shared UserService from ServiceManager.serviceMap, creating one by reflection and
     * storing it there if none exists, so every holder of the map sees the same instance.
     */
    private val userService by lazy {
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[UserService::class.java] == null) {
            serviceMap[UserService::class.java] = UserService::class.java.newInstance()
        }
        serviceMap[UserService::class.java] as UserService
    }
    private val chatService by lazy {
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[ChatService::class.java] == null) {
            serviceMap[ChatService::class.java] = ChatService::class.java.newInstance()
        }
        serviceMap[ChatService::class.java] as ChatService
    }
    /**
     * 团队信息
     */
    private val teamService by lazy {
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[TeamService::class.java] == null) {
            serviceMap[TeamService::class.java] = TeamService::class.java.newInstance()
        }
        serviceMap[TeamService::class.java] as TeamService
    }

    /**
     * Copy-on-write list, so callbacks can add or remove themselves while the list is being
     * iterated during a notification.
     */
    private val userExtCallBackList = CopyOnWriteArrayList<UserExtCallback>()
    /**
     * Ids of pinned users, most recently pinned first. bringUserToFront replaces this set, and the
     * sync path casts it to LinkedHashSet, so it must stay a LinkedHashSet.
     */
    private var userTopSet: MutableSet<Long> = mutableSetOf()
    /**
     * User ids in manual order. Only onUserSyncListChanged fills it; a user's position here
     * becomes that user's index in reOrderedUsers.
     */
    private var manualSortSet: MutableSet<Long> = mutableSetOf()
    /**
     * VIP user ids from onReceiveVips, matched against umsUserId. Their order sets the order of
     * VIP users.
     */
    private var vipList: MutableList<Long> = mutableListOf()
    internal var groupMode = UserListGroupEnum.GROUP_NONE

    /**
     * Group mode is chosen before any callback is registered, so the first reorder already uses
     * it.
     */
    init {
        initDefaultGroupMode()
        userService?.addUserCallback(this)
        ConfigService.addConferenceVipsCallback(this)
        chatService?.addChatCallback(this)
    }

    private fun initDefaultGroupMode() {
        // Grouping is used only in the main team. A template meeting keeps the configured default
        // unless it cannot work: whitelist modes need the whitelist open and tag mode needs
        // meeting tags, and both otherwise fall back to role grouping. A non-template meeting uses
        // tag grouping whenever tags exist.
        groupMode = if (teamService?.isInMainTeam == true) {
            if (ConfigService.isTemplateMeeting) {
                //用户角色分组
                ConfigService.userListSetting.getDefaultGroup().let {
                    var isAvailable = true
                    if (it == UserListGroupEnum.GROUP_WHITELIST_GROUP || it == UserListGroupEnum.GROUP_WHITELIST_COMPANY) {
                        //用户分组，白名单未启用则使用角色分组
                        isAvailable = ConfigService.isWhiteListOpen
                    } else if (it == UserListGroupEnum.GROUP_TAG) {
                        //标签分组，会议无标签则使用角色分组
                        isAvailable = !ConfigService.meetingReq?.joinConfTags.isNullOrEmpty()
                    }
                    if (isAvailable) {
                        it
                    } else {
                        UserListGroupEnum.GROUP_ROLE
                    }
                }
            } else {
                //静态会议分组
                if (!ConfigService.meetingReq?.joinConfTags.isNullOrEmpty()) {
                    UserListGroupEnum.GROUP_TAG
                } else {
                    //配置中是否有用户分组
                    ConfigService.userListSetting.getDefaultGroup()
                }
            }
        } else {
            //团队名称不符合，则不进行分组
            UserListGroupEnum.GROUP_NONE
        }
    }

    /**
     * 获取支持的分组方式
     * @return List<UserListGroupEnum>
     */
    val groupList: List<UserListGroupEnum> @JvmName("groupListProp") get() = getGroupList()

    fun getGroupList(): List<UserListGroupEnum> {
        // Keeps the configured modes that can work in this meeting, in a fixed order that does not
        // depend on the configured order. Whitelist modes need the whitelist open, tag mode needs
        // meeting tags, and role mode needs a template meeting.
        val gList = ConfigService.userListSetting.getGroupList()
        val groupList = mutableListOf<UserListGroupEnum>()
        //无分组
        if (gList.contains(UserListGroupEnum.GROUP_NONE)) {
            groupList.add(UserListGroupEnum.GROUP_NONE)
        }
        //部门分组
        if (gList.contains(UserListGroupEnum.GROUP_DEPARTMENT)) {
            groupList.add(UserListGroupEnum.GROUP_DEPARTMENT)
        }
        //白名单（公司）
        if (gList.contains(UserListGroupEnum.GROUP_WHITELIST_COMPANY) && ConfigService.isWhiteListOpen) {
            groupList.add(UserListGroupEnum.GROUP_WHITELIST_COMPANY)
        }
        //白名单(组)分组
        if (gList.contains(UserListGroupEnum.GROUP_WHITELIST_GROUP) && ConfigService.isWhiteListOpen) {
            groupList.add(UserListGroupEnum.GROUP_WHITELIST_GROUP)
        }
        //姓名首字分组
        if (gList.contains(UserListGroupEnum.GROUP_FIRST_NAME)) {
            groupList.add(UserListGroupEnum.GROUP_FIRST_NAME)
        }
        //标签分组
        if (gList.contains(UserListGroupEnum.GROUP_TAG) && !ConfigService.meetingReq?.joinConfTags.isNullOrEmpty()) {
            groupList.add(UserListGroupEnum.GROUP_TAG)
        }
        //角色分组
        if (gList.contains(UserListGroupEnum.GROUP_ROLE) && ConfigService.isTemplateMeeting) {
            groupList.add(UserListGroupEnum.GROUP_ROLE)
        }
        return groupList
    }

    /**
     * 获取用户列表字段配置
     * @return UserInfoSetting
     */
    fun getUserInfoSetting(): UserInfoSetting? {
        return ConfigService.userListSetting.getUserInfoSetting()
    }

    override fun getGroupMode(): UserListGroupEnum = groupMode

    override fun addUserExtCallback(userExtCallBack: UserExtCallback) {
        // Ignores a listener that is already registered, so it is never notified twice.
        if (!userExtCallBackList.contains(userExtCallBack)) {
            userExtCallBackList.add(userExtCallBack)
        }
    }

    override fun removeUserExtCallback(userExtCallBack: UserExtCallback) {
        userExtCallBackList.remove(userExtCallBack)
    }

    override fun bringUserToFront(user: GNetUser): Boolean {
        // Builds a new set with this user first and the older pins after it, so the newest pin
        // leads. Pinning id 8 when the set is [3, 5] gives [8, 3, 5]. reOrderedUsers later sets
        // topIndex again from that position.
        user.topIndex = 2
        val topSet = LinkedHashSet<Long>()
        topSet.add(user.userId)
        topSet.addAll(userTopSet)
        userTopSet = topSet
        updateOrderedUsers()
        userCallbacks.map {
            it.onUserBringFront(user)
        }
        return true

    }

    override fun cancelFrontUser(user: GNetUser): Boolean {
        // Clears the pin before reordering so the user falls back to their normal category.
        userTopSet.remove(user.userId)
        user.topIndex = 0
        updateOrderedUsers()
        userCallbacks.map {
            it.onUserCancelFront(user)
        }
        return true
    }

    override fun isUserInFront(id: Long): Boolean = userTopSet.contains(id)

    /**
     * 更新用户共享字段数据
     * @param userId Long
     * @param isShare Boolean
     */
    override fun updateUserShare(userId: Long, isShare: Boolean) {
        // Only a user that can be found is updated. The change type is set before listeners run so
        // they can tell what changed.
        userService?.findUser(userId)?.let { user ->
            user.isShare = isShare
            user.propertyChangeType = GNetUser.PropertyChangeType.chgShare
            userCallbacks.map {
                it.onUserShareChanged(user, isShare)
            }
        }
    }

    override fun initOrderedUsers(): Boolean {
        updateOrderedUsers()
        return true
    }

    override fun notifyGroupChanged(mode: UserListGroupEnum) {
        groupMode = mode
        updateOrderedUsers()
    }

    override fun release() {
        super.release()
        // Cancels any reorder still running so it cannot notify listeners that are being cleared.
        orderUserJob?.cancel()
        userExtCallBackList.clear()
        userService?.removeUserCallback(this)
        ConfigService.removeConferenceVipsCallback(this)
        chatService?.removeChatCallback(this)
    }

    override fun onUsersInitialed(users: List<GNetUser>) {
        updateOrderedUsers()
    }

    override fun onUsersAdded(userList: List<GNetUser>) {
        LogUtil.i(TAG, "onUsersAdded= $userList")
        updateOrderedUsers()
    }

    override fun onUsersRemoved(userList: List<GNetUser>) {
        // Drops pins of users who left, so a rejoining user does not come back pinned.
        userList.map {
            userTopSet.remove(it.userId)
        }
        updateOrderedUsers()
    }

    override fun onUserPropertiesChanged(user: GNetUser) {
        var doReorder = false
        when (user.propertyChangeType) {
            GNetUser.PropertyChangeType.chgJoinTag -> {
                doReorder = true
            }
            GNetUser.PropertyChangeType.chgUserRoles -> {
                doReorder = true
            }
            GNetUser.PropertyChangeType.chgAudioStatus -> {
                // Audio changes reorder only above 20 online users, the size at which
                // reOrderedUsers starts splitting users into speaking and muted.
                val userSize = userService?.onlineUserCount ?: 0
                //在线数较少时，仅根据权限及状态排序
                if (userSize > 20) {
                    doReorder = true
                }

            }
            GNetUser.PropertyChangeType.chgUserName -> {
                // A name change matters only when the list sorts by name or groups users, since
                // grouping uses a name comparator and the first-letter groups.
                doReorder = ConfigService.isOrderByUserName || getGroupMode() != UserListGroupEnum.GROUP_NONE
            }
            else -> {
                //other type, do nothing
            }
        }
        if (doReorder) {
            updateOrderedUsers()
        }
    }

    override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
        updateOrderedUsers()
    }

    override fun onGuestRoleChanged(user: GNetUser, isGuest: Boolean) {
        updateOrderedUsers()
    }

    override fun onUserTagChanged(oldTag: String?, user: GNetUser) {
        updateOrderedUsers()
    }

    override fun onUserSyncListChanged(userListReq: UserListReq) {
        LogUtil.i(TAG, "onUserSyncListChanged: ${userListReq.userList.size} groupTag:${userListReq.groupType}")
        // The synced request sets the group mode. Outside cloud mode its pinned and manual-sort
        // sets also replace the local ones. The local sets are then written back into the request,
        // so in cloud mode the request carries the local state.
        groupMode = userListReq.groupType
        userTopSet.apply {
            if (!ConfigService.isCloud) {
                clear()
                addAll(userListReq.topSet)
            }
        }
        manualSortSet.apply {
            if (!ConfigService.isCloud) {
                clear()
                addAll(userListReq.manualSortSet)
            }
        }
        userListReq.topSet = userTopSet as LinkedHashSet<Long>
        userListReq.manualSortSet = manualSortSet as LinkedHashSet<Long>
        innerOrderUsers(userListReq)
    }

    /**
     * The reorder currently running. A new reorder cancels it, so only the newest ordering reaches
     * listeners.
     */
    private var orderUserJob: Job? = null

    /**
     * 所有用户排序后通知
     */
    private fun updateOrderedUsers() {
        //等待排序状态同步
        if (userService?.checkUserSync() == false || ConfigService.isCloud) {
            // Runs only when checkUserSync() returns false, or in cloud mode. Otherwise the
            // ordering arrives through onUserSyncListChanged. The sets are copied so later pin
            // changes cannot alter a reorder already running.
            val users = userService?.onLineUsers
            val sortedArray = LinkedHashSet<Long>()
            sortedArray.addAll(userTopSet)
            val manualSortArray = LinkedHashSet<Long>()
            manualSortArray.addAll(manualSortSet)
            if (users != null) {
                innerOrderUsers(UserListReq(users, sortedArray, manualSortArray, getGroupMode()))
            }
        }
    }

    /**
     * 内部对用户排序
     * @param userListReq UserListReq
     * @param action Function0<Unit>?
     */
    private fun innerOrderUsers(userListReq: UserListReq, action: (() -> Unit)? = null) {
        // Cancelling first drops a stale ordering whose input is already out of date.
        orderUserJob?.cancel()
        orderUserJob = launch {
            val newList = withContext(Dispatchers.Main) {
                reOrderedUsers(userListReq)
            }
            // If no conference exists once sorting ends, the result is dropped and neither
            // listeners nor action are called.
            if (!TangInterface.isConferenceCreated()) {
                return@launch
            }
            notifyUserOrderChanged(newList, userListReq.topSet, userListReq.userList.size.toLong())
            action?.invoke()
        }
    }

    internal fun notifyUserOrderChanged(orderedUsers: List<Any>, topSet: Set<Long>, count: Long) {
        LogUtil.d(TAG, "notifyUserOrderChanged topSet = $topSet")
        // Each listener gets copies of the list and the pinned set made for this call, so a
        // listener changing them cannot affect the service.
        val users = mutableListOf<Any>().also {
            it.addAll(orderedUsers)
        }
        userCallbacks.map {
            it.onUserOrderChanged(users, topSet.toMutableSet(), getGroupMode(), count)
        }
    }

    /**
     * 重排序用户，注意可能有两种结构：
     * 1、无分组，则列表元素均为用户(GNetUser)
     * 2、有分组，则置顶等用户(GNetUser)之后为各分组(MeetingUserGroupBean)，分组内为对应的用户列表
     */
    internal fun reOrderedUsers(userListReq: UserListReq): MutableList<Any> {
        // The result starts with self, the main speaker, the host and joint hosts, then pinned
        // users, then guests. After them come VIP users, pass-through terminals, speaking users,
        // muted users and others, either flat or split into groups.
        val selfUser = userService?.self
        val userList = userListReq.userList
        val topSet = userListReq.topSet
        val manualSortSet = userListReq.manualSortSet
        val autoOrder = userListReq.autoOrder
        var heroUser: GNetUser? = null
        var compereUser: GNetUser? = null
        val jointHostList = mutableListOf<GNetUser>()
        val topMap = mutableMapOf<Long, GNetUser>()
        val needShowRenderList = mutableListOf<GNetUser>()
        val manualSortMap = mutableMapOf<Long, Long>()
        val recommendList = mutableListOf<GNetUser>()
        val mcuUserList = mutableListOf<GNetUser>()
        val speaking = mutableListOf<GNetUser>()
        val mute = mutableListOf<GNetUser>()
        val otherList = mutableListOf<GNetUser>()
        val userSize = userList.size

        //>20名时，仅根据权限排序及音频状态排序
        val largeRoom = userSize > 20
        //是否多分组
        val multiGroup = (getGroupMode() != UserListGroupEnum.GROUP_NONE)
        //手动排序用户列表
        var manualSortUserList = userList.toMutableList()
        var isUserDefine = false
        // Each id in the manual set gets its position as index. Users not listed get indexes after
        // all listed ones, in input order. With manual order [7, 3] and users 3, 5, 7, 9, the
        // indexes are 3:1, 5:2, 7:0, 9:3, so the order is 7, 3, 5, 9.
        if (manualSortSet.isNotEmpty()) {
            manualSortSet.forEachIndexed { index, userId ->
                manualSortMap[userId] = index.toLong()
            }
            var key = 0L
            manualSortUserList.run {
                forEach {
                    val nus = manualSortMap[it.userId]
                    if (nus != null) {
                        it.index = nus
                    } else {
                        it.index = (manualSortSet.size + key)
                        key++
                    }
                }
                manualSortUserList = sortedBy { it.index }.toMutableList()
            }
            isUserDefine = true
        }
        //查找特殊权限用户列表
        val array = if (autoOrder || isUserDefine) manualSortUserList else manualSortUserList.sortedBy { it.userId }
        array.forEach { user ->
            user.topIndex = 0
            //是否仍需归入后续列表（自己已排在最前）
            var self = !(selfUser != null && selfUser.userId == user.userId)
            // Only the first main speaker found is placed at the top. With grouping on, that user
            // is also left in the flow, so they appear again inside their group.
            if (heroUser == null && user.isRoleMainSpeaker) {
                if (!multiGroup) {
                    self = false
                }
                heroUser = user
            }
            if (compereUser == null && user.isRoleMaster) {
                compereUser = user
                self = false
            }
            if (user.isJointHost) {
                //联席主持人
                jointHostList.add(user)
                self = false
            }
            //置顶
            if (self && topSet.contains(user.userId)) {
                // Pinned users are put in topMap. With grouping on, self stays true, so a pinned
                // user also appears in their group.
                topMap[user.userId] = user
                //多分组则下移
                self = (multiGroup && self)
            }

            //嘉宾
            if (self && user.isGuest) {
                recommendList.add(user)
                self = false
            }

            //VIP用户
            if (!autoOrder && self && vipList.contains(user.umsUserId)) {
                needShowRenderList.add(user)
                self = false
            }

            //透传终端
            if (self) {
                userService?.mcuEquipmentUsers?.let {
                    if (user.isActualMcuRoom(it)) {
                        mcuUserList.add(user)
                        self = false
                    }
                }
            }

            //入会用户数太多时（>20），按不同音频状态进行排序
            if (!autoOrder && self && largeRoom && user.isAudioOpen && !user.isOldMcu) {
                //静音及发言依旧按照自定义排序
                if (user.isAudioMute) {
                    mute.add(user)
                } else {
                    speaking.add(user)
                }
                self = false
            }
            if (self && !user.isOldMcu) {
                otherList.add(user)
            }
        }
        val result = mutableListOf<Any>()
        // Self, main speaker and host can be the same person or null. getSortedUsers removes nulls
        // and keeps the first copy of each id, so a host who is also self appears once, in self's
        // place.
        val autoList = arrayListOf(selfUser, heroUser, compereUser)
        autoList.addAll(jointHostList.sortedByDescending { it.index })
        result.addAll(getSortedUsers(autoList))
        // Pinned users follow the order of topSet and get topIndex position + 2, so [12, 4] gives
        // 12 a topIndex of 2 and 4 a topIndex of 3. Ids that are not online, or were already
        // placed higher, are skipped.
        topSet.forEachIndexed { index, userId ->
            topMap[userId]?.let {
                it.topIndex = index + 2
                result.add(it)
            }
        }

        val vipSortList = mutableListOf<GNetUser>()
        // Sorts VIP users by their position in vipList. Every user here was matched through
        // vipList.contains, so indexOf never returns -1.
        needShowRenderList.sortWith(Comparator { first, second ->
            vipList.indexOf(first.umsUserId) - vipList.indexOf(second.umsUserId)
        })
        vipSortList.addAll(needShowRenderList)
        vipSortList.addAll(mcuUserList)

        // With no grouping, a name comparator is used only if name ordering is enabled, otherwise
        // the input order stays. With grouping, the group comparator always sorts within the
        // categories.
        val compareUserName = if (getGroupMode() == UserListGroupEnum.GROUP_NONE) {
            if (ConfigService.isOrderByUserName) {
                //按姓名排序
                ConfigService.userOrderComparator
            } else {
                null
            }
        } else {
            ConfigService.userListSetting.getGroupComparator()
        }
        if (compareUserName != null) {
            speaking.sortWith(compareUserName)
            mute.sortWith(compareUserName)
            otherList.sortWith(compareUserName)
        }

        result.addAll(recommendList)
        vipSortList.addAll(speaking)
        vipSortList.addAll(mute)
        vipSortList.addAll(otherList)
        //区别对待多组/单组
        if (multiGroup) {
            // Users without a group name (null or empty) go to a separate list. groupMap keeps the
            // order in which each group was first met.
            val groupMap = mutableMapOf<String, MutableList<GNetUser>>()
            val noGroupList = mutableListOf<GNetUser>()
            vipSortList.forEach {
                val groupName = getUserGroupName(it)
                val list = if (groupName.isNullOrEmpty()) {
                    noGroupList
                } else {
                    groupMap.getOrPut(groupName) { mutableListOf() }
                }
                list.add(it)
            }
            val groupNames = mutableListOf<String>()
            when (getGroupMode()) {
                UserListGroupEnum.GROUP_TAG -> {
                    //标签按接口给定值排序
                    groupNames.addAll(ConfigService.meetingReq?.joinConfTags?.filterNot { it.isEmpty() }?.toMutableList()
                            ?: mutableListOf())
                }
                // Each entry is written as count#name and sorted by count, largest first; ties are
                // broken by the pinyin of the name. For example 5#Ops comes before 3#Sales.
                // Splitting at the first # keeps names that contain # whole.
                UserListGroupEnum.GROUP_WHITELIST_COMPANY, UserListGroupEnum.GROUP_WHITELIST_GROUP, UserListGroupEnum.GROUP_DEPARTMENT -> {
                    //数据统计为人数#组名，按人数排序，人数相同时按拼音排序
                    var array = groupMap.map {
                        "${it.value.size}#${it.key}"
                    }.toMutableList()
                    array.sortWith(Comparator { s, t1 ->
                        val size = (s.substringBefore("#")).toInt()
                        val tSize = (t1.substringBefore("#")).toInt()
                        val gName = (s.substringAfter("#"))
                        val tgName = (t1.substringAfter("#"))
                        if (size != tSize) {
                            tSize - size
                        } else {
                            val tSpell = PinyinUtils.name2pinyin(gName)
                            val t0Spell = PinyinUtils.name2pinyin(tgName)
                            tSpell.compareTo(t0Spell)
                        }
                    })
                    array = array.map {
                        it.substringAfter("#")
                    } as ArrayList<String>
                    groupNames.addAll(array)
                }
                UserListGroupEnum.GROUP_FIRST_NAME -> {
                    //从A-Z
                    for (i in 65..90) {
                        groupNames.add((i.toChar().toString()))
                    }
                    //最后为其它组#
                    groupNames.add("#")
                }
                UserListGroupEnum.GROUP_ROLE -> {
                    //按角色配置顺序添加角色名
                    BizService.roleInfoConfigs?.forEach {
                        groupNames.add(it.roleName)
                    }
                }
                else -> {
                }
            }
            // Groups named in the mode's order are added first and removed from the map. Groups
            // left over are added in first-seen order, and users with no group are last, marked
            // NO_GROUP.
            groupNames.forEach {
                val key = it
                groupMap.remove(it)?.let { userList ->
                    result.add(MeetingUserGroupBean(key, userList))
                }
            }
            //其余组
            groupMap.forEach {
                result.add(MeetingUserGroupBean(it.key, it.value))
            }
            //最后为其它组
            if (noGroupList.isNotEmpty()) {
                //加上Group.NO_GROUP标记
                result.add(MeetingUserGroupBean("", noGroupList, Group.NO_GROUP))
            }
        } else {
            result.addAll(vipSortList)
        }
        return result
    }

    /**
     * 获取用户所属组名
     * @return String?
     */
    fun getUserGroupName(user: GNetUser): String? {
        // Returns the group key for the current mode, or null when the mode has none.
        val userManager = TangService.getInstance().userManager
        return when (getGroupMode()) {
            UserListGroupEnum.GROUP_DEPARTMENT -> user.department
            UserListGroupEnum.GROUP_ROLE -> user.templateRole
            UserListGroupEnum.GROUP_TAG -> userManager.getUserProperty(userManager.find(user.userId), "joinTag", "")
            UserListGroupEnum.GROUP_FIRST_NAME -> {
                //获取字母
                val firstLetter = (user.letters?.getOrNull(0))?.takeIf {
                    it in 'A'..'Z'
                }
                firstLetter?.toString() ?: "#"
            }
            UserListGroupEnum.GROUP_WHITELIST_COMPANY -> user.customStr?.whitelistTag?.company
            UserListGroupEnum.GROUP_WHITELIST_GROUP -> user.customStr?.whitelistTag?.group_name
            else -> null
        }
    }

    /**
     * 按userId去重
     * @param users List<GNetUser?>
     * @return MutableList<GNetUser>
     */
    private fun getSortedUsers(users: List<GNetUser?>): MutableList<GNetUser> =
            users.filterNotNull().run {
                val idSet = hashSetOf<Long>()
                val list = mutableListOf<GNetUser>()
                for (item in this) {
                    if (idSet.add(item.userId)) {
                        list.add(item)
                    }
                }
                list
            }

    private val userCallbacks: List<UserExtCallback>
        get() {
            return userExtCallBackList
        }

    override fun onPrivateUnReadChanged(sessionId: String, count: Long) {
        // The session id is read as a user id, and a non-numeric id becomes 0. Listeners run only
        // when the unread flag changes: a count of 3 when the flag is already set notifies nobody.
        val user = userService?.findUser(sessionId.toLongOrNull() ?: 0)
        if (user != null) {
            if (user.isNewMessage != count > 0) {
                user.isNewMessage = count > 0
                userCallbacks.forEach {
                    it.onNewMessageReceived(user)
                }
            }
        }
    }

    override fun onReceiveVips(vips: List<Long>) {
        // Replaces the VIP list. It does not reorder; the new list applies from the next reorder.
        vipList.clear()
        vipList.addAll(vips)
    }


}
