/*
 * Tracks and drives meeting recording for the local user. It listens to the meeting manager's
 * recording properties, config item 137 and custom messages under key 800, and gives the UI
 * start/stop, state queries and a listener list. Construction registers every callback, builds the
 * layout senders and runs initRecord, so the meeting manager must already exist when this service
 * is created. The recorder id, recorder info, elapsed-time anchor and replay URL are shared by the
 * callbacks and the public getters. While this user is master and recording, view-page changes are
 * pushed to the server through a layout sender picked by pool mode, and reconnects or host changes
 * rerun recovery to resync the layout and config data.
 */
package com.cydelix.meeting.record

import com.cydelix.common.Constants
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import org.apache.commons.lang3.StringUtils
import com.cydelix.data.GetRecordUrlReq
import com.cydelix.data.GetRecordUrlResp
import com.cydelix.data.RenameAttendeeReq
import com.cydelix.meeting.pool.MediaListChangeObserver
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.record.layout.AbstractRecordLayoutSender
import com.cydelix.meeting.record.layout.ContextHelper
import com.cydelix.meeting.record.layout.CustomRecordLayoutSender
import com.cydelix.meeting.record.layout.DefaultRecordLayoutSender
import com.cydelix.meeting.role.RoleHelper
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.utils.CommonUtil
import com.cydelix.service.ConfigService
import com.cydelix.service.DesktopService
import com.cydelix.service.MeetingService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.UserService
import com.cydelix.service.WhiteboardService
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.HostPoolMessage
import com.cydelix.service.bean.UserCustomizedRole
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.VariantValue
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 录制服务
 */
class MeetingRecordService : BaseService() {
    /**
     * Role codes are strings because the role-update request takes them that way. Record types go
     * straight to the meeting manager's start and stop calls. Request codes travel in
     * RecordRequest.req under CUSTOM_KEY_RECORD.
     */
    companion object {
        const val TAG = "RecordService"

        // 录制角色相关
        const val NEW_ROLE_COMMON = "0"         // 普通角色
        const val NEW_ROLE_SPEAKER = "1"        // 演讲嘉宾
        const val NEW_ROLE_JOINT_HOST = "2"     // 联合主持人
        const val NEW_ROLE_GUEST = "3"          // 来宾
        const val NEW_ROLE_TRANSFER_MASTER = "4"  // 转移录制主持人权限

        /**
         * currentRecordType starts at RECORD_TYPE_VIDEO_AUDIO and is never reassigned in this
         * class, so startRecord and stopRecord always pass type 1.
         */
        const val RECORD_TYPE_VIDEO_AUDIO = 1L     // 音视频同步录制
        const val RECORD_TYPE_AUDIO_ONLY = 2L      // 纯音频录制
        const val RECORD_TYPE_AUDIO_VIDEO_TTS = 5L // 录制类型，录制视频
        const val RECORD_TYPE_AUDIO_ONLY_TTS = 6L  // 录制类型，仅录制语音

        /**
         * Codes 2 and 3 are sent by setRecordUserConfigData and on loss of host. Codes 4 and 5 are
         * sent as queries, and their replies are read back in onReceivedCustomMessage.
         */
        const val CUSTOM_KEY_RECORD = 800L                // 自定义消息key，通知服务器录制引擎
        const val CUSTOM_REQ_START_LAYOUT = 2             // 通知服务器录制者开始使用录制布局
        const val CUSTOM_REQ_STOP_LAYOUT = 3              // 通知服务器录制者停止使用录制布局
        const val CUSTOM_REQ_GET_WHOSE_LAYOUT = 4         // 通知服务器谁在使用录制布局
        const val CUSTOM_REQ_WHO_START_RECORD = 5         // 通知服务器谁在录制
    }

    private val gson by lazy { Gson() }
    /**
     * Get-or-create in the shared ServiceManager map through reflection, so this class and other
     * users of the map resolve the same MeetingService instance. The services below follow the
     * same pattern.
     */
    private val meetingService by lazy {
        if (ServiceManager.serviceMap[MeetingService::class.java] == null) {
            ServiceManager.serviceMap[MeetingService::class.java] = MeetingService::class.java.newInstance()
        }
        ServiceManager.serviceMap[MeetingService::class.java] as MeetingService
    }
    private val userService by lazy {
        if (ServiceManager.serviceMap[UserService::class.java] == null) {
            ServiceManager.serviceMap[UserService::class.java] = UserService::class.java.newInstance()
        }
        ServiceManager.serviceMap[UserService::class.java] as UserService
    }
    private val streamService by lazy {
        if (ServiceManager.serviceMap[StreamService::class.java] == null) {
            ServiceManager.serviceMap[StreamService::class.java] = StreamService::class.java.newInstance()
        }
        ServiceManager.serviceMap[StreamService::class.java] as StreamService
    }

    private val desktopService by lazy {
        if (ServiceManager.serviceMap[DesktopService::class.java] == null) {
            ServiceManager.serviceMap[DesktopService::class.java] = DesktopService::class.java.newInstance()
        }
        ServiceManager.serviceMap[DesktopService::class.java] as DesktopService
    }

    /**
     * Listeners are notified in the order they were added. The list is only emptied by release.
     */
    private val recordServiceCallbackList = mutableListOf<RecordServiceCallback>()
    private var userInitialized = false                 // 用户列表是否初始化
    private var currentRecordType = RECORD_TYPE_VIDEO_AUDIO
    /**
     * Stays -1 until a start result, a custom reply or recorder info arrives. isSelfRecordUser
     * treats any value <= 0 as no recorder.
     */
    private var currentRecordUserId = -1L               // 当前录制者id，获取录制布局仍旧需要
    private var currentRecordUserInfo: RecordUserInfo? = null  // 录制者信息（放入configdata中）
    /**
     * Together with recordTimeUpdateTime, this forms an anchor: seconds reported at the moment of
     * the last refresh. getCurrentRecordTime extrapolates from it.
     */
    private var currentRecordTime = 0L    // 当前录制时间（上一次刷新时的录制时间）,单位：秒
    private var recordTimeUpdateTime = 0L          // 录制时间上一次刷新时的本地时间,<=0代表尚未刷新
    private var currentRecordLayoutSender = -1L    // 当前使用录制布局的用户id
    /**
     * Only replaced by a non-empty URL that differs from the current one, so listeners hear about
     * each distinct URL once.
     */
    private var replayUrl: String = ""   //录制地址

    private val meetingManager by lazy { TangService.getInstance().meetingManager }
    private val whiteboardService by lazy {
        if (ServiceManager.serviceMap[WhiteboardService::class.java] == null) {
            ServiceManager.serviceMap[WhiteboardService::class.java] = WhiteboardService::class.java.newInstance()
        }
        ServiceManager.serviceMap[WhiteboardService::class.java] as WhiteboardService
    }

    /**
     * Gives the layout senders this service's lazily resolved services and role labels.
     * getUserInfo here always takes the non-share branch.
     */
    private val contextHelper = object : ContextHelper() {
        override val desktopService: DesktopService
            get() = this@MeetingRecordService.desktopService

        override fun getUserInfo(user: GNetUser): HostPoolMessage.UserInfo {
            return this@MeetingRecordService.getUserInfo(user)
        }

        override val meetingService: MeetingService
            get() = this@MeetingRecordService.meetingService

        override val whiteboardService: WhiteboardService
            get() = this@MeetingRecordService.whiteboardService
    }

    /**
     * Keyed by pool-mode bucket: 7 holds the custom sender and 0 serves every other mode.
     */
    private val recordLayoutSenderMap = mutableMapOf<Int, AbstractRecordLayoutSender>()

    private fun initRecordSenderMap() {
        recordLayoutSenderMap[0] = DefaultRecordLayoutSender(contextHelper)   // 默认布局
        recordLayoutSenderMap[7] = CustomRecordLayoutSender(contextHelper)    // 自定义布局
    }

    /**
     * Runs on every view-page change. Only the master pushes a layout, and only while recording;
     * everyone else just logs.
     */
    private val mediaListChangeObserver = object : MediaListChangeObserver {
        override fun onViewInstanceListChanged(poolMode: Int, viewPage: ViewPage) {
            if (isRecording() && ConfigService.self?.isRoleMaster() == true) {
                sendRecordLayout(poolMode, viewPage)
            } else {
                LogUtil.i(TAG, "not recording")
            }
        }
    }

    /**
     * 录制
     */
    private val meetingRecordCallback = object : MeetingRecordCallback() {
        override fun onPropertyChanged(prop: String, oldVul: VariantValue, newVul: VariantValue) {
            when (prop) {
                "recording" -> {
                    val value = CommonUtil.getVariantValue(newVul, false)
                    LogUtil.i(TAG, "recording changed: $value")
                    recordServiceCallbackList.forEach {
                        it.onRecordChanged(value)
                    }
                    // The stream service gets the new status right after the listeners, whether
                    // recording is starting or stopping.
                    streamService.setRecordStatus(value)

                    // On start, elapsed time resets to 0 and is anchored to now, so
                    // getCurrentRecordTime counts from the start until the server reports
                    // totalRecordTime. The replay URL is then fetched asynchronously.
                    if (value) {  // 开始录制
                        recordTimeUpdateTime = System.currentTimeMillis()
                        currentRecordTime = 0
                        getRecordRePlayUrl()
                    }
                }
                "totalRecordTime" -> {
                    val value = CommonUtil.getVariantValue(newVul, 0L)
                    LogUtil.i(TAG, "totalRecordTime changed: $value")
                    // Re-anchoring here makes the server value authoritative and drops any local
                    // drift since the last update.
                    currentRecordTime = value
                    recordTimeUpdateTime = System.currentTimeMillis()

                    recordServiceCallbackList.forEach {
                        it.onRecordTimeChange(value)
                    }
                }
            }
        }

        override fun onStartRecordResult(result: Long) {
        }

        override fun onStopRecordResult(result: Long) {
        }

        // Listeners are told about any start result. The result code is not checked, and a userId
        // <= 0 skips the layout work below.
        override fun onStartRecordResultEx(userId: Long, result: Long) {
            LogUtil.i(TAG, "onStartRecordResultEx: $userId, $result")

            currentRecordUserId = userId
            recordServiceCallbackList.forEach {
                it.onRecordUserResult(true, userId)
            }
            if (userId > 0) {
                // 自己是录制人时，需要重新给服务器发录制布局信息
                var needSendLayoutInfo = true
                // When someone else is the recorder, layout is sent only in the legacy case
                // checked below.
                if (userId != ConfigService.self?.userId) {
                    val firstUser = userService.findUser(userId)
                    needSendLayoutInfo = false

                    // 仅在老版本前端录制时，同步录制布局
                    if (ConfigService.self?.isRoleMaster() == true && firstUser?.isJointHost() == true && firstUser.customStr?.rec == null) {
                        LogUtil.i(TAG, "need send layout info for old version joint host")
                        needSendLayoutInfo = true
                    }
                }

                if (needSendLayoutInfo) {
                    sendRecordLayoutInfo()
                }
                // Asking again who uses the layout updates currentRecordLayoutSender once the
                // reply arrives in onReceivedCustomMessage.
                queryRecordLayoutUser()       // 重新查询服务器录制布局
            }
        }

        override fun onStopRecordResultEx(userId: Long, result: Long) {
            LogUtil.i(TAG, "onStopRecordResultEx: $userId, $result")
            recordServiceCallbackList.forEach {
                it.onRecordUserResult(false, userId)
            }
        }

        override fun onConfigDataItemChanged(confKey: Long, oldVul: String, newVul: String) {
            // 137：录制者配置信息
            if (confKey == Constants.KEY_RECORD_USER_ID && StringUtils.isNotEmpty(newVul)) {
                try {
                    val recordUserInfo = gson.fromJson(newVul, RecordUserInfo::class.java)
                    notifyRecordUserChanged(recordUserInfo)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    LogUtil.e(TAG, "parse record user failed", e)
                }
            }
        }

        override fun onReceivedCustomMessage(id: Long, msg: String) {
            LogUtil.i(TAG, "onReceivedCustomMessage, from: $id, message: $msg")
            if (id == CUSTOM_KEY_RECORD) {    // 录制自定义消息
                try {
                    // A missing user_id becomes 0, which isSelfRecordUser reads as no recorder.
                    // Request codes other than 4 and 5 are ignored.
                    var request = gson.fromJson(msg, RecordResponse::class.java)
                    when (request.req) {
                        CUSTOM_REQ_GET_WHOSE_LAYOUT -> {
                            currentRecordLayoutSender = request.user_id ?: 0
                        }
                        CUSTOM_REQ_WHO_START_RECORD -> {
                            currentRecordUserId = request.user_id ?: 0
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    LogUtil.e(TAG, "parse record response failed", e)
                }
            }
        }

    }
    private val meetingServiceCallback = object : MeetingService.MeetingServiceCallBack {
        override fun onBeforeQuit() {
            LogUtil.i(TAG, "onBeforeQuit()")
            // cancel() cancels this service's coroutine scope, so pending recovery, URL fetch and
            // role-update jobs stop when the meeting quits.
            cancel()
        }

        override fun onReconnected() {
            // checkRecoveryRecord is called here directly because initRecord only triggers
            // recovery when item 137 is non-empty.
            initRecord()
            checkRecoveryRecord()  // check record status after reconnect
        }
    }

    private val userServiceCallback = object : UserService.UserServiceCallBack {

        override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
        }

        override fun onUsersInitialed(users: List<GNetUser>) {
            LogUtil.i(TAG, "onUsersInitialed()")
            // The flag limits recovery to the first user-list initialization. Later recovery
            // relies on onReconnected.
            if (!userInitialized) {
                userInitialized = true
                checkRecoveryRecord()
            }
        }

        override fun onHostChanged(oldHost: GNetUser?, newHost: GNetUser?) {
            // A host change is ignored unless both the old and the new host are known.
            if (oldHost == null || newHost == null) return

            // Stop-layout is sent only when this user was host, is recording and is the current
            // recorder.
            if (oldHost.isMySelf && isRecording() && isSelfRecordUser()) {   // 失去主持人权限时需要通知服务器停止使用录制布局
                LogUtil.i(TAG, "lose master, request server stop using my layout")
                val request = RecordRequest(CUSTOM_REQ_STOP_LAYOUT)
                meetingManager?.sendCustomMessage(listOf(CUSTOM_KEY_RECORD), "reccom" + gson.toJson(request))
            }

            if (newHost.isMySelf) {
                // 正式主持人，非录制假主持人情况下需要设置为转移主持人
                if (newHost.umsUserId > 0 && newHost.umsUserId.toString() != ConfigService.cmdline?.huid) {
                    updateUserRoleForRecord()
                }
                // 有录制信息时需要更新录制布局
                if (isRecording()) {
                    sendRecordLayoutInfo()
                    queryRecordTime()
                    getRecordRePlayUrl()
                }
            }
        }
    }

    /**
     * Callbacks are registered before initRecord sends its queries, so replies to those queries
     * reach meetingRecordCallback. Auto-start runs last, after the state has been synced.
     */
    init {
        initRecordSenderMap()
        meetingManager?.addMeetingCallBackList(meetingRecordCallback)
        meetingService.addMeetingCallback(meetingServiceCallback)
        userService.addUserCallback(userServiceCallback)
        streamService.observerMediaListChange(mediaListChangeObserver)
        initRecord()
        checkIfAutoStartRecord()
    }

    /**
     * Both queries are fire-and-forget. The answers arrive later through onReceivedCustomMessage
     * with req 4 or 5.
     */
    private fun queryRecordLayoutUser() {
        val request = RecordRequest(CUSTOM_REQ_GET_WHOSE_LAYOUT)
        meetingManager?.sendCustomMessage(listOf(CUSTOM_KEY_RECORD), "reccom" + gson.toJson(request))
    }

    private fun queryRecordUser() {
        val request = RecordRequest(CUSTOM_REQ_WHO_START_RECORD)
        meetingManager?.sendCustomMessage(listOf(CUSTOM_KEY_RECORD), "reccom" + gson.toJson(request))
    }

    /**
     * Syncs stream status, re-asks the server for the recorder and the layout user, then loads the
     * recorder info from item 137. Recovery runs here only when that item is non-empty.
     */
    private fun initRecord() {
        val isRecording = isRecording()
        LogUtil.i(TAG, "init record, isRecording: $isRecording")
        streamService.setRecordStatus(isRecording)
        queryRecordUser()
        queryRecordLayoutUser()

        val recordUserConfig = meetingManager?.getConfigDataItem(Constants.KEY_RECORD_USER_ID)
        LogUtil.i(TAG, "record user config data: $recordUserConfig")
        if (StringUtils.isNotEmpty(recordUserConfig)) {
            try {
                val recordUserInfo = gson.fromJson(recordUserConfig, RecordUserInfo::class.java)
                notifyRecordUserChanged(recordUserInfo)
            } catch (e: Throwable) {
                e.printStackTrace()
                LogUtil.e(TAG, "parse record user failed", e)
                // Clearing the info on a bad parse makes recovery fall back to re-sending the
                // layout instead of trying to recover a recorder.
                currentRecordUserInfo = null
            }
            checkRecoveryRecord()
        }
    }

    /**
     * Runs in a coroutine and does nothing before the conference exists.
     */
    private fun checkRecoveryRecord() {
        launch {
            LogUtil.i(TAG, "checkRecoveryRecord()")

            // 会议未创建前不执行该操作
            if (!TangInterface.isConferenceCreated()) {
                return@launch
            }

            val recording = isRecording()
            // 主持人情况，恢复布局或者状态
            if (recording && isSelfMaster()) {
                queryRecordTime()
                getRecordRePlayUrl()
                val recordUserInfo = currentRecordUserInfo
                if (recordUserInfo != null) {
                    tryRecoverRecord(recordUserInfo)
                } else { // 没有录制者信息时重新发送录制布局
                    sendRecordLayoutInfo()
                }
            }

            // 非主持人重连的情况，有配置信息需要校正录制状态
            if (recording && !isSelfMaster() && currentRecordUserInfo?.userId == ConfigService.self?.userId) {
                LogUtil.i(TAG, "setRecordUserConfigData(false)")
                setRecordUserConfigData(false)   // 恢复正确的配置信息标记
            }
        }
    }

    private fun checkIfAutoStartRecord() {
        launch {
            // Auto-start requires no recording in progress, master role and permission from
            // ConfigService.
            if (!isRecording() && isSelfMaster() && ConfigService.canAutoStartRecord()) {
                LogUtil.i(TAG, "auto start record")
                startRecord()
            }
        }
    }

    /**
     * Two cases. If the stored recorder id matches the temporary user id, this client resumes the
     * recording. Otherwise it resumes only when the stored entry is inactive, the user found for
     * that id has userId 0, and the UMS id matches its own.
     */
    private fun tryRecoverRecord(recordUserInfo: RecordUserInfo) {
        launch {
            LogUtil.i(TAG, "tryRecoverRecord()")

            // 录制假主持
            if (recordUserInfo.userId.toString() == ConfigService.meetingReq?.tempUserId) {
                sendRecordLayoutInfo()
                setRecordUserConfigData()
            } else { // 录制其他用户，判断是否需要恢复
                val recordUser = userService.findUser(recordUserInfo.userId)
                // 记录信息中的用户未激活且与自己是同一个UMS用户时，需要接收录制布局，置当前录制者为自己
                if (!recordUserInfo.isActive && recordUser != null && recordUser.userId == 0L) {
                    if (recordUserInfo.umsUserId == ConfigService.self?.umsUserId) {
                        sendRecordLayoutInfo()
                        setRecordUserConfigData()
                    }
                }
            }
        }
    }

    private fun isSelfMaster(): Boolean {
        return ConfigService.self?.isRoleMaster() == true
    }

    /**
     * State is updated before the stream service and the listeners are told, so listeners that
     * call getRecordUserId or getRecordUserInfo see the new values.
     */
    private fun notifyRecordUserChanged(recordUserInfo: RecordUserInfo) {
        currentRecordUserInfo = recordUserInfo
        currentRecordUserId = recordUserInfo.userId

        streamService.setRecordUserInfo(recordUserInfo)

        recordServiceCallbackList.forEach {
            it.onRecordUserChanged(recordUserInfo)
        }
    }

    /**
     * Nothing is sent when the stream service has no current view page.
     */
    private fun sendRecordLayoutInfo() {
        streamService.getViewPage()?.let {
            sendRecordLayout(streamService.getCurrentPoolMode(), it)
        }
    }

    /**
     * 开始录制
     */
    fun startRecord() {
        // ret is null when there is no meeting manager, so no config data is written in that case.
        val ret = meetingManager?.startRecord(currentRecordType)
        LogUtil.i(TAG, "start record: $ret")
        if (ret == true) {
            setRecordUserConfigData()
        }
    }

    /**
     * Writes item 137 with this user's id and UMS id, the host role, a fixed 1 and the active
     * flag, then sends start- or stop-layout with this user's id. With isActive=false, for
     * example, the flag is 0 and req is 3. Nothing happens when ConfigService.self is null.
     */
    private fun setRecordUserConfigData(isActive: Boolean = true) {
        ConfigService.self?.let {
            // 设置配置信息
            val recordUserInfo = RecordUserInfo(it.userId, it.umsUserId, UserCustomizedRole.ROLE_HOST.toInt(), 1, if (isActive) 1 else 0)
            meetingManager?.setConfigDataItem(Constants.KEY_RECORD_USER_ID, gson.toJson(recordUserInfo))

            val request = RecordRequest(if (isActive) CUSTOM_REQ_START_LAYOUT else CUSTOM_REQ_STOP_LAYOUT, it.userId)
            meetingManager?.sendCustomMessage(listOf(CUSTOM_KEY_RECORD), "reccom" + gson.toJson(request))
        }
    }

    /**
     * Asynchronous, and requires both self and the command line. It asks the API to give this user
     * role "4".
     */
    private fun updateUserRoleForRecord() {
        LogUtil.i(TAG, "updateUserRoleForRecord()")
        launch {
            ConfigService.self?.let {
                ConfigService.cmdline?.let { cmdline ->
                    val req = RenameAttendeeReq(it.userId.toString(), cmdline.confId.toString(), null, NEW_ROLE_TRANSFER_MASTER)
                    ServiceManager.apiService().updateUserRole(req)
                }
            }
        }
    }

    /**
     * 停止录制
     */
    fun stopRecord() {
        // Stop also goes through setRecordUserConfigData, which marks the recorder inactive and
        // sends stop-layout, but only when the manager reports success.
        val ret = meetingManager?.stopRecord(currentRecordType)
        LogUtil.i(TAG, "stop record: $ret")
        if (ret == true) {
            // 设置配置信息
            setRecordUserConfigData(false)
        }
    }

    /**
     * 是否正在录制
     *
     * @return true-录制中，false-未录制
     */
    fun isRecording(): Boolean {
        // Reads TangService's flag on every call rather than caching the "recording" property.
        return TangService.getInstance().meetingIsRecording
    }

    /**
     * 是否自己在录制
     *
     * @return true-自己在录制，false-自己未录制
     */
    fun isSelfRecordUser(): Boolean {
        // With currentRecordUserId at -1 or 0, this is false no matter who the local user is.
        return currentRecordUserId > 0 && ConfigService.self?.userId == currentRecordUserId
    }

    /**
     * 获取录制者id
     */
    fun getRecordUserId(): Long {
        return currentRecordUserId
    }

    /**
     * 获取录制者信息
     */
    fun getRecordUserInfo(): RecordUserInfo? {
        return currentRecordUserInfo
    }

    /**
     * 发送查询录制时间请求
     */
    fun queryRecordTime(): Boolean {
        // The return value only says whether the query was dispatched. The time itself arrives
        // later as the totalRecordTime property.
        return meetingManager != null && meetingManager?.queryRecordTime() == true

    }

    /**
     * 获取当前录制时长（秒）
     */
    fun getCurrentRecordTime(): Long {
        // Example: 30 s was reported at T, and now is T+4500 ms. Integer division gives 30 + 4 =
        // 34. Before any anchor is set, the raw stored value is returned.
        return if (recordTimeUpdateTime > 0) { // >0代表已刷新过录制时间
            val now = System.currentTimeMillis()
            currentRecordTime + (now - recordTimeUpdateTime) / 1000
        } else {
            currentRecordTime
        }
    }

    /**
     * 获取录制重播地址
     */
    private fun getRecordRePlayUrl() {
        // Requires the command line, since its huid, confId and cid form the request. Responses
        // that are not successful are ignored.
        launch {
            val cmdline = ConfigService.cmdline
            if (cmdline != null) {
                val request = GetRecordUrlReq(cmdline.huid.toLong(), cmdline.confId, cmdline.cid)
                val response = ServiceManager.apiService().getRecordReplayUrl(request)
                if (response.isSuccess) {
                    val replayUrlStr = (response.result as? GetRecordUrlResp)?.replayUrl ?: ""
                    // The duplicate check keeps listeners from firing again when a refetch returns
                    // the same URL.
                    if (!StringUtils.isEmpty(replayUrlStr) && replayUrl != replayUrlStr) {
                        replayUrl = replayUrlStr
                        recordServiceCallbackList.forEach {
                            it.onRecordReplayUrlChanged(replayUrlStr)
                        }
                    }
                }
            }
        }
    }


    /**
     * Duplicates are not filtered, so a listener added twice is notified twice until it is removed
     * twice.
     */
    fun addRecordServiceCallback(callback: RecordServiceCallback) {
        recordServiceCallbackList.add(callback)
    }

    fun removeRecordServiceCallback(callback: RecordServiceCallback) {
        recordServiceCallbackList.remove(callback)
    }

    /**
     * 注册发送录制布局流水线
     *
     * @param poolMode 流水线模式
     * @param viewPage 当前流水线
     */
    fun sendRecordLayout(poolMode: Int, viewPage: ViewPage) {
        // Pool mode 7 uses the custom sender; every other mode uses the default one. Missing
        // entries are recreated, so this still works after release has cleared the map.
        var sender: AbstractRecordLayoutSender
        if (poolMode == 7) {
            if (recordLayoutSenderMap[7] == null) {
                recordLayoutSenderMap[7] = CustomRecordLayoutSender(contextHelper)
            }
            sender = recordLayoutSenderMap[7]!!
        } else {
            if (recordLayoutSenderMap[0] == null) {
                recordLayoutSenderMap[0] = DefaultRecordLayoutSender(contextHelper)
            }
            sender = recordLayoutSenderMap[0]!!
        }
        sender.sendRecordLayout(poolMode, viewPage, false)
    }

    /**
     * 获取用户在录制布局中显示的角色信息
     */
    private fun getUserInfo(user: GNetUser?, isShare: Boolean = false): HostPoolMessage.UserInfo {
        // Checks run in this order: null user, shared, master, joint host, guest. A null role
        // title yields "()". For example, a master whose host title is null gets "()".
        return when {
            user == null -> HostPoolMessage.UserInfo("")
            isShare -> HostPoolMessage.UserInfo(TangSdkApp.getAppContext().getString(R.string.gnet_live_user_info))
            user.isRoleMaster() -> HostPoolMessage.UserInfo("(${RoleHelper.getHostTitle()
                    ?: ""})")
            user.isJointHost() -> HostPoolMessage.UserInfo("(${RoleHelper.getJointHostTitle()
                    ?: ""})")
            user.isGuest() -> HostPoolMessage.UserInfo("(${RoleHelper.getParticipantTitle()
                    ?: ""})")
            else -> HostPoolMessage.UserInfo("")
        }
    }

    /**
     * After the base release, the senders and listeners are dropped. A later sendRecordLayout
     * would recreate a sender.
     */
    override fun release() {
        super.release()
        recordLayoutSenderMap.clear()
        recordServiceCallbackList.clear()
    }

    /**
     * Empty until the first successful fetch that returns a non-empty URL.
     */
    fun getRecordReplayUrl():String {
        return replayUrl
    }
}
