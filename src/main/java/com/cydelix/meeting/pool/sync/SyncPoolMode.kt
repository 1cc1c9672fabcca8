/*
 * Keeps the small video views in step with a layout pushed by the sync service and feeds them to
 * the UI a page at a time. Both onSyncShareChanged overloads rebuild viewInstanceList from the
 * model, pick a share instance and split the list into pages with ViewPageHelper.
 * notifyMediaListChanged then copies the current page, gives it view modes and a layout code
 * through updateLayoutType, and passes it to the handler. When layoutType is 6, addVoiceInspire
 * swaps idle first-page slots for active speakers, using streams gathered by initStreamList on
 * AsyncQueue. initList must run first, because initComplete gates voice handling, and release
 * unregisters the sync callback.
 */
package com.cydelix.meeting.pool.sync

import com.cydelix.meeting.pool.PoolLayoutType
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.AsyncQueue
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListUpdateHandler
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.ViewPageHelper
import com.cydelix.meeting.pool.overall.SpeakingInfo
import com.cydelix.service.DesktopService
import com.cydelix.service.ServiceManager
import com.cydelix.service.SyncService
import com.cydelix.service.UserService
import com.cydelix.service.WhiteboardService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.OldSyncModel
import com.cydelix.service.bean.SyncModel
import com.tang.meetingsdk.QSStreamType
import java.util.concurrent.CopyOnWriteArrayList

/**
 *@Describe 同步模式的处理
 */
class SyncPoolMode : IPoolMode, SyncService.SyncServiceCallBack {

    companion object {
        private const val TAG = "SyncPoolMode"
    }

    //SDK用户服务
    private val userService by lazy {
        // Each lazy service getter creates its service by reflection only when the shared
        // ServiceManager.serviceMap has no entry, so every pool mode reads the same instance from
        // that registry.
        if (ServiceManager.serviceMap[UserService::class.java] == null) {
            ServiceManager.serviceMap[UserService::class.java] = UserService::class.java.newInstance()
        }
        ServiceManager.serviceMap[UserService::class.java] as UserService
    }

    //共享服务
    private val desktopService by lazy {
        if (ServiceManager.serviceMap[DesktopService::class.java] == null) {
            ServiceManager.serviceMap[DesktopService::class.java] = DesktopService::class.java.newInstance()
        }
        ServiceManager.serviceMap[DesktopService::class.java] as DesktopService
    }

    //白板服务
    private val whiteboardService by lazy {
        if (ServiceManager.serviceMap[WhiteboardService::class.java] == null) {
            ServiceManager.serviceMap[WhiteboardService::class.java] = WhiteboardService::class.java.newInstance()
        }
        ServiceManager.serviceMap[WhiteboardService::class.java] as WhiteboardService
    }

    //同步服务
    private val syncService by lazy {
        // The sync service fetched here is the one the init block registers this object with and
        // the one release removes it from.
        if (ServiceManager.serviceMap[SyncService::class.java] == null) {
            ServiceManager.serviceMap[SyncService::class.java] = SyncService::class.java.newInstance()
        }
        ServiceManager.serviceMap[SyncService::class.java] as SyncService
    }

    //小画面容器
    private val viewInstanceList = CopyOnWriteArrayList<ViewInstance>()

    //分页对象
    private var pageList = mutableListOf<ViewPage>()

    //当前页面
    private var currentPage = 0

    /**
     * Holds the last page handed to the handler; a freshly built page is compared against it so an
     * unchanged page is not sent again.
     */
    private var currentViewPage = ViewPage.createEmptyPage()

    /**
     * When set, the next notifyMediaListChanged sends its page even if it equals currentViewPage;
     * a send clears it.
     */
    private var forceRefresh = false

    //更新接口
    private var handler: MediaListUpdateHandler? = null

    //视图布局
    private var layoutType = 0

    /**
     * Stays false until the task queued by initStreamList has filled userStreamMap;
     * addVoiceInspire does nothing before that.
     */
    private var initComplete = false

    private var instanceInitializer: ViewInstanceInitializer? = null

    /**
     * Set from desktop, whiteboard or immersive entries; getViewPage puts it first, and
     * findNotSpeakInstance keeps voice swaps away from slot 0 while it is non-null.
     */
    private var shareInstance: ViewInstance? = null


    //语音激励时间手，添加发言对象
    private val speakingTimeList = mutableListOf<SpeakingInfo>()

    /**
     * Registration happens on construction, so every instance stays attached to the shared
     * SyncService until release is called.
     */
    init {
        syncService.addSyncCallback(this)
    }

    override fun initList(instanceInitializer: ViewInstanceInitializer) {
        // The queue is set up before initStreamList enqueues its stream-scanning task.
        AsyncQueue.initQueue()
        this.instanceInitializer = instanceInitializer
        syncService.initSyncData()
        initStreamList()
    }

    /**
     * Maps userId to a video stream or group id, in insertion order; addMedia and initStreamList
     * fill it, removeMedia drops entries, and addVoiceInspire reads it to build a video view for a
     * new speaker.
     */
    private val userStreamMap: MutableMap<Long, Long> = LinkedHashMap()

    /**
     * Video instances only record their group id; only share instances enter viewInstanceList,
     * always at index 0, replacing a share already at the head. Example: [videoA, videoB] plus
     * share S gives [S, videoA, videoB], and a later share S2 gives [S2, videoA, videoB].
     */
    override fun addMedia(viewInstance: ViewInstance) {
        if (viewInstance.isVideo) {
            userStreamMap[viewInstance.userId] = viewInstance.groupId
        }
        if (!viewInstance.isShare) {
            return
        }
        if (viewInstanceList.isNotEmpty()) {
            if (viewInstanceList[0].isShare) {
                viewInstanceList[0] = viewInstance
            } else {
                viewInstanceList.add(0, viewInstance)
            }
        } else {
            viewInstanceList.add(0, viewInstance)
        }
        pageList = ViewPageHelper.constructSyncViewPageList(
            viewInstanceList,
            layoutType
        )
        // Paging restarts at the first page because the old page index may not exist in the
        // rebuilt list.
        currentPage = 0
        if (pageList.isNotEmpty()) {
            notifyMediaListChanged()
        }
        // shareInstance is assigned after the notification, so a getViewPage call made during that
        // notification still sees the previous share instance.
        shareInstance = viewInstance

    }

    override fun containShareInstance(): Boolean {
        return false
    }

    /**
     * Only the stream mapping is dropped, except for a share, so the sharer's video stays known;
     * viewInstanceList and the pages keep the instance.
     */
    override fun removeMedia(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "remove media: $viewInstance")
        if (!viewInstance.isShare) userStreamMap.remove(viewInstance.userId)
    }

    override fun canLoadPrevPage(): Boolean {
        return currentPage > 0
    }

    /**
     * Layout 6 always stays on one page. Otherwise, with three pages, moving forward is allowed
     * from pages 0 and 1 only.
     */
    override fun canLoadNextPage(): Boolean {
        if (layoutType == 6) {
            return false
        }
        return currentPage < pageList.size - 1
    }

    /**
     * Counts every instance in viewInstanceList, share included, not just the current page.
     */
    override fun getRealMediaCount(): Int {
        return viewInstanceList.size
    }

    override fun hideVideo(viewInstance: ViewInstance?) {
    }

    override fun refresh(viewInstanceInitializer: ViewInstanceInitializer) {
        // Clearing initComplete makes voice updates wait until the stream map is rebuilt; the
        // passed initializer is ignored and the stored one is reused.
        initComplete = false
        initStreamList()
    }

    override fun updateViewConfig(user: GNetUser) {
        LogUtil.i(TAG, "update view config")
        // Forcing makes the current page go out again even when its content has not changed.
        forceRefresh = true
        notifyMediaListChanged()
    }

    private fun notifyMediaListChanged() {
        if (pageList.isEmpty()) {
            return
        }
        val refreshList = pageList[currentPage]
        // Each instance is copied, so the viewMode changes and placeholder padding from
        // updateLayoutType touch only the copies and never the entries in pageList.
        val viewPage = ViewPage().apply {
            mediaList = mutableListOf()
            for (viewInstance in refreshList.mediaList) {
                val newInstance = ViewInstance.copy(viewInstance)
                mediaList.add(newInstance)
            }
            updateLayoutType(this)
        }
        // A page is sent when forced, when it differs from the last one sent, or when it is empty.
        if (forceRefresh || currentViewPage != viewPage || viewPage.mediaList.isEmpty()) {
            forceRefresh = false
            currentViewPage = viewPage
            handler?.onMediaListChanged(currentViewPage)
            if (handler?.needNotifyViewInstanceListChanged() == true) {
                handler?.onViewInstanceListChanged(
                    5,
                    getViewPage()
                )
            }
        }
    }

    /**
     * Turns layoutType and the page size into a layout code and sets each instance's viewMode; an
     * empty page returns 0 and leaves viewPage.layout unchanged. Example: layoutType 1 with two
     * entries, one a share, gives modes 1 and 5 and layout 7.
     */
    override fun updateLayoutType(viewPage: ViewPage): Int {
        var layout = 0
        val mediaList = viewPage.mediaList
        when (val size = mediaList.size) {
            0 -> return layout
            else -> {
                // In layout 1, pages larger than six keep their existing view modes and get layout
                // 0.
                if (layoutType == 1) {
                    when {
                        size == 1 -> {
                            mediaList[0].viewMode = ViewInstance.ViewMode.FULLSCREEN
                            layout = PoolLayoutType.FULLSCREEN
                        }
                        size == 2 -> {
                            val holder1 = mediaList[0]
                            val holder2 = mediaList[1]
                            if (holder1.isShare || holder2.isShare) {
                                mediaList[0].viewMode = ViewInstance.ViewMode.FULLSCREEN
                                mediaList[1].viewMode = ViewInstance.ViewMode.FLOAT
                                layout = PoolLayoutType.FLOAT_2
                            } else {
                                for (mediaViewInstance in mediaList) {
                                    mediaViewInstance.viewMode = ViewInstance.ViewMode.AVERAGE
                                }
                                layout = PoolLayoutType.AVERAGE_2
                            }
                        }
                        (size == 3) || (size == 4) -> {
                            for (mediaViewInstance in mediaList) {
                                mediaViewInstance.viewMode = ViewInstance.ViewMode.AVERAGE
                            }
                            layout = PoolLayoutType.AVERAGE_4
                        }
                        (size == 5) || (size == 6) -> {
                            for (mediaViewInstance in mediaList) {
                                mediaViewInstance.viewMode = ViewInstance.ViewMode.AVERAGE
                            }
                            layout = PoolLayoutType.AVERAGE_6
                        }
                        else -> {
                            layout = 0
                        }
                    }
                } else if (layoutType == 6) {
                    // In layout 6, one entry gives layout 1, two give 14 or 15 (15 when either is
                    // a share), three give 13, and four or more give 12 with mode 2 each.
                    when (size) {
                        1 -> {
                            mediaList[0].viewMode = ViewInstance.ViewMode.FULLSCREEN
                            layout = PoolLayoutType.FULLSCREEN
                        }
                        2 -> {
                            val holder1 = mediaList[0]
                            val holder2 = mediaList[1]
                            if (holder1.isShare || holder2.isShare) {
                                holder1.viewMode = ViewInstance.ViewMode.LARGE
                                holder2.viewMode = ViewInstance.ViewMode.SMALL
                                layout = PoolLayoutType.OVERALL_SHARE_2
                            } else {
                                layout = PoolLayoutType.OVERALL_2
                                for (mediaViewInstance in mediaList) {
                                    mediaViewInstance.viewMode = ViewInstance.ViewMode.AVERAGE
                                }
                            }
                        }
                        3 -> {
                            for (mediaViewInstance in mediaList) {
                                mediaViewInstance.viewMode = ViewInstance.ViewMode.AVERAGE
                            }
                            layout = PoolLayoutType.OVERALL_3
                        }
                        else -> {
                            for (mediaViewInstance in mediaList) {
                                mediaViewInstance.viewMode = ViewInstance.ViewMode.AVERAGE
                            }
                            layout = PoolLayoutType.OVERALL_4
                        }
                    }
                } else {
                    // In other layouts a share at the head takes mode 1 and the next entry mode 5
                    // with layout 7; any entries after the second keep their modes.
                    val holder1 = mediaList[0]
                    if (holder1.isShare) {
                        when (size) {
                            1 -> {
                                layout = PoolLayoutType.FULLSCREEN
                                mediaList[0].viewMode = ViewInstance.ViewMode.FULLSCREEN
                            }
                            2 -> {
                                layout = PoolLayoutType.FLOAT_2
                                mediaList[0].viewMode = ViewInstance.ViewMode.FULLSCREEN
                                mediaList[1].viewMode = ViewInstance.ViewMode.FLOAT
                            }
                            else -> {
                                layout = PoolLayoutType.FLOAT_2
                                mediaList[0].viewMode = ViewInstance.ViewMode.FULLSCREEN
                                mediaList[1].viewMode = ViewInstance.ViewMode.FLOAT
                            }
                        }
                    } else {
                        // 第一页
                        if (currentPage == 0) {
                            // On the first page one entry fills the screen; with more, the head
                            // gets mode 4, the rest mode 3, and layout 9.
                            when (size) {
                                1 -> {
                                    layout = PoolLayoutType.FULLSCREEN
                                    mediaList[0].viewMode = ViewInstance.ViewMode.FULLSCREEN
                                }
                                else -> {
                                    layout = PoolLayoutType.LIST_4
                                    for (viewInstance in mediaList) {
                                        viewInstance.viewMode = ViewInstance.ViewMode.SMALL
                                    }
                                    mediaList[0].viewMode = ViewInstance.ViewMode.LARGE
                                }
                            }
                        } else {
                            layout = PoolLayoutType.AVERAGE_6
                            for (viewInstance in mediaList) {
                                viewInstance.viewMode = ViewInstance.ViewMode.AVERAGE
                            }
                            // 不足六个画面时用占位画面补齐
                            val endSize = 6 - size
                            if (mediaList.size < 6) {
                                for (i in 0 until endSize) {
                                    mediaList.add(ViewPageHelper.getHolderViewInstance(i))
                                }
                            }
                            layout = PoolLayoutType.AVERAGE_6
                        }

                    }
                }
            }
        }
        viewPage.layout = layout
        return layout
    }

    /**
     * Counts the last page sent, including any placeholders added by updateLayoutType.
     */
    override fun getMediaCount(): Int {
        return currentViewPage.mediaList.size
    }

    /**
     * Builds a list of at most six copies: the share instance first when present, then video
     * instances in list order. With a share this allows five videos, and without one six, because
     * the cap is checked after each add.
     */
    override fun getViewPage(): ViewPage {
        val list = mutableListOf<ViewInstance>()
        var maxCount = 6
        var count = 0
        shareInstance?.let {
            maxCount = 5
            count = 1
            val newInstance = ViewInstance.copy(it)
            list.add(newInstance)
        }
        for (viewInstance in viewInstanceList) {
            if (viewInstance.isVideo) {
                val newInstance = ViewInstance.copy(viewInstance)
                list.add(newInstance)
                count++
                if (count >= maxCount) {
                    break
                }
            }

        }
        return ViewPage().apply {
            mediaList = list
        }
    }

    override fun release() {
        // The initializer and queue are released before the sync callback is removed.
        LogUtil.i(TAG, "release()")
        instanceInitializer?.release()
        AsyncQueue.release()
        syncService.removeSyncCallback(this)
    }

    /**
     * Runs only once initComplete is set and layoutType is 6. Tracked speakers missing from the
     * incoming list are marked idle. Incoming users already tracked become speaking, with their
     * time stamped only on that change. Each untracked user takes over the idle slot with the
     * earliest time and replaces the matching first-page entry.
     */
    override fun addVoiceInspire(viewInstances: MutableList<ViewInstance>) {
        if (!initComplete) {
            return
        }
        var updateView = false
        if (layoutType == 6) {
            //遍历已有的语音数据，将不在语音激励列表中的用户，置为非发言状态
            //判断结果的标志
            viewInstances.let {
                var isInList: Boolean
                for (info in speakingTimeList) {
                    isInList = false
                    for (viewInstance in it) {
                        if (info.userId == viewInstance.userId) {
                            isInList = true
                        }
                    }
                    if (!isInList) {
                        info.speaking = false
                    }
                }
            }
            viewInstances.forEach {
                var isSpeaks = false
                for (speakingInfo in speakingTimeList) {
                    if (speakingInfo.userId == it.userId) {
                        isSpeaks = true
                        if (!speakingInfo.speaking) {
                            speakingInfo.speaking = true
                            speakingInfo.speakTime = System.currentTimeMillis()
                        }
                    }
                }
                if (!isSpeaks) {
                    //找出没有发言的且发言时间最短的替换
                    val notSpeakInstanceIndex = findNotSpeakInstance()
                    if (notSpeakInstanceIndex >= 0) {
                        // findNotSpeakInstance can return 1 while only one slot exists, when a
                        // share is present; that case falls back to slot 0.
                        if (notSpeakInstanceIndex >= speakingTimeList.size) {
                            speakingTimeList[0].apply {
                                speakTime = System.currentTimeMillis()
                                speaking = true
                                userId = it.userId
                            }
                        } else {
                            speakingTimeList[notSpeakInstanceIndex].apply {
                                speakTime = System.currentTimeMillis()
                                speaking = true
                                userId = it.userId
                            }
                        }

                        //判断用于存不存在视频流
                        val newInitInstance = if (userStreamMap.containsKey(it.userId)) {
                            ViewInstance.newVideoInstance(
                                it.user,
                                userStreamMap[it.userId]!!
                            )
                        } else {
                            it.apply {
                                type = 7
                            }
                        }
                        //更新用户对应的小画面
                        instanceInitializer?.updateVipIndex(newInitInstance)
                        // The slot index in speakingTimeList doubles as the position on the first
                        // page, which is edited directly, so the change persists across later
                        // notifications.
                        if (notSpeakInstanceIndex < pageList[0].mediaList.size) {
                            pageList[0].mediaList[notSpeakInstanceIndex] = newInitInstance
                            updateView = true
                        }
                    }
                }
            }
            // The page is only sent again when at least one first-page entry was replaced.
            if (updateView) {
                notifyMediaListChanged()
            }
        }
    }

    override fun changeLayoutType(target: ViewInstance?) {

    }


    override fun changeMediaPosition(source: ViewInstance?, target: ViewInstance?) {
        LogUtil.i(TAG, "change media position")
        // Positions are not changed here; the flag only makes the next notification send its page
        // even if unchanged.
        forceRefresh = true
    }

    override fun fetchPrevPage() {
        if (canLoadPrevPage()) {
            currentPage--
            notifyMediaListChanged()
        }
    }

    /**
     * Returns the idle slot with the earliest speakTime, or -1 when every slot is speaking;
     * minTime 0 marks that no candidate has been found yet. Example: [speaking 100, idle 50, idle
     * 30] returns 2. If a share exists, slot 0 is skipped so the first position is kept; with a
     * single slot, 1 is returned.
     */
    private fun findNotSpeakInstance(): Int {
        var index = -1
        var minTime = 0L
        speakingTimeList.forEachIndexed { i, speakingInfo ->
            if (!speakingInfo.speaking && !(shareInstance != null && i == 0 && speakingTimeList.size > 1)) {
                if (minTime == 0L || minTime > speakingInfo.speakTime) {
                    minTime = speakingInfo.speakTime
                    index = i
                }
            }
        }
        //如果当前处于共享模式，那么不需要替换掉第一个
        return if (shareInstance != null && index == 0) {
            1
        } else {
            index
        }
    }

    override fun fetchNextPage() {
        if (canLoadNextPage()) {
            currentPage++
            notifyMediaListChanged()
        }
    }

    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        // Only one handler is kept; a later call replaces the earlier one.
        this.handler = handler
    }

    override fun addViewInstanceManual(viewInstance: ViewInstance) {
    }

    override fun switchView() {

    }

    override fun notifyConferenceVips(vips: MutableList<Long>) {
    }

    /**
     * Old-format model: a desktop share from another user takes priority over a whiteboard and
     * becomes the head of the list. Video entries are then added when they have a user and a
     * positive id. currentPage is kept unless it falls past the rebuilt pages, and an empty model
     * list returns before the pages are rebuilt.
     */
    override fun onSyncShareChanged(oldSyncModel: OldSyncModel) {
        layoutType = oldSyncModel.layout
        viewInstanceList.clear()
        shareInstance = null
        val desktopStream = desktopService.getDesktopStream()
        if (desktopStream != null && desktopStream.streamId > 0L) {
            val user = userService.findUser(desktopStream.sourceId)
            // The user's own desktop share is not added as a view.
            if (!user.isMySelf) {
                val desktopInstance = ViewInstance.newDesktopViewInstance(user, desktopStream.streamId)
                viewInstanceList.add(desktopInstance)
                shareInstance =
                    ViewInstance.newDesktopViewInstance(user, desktopStream.streamId)
            }
        } else {
            val whiteboardStream = whiteboardService.getWhiteboardStream()
            if (whiteboardStream != null && whiteboardStream.streamId > 0L) {
                val user = userService.findUser(whiteboardStream.sourceId)
                val desktopInstance = ViewInstance.newWhiteBoardViewInstance(user, whiteboardStream.streamId)
                viewInstanceList.add(desktopInstance)
                shareInstance =
                    ViewInstance.newWhiteBoardViewInstance(user, whiteboardStream.streamId)
            }
        }
        if (oldSyncModel.list.isEmpty()) {
            return
        }
        oldSyncModel.list.forEach {
            if (it.type == "video") {
                if (it.user == null || it.id <= 0) {
                    return@forEach
                }
                val viewInstance = ViewInstance.newVideoInstance(it.user, it.id)
                viewInstanceList.add(viewInstance)
            }
        }
        if (viewInstanceList.isEmpty()) {
            return
        }
        // 仅视频模式下，进行语音发言缓存列表初始化
        initSpeakingInfo()
        pageList = ViewPageHelper.constructSyncViewPageList(
            viewInstanceList,
            layoutType
        )
        currentPage = minOf(currentPage, maxOf(pageList.size - 1, 0))
        if (pageList.isNotEmpty()) {
            notifyMediaListChanged()
        }
    }

    /**
     * The layout and page index change even for an empty model, but the existing instances are
     * kept in that case. Types -1, 1, 2 and 3 become overall, video or immersive, desktop and
     * whiteboard views; any other type is skipped.
     */
    override fun onSyncShareChanged(syncModel: SyncModel) {
        layoutType = syncModel.layout
        currentPage = 0
        if (syncModel.list.isEmpty()) {
            return
        }
        viewInstanceList.clear()
        shareInstance = null
        syncModel.list.forEach { model ->
            when (model.type) {
                -1 -> {
                    if (model.user != null) {
                        viewInstanceList.add(ViewInstance.newOverAllViewInstance(model.user))
                    }
                }
                1 -> {
                    if (model.user == null || model.id <= 0) {
                        return@forEach
                    }
                    if (model.immersiveVideo == true) {
                        val newVideoInstance =
                            ViewInstance.newImmerseViewInstance(model.user, model.id)
                        viewInstanceList.add(
                            newVideoInstance
                        )
                        // An immersive video also becomes shareInstance, so getViewPage and
                        // findNotSpeakInstance treat it like a share.
                        shareInstance = ViewInstance.copy(newVideoInstance)
                    } else {
                        val newVideoInstance =
                            ViewInstance.newVideoInstance(model.user, model.id)
                        viewInstanceList.add(newVideoInstance)
                    }
                }
                2 -> {
                    if (model.user == null || model.id <= 0) {
                        return@forEach
                    }
                    // As in the old-format handler, the user's own desktop stream is skipped.
                    if (!model.user!!.isMySelf) {
                        viewInstanceList.add(
                            ViewInstance.newDesktopViewInstance(
                                model.user,
                                model.id
                            )
                        )
                        shareInstance =
                            ViewInstance.newDesktopViewInstance(model.user, model.id)

                    }
                }
                3 -> {
                    // The whiteboard view is added even with a null user or non-positive id;
                    // shareInstance is only set when a user is present.
                    viewInstanceList.add(
                        ViewInstance.newWhiteBoardViewInstance(
                            model.user,
                            model.id
                        )
                    )
                    if (model.user != null) {
                        shareInstance =
                            ViewInstance.newWhiteBoardViewInstance(model.user, model.id)
                    }
                }
                else -> {
                }
            }
        }
        // 仅视频模式下，进行语音发言缓存列表初始化
        initSpeakingInfo()
        pageList = ViewPageHelper.constructSyncViewPageList(
            viewInstanceList,
            layoutType
        )
        if (pageList.isNotEmpty()) {
            notifyMediaListChanged()
        }
    }

    /**
     * 同步模式下，语音激励初始化
     */
    private fun initSpeakingInfo() {
        // Only layout 6 tracks speakers: one idle entry, stamped now, for each of the first four
        // instances. The return inside the inline forEachIndexed leaves the whole method at index
        // 4, so six instances give four entries, indexed the same as their first-page positions.
        if (layoutType == 6) {
            speakingTimeList.clear()
            viewInstanceList.forEachIndexed { index, viewInstance ->
                if (index == 4) {
                    return
                }
                val info = SpeakingInfo(
                    viewInstance.userId,
                    System.currentTimeMillis(),
                    false
                )
                speakingTimeList.add(info)
            }
        }
    }

    private fun initStreamList() {
        // initPage runs right away on the calling thread; the stream scan and the initComplete
        // flag follow later on the async queue.
        instanceInitializer?.initPage()
        AsyncQueue.addAsyncTask {
            val initializer = instanceInitializer
            initializer?.streams?.forEach {
                if (it == null) {
                    return@forEach
                }
                // 记录已知用户的视频流，供语音激励替换画面时使用
                if (initializer.getUser(it.sourceId) != null && it.streamType == QSStreamType.video) {
                    userStreamMap[it.sourceId] = it.streamId
                }
            }
            // Set only after every stream has been checked, so voice updates never see a partly
            // filled map.
            initComplete = true
        }
    }
}
