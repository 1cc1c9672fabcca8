/*
 * Keeps the meeting's current layout in step with whiteboard sync, the meeting config and the
 * stream list, and turns each layout into a SyncMode handed to ConfigService. On construction it
 * takes its peer services from ServiceManager and registers a sync callback, a meeting callback
 * and a layout-update interceptor, so sync breaks, reconnects and pushed layouts flow into
 * resetPoolMode, initLayout or ConfigService. initPoolMode seeds the first mode from the sync
 * state and config item 96; initLayout then picks a layout type, collapses it with
 * classifyLayoutType, notifies listeners and asks StreamService to build its pool. currentLayout
 * is the only state held here, and only initLayout writes it.
 */
package com.cydelix.service

import com.cydelix.common.Constants
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.team.TeamService
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.SyncMode
import com.cydelix.service.bean.SyncModel

class LayoutService : BaseService() {
    companion object {
        const val TAG = "LayoutService"
    }

    /**
     * initPoolMode passes these values to its callback to say whether the mode stored in config
     * item 96 means a switch away from the meeting's own video or data mode.
     */
    class InitModeResult {
        companion object {
            //无状态变化
            const val NORMAL = 0
            //同步白板进数据模式
            const val VIDEO_SWITCHED_TO_DATA = 1
            //同步白板退出数据模式
            const val DATA_SWITCHED_TO_VIDEO = 2
        }
    }

    /**
     * These run before the init block, which must stay below every property it registers, since
     * Kotlin runs initializers in the order they are written.
     */
    private val meetingService: MeetingService = obtainService()
    private val syncService: SyncService = obtainService()
    private val streamService: StreamService = obtainService()
    private val teamService: TeamService = obtainService()

    /**
     * Each listener is called in insertion order on every notifyLayoutChanged.
     */
    private val layoutServiceListeners = mutableListOf<LayoutServiceListener>()

    /**
     * Stays -1 until initLayout first runs; after that it always holds a result of
     * classifyLayoutType.
     */
    var currentLayout: Int = -1
        private set

    interface LayoutServiceListener {
        fun onLayoutChanged(preLayout: Int?, currentLayout: Int)
    }

    // 从 ServiceManager 取服务，不存在时先创建并登记
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : BaseService> obtainService(): T {
        // newInstance needs a public no-argument constructor; once stored, every caller gets the
        // same instance for that class.
        if (ServiceManager.serviceMap[T::class.java] == null) {
            ServiceManager.serviceMap[T::class.java] = T::class.java.newInstance()
        }
        return ServiceManager.serviceMap[T::class.java] as T
    }

    private val meetingServiceCallBack = object : MeetingService.MeetingServiceCallBack {
        override fun onSyncModeChange(syncMode: String) {
            // The mode arrives as a string, so it is compared with "0"; any other value is ignored
            // here.
            if (syncMode == 0.toString()) {
                resetPoolMode()
            }
        }

        override fun onReconnected() {
            LogUtil.i(TAG, "onReconnected()")
            // After a reconnect the sync state may differ, so the layout is rebuilt from scratch.
            initLayout()
        }
    }

    private val syncServiceCallBack = object : SyncService.SyncServiceCallBack {
        override fun onSyncBreak(changeMode: Int?) {
            LogUtil.i("SyncService", "change mode: $changeMode")
            // A reported mode is adopted as is; without one the mode is rebuilt from the default
            // layout.
            if (changeMode != null) {
                ConfigService.onSyncModeChanged(SyncMode(changeMode))
            } else {
                resetPoolMode()
            }
        }
    }

    private fun resetPoolMode() {
        // For example, the everyone layout (0) gives SyncMode(7) for a main-team member but
        // SyncMode(6) for anyone else, the same as best or cloud; any other type, or no default
        // layout, falls through to initLayout.
        val layoutType = BizService.defaultLayout?.type
        if (layoutType == 6) {   // 主会场名片视频
            ConfigService.onSyncModeChanged(SyncMode(3))
        } else if (layoutType == 8 || layoutType == 10) {     // 最佳或云端
            ConfigService.onSyncModeChanged(SyncMode(6))
        } else if (layoutType == 0) {   // 所有人
            if (teamService.isInMainTeam) {
                ConfigService.onSyncModeChanged(SyncMode(7))
            } else {
                ConfigService.onSyncModeChanged(SyncMode(6))
            }
        } else {
            initLayout() // 换种方式恢复布局类型
        }
    }

    /**
     * The callback receives whether sync is on and an InitModeResult; when sync is on the result
     * is always NORMAL.
     */
    fun initPoolMode(callback: ((isSyncOn: Boolean, initModeResult: Int?) -> Unit)?) {
        if (syncService.isSyncOn()) { // 白板开
            if (ConfigService.getSyncLayoutType() == 6) {
                ConfigService.initMode(Gson().toJson(SyncMode(3)))
            } else if (ConfigService.getSyncLayoutType() == 8 || ConfigService.getSyncLayoutType() == 10) {
                ConfigService.initMode(Gson().toJson(SyncMode(6)))
            } else {
                ConfigService.initMode(Gson().toJson(SyncMode(5)))
            }
            ConfigService.setSyncOn(true)
            // Config item 96 holds a stored SyncMode as JSON; here it only sets the conference
            // mode (1 for data mode, 0 otherwise), and a parse failure leaves the conference mode
            // as it was.
            val modeList = meetingService.getConfigDataItem(Constants.KEY_MEETING_SYNC_INFO)
            if (modeList.isNotEmpty()) {
                var syncMode: SyncMode? = null
                try {
                    syncMode = Gson().fromJson(modeList, SyncMode::class.java) //同步模式
                    ConfigService.setConfMode(if (syncMode.isDataMode()) 1 else 0)
                } catch (e: JsonSyntaxException) {
                    LogUtil.e(TAG, "parse sync mode failed, $syncMode")
                }
            }
            callback?.invoke(true, InitModeResult.NORMAL)
        } else {// 白板关
            ConfigService.setSyncOn(false)
            val modeList = meetingService.getConfigDataItem(Constants.KEY_MEETING_SYNC_INFO)
            // With nothing stored, the meeting type alone picks the mode.
            if (modeList.isEmpty()) {
                if (ConfigService.isVideoMeetingMode) {
                    ConfigService.initMode(Gson().toJson(SyncMode(0)))
                } else {
                    ConfigService.initMode(Gson().toJson(SyncMode(4)))
                }
                callback?.invoke(false, InitModeResult.NORMAL)
            } else {
                var syncMode: SyncMode? = null
                try {
                    syncMode = Gson().fromJson(modeList, SyncMode::class.java)
                } catch (e: JsonSyntaxException) {
                    LogUtil.e("MeetingViewModel", "parse sync mode failed, $syncMode")
                }
                // For example, a video meeting whose stored modeType is 4 reports
                // VIDEO_SWITCHED_TO_DATA, and a data meeting whose stored modeType is 5 reports
                // DATA_SWITCHED_TO_VIDEO; an item that cannot be parsed reports NORMAL.
                val changeMode = if (ConfigService.isVideoMeetingMode) {
                    if (syncMode != null && syncMode.modeType == 4) InitModeResult.VIDEO_SWITCHED_TO_DATA else InitModeResult.NORMAL
                } else {
                    if (syncMode != null && syncMode.modeType != 4) InitModeResult.DATA_SWITCHED_TO_VIDEO else InitModeResult.NORMAL
                }
                // The raw stored string is handed on even when it failed to parse.
                ConfigService.initMode(modeList)
                callback?.invoke(false, changeMode)
            }
        }
    }

    fun initLayout() {
        var layoutType: Int? = null
        // While sync is on, the default layout and the team membership are not consulted at all.
        if (ConfigService.isSyncOn()) {
            //如果白板开着的，则以白板的布局为准
            layoutType = ConfigService.getSyncLayoutType()
        } else {

            //defaultLayoutType
            if (BizService.defaultLayout != null) {
                BizService.defaultLayout?.let {
                    // Only main-team members keep the everyone layout; everyone else is moved to
                    // best.
                    if (it.type == 0 && !teamService.isInMainTeam) {
                        layoutType = 8 //布局的类型(1：单视频；4：上下；5：左右；6：视频/名片；7：视频/名片/手机接入; 8:最佳; 9:自由; 0:所有人)
                    } else {
                        layoutType = it.type
                    }
                }
            } else {
                // Without a default layout, cloud meetings start on best and others on single
                // video.
                layoutType = if (ConfigService.isCloud()) 8 else 1
            }
        }
        // For example, a default layout of 5 becomes 3, a sync layout of 10 becomes 8, and null
        // becomes 1.
        val preLayout = currentLayout
        currentLayout = classifyLayoutType(layoutType)
        // preLayout holds the value from before this call, so listeners receive the old and the
        // new layout.
        notifyLayoutChanged(preLayout)

        // 初始云视频用户池
        streamService.initPoolModel()
    }

    private fun notifyLayoutChanged(preLayout: Int) {
        LogUtil.i(TAG, "notifyLayoutChanged, old: $preLayout, new: $currentLayout")
        layoutServiceListeners.forEach {
            it.onLayoutChanged(preLayout, currentLayout)
        }

        // Layouts 1 and 3 are handled the same way, and an unparsable stored mode falls back to
        // SyncMode(0). A value outside 0, 1, 3, 6 and 8 sends no mode at all.
        when (currentLayout) {
            1 -> {
                //如果白板开着的，则以白板的布局为准
                if (ConfigService.isSyncOn()) {
                    ConfigService.onSyncModeChanged(SyncMode(5))
                } else {
                    val modeList = meetingService.getConfigDataItem(Constants.KEY_MEETING_SYNC_INFO)
                    if (modeList.isEmpty()) {
                        if (ConfigService.isVideoMeetingMode) {
                            ConfigService.onSyncModeChanged(SyncMode(0))
                        } else {
                            ConfigService.onSyncModeChanged(SyncMode(4))
                        }
                    } else {
                        var syncMode: SyncMode? = null
                        try {
                            syncMode = Gson().fromJson(modeList, SyncMode::class.java)
                        } catch (e: JsonSyntaxException) {
                            LogUtil.e("MeetingViewModel", "parse sync mode failed, $syncMode")
                        }
                        if (syncMode == null) {
                            ConfigService.onSyncModeChanged(SyncMode(0))
                        } else {
                            ConfigService.onSyncModeChanged(syncMode)
                        }
                    }
                }
            }
            3 -> {
                if (ConfigService.isSyncOn()) {
                    ConfigService.onSyncModeChanged(SyncMode(5))
                } else {
                    val modeList = meetingService.getConfigDataItem(Constants.KEY_MEETING_SYNC_INFO)
                    if (modeList.isEmpty()) {
                        if (ConfigService.isVideoMeetingMode) {
                            ConfigService.onSyncModeChanged(SyncMode(0))
                        } else {
                            ConfigService.onSyncModeChanged(SyncMode(4))
                        }
                    } else {
                        var syncMode: SyncMode? = null
                        try {
                            syncMode = Gson().fromJson(modeList, SyncMode::class.java)
                        } catch (e: JsonSyntaxException) {
                            LogUtil.e("MeetingViewModel", "parse sync mode failed, $syncMode")
                        }
                        if (syncMode == null) {
                            ConfigService.onSyncModeChanged(SyncMode(0))
                        } else {
                            ConfigService.onSyncModeChanged(syncMode)
                        }
                    }
                }
            }
            8 -> {
                ConfigService.onSyncModeChanged(SyncMode(6))
            }
            6 -> {
                ConfigService.onSyncModeChanged(SyncMode(3))
            }
            0 -> {
                ConfigService.onSyncModeChanged(SyncMode(7))
            }
        }
    }

    /**
     * Each method returns true once it has set the mode itself, and false to leave the update to
     * SyncService.
     */
    private val layoutUpdateInterceptor = object : SyncService.LayoutUpdateInterceptor {

        override fun layoutUpdateInterceptOld(): Boolean {
            // No streams and no video share always force SyncMode(4).
            if (streamService.getStreamList().isEmpty() && !streamService.isVideoShare) {
                ConfigService.onSyncModeChanged(SyncMode(4))
                return true
            }
            return false
        }

        override fun layoutUpdateIntercept(
            syncModel: SyncModel
        ): Boolean {
            val videoDataList = streamService.getStreamList()
            LogUtil.d(
                "SyncService",
                "shareSyncChangeNew stream list size: ${videoDataList.size}"
            )
            // Both values are stored before any check, so the test below and any later initLayout
            // see the pushed layout.
            ConfigService.setSyncLayoutType(syncModel.layout)
            ConfigService.setSyncCustomLayoutId(syncModel.customLayoutId)
            // The everyone layout (0) skips this shortcut even without streams. Live meetings set
            // the mode directly and turn on the data pool instead of calling onSyncModeChanged.
            if (videoDataList.isEmpty() && !streamService.isVideoShare && ConfigService.getSyncLayoutType() != 0) {
                if (ConfigService.isLive()) {
                    ConfigService.setCurrentMode(SyncMode(6))
                    streamService.enableDataPoolMode() // 开始自动进入数据池模式
                } else {
                    ConfigService.onSyncModeChanged(SyncMode(4))
                }

                return true
            } else {
                // isLoop is checked first, so a looping push with layout 8 still gets SyncMode(3).
                // Each branch switches only when a current mode exists and is not already of the
                // matching kind; with no current mode, nothing changes.
                ConfigService.setLoop(syncModel.isLoop)

                // 模式改变执行
                if (syncModel.isLoop) {
                    if (ConfigService.getCurrentMode() != null && !ConfigService.getCurrentMode()!!.isOverallMode()) {
                        ConfigService.onSyncModeChanged(SyncMode(3))

                        return true
                    }
                } else if (syncModel.layout == 6) {
                    if (ConfigService.getCurrentMode() != null && !ConfigService.getCurrentMode()!!.isOverallMode()) {
                        ConfigService.onSyncModeChanged(SyncMode(3))

                        return true
                    }
                } else if (syncModel.layout == 8 || syncModel.layout == 10) {
                    if (ConfigService.getCurrentMode() != null && !ConfigService.getCurrentMode()!!.isLiveMode()) {
                        ConfigService.onSyncModeChanged(SyncMode(6))

                        return true
                    }
                } else if (syncModel.layout == 0) {
                    if (ConfigService.getCurrentMode() != null && !ConfigService.getCurrentMode()!!.isCustomMode()) {
                        ConfigService.onSyncModeChanged(SyncMode(7))

                        return true
                    }
                } else {
                    if (ConfigService.getCurrentMode() != null && !ConfigService.getCurrentMode()!!.isSyncMode()) {
                        ConfigService.onSyncModeChanged(SyncMode(5))

                        return true
                    }
                }
            }

            // Reached when the current mode already fits the pushed layout or no current mode is
            // set.
            return false
        }
    }

    /**
     * Registration happens once per instance, and nothing here removes these registrations.
     */
    init {
        syncService.addSyncCallback(syncServiceCallBack)
        meetingService.addMeetingCallback(meetingServiceCallBack)
        syncService.addLayoutUpdateInterceptor(layoutUpdateInterceptor)
    }

    /**
     * 分类布局，目前以1，3，6，8展示
     */
    private fun classifyLayoutType(layout: Int?): Int {
        //布局的类型(1：单视频；
        //4：上下；
        //5：左右；
        //6：视频/名片；
        //7：视频/名片/手机接入;
        //8:最佳;
        //9:自由
        //0:所有人)
        return when (layout) {
            // Only 1, 3, 6, 8 and 0 come out for known types: for example, 4 gives 3, 10 gives 8,
            // and 1, 6, 8 and 0 pass through unchanged; unlisted values also pass through.
            9, 7, 4, 5, 2 -> 3
            10 -> 8
            else -> layout ?: 1
        }
    }

    fun forceChangeLayout(layout: Int) {
    }


}
