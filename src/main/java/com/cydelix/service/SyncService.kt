/*
 * Keeps the live-meeting layout in step between the user who started the live and everyone else.
 * When the local user is host and runs the live locally, it publishes the current view layout and
 * user order through meeting config data items and custom messages. When layout data arrives
 * through MeetingService callbacks, it resolves each stream or entry to a user and passes the
 * model to registered listeners, unless an interceptor claims it. Host changes, user-order updates
 * and orientation changes are cached in fields that later sends read. The init block registers
 * every callback, and release must be called to remove them.
 */
package com.cydelix.service

import com.cydelix.common.Constants
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.message.CustomMessageService
import com.cydelix.sdk.manager.TangService
import com.cydelix.tangmeeting.meeting.sensor.OrientationListener
import com.cydelix.sensor.OrientationSensor
import com.cydelix.service.base.BaseService
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.Info
import com.cydelix.service.bean.MeetingUserGroupBean
import com.cydelix.service.bean.OldSyncModel
import com.cydelix.service.bean.Sender
import com.cydelix.service.bean.Stream
import com.cydelix.service.bean.SyncModel
import com.cydelix.service.bean.UserId
import com.cydelix.service.bean.UserSyncModel
import com.tang.meetingsdk.QSStreamType
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Registers itself as a MeetingService callback in init, so live status, reconnect and sync data
 * changes from the meeting reach the overrides below.
 */
class SyncService : BaseService(), MeetingService.MeetingServiceCallBack {

    /**
     * Copy-on-write lists let a listener add or remove itself while a forEach dispatch is running,
     * without a concurrent-modification failure.
     */
    private var syncServiceCallBackList = CopyOnWriteArrayList<SyncServiceCallBack>()
    private val layoutUpdateInterceptorList = CopyOnWriteArrayList<LayoutUpdateInterceptor>()
    /**
     * The first access goes through findService, which may create and register the service, so
     * constructing SyncService can instantiate these services.
     */
    private val meetingService: MeetingService by lazy { findService<MeetingService>() }
    private val userService: UserService by lazy { findService<UserService>() }
    private val userExtService: UserExtService by lazy { findService<UserExtService>() }
    private val streamService: StreamService by lazy { findService<StreamService>() }
    private val orientationSensor = OrientationSensor()

    /**
     * Only stores the latest orientation; sendSyncMessage reads it for mode 7 when the view page
     * has no fixed render orientation.
     */
    private val orientationListener = object : OrientationListener {
        override fun onOrientationChanged(orientation: Int) {
            LogUtil.i(TAG, "orientation changed: $orientation")
            currentOrientation = orientation
        }

    }
    private val userServiceCallBack = object : UserService.UserServiceCallBack {

        // Losing the host role clears a pending break. Becoming host while item 131 holds a
        // non-forced SyncModel calls breakSync, which turns sync off and notifies listeners. A
        // parse failure is logged and the host change is otherwise ignored.
        override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
            if (oldUser?.isMySelf == true && isSyncBreak) {
                isSyncBreak = false
            }
            if (newUser?.isMySelf == true) {
                val dataItem = meetingService.getConfigDataItem(Constants.SYNC_SHARE_STATUS)
                if (dataItem.isNotEmpty()) {
                    try {
                        val syncModel = Gson().fromJson(dataItem, SyncModel::class.java)
                        if (!syncModel.force) {
                            breakSync()
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        LogUtil.e(TAG, "parse error ${e.message}")
                    }
                }
            }
        }

    }
    private val userExtServiceCallBack = object : IUserExtService.UserExtCallback {
        // Caches the latest ordering for sendUserSyncInfo. Until this first fires, all three
        // fields stay null and a send carries empty user lists and the GROUP_NONE tag.
        override fun onUserOrderChanged(users: MutableList<Any>, topSet: MutableSet<Long>, groupType: UserListGroupEnum, count: Long) {
            userList = users
            topUserSet = topSet
            selfGroupType = groupType
        }
    }
    private var userList: List<Any>? = null
    private var topUserSet: Set<Long>? = null
    private var selfGroupType: UserListGroupEnum? = null
    /**
     * 共享同步消息发送协程
     */
    private var syncMessageSendJob: Job? = null
    /**
     * Set by breakSync and cleared when this user stops being host or the sync mode leaves "1".
     * While true, shareSyncChangeNew drops every update and breakSync cannot fire a second time.
     */
    private var isSyncBreak: Boolean = false

    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * Field initializers run in order, so orientationSensor already exists here; this seeds the
     * value before any listener callback arrives.
     */
    private var currentOrientation:Int = orientationSensor.currentOrientation

    /**
     * Registration order does not matter, but each call here has a matching removal in release.
     */
    init {
        orientationSensor.registerListener(orientationListener)
        meetingService.addMeetingCallback(this)
        userService.addUserCallback(userServiceCallBack)
        userExtService.addUserExtCallback(userExtServiceCallBack)
    }

    /**
     * 从ServiceManager获取服务，不存在时创建并注册
     */
    private inline fun <reified T : BaseService> findService(): T {
        // newInstance needs a public no-arg constructor. The created instance is stored in the
        // shared map, so every later lookup of that type returns the same object.
        if (ServiceManager.serviceMap[T::class.java] == null) {
            ServiceManager.serviceMap[T::class.java] = T::class.java.newInstance()
        }
        return ServiceManager.serviceMap[T::class.java] as T
    }

    /**
     * 发送用户信息共享列表
     */
    fun sendUserSyncInfo() {
        launch {
            // Publishes only in a live, non-data meeting that this device runs locally; any other
            // state makes the call do nothing.
            if (!ConfigService.isDataMeetingMode() && ConfigService.isLive()) {
                if (isLiveLocal()) {
                    val users = mutableListOf<UserId>()
                    userList?.forEach {
                        // Group header rows are skipped, so only GNetUser entries become UserId
                        // items, keeping the list order.
                        if (it !is MeetingUserGroupBean && it is GNetUser) {
                            users.add(UserId(it.userId))
                        }
                    }
                    val topUsers = mutableListOf<UserId>()
                    topUserSet?.forEach { topUser ->
                        topUsers.add(UserId(topUser))
                    }
                    // Nothing fills this list before it is sent.
                    val groupBox = mutableListOf<UserId>()
                    val selfUId = userService.myUid
                    val sender = Sender(selfUId, "host")
                    // gGroup is true only for GROUP_TAG. gTypeTag uses GROUP_NONE's sync value
                    // when no group type has been received yet.
                    val gGroup=  ((selfGroupType == UserListGroupEnum.GROUP_TAG)) //是否为自定义分类
                     val gTypeTag =  (selfGroupType?.syncValue ?: UserListGroupEnum.GROUP_NONE.syncValue) //分类同步值
                    val syncModel = UserSyncModel(users, topUsers, groupBox, true, sender, gGroup, gTypeTag)

                    meetingService.setConfigDataItem(Constants.SYNC_LIST_INFO, gson.toJson(syncModel))
                }
            }
        }
    }

    /**
     * Fires only on a change from another user to this user, e.g. old 0 and new equal to the self
     * ID, and only while isLiveLocal holds. A repeat notice with the same value does not restart
     * sync.
     */
    override fun onStartLiveUserChanged(oldValue: Long, newValue: Long) {
        val selfId = TangService.getInstance().self.ID()
        //如果是自己直播，并且是本地开始的直播，就开始发送共享消息
        if (oldValue != selfId && newValue == selfId && isLiveLocal()) {
            LogUtil.i("MeetingService", "start sync")
            startSync()
        }
    }


    override fun onLiveStatusChanged(oldStatus: Long, newStatus: Long) {
        when (newStatus) {
            // For statuses 0, 4 and 5, only the user who started the live writes "0". Statuses 1
            // and 6 always call startSync, which checks the user itself.
            0L, 4L, 5L -> {
                if (meetingService.startLiveUserId == userService.myUid) {
                    stopSync()
                }
            }
            1L, 6L -> {
                startSync()
            }
        }
    }

    /**
     * 开始发送共享消息
     */
    private fun startSync() {
        if (ConfigService.isDataMeetingMode()) {
            LogUtil.i(TAG, "data meeting dont start sync")
            return
        }
        // Writing "1" and sending the pool sync message happen only on the change from another
        // value. Repeated calls while item 72 is already "1" send nothing.
        if (meetingService.startLiveUserId == userService.myUid) {
            if (meetingService.getConfigDataItem(Constants.SYNC_MODE) != "1") {
                meetingService.setConfigDataItem(Constants.SYNC_MODE, "1")
                streamService.sendPoolSyncMessage()
            }
        }
    }

    /**
     * 停止发送共享消息
     */
    private fun stopSync() {
        // Skips the write when item 72 already reads "0", so repeated stop events do not rewrite
        // it.
        if (meetingService.getConfigDataItem(Constants.SYNC_MODE) != "0") {
            meetingService.setConfigDataItem(Constants.SYNC_MODE, "0")
        }
    }

    fun isLiveLocal(): Boolean {
        // True only when this device's user started the live and liveStatus is 1, 2, 3 or 6. For
        // example, status 4 yields false even for the starter.
        return (meetingService.startLiveUserId == TangService.getInstance().self.ID()
                && listOf(1L, 2L, 3L, 6L).contains(meetingService.getLiveStatus()))
    }

    /**
     * 发送共享配置信息
     * 直播时，主持人设置共享方式
     */
    fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        // Cancelling the previous job lets a later layout request replace one whose coroutine has
        // not reached its send yet.
        syncMessageSendJob?.cancel()
        syncMessageSendJob = launch{
            if (canSendSyncMessage()) {
                // Mode to layout type: 0 or 4 takes the default layout's type, or 1 if there is
                // none; 3 gives 6, 6 gives 8, 7 gives 0; any other mode gives 1.
                val layoutType = when (mode) {
                    0, 4 -> BizService.defaultLayout?.type ?: 1
                    3 -> 6
                    6 -> 8
                    7 -> 0
                    else -> {
                        1
                    }
                }
                val isBarrageOn = if (ConfigService.isBarrageOn()) 1 else 0
                //新版共享消息布局信息
                val infoList: MutableList<Info> = mutableListOf()
                val streamList: MutableList<Stream> = mutableListOf()

                val mediaList = when(mode){
                    7->{
                        // In mode 7, renderOrientation 1 picks landscapeMediaList and 2 picks
                        // mediaList. Any other value defers to the sensor: orientation 1 or 3
                        // picks landscapeMediaList, anything else mediaList.
                        if(viewPage.renderOrientation == 1){
                            viewPage.landscapeMediaList
                        } else if(viewPage.renderOrientation == 2){
                            viewPage.mediaList
                        }else{
                            LogUtil.i(TAG, "current orientation: $currentOrientation")
                            if(currentOrientation != 3 && currentOrientation != 1){
                                viewPage.mediaList
                            }else{
                                viewPage.landscapeMediaList
                            }
                        }
                    }
                    else ->{
                        viewPage.mediaList
                    }
                }
                mediaList.forEach {
                    LogUtil.i(TAG, "--> $it")
                    // Media types map to Info types: video 1 to 1, desktop 2 to 2, whiteboard 4 to
                    // 3. Type 7 adds only an Info keyed by user ID with type -1 and no Stream, so
                    // the two lists can differ in length. Other types are dropped.
                    when (it.type) {
                        1 -> { //视频
                            infoList.add(Info(it.groupId, 1, null))
                            streamList.add(Stream(it.groupId, "video", it.userId, null))
                        }
                        2 -> { //桌面共享
                            infoList.add(Info(it.groupId, 2, null))
                            streamList.add(Stream(it.groupId, "desktop", it.userId, null))
                        }
                        4 -> { //白板
                            infoList.add(Info(it.groupId, 3, null))
                            streamList.add(Stream(it.groupId, "whiteboard", it.userId, null))
                        }
                        7 ->{
                            infoList.add(Info(it.userId, -1, null))
                        }
                    }
                }
                // This user's own desktop share goes first in both lists, ahead of every view-page
                // entry.
                if (streamService.isDesktopShareBySelf) {
                    LogUtil.i(TAG, "add my desktop share")
                    val desktopStreamId = findService<DesktopService>().desktopStreamId
                    val desktopShareUserId = findService<DesktopService>().desktopShareUserId
                    infoList.add(0, Info(desktopStreamId, 2, null))
                    streamList.add(0, Stream(desktopStreamId, "desktop", desktopShareUserId, null))
                }
                //是否跟随布局
                val layoutFollow = ConfigService.isLiveLayoutFollow()
                // Counts every Info entry, including a prepended desktop share and type -1 user
                // entries.
                val offset: Int = infoList.size

                // Only layout type 0 (mode 7) carries the default layout's ID, falling back to 0
                // when there is none; every other layout sends 0.
                val metingSetId = if (layoutType == 0) BizService.defaultLayout?.id
                        ?: 0L else 0L
                val sendId = TangService.getInstance().self.ID() //发送人id

                val senderInfo = Sender(sendId, "host")
                val newModel = SyncModel(false, layoutFollow, layoutType, isBarrageOn, infoList, offset, senderInfo, metingSetId)
                // Both the new model and an old-format model go out together. The old one uses the
                // first Stream, or null when empty, as its lead entry and streamList.size as its count.
                CustomMessageService.sendSyncMessage(isBarrageOn, newModel, OldSyncModel(6,
                        streamList.getOrNull(0),
                        layoutType,
                        streamList,
                        streamList.size,
                        mutableListOf(),
                        Sender(TangService.getInstance().self.ID(), "host"),
                        0,
                        mutableListOf()))
            }
        }
    }

    override fun release() {
        // The pending send is cancelled first, then listeners and interceptors are cleared, and
        // every callback registered in init is removed.
        super.release()
        syncMessageSendJob?.cancel()
        syncServiceCallBackList.clear()
        layoutUpdateInterceptorList.clear()
        orientationSensor.unregisterListener()
        meetingService.removeMeetingCallback(this)
        userService.removeUserCallback(userServiceCallBack)
        userExtService.removeUserExtCallback(userExtServiceCallBack)
    }

    /**
     * 是否可以发送布局信息
     */
    fun canSendSyncMessage(): Boolean {
        // Both conditions are needed: a host who is not the local live sender, or a local sender
        // without the host role, cannot publish layouts.
        return userService.self.isRoleMaster && isLiveLocal()
    }

    /**
     * 添加视图切换监听
     */
    fun addSyncCallback(syncCallBack: SyncServiceCallBack?) {
        // Null and already-registered listeners are ignored, so one listener is never notified
        // twice.
        if (syncCallBack != null && !syncServiceCallBackList.contains(syncCallBack)) {
            syncServiceCallBackList.add(syncCallBack)
        }
    }

    /**
     *  删除视图切换监听
     */
    fun removeSyncCallback(syncCallBack: SyncServiceCallBack) {
        if (syncServiceCallBackList.contains(syncCallBack)) {
            syncServiceCallBackList.remove(syncCallBack)
        }
    }

    fun addLayoutUpdateInterceptor(interceptor: LayoutUpdateInterceptor?) {
        if (interceptor != null && !layoutUpdateInterceptorList.contains(interceptor)) {
            layoutUpdateInterceptorList.add(interceptor)
        }
    }
    fun removeLayoutUpdateInterceptor(interceptor: LayoutUpdateInterceptor) {
        if (layoutUpdateInterceptorList.contains(interceptor)) {
            layoutUpdateInterceptorList.remove(interceptor)
        }
    }

    /**
     * 共享是否生效
     */
    fun isSyncOn(): Boolean {
        //检测共享是否开启
        var isSyncOpen = false
        // Only "1" in item 72 counts as on. A non-host then always gets true. A host who runs the
        // live locally gets false. Any other host follows the force flag in item 131 and, as a
        // side effect, stores that model's layout in ConfigService.
        if (meetingService.getConfigDataItem(Constants.SYNC_MODE).isNotEmpty()) {
            if (meetingService.getConfigDataItem(Constants.SYNC_MODE) == "1") {
                isSyncOpen = true
                //如果是主持，判断是否是直播端
                if (userService.self.isRoleMaster) {
                    if (isLiveLocalEnable()) {
                        LogUtil.i(TAG, "check isSyncOn(), is live local")
                        return false
                    }
                    //判断当前的布局是否是强制同步
                    val syncDataNew = meetingService.getConfigDataItem(Constants.SYNC_SHARE_STATUS)
                    if (syncDataNew.isNotEmpty()) {
                        val syncModel = Gson().fromJson(syncDataNew, SyncModel::class.java)
                        ConfigService.setSyncLayoutType(syncModel.layout)
                        isSyncOpen = syncModel.force
                    }
                }
            }
        }
        return isSyncOpen
    }

    private fun isLiveLocalEnable(): Boolean {
        // Differs from isLiveLocal: it compares userService's self ID and uses MeetingService's
        // isLiveLocal flag rather than checking liveStatus.
        return (meetingService.startLiveUserId == userService.selfId) && meetingService.isLiveLocal
    }

    /**
     * 初始化共享数据
     */
    fun initSyncData() {
        //查询旧版共享数据
        val syncListInfo = meetingService.getConfigDataItem(Constants.SHARE_STATUS)
        LogUtil.d("MeetingViewModel", "同步数据获取：$syncListInfo")
        // Old-format data is applied before new-format data. Each handler keeps its own filters,
        // so the old one returns early when the data holds a version key.
        shareSyncChangeOld(syncListInfo)
        //查询新版布局共享数据
        shareSyncChangeNew(meetingService.getConfigDataItem(Constants.SYNC_SHARE_STATUS))
    }
    fun breakSync(changeMode:Int? = null){
        LogUtil.i(TAG,"breakSync, changeMode: $changeMode")
        // Acts only while sync is on, this user is master and no break is already pending.
        // changeMode is passed to listeners unchanged, null by default.
        if (ConfigService.isSyncOn() && TangService.getInstance().isMaster && !isSyncBreak){
            isSyncBreak = true
            ConfigService.setSyncOn(false)
            syncServiceCallBackList.forEach {
                it.onSyncBreak(changeMode)
            }
        }
    }

    private fun shareSyncChangeOld(syncListInfo: String) {
        if (syncListInfo.isNotEmpty()) {
            // Data with a "version" key is not handled here. The any check stops at the first
            // interceptor returning true, so later interceptors are not asked and no listener
            // runs.
            if (JSONObject(syncListInfo).has("version")) return
            if(layoutUpdateInterceptorList.any {
                return@any it.layoutUpdateInterceptOld()
            }) return
            try {
                val model: OldSyncModel? = gson.fromJson(syncListInfo, OldSyncModel::class.java)
                model?.run {
                    list.forEach {
                        // Entries with a positive user ID get their user attached, and video
                        // entries whose stream is Immersive_video are flagged, before any listener
                        // sees the model.
                        if (it.userId > 0) {
                            it.user = userService.findUser(it.userId)
                        }
                        if (it.type == "video") {
                            val streamInfo = streamService.getVideoStreamInfoByGroupId(it.id)
                            if (streamInfo?.streamType == QSStreamType.Immersive_video) {
                                it.immersiveVideo = true
                            }
                        }
                    }

                    syncServiceCallBackList.forEach {
                        it.onSyncShareChanged(model)
                    }
                    userService.onSyncShareChanged(this)

                    // Applying an old-format layout always turns the barrage off and hides the
                    // chat through a coroutine, regardless of the barrage value before.
                    ConfigService.setBarrageOn(false)
                    launch {
                        com.sellelor.common.mvvm.common.ActivityManager.findActivity(com.cydelix.chat.ui.ChatActivity::class.java)?.finish()
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                LogUtil.e("MeetingService", "shareSyncChangeOld error, message: ${e.message}", e)
            }
        }

    }

    private fun shareSyncChangeNew(syncListInfo: String) {
        // A pending break blocks every new-format update until isSyncBreak is cleared by a host
        // change or a sync mode change.
        if (isSyncBreak){
            LogUtil.i(TAG,"sync break, return")
            return
        }
        // A master who runs the live locally is the sender, so incoming layouts are not applied on
        // that device.
        if (TangService.getInstance().isMaster && isLiveLocal()) {
            LogUtil.i(TAG, "master dont set sync mode")
            return
        }
        //新版布局共享数据
        if (syncListInfo.isNotEmpty()) {
            val modelData: SyncModel? = gson.fromJson(syncListInfo, SyncModel::class.java)
            modelData?.run {
                //如果共享没有开启，设置共享为开启状态
                if (!ConfigService.isSyncOn()) {
                    //如果共享不是强制，并且自己是主持，则直接返回
                    if (!force && TangService.getInstance().isMaster) {
                        LogUtil.i(TAG,"not force and myself is master")
                        return
                    }
                    ConfigService.setSyncOn(true)
                    // Listeners hear the status change before the layout itself. The break flag is
                    // reported as false because a broken sync returned earlier.
                    onSyncStatusChange(true, false)
                }else if(!force){
                    //共享不是强制时，主持人中断共享
                    if(TangService.getInstance().isMaster){
                        // Turns sync off and notifies listeners, but leaves isSyncBreak unchanged,
                        // unlike breakSync.
                        ConfigService.setSyncOn(false)
                        syncServiceCallBackList.forEach {
                            it.onSyncBreak(null)
                        }
                        LogUtil.i(TAG,"sync break manually for immersive mode is off")
                        return
                    }
                }

                // Sync state changes above still apply to this user's own message; only the layout
                // display is skipped.
                if (sender.id == userService.myUid) {
                    //自己发送的不需要显示布局
                    return
                }

                launch {
                    // Compares the stored barrage flag with the model's 0/1 value and notifies
                    // listeners only when they differ, e.g. stored 1 and model 0 turns it off.
                    val oldBarrageConfig = if (ConfigService.isBarrageOn()) 1 else 0
                    if (oldBarrageConfig != barrage) {
                        LogUtil.i(TAG, "barrage config changed: $oldBarrageConfig -> $barrage")
                        ConfigService.setBarrageOn(barrage == 1)
                        syncServiceCallBackList.forEach {
                            it.onBarrageConfigChanged(ConfigService.isBarrageOn())
                        }
                    }
                }

                // Any interceptor returning true ends processing before users are resolved and
                // listeners are called.
                if(layoutUpdateInterceptorList.any {
                    return@any it.layoutUpdateIntercept(modelData)
                }) return

                list.forEach {
                    // These codes match those written by sendSyncMessage. Types 1, 2 and 3 look up
                    // stream info by group ID and attach the stream's source user; -1 treats the
                    // ID itself as a user ID. Unknown stream info leaves the user unset.
                    when (it.type) {
                        1 -> {
                            val streamInfo = streamService.getVideoStreamInfoByGroupId(it.id)
                            streamInfo?.run {
                                if (sourceId > 0) {
                                    it.user = userService.findUser(sourceId)
                                }
                                if (streamType == QSStreamType.Immersive_video) {
                                    it.immersiveVideo = true
                                }

                            }

                        }
                        2 -> {
                            val desktopInfo = streamService.getDesktopStreamInfoByGroupId(it.id)
                            desktopInfo?.run {
                                if (sourceId > 0) {
                                    it.user = userService.findUser(sourceId)
                                }
                            }

                        }
                        3 -> {
                            val whiteboardInfo = streamService.getWhiteboardStreamInfoByGroupId(it.id)
                            whiteboardInfo?.run {
                                if (sourceId > 0) {
                                    it.user = userService.findUser(sourceId)
                                }
                            }

                        }
                        -1 -> {
                            if (it.id > 0) {
                                it.user = userService.findUser(it.id)
                            }
                        }
                    }
                }
                syncServiceCallBackList.forEach {
                    it.onSyncShareChanged(modelData)
                }
            }
        }
    }

    /**
     * 旧版本自定义消息切换回调
     */
    override fun onSyncShareChanged(syncListInfo: String) {
        shareSyncChangeOld(syncListInfo)
    }

    /**
     * 新版布局回调方法
     */
    override fun onSyncShareChangedNew(syncListInfo: String) {
        shareSyncChangeNew(syncListInfo)
    }

    /**
     * 改变共享方式
     */
    override fun onSyncModeChange(syncMode: String) {
        // Any mode other than "1" turns sync off if it was on and reports the break flag as it
        // was, then clears it. Mode "1" changes nothing here.
        if (syncMode != "1") {
            //如果之前共享处于开启状态，需要关闭并更新共享状态
            if (ConfigService.isSyncOn()) {
                ConfigService.setSyncOn(false)
                //更新共享状态
                onSyncStatusChange(false, isSyncBreak)
            }
            isSyncBreak = false
        }
    }

    private fun onSyncStatusChange(isSyncing: Boolean, isSyncBreak: Boolean) {
        // Listeners are notified first, then UserService gets only the on/off state without the
        // break flag.
        syncServiceCallBackList.forEach {
            it.onSyncStatusChanged(isSyncing, isSyncBreak)
        }
        userService.onSyncStatusChanged(isSyncing)
    }

    override fun onReconnected() {
        //如果布局共享开启，则再次更新布局列表
        if (meetingService.getConfigDataItem(Constants.SYNC_MODE) == "1") {
            initSyncData()
        }
    }

    companion object {
        const val TAG = "SyncService"
    }

    /**
     * Every method has a no-op default, so a listener overrides only the events it needs. The two
     * onSyncShareChanged overloads are told apart by the model type.
     */
    interface SyncServiceCallBack {
        fun layoutUpdateIntercept(): Boolean = false

        /**
         * 更新同步信息回调
         * @param oldSyncModel 旧版共享回调
         */
        fun onSyncShareChanged(oldSyncModel: OldSyncModel):Unit{}

        fun onSyncBreak(changeMode:Int?):Unit{}

        /**
         * 共享开关变化回调
         */
        fun onSyncStatusChanged(isOpen:Boolean,isBreak:Boolean):Unit{}

        /**
         * 布局更新回调
         * @param syncModel 新版共享消息
         */

        fun onSyncShareChanged(syncModel: SyncModel):Unit{}
        /**
         * 弹幕是否打开配置更新
         */
        fun onBarrageConfigChanged(opened:Boolean):Unit{}


    }

    /**
     * Returning true from either method ends handling of that update: the new-format check
     * receives the model, and the old-format check receives no arguments.
     */
    interface LayoutUpdateInterceptor{
        fun layoutUpdateIntercept(syncModel:SyncModel) = false
        fun layoutUpdateInterceptOld() = false
    }

}
