/*
 * Keeps an ordered list of media entries (camera video, voice placeholders, desktop, whiteboard
 * and immersive shares) for the live meeting view and exposes it as at most two pages of up to six
 * entries. Entries come in through addMedia and removeMedia, or, while sync is on, the whole list
 * is rebuilt from SyncService share models. initList and refresh first fill the list on a
 * background AsyncTask; adds and removes that arrive before it finishes are queued in the temp
 * lists and replayed afterwards. Every change ends in notifyMediaListChanged, which slices the
 * list by currentPage and share presence, copies the slice into a ViewPage, picks a layout code,
 * tells the MediaListUpdateHandler and sends a sync message. release unregisters the sync callback
 * and stops the async queue, after which callbacks and notifications are ignored.
 */
package com.cydelix.meeting.pool.live

import android.os.AsyncTask
import com.cydelix.meeting.pool.PoolLayoutType
import com.cydelix.meeting.pool.ViewType
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.AsyncQueue
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListUpdateHandler
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewInstancePriority
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.comparator.ViewInstanceComparator
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.SyncService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.OldSyncModel
import com.cydelix.service.bean.SyncModel
import com.tang.meetingsdk.QSStreamType
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 *上下翻页模式
 */
class LivePoolMode : IPoolMode {

    /**
     * Only used to hand the current stream list back to the initializer when sync switches off.
     */
    private val streamManager = TangService.getInstance().streamManager

    //互动房间流列表缓存，包含摄像头、重叠、桌面共享、白板共享
    private val viewInstanceList: CopyOnWriteArrayList<ViewInstance> = CopyOnWriteArrayList()

    //每页最多显示数量
    private val maxCount = 6

    //互动房间摄像头流map(userId to groupId)
    private val userStreamMap = LinkedHashMap<Long, Long>()

    //当前流列表
    private var currentViewPage: ViewPage = ViewPage.createEmptyPage()

    //媒体流更新回调
    private var handler: MediaListUpdateHandler? = null

    //初始化完成标志位
    private var initComplete = false

    /**
     * Only ever 0 or 1: fetchPrevPage sets 0 and fetchNextPage sets 1, so paging moves between a
     * first page and a single second page.
     */
    private var currentPage = 0
    /**
     * Last non-zero layout code chosen by updateLayoutType; a page size outside 1..6 keeps the
     * previous value.
     */
    private var currentLayout = PoolLayoutType.FULLSCREEN
    /**
     * startIndex and endIndex form the half-open range of viewInstanceList shown as the current
     * page; endIndex also decides canLoadNextPage.
     */
    private var startIndex = 0
    private var endIndex = 0

    /**
     * Set by initList; supplies users, streams, the initial page and VIP ranking, and is released
     * together with this mode.
     */
    private var instanceInitializer: ViewInstanceInitializer? = null

    //是否显示占位
    private var showPlaceholder = false

    //序号
    private var sequence = 0

    //当前分享流
    private var shareInstance: ViewInstance? = null

    //会议VIP列表
    private var conferenceVips: MutableList<Long> = mutableListOf()

    //如果initList()方法没有完成，会先保存请求，等到init完成后重新请求
    private var tempInstanceList = CopyOnWriteArrayList<ViewInstance>()
    /**
     * Video entries removed before initialisation completes; onPostExecute removes them from the
     * rebuilt list and drops their userStreamMap entries.
     */
    private var tempRemoveInstanceList = CopyOnWriteArrayList<ViewInstance>()

    /**
     * Set once by release; every callback and notification checks it first.
     */
    private var hasReleased = false

    //从ServiceManager获取，不存在时创建
    private val syncService: SyncService by lazy {
        // Registers a SyncService instance, created by reflection, when none exists yet, so later
        // lookups share the same service.
        if (ServiceManager.serviceMap[SyncService::class.java] == null) {
            ServiceManager.serviceMap[SyncService::class.java] = SyncService::class.java.newInstance()
        }
        ServiceManager.serviceMap[SyncService::class.java] as SyncService
    }

    /**
     * Registered in init and removed in release; all three callbacks return early once the mode is
     * released.
     */
    private val syncServiceCallBack = object : SyncService.SyncServiceCallBack {
        override fun onSyncShareChanged(syncModel: SyncModel) {
            if (hasReleased) {
                return
            }
            // Share changes rebuild the list only while sync is on; in local mode the list is
            // driven by addMedia and removeMedia.
            if (!isSyncOn) {
                return
            }
            updateSyncList(syncModel)
        }

        override fun onSyncShareChanged(oldSyncModel: OldSyncModel) {
            if (hasReleased) {
                return
            }
            if (!isSyncOn) {
                return
            }
            updateSyncList(oldSyncModel)
        }

        // Repeated notifications with the same state are ignored. When sync switches off, the
        // initializer receives the current stream list and refresh rebuilds the list locally; when
        // it switches on, nothing is rebuilt here and the list waits for the next share message.
        override fun onSyncStatusChanged(isOpen: Boolean, isBreak: Boolean) {
            if (hasReleased) {
                return
            }
            if (isSyncOn == isOpen) {
                return
            }
            isSyncOn = isOpen
            if (!isSyncOn) {
                instanceInitializer?.let {
                    it.setStreamInfoList(streamManager.streamList)
                }
                instanceInitializer?.let {
                    refresh(it)
                }
            }
        }
    }

    /**
     * Initial value from ConfigService; afterwards changed only by onSyncStatusChanged. It selects
     * between local list building and sync-driven rebuilding throughout the class.
     */
    private var isSyncOn = ConfigService.isSyncOn

    /**
     * Starts the queue used by updateViewConfig and subscribes to sync events; release undoes
     * both.
     */
    init {
        AsyncQueue.initQueue()
        syncService.addSyncCallback(syncServiceCallBack)
    }

    /**
     * With sync off, the background task builds the list and sets initComplete on the main thread.
     * With sync on, only userStreamMap and shareInstance are derived, the sync service is asked
     * for data, and initComplete is set at once because the list comes from sync callbacks.
     */
    override fun initList(instanceInitializer: ViewInstanceInitializer) {
        this.instanceInitializer = instanceInitializer
        if (!isSyncOn) {
            InitMediaListSyncTask(this).execute(instanceInitializer.userList)
        } else {
            initUserStreamMap()
            syncService.initSyncData()
            initComplete = true
        }
    }

    //初期化userStreamList
    private fun initUserStreamMap() {
        // Rebuilds userStreamMap from the initializer's streams, skipping null entries and streams
        // whose source has no user. A later video stream of the same source overwrites the earlier
        // id. Share streams only assign shareInstance, so the last share stream listed wins, and
        // the user's own desktop is ignored.
        instanceInitializer?.let { instanceInitializer ->
            userStreamMap.clear()
            instanceInitializer.streams?.let {
                for (info in it) {
                    if (info == null) {
                        continue
                    }
                    val user = instanceInitializer.getUser(info.sourceId) ?: continue
                    val streamType = info.streamType
                    when {
                        streamType == QSStreamType.video -> {
                            val streamId: Long = info.streamId
                            userStreamMap[info.sourceId] = streamId
                        }
                        streamType == QSStreamType.Immersive_video -> {
                            val streamId: Long = info.streamId
                            shareInstance = ViewInstance.newImmerseViewInstance(user, streamId)
                        }
                        streamType == QSStreamType.desktop -> {
                            if (!user.isMySelf) {
                                val streamId: Long = info.streamId
                                shareInstance = ViewInstance.newDesktopViewInstance(user, streamId)
                            }
                        }
                        streamType == QSStreamType.whiteboard -> {
                            val streamId: Long = info.streamId
                            val instance: ViewInstance? =
                                ViewInstanceInitializer.newWhiteBoardViewInstance(user, streamId)
                            // The whiteboard factory can return null; in that case any earlier
                            // shareInstance stays.
                            instance?.let { shareInstance = it }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * True only while the second page is shown.
     */
    override fun canLoadPrevPage(): Boolean {
        return currentPage > 0
    }

    /**
     * True when entries exist past the current range; for example, 8 entries, no share and
     * endIndex 6 give true.
     */
    override fun canLoadNextPage(): Boolean {
        return endIndex < getRealMediaCount()
    }

    /**
     * Hiding a single video and switching views have no effect in this mode.
     */
    override fun hideVideo(viewInstance: ViewInstance?) {}

    override fun switchView() {}

    /**
     * Video entries merge by user, a share entry takes the front slot, and an overall entry is
     * added once per user; most paths end with a notification.
     */
    override fun addMedia(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "add media: $viewInstance")
        // The entry is stored for replay after initialisation and is processed then.
        if (!initComplete) {
            LogUtil.i(TAG, "add media before init complete")
            tempInstanceList.add(viewInstance)
            return
        }
        // userStreamMap always keeps the newest groupId. In local mode an existing non-share entry
        // of the same user, such as a voice placeholder, is turned into a video entry (type 1) in
        // place and keeps its list position; otherwise the entry is inserted and the list
        // resorted.
        if (viewInstance.isVideo) {
            //相同userId的视频流不会被重复添加
            userStreamMap[viewInstance.userId] = viewInstance.groupId
            if (!isSyncOn) {
                var position = -1
                // Returning to the run label leaves forEachIndexed at the first match, so position
                // is the index of the first matching entry.
                run {
                    viewInstanceList.forEachIndexed{index, it ->
                        if (it.userId == viewInstance.userId && !it.isShare) {
                            position = index
                            return@run
                        }
                    }
                }
                if (position < 0) {
                    addInstanceAndSort(viewInstance)
                } else {
                     viewInstanceList[position].let {
                         it.type = 1
                         it.groupId = viewInstance.groupId
                         it.user = viewInstance.user
                     }
                }
            }
        } else if (viewInstance.isShare) {
            // In immersive mode only immersive shares are accepted.
            if (ConfigService.isImmersiveMode() && !viewInstance.immersive) {
                return
            }
            //自己的桌面共享流不加入列表
            if (viewInstance.type == ViewType.DESKTOP
                && viewInstance.userId == ConfigService.self?.userId) {
                // The user's own desktop share (type 2) never enters the list; it only triggers a
                // sync message when live-local, otherwise a plain renotification.
                if (syncService.isLiveLocal()) {
                    sendSyncMessage()
                } else {
                    notifyMediaListChanged()
                }
                return
            }

            // A share with the same groupId as the current one is treated as a duplicate and
            // dropped without notifying.
            shareInstance?.let {
                if (it.groupId == viewInstance.groupId) {
                    LogUtil.i(TAG, "has same share instance, return")
                    return
                }
            }

            // With no share yet, the new share is inserted at index 0; with an existing share it
            // overwrites index 0, so the list holds one share at the front.
            if (shareInstance == null) {
                viewInstanceList.add(0, viewInstance)
            } else {
                if (shareInstance!!.groupId != viewInstance.groupId) {
                    LogUtil.i(TAG, "just replace old share instance")
                    if (viewInstanceList.isEmpty()) {
                        LogUtil.i(TAG, "viewInstanceList is empty")
                        viewInstanceList.add(viewInstance)
                    } else {
                        LogUtil.i(TAG, "viewInstanceList is not empty, ${viewInstanceList.size}")
                        if (viewInstanceList.size > 0) {
                            viewInstanceList[0] = viewInstance
                        }
                    }
                } else {
                    viewInstanceList.add(0, viewInstance)
                }
            }
            // A new share always returns paging to the first page; resetIndex sets a provisional
            // range that notifyMediaListChanged recomputes.
            currentPage = 0
            resetIndex(true)
            shareInstance = viewInstance
        } else if (viewInstance.isOverAll) {
            var position = -1
            run {
                viewInstanceList.forEachIndexed { index, it ->
                    if (it.userId == viewInstance.userId && !it.isShare) {
                        position = index
                        return@run
                    }
                }
            }
            if (position < 0) {
                addInstanceAndSort(viewInstance)
            }
        }
        notifyMediaListChanged()
    }

    /**
     * Example: with a share and list [share, mainSpeaker, a] the range is [0, 2); without a share
     * and 8 entries it is [0, 6).
     */
    private fun resetIndex(hasShare: Boolean) {
        startIndex = 0
        endIndex = if (hasShare) {
            if (viewInstanceList.size > 1) {
                if (viewInstanceList[1].isMainSpeaker) 2 else 1
            } else 1
        } else {
            if (viewInstanceList.size > 6) 6 else viewInstanceList.size
        }
    }

    /**
     * True when the entry right after the share at index 0 is the main speaker, so the first page
     * can show share and speaker together.
     */
    private fun hasSpeakerVideoAfterShare(): Boolean {
        if (viewInstanceList.size > 1) {
            if (viewInstanceList[1].isMainSpeaker) {
                return true
            }
        }
        return false
    }

    /**
     * Removing a share clears shareInstance and returns to the first page, unless index 0 holds a
     * different share, in which case the call is ignored. Removing a video while placeholders are
     * shown, or for an invited user, keeps the entry as a voice placeholder; any other entry is
     * removed.
     */
    override fun removeMedia(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "remove media: $viewInstance")
        if (viewInstance.isVideo) {
            userStreamMap.remove(viewInstance.userId)
        }
        if (viewInstance.isShare || shareInstance?.groupId == viewInstance.groupId) {
            if (viewInstanceList.isNotEmpty()) {
                if (viewInstanceList[0].isShare && viewInstanceList[0].groupId != viewInstance.groupId) {
                    LogUtil.e(TAG, "share instance is not match")
                    return
                }
            }
            shareInstance = null
            currentPage = 0
            resetIndex(false)
            viewInstanceList.remove(viewInstance)
        } else {
            // The kept entry becomes type 7 and its groupId is set to the userId, so it stays in
            // the same position without a video stream.
            if (viewInstance.isVideo && (showPlaceholder || viewInstance.isInvite)) {
                viewInstanceList.firstOrNull { it.userId == viewInstance.userId && it.isVideo }?.let {
                    it.type = 7
                    it.user = viewInstance.user
                    it.groupId = it.userId
                }
            } else {
                if (!viewInstance.isVideo) {
                    // A non-video entry is marked type 7 before it is taken out of the list.
                    viewInstance.type = 7
                } else {
                    // Queued so onPostExecute also removes it from the list the task is still
                    // building.
                    if (!initComplete) {
                        LogUtil.i(TAG, "remove media before init complete")
                        tempRemoveInstanceList.add(viewInstance)
                    }
                }
                viewInstanceList.remove(viewInstance)
            }
        }
        // Before initialisation no page is sent; onPostExecute notifies once the list exists.
        if (initComplete) {
            notifyMediaListChanged()
        }
    }

    /**
     * Counts every entry in the list, unlike getMediaCount, which counts only the delivered page.
     */
    override fun getRealMediaCount(): Int = viewInstanceList.size

    /**
     * Applies only in local mode with placeholders shown. The entry is added as a voice
     * placeholder whose sequence is one above the last one handed out; the counter continues from
     * the initial list size set in onPostExecute.
     */
    override fun addViewInstanceManual(viewInstance: ViewInstance) {
        if (isSyncOn) {
            return
        }
        if (!showPlaceholder) {
            return
        }
        instanceInitializer?.updateVipIndex(viewInstance)
        viewInstance.type = 7
        viewInstance.priority.sequence = ++sequence
        viewInstance.updateScore()
        // Where the entry ends up is decided only by ViewInstanceComparator, not by insertion
        // order.
        addInstanceAndSort(viewInstance)
        notifyMediaListChanged()
    }

    /**
     * Sorts a copy of list plus new entry, then replaces the list contents with the sorted result.
     */
    private fun addInstanceAndSort(viewInstance: ViewInstance) {
        val tempList : MutableList<ViewInstance> = ArrayList();
        tempList.addAll(viewInstanceList);
        tempList.add(viewInstance)
        tempList.sortWith(ViewInstanceComparator())
        viewInstanceList.clear()
        viewInstanceList.addAll(tempList)
    }

    /**
     * Ignored while sync is on. Pending queues are cleared and initComplete reset so that adds and
     * removes queue again until the task finishes; the task reads its users from the initializer
     * stored by initList.
     */
    override fun refresh(viewInstanceInitializer: ViewInstanceInitializer) {
        if (!isSyncOn) {
            tempInstanceList.clear()
            tempRemoveInstanceList.clear()
            initComplete = false
            InitMediaListSyncTask(this).execute(instanceInitializer?.userList)
        }
    }

    /**
     * 异步更新用户信息并刷新列表
     */
    override fun updateViewConfig(user: GNetUser) {
        // Runs on AsyncQueue; force makes the handler receive the page even if it compares equal
        // to the current one.
        AsyncQueue.addAsyncTask {
            updateUserInfo(user)
            notifyMediaListChanged(true)
        }
    }

    /**
     * Page ranges: first page with share is [0, 2) when the main speaker follows the share,
     * otherwise [0, 1); first page without share is [0, min(size, 6)). Second page with share
     * starts after the share (and speaker) and ends at min(size, 6); second page without share
     * falls back to the first page.
     */
    internal fun notifyMediaListChanged(force: Boolean = false) {
        if (hasReleased) {
            LogUtil.i(TAG, "notifyMediaListChanged released")
            return
        }
        if (currentPage == 0) {
            if (shareInstance != null) {
                startIndex = 0
                endIndex = if (hasSpeakerVideoAfterShare()) {
                    2
                } else {
                    if (viewInstanceList.isNotEmpty()) 1 else 0
                }
            } else {
                startIndex = 0
                endIndex = if (viewInstanceList.size > maxCount)
                    maxCount else viewInstanceList.size
            }
        } else {
            if (shareInstance != null) {
                startIndex = if (hasSpeakerVideoAfterShare()) {
                    2
                } else {
                    1
                }
                // Example: share plus nine others, no speaker after the share, gives [1, 6), five
                // entries; entries past index 6 are not covered by either page.
                endIndex = if (viewInstanceList.size > maxCount) {
                    maxCount
                } else {
                    viewInstanceList.size
                }
            } else {
                startIndex = 0
                endIndex = if (viewInstanceList.size > maxCount) {
                    maxCount
                } else {
                    viewInstanceList.size
                }
                // Without a share there is no second page, so paging is forced back to 0.
                currentPage = 0
            }
        }
        LogUtil.i(TAG, "start index: $startIndex, end index: $endIndex")
        val viewPage = ViewPage.createEmptyPage()
        // The page holds ViewInstance.copy results rather than the list's own entries, which the
        // mode edits in place elsewhere.
        val subList: MutableList<ViewInstance> = viewInstanceList.subList(startIndex, endIndex)
        val copyList: MutableList<ViewInstance> = mutableListOf()
        subList.forEach {
            copyList.add(ViewInstance.copy(it))
        }
        viewPage.mediaList = copyList
        updateLayoutType(viewPage)
        // An unchanged page, by ViewPage equality, is not redelivered unless forced.
        if (!force && currentViewPage == viewPage) {
            return
        }
        currentViewPage = viewPage
        handler?.onMediaListChanged(currentViewPage)
        // When not live-local, the handler may also receive the share-plus-videos page built by
        // getViewPage.
        if (!syncService.isLiveLocal()) {
            handler?.let {
                if (it.needNotifyViewInstanceListChanged()) {
                    it.onViewInstanceListChanged(0, getViewPage())
                }
            }
        }
        // Every delivered page is also sent to the sync service with mode 6.
        sendSyncMessage()
    }

    override fun sendSyncMessage() {
        sendSyncMessage(6, currentViewPage)
    }

    override fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        LogUtil.i(TAG, "sendSyncMessage, isSyncOn: $isSyncOn")
        syncService.sendSyncMessage(mode, viewPage)
    }

    /**
     * Sets viewMode on each entry and a layout code by page size: 1 gives 1, 2 with a share gives
     * 18 (first entry viewMode 4, second 3), 2 otherwise gives 2, then 3, 4, 5 and 6 give 16, 4,
     * 17 and 10. Other sizes, including an empty page, keep the previous layout.
     */
    override fun updateLayoutType(viewPage: ViewPage): Int {
        val mediaList = viewPage.mediaList
        var type = 0
        when(mediaList.size) {
            1 -> {
                mediaList[0].viewMode = ViewInstance.ViewMode.FULLSCREEN
                type = PoolLayoutType.FULLSCREEN
            }
            2 -> {
                val firstInstance = mediaList[0]
                val secondInstance = mediaList[1]
                if (firstInstance.isShare || secondInstance.isShare) {
                    firstInstance.viewMode = ViewInstance.ViewMode.LARGE
                    secondInstance.viewMode = ViewInstance.ViewMode.SMALL
                    type = PoolLayoutType.LIVE_SHARE_2
                } else {
                    mediaList.forEach {
                        it.viewMode = ViewInstance.ViewMode.AVERAGE
                    }
                    type = PoolLayoutType.AVERAGE_2
                }
            }
            3 -> {
                mediaList.forEach {
                    it.viewMode = ViewInstance.ViewMode.AVERAGE
                }
                type = PoolLayoutType.LIVE_AVERAGE_3
            }
            4 -> {
                mediaList.forEach {
                    it.viewMode = ViewInstance.ViewMode.AVERAGE
                }
                type = PoolLayoutType.AVERAGE_4
            }
            5 -> {
                mediaList.forEach {
                    it.viewMode = ViewInstance.ViewMode.AVERAGE
                }
                type = PoolLayoutType.LIVE_AVERAGE_5
            }
            6 -> {
                mediaList.forEach {
                    it.viewMode = ViewInstance.ViewMode.AVERAGE
                }
                type = PoolLayoutType.AVERAGE_6
            }
            else -> {
                LogUtil.i(TAG, "size error, ${mediaList.size}")
            }
        }

        // Because zero is never stored, an empty page is labelled with the last real layout.
        if (type > 0) {
            currentLayout = type
        }

        viewPage.layout = currentLayout

        return currentLayout
    }

    override fun containShareInstance(): Boolean {
        return false
    }

    override fun acceptSelfDesktop(): Boolean {
        return true
    }

    /**
     * Applies only in local mode after initialisation; the matching entries take the given users
     * and priorities, then the whole list is resorted and a page is forced out.
     */
    override fun changeMediaPosition(viewInstance1: ViewInstance?, viewInstance2: ViewInstance?) {
        if (!initComplete || isSyncOn) {
            LogUtil.i(TAG, "")
            return
        }
        if (viewInstance1 != null) {
            updateViewInstance(viewInstance1)
        }

        if (viewInstance2 != null) {
            updateViewInstance(viewInstance2)
        }

        val tempList : MutableList<ViewInstance> = ArrayList()
        tempList.addAll(viewInstanceList)
        tempList.sortWith(ViewInstanceComparator())

        viewInstanceList.clear()
        viewInstanceList.addAll(tempList)
        notifyMediaListChanged(true)
    }

    /**
     * Updates the first non-share entry of the user and recomputes its role index; share entries
     * of the same user are left alone.
     */
    internal fun updateUserInfo(user: GNetUser) {
        viewInstanceList.firstOrNull { !it.isShare && it.userId == user.userId }?.let {
            it.user = user
            it.userId = user.userId
            it.updateRoleIndex()
        }
    }

    /**
     * Copying priority is what moves the entry when changeMediaPosition resorts the list.
     */
    private fun updateViewInstance(viewInstance: ViewInstance) {
        viewInstanceList.firstOrNull { !it.isShare && it.userId == viewInstance.userId }?.let {
            it.user = viewInstance.user
            it.userId = viewInstance.userId
            it.priority = viewInstance.priority
            it.updateRoleIndex()
        }
    }

    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        this.handler = handler
    }

    /**
     * Counts only entries of the last delivered page.
     */
    override fun getMediaCount(): Int = currentViewPage.mediaList.size

    /**
     * Marks the mode released first, so callbacks still in flight return early before the callback
     * is unregistered and the queue and initializer are released.
     */
    override fun release() {
        LogUtil.i(TAG, "release()")
        hasReleased = true
        syncService.removeSyncCallback(syncServiceCallBack)
        AsyncQueue.release()
        instanceInitializer?.release()
    }

    /**
     * Returns from the second page to the first.
     */
    override fun fetchPrevPage() {
        if (canLoadPrevPage()) {
            currentPage = 0
            notifyMediaListChanged()
        }
    }

    /**
     * Moves to the second page only when entries remain beyond the current range.
     */
    override fun fetchNextPage() {
        if (canLoadNextPage()) {
            currentPage = 1
            notifyMediaListChanged()
        }
    }

    /**
     * Voice activity does not change the list in this mode.
     */
    override fun addVoiceInspire(viewInstances: MutableList<ViewInstance>) {

    }

    /**
     * The VIP list is replaced whenever the new list holds another set of ids. Example: held
     * [1, 2, 3], new [2] leaves [2]; new [] clears it. The initializer receives the same list
     * object.
     */
    override fun notifyConferenceVips(vips: MutableList<Long>) {
        if (conferenceVips.toSet() != vips.toSet()) {
            conferenceVips.clear()
            conferenceVips.addAll(vips)
            instanceInitializer?.setVips(conferenceVips)
        }
    }

    /**
     * Builds a page of the share, if any, followed by video entries up to six in total, or five
     * with a share; voice placeholders and overall entries are skipped. Example: a share and seven
     * videos give the share plus four videos.
     */
    override fun getViewPage(): ViewPage {
        val mediaList : MutableList<ViewInstance> = mutableListOf()
        var index = 0
        var total = 6
        shareInstance?.let {
            val viewInstance = ViewInstance.copy(it)
            mediaList.add(viewInstance)
            index++
            total = 5
        }

        for (instance in viewInstanceList) {
            if (instance.isVideo) {
                val viewInstance = ViewInstance.copy(instance)
                mediaList.add(viewInstance)
                index++
                if (index >= total) {
                    break
                }
            }
        }

        val viewPage = ViewPage()
        viewPage.mediaList = mediaList
        return viewPage;
    }

    override fun changeLayoutType(target: ViewInstance?) {}

    //对list进行资源分配
    private class InitMediaListSyncTask(mode: LivePoolMode) :
        AsyncTask<List<GNetUser>?, Void, List<ViewInstance>>() {

        /**
         * Held weakly so the task does not keep the mode alive; each step re-reads the reference
         * and skips its work if the mode is gone.
         */
        private val reference: WeakReference<LivePoolMode> = WeakReference(mode)

        /**
         * Runs off the main thread with the user list as its only argument. With placeholders
         * shown, every user gets an entry: a video entry when userStreamMap has a stream for them,
         * otherwise a voice placeholder (type 7). Each entry's sequence is the user's index in the
         * list, and entries are ranked by VIP before sorting.
         */
        override fun doInBackground(vararg params: List<GNetUser>?): List<ViewInstance> {
            val userList = params[0]
            val model = reference.get()
            val listener = model?.instanceInitializer
            val result = ArrayList<ViewInstance>()

            reference.get()?.initUserStreamMap()
            val tempShare = reference.get()?.shareInstance
            val streamList : MutableMap<Long, Long> = reference.get()?.userStreamMap ?: return result
            //显示占位时，无视频流的用户转成语音占位
            if (reference.get()?.showPlaceholder == true) {
                userList?.forEachIndexed { i, user ->
                    if (streamList.containsKey(user.userId)) {
                        val priority = ViewInstancePriority()
                        priority.sequence = i
                        //取摄像头流
                        val id = streamList[user.userId]!!
                        val instance = ViewInstance.newVideoInstance(user, id, priority)
                        listener?.updateVipIndex(instance)
                        result.add(instance)
                    } else {
                        val instance = ViewInstance.newVoiceViewInstance(user)
                        instance.priority.sequence = i
                        instance.type = 7
                        instance.updateScore()
                        listener?.updateVipIndex(instance)
                        result.add(instance)
                    }
                }
                result.sortWith(ViewInstanceComparator())
                // The share found by initUserStreamMap is put in front unless an equal entry is
                // already present.
                if (tempShare != null && !result.contains(tempShare)) {
                    result.add(0, tempShare)
                }
            } else {
                // Without placeholders, the initializer's own initial page is used as is.
                val instances = listener?.initPage()
                if (instances != null) {
                    instances.forEach {
                        result.add(it)
                    }
                }
            }
            return result
        }

        /**
         * Runs on the main thread; replaces the list contents with the task result and then
         * applies everything queued meanwhile.
         */
        override fun onPostExecute(viewInstances: List<ViewInstance>) {
            LogUtil.i(TAG, "InitMediaListSyncTask onPostExecute()")
            reference.get()?.apply {
                val instances = viewInstanceList
                instances.clear()
                // In immersive mode, shares that are not immersive are dropped from the result.
                if (ConfigService.isImmersiveMode()) {
                    viewInstances.forEach {
                        if (!it.isShare) {
                            instances.add(it)
                        } else if (it.immersive) {
                            instances.add(it)
                        }
                    }
                } else {
                    instances.addAll(viewInstances)
                }
            }
            reference.get()?.apply {
                // Removes video entries whose removal arrived during the build, along with their
                // stream map entries.
                if (tempRemoveInstanceList.isNotEmpty()) {
                    LogUtil.i(TAG, "has instance to remove.")
                    reference.get()?.apply {
                        viewInstanceList.removeAll(tempRemoveInstanceList)
                    }
                    tempRemoveInstanceList.forEach {
                        reference.get()?.apply {
                            userStreamMap.remove(it.userId)
                        }
                    }
                    tempRemoveInstanceList.clear()
                }
            }
            //沉浸式布局关闭时，清除沉浸式共享流
            reference.get()?.apply {
                if (shareInstance != null && !ConfigService.isImmersiveMode()) {
                    if (shareInstance!!.type == ViewType.IMMERSE) {
                        LogUtil.w(TAG, "immersive layout is closed, make immersive instance be null")
                        shareInstance = null
                    }
                }
            }
            reference.get()?.apply {
                // initComplete is set before replaying, so each queued addMedia is processed
                // normally and sends its own notification; with nothing queued, a single forced
                // notification delivers the first page.
                if (tempInstanceList.isNotEmpty()) {
                    initComplete = true
                    LogUtil.i(TAG, "has instance to add.")
                    tempInstanceList.forEach {
                        reference.get()?.addMedia(it)
                    }
                    tempInstanceList.clear()
                } else {
                    initComplete = true
                    reference.get()?.notifyMediaListChanged(true)
                }
            }

            // The initializer's listener hears of completion only after the first page has gone
            // out.
            reference.get()?.apply {
                instanceInitializer?.apply {
                    initListener?.onInitComplete()
                }
            }
            reference.get()?.apply {
                // Continues manual-placeholder sequence numbers after those used for the initial
                // users.
                sequence = viewInstances.size
            }

        }
    }

    /**
     * Rebuilds the list from a sync model: type -1 gives an overall entry, 1 a video or immersive
     * entry, 2 a desktop entry, 3 a whiteboard entry. shareInstance is cleared first and ends as
     * the last share seen. An empty model list leaves the current list unchanged but still
     * notifies.
     */
    private fun updateSyncList(syncModel: SyncModel) {
        LogUtil.i(TAG, syncModel.toString())
        syncModel.list.let {
            if (it.isNotEmpty()) {
                //根据同步数据重建列表
                val newInstances = mutableListOf<ViewInstance>()
                shareInstance = null
                it.forEach {
                    when (it.type) {
                        -1 -> {
                            if (it.user != null) {
                                val instance = ViewInstance.newOverAllViewInstance(it.user!!)
                                newInstances.add(instance)
                            }
                        }
                        1 -> {
                            if (it.user != null) {
                                val isImmersive = it.immersiveVideo
                                val instance: ViewInstance
                                if (isImmersive == true) {
                                    instance = ViewInstance.newImmerseViewInstance(it.user!!, it.id)
                                    shareInstance = instance
                                } else {
                                    instance = ViewInstance.newVideoInstance(it.user!!, it.id)
                                }
                                newInstances.add(instance)
                            }
                        }
                        2 -> {
                            // Items without a user, with a non-positive id or sharing the user's
                            // own desktop are skipped.
                            val user: GNetUser = it.user ?: return@forEach
                            if (it.user == null || it.id <= 0 || user.isMySelf) {
                                return@forEach
                            }
                            val instance = ViewInstance.newDesktopViewInstance(
                                it.user!!,
                                it.id
                            )
                            if (shareInstance == null || shareInstance != instance) {
                                newInstances.add(instance)
                                shareInstance = ViewInstance.newDesktopViewInstance(
                                    user,
                                    it.id
                                )
                            }
                        }
                        3 -> {
                            // The whiteboard entry is added even without a user, while
                            // shareInstance is only set when a user is present.
                            val instance = ViewInstance.newWhiteBoardViewInstance(it.user, it.id)
                            newInstances.add(instance)
                            val user = it.user ?: return@forEach
                            shareInstance = ViewInstance.newWhiteBoardViewInstance(user, it.id)
                        }
                        else -> {

                        }
                    }
                }
                viewInstanceList.clear()
                viewInstanceList.addAll(newInstances)
            }
        }
        notifyMediaListChanged()
    }

    //同步是旧模式
    private fun updateSyncList(syncModel: OldSyncModel) {
        LogUtil.i(TAG, syncModel.toString())
        syncModel.list.let {
            if (it.isNotEmpty()) {
                //根据同步数据重建列表
                val newInstances = mutableListOf<ViewInstance>()
                shareInstance = null
                it.forEach {
                    it.user?.userId
                    when(it.type) {
                        "video" -> {
                            if (it.user != null) {
                                val isImmersive = it.immersiveVideo
                                val instance: ViewInstance
                                if (isImmersive == true) {
                                    instance = ViewInstance.newImmerseViewInstance(it.user!!, it.id)
                                    shareInstance = instance
                                } else {
                                    instance = ViewInstance.newVideoInstance(it.user!!, it.id)
                                }
                                newInstances.add(instance)
                            }
                        }
                        "desktop" -> {
                            val user: GNetUser = it.user ?: return@forEach
                            // Same skip rules as the newer model: no user, non-positive id or own
                            // desktop.
                            if (it.user == null || it.id <= 0 || user.isMySelf) {
                                return@forEach
                            }
                            val instance = ViewInstance.newDesktopViewInstance(
                                it.user!!,
                                it.id
                            )
                            newInstances.add(instance)
                            shareInstance = ViewInstance.newDesktopViewInstance(
                                user,
                                it.id
                            )
                        }
                        "whiteboard" -> {
                            // As in the newer model, the entry is added regardless of user, and
                            // shareInstance is set only when a user exists.
                            val instance = ViewInstance.newWhiteBoardViewInstance(it.user, it.id)
                            newInstances.add(instance)
                            val user = it.user ?: return@forEach
                            shareInstance = ViewInstance.newWhiteBoardViewInstance(user, it.id)
                        }
                        else -> {

                        }
                    }
                }
                viewInstanceList.clear()
                viewInstanceList.addAll(newInstances)
            }
        }
        notifyMediaListChanged()
    }

    companion object {
        private const val TAG = "LivePoolMode"
    }
}
