/*
 * Arranges meeting participants and shared content into pages of at most four views for mobile
 * display, and tells a MediaListUpdateHandler and the SyncService when the visible page changes. A
 * background AsyncTask builds the sorted master list viewInstanceList from the initializer's users
 * and streams. After that, addMedia, removeMedia, addViewInstanceManual and addVoiceInspire change
 * it and the separate first page. Page 0 shows firstPageList, which follows active speakers and,
 * while sharing, holds the share in slot 0 plus one companion; later pages show the window
 * startIndex..endIndex of viewInstanceList, copied into currentShowingList. Every change ends in
 * notifyMediaListChanged, which builds a ViewPage, picks a layout code and publishes it, and
 * initList must run first because most paths read state the init task fills in.
 */
package com.cydelix.meeting.pool.overall

import android.os.AsyncTask
import com.cydelix.meeting.pool.PoolLayoutType
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.AsyncQueue
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListUpdateHandler
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewInstancePriority
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.comparator.ViewInstanceComparator
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.SyncService
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.QSStreamType
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 移动全局画面渲染协调策略
 */
class OverallViewPoolMode2 : IPoolMode {
    /**
     * 列表Index
     */
    private var startIndex = 0
    /**
     * startIndex (inclusive) and endIndex (exclusive) bound the window of viewInstanceList shown
     * on pages after the first; they advance in steps of maxCount, so with 10 instances the
     * windows are 0..4, 4..8 and 8..10.
     */
    private var endIndex = 0
    /**
     * 最大画面数 4
     */
    private val maxCount = 4
    /**
     * 列表变化处理器
     */
    private var handler: MediaListUpdateHandler? = null
    /**
     * 画面实例列表，按照一定顺序排序
     */
    private val viewInstanceList: MutableList<ViewInstance> = CopyOnWriteArrayList<ViewInstance>()
    /**
     * 首页画面列表
     */
    private val firstPageList: MutableList<ViewInstance> = CopyOnWriteArrayList<ViewInstance>()
    /**
     * 当前展示的画面
     */
    private val currentShowingList: MutableList<ViewInstance> = CopyOnWriteArrayList<ViewInstance>()
    /**
     * 当前正在共享的画面实例
     */
    private var shareInstance: ViewInstance? = null
    /**
     * 0 while the first page is showing and 1 on any later page, because fetchNextPage only ever
     * sets it to 1 and the window indexes carry the actual position.
     */
    private var currentPageIndex = 0
    /**
     * Speaking state per first-page slot: entries are appended in step with firstPageList
     * additions, and addVoiceInspire uses an entry's index as the firstPageList position to
     * replace.
     */
    private val speakingTimeList = mutableListOf<SpeakingInfo>()
    /**
     * 视频用户ID和VideoStreamId的映射关系
     */
    private val userStreamMap = mutableMapOf<Long, Long>()
    /**
     * Last page handed to the handler; notifyMediaListChanged compares against it to skip
     * unchanged pages and carries its isReverse flag forward on the first page.
     */
    private var currentViewPage = ViewPage.createEmptyPage()
    /**
     * Layout code chosen by the last updateLayoutType call; switchView only acts when it is 15.
     */
    private var currentLayout = PoolLayoutType.FULLSCREEN
    /**
     * Ordering counter given to priority.sequence of manually added instances; onPostExecute sets
     * it to the initial instance count so later joiners number after the initial ones.
     */
    private var sequence = 0
    /**
     * Set only after the init task has published its list; addVoiceInspire does nothing until
     * then, and refresh clears it again.
     */
    private var initComplete = false
    /**
     * 会议VIP用户ID
     */
    private var conferenceVips = mutableListOf<Long>()
    /**
     * Source of users, streams, VIP ranking and the init-complete listener; kept so refresh can
     * rebuild from it.
     */
    private var instanceInitializer: ViewInstanceInitializer? = null
    /**
     * Marks that the master list changed since the last handler notification;
     * notifyMediaListChanged consumes and clears it.
     */
    private var viewInstanceListChanged = false

    /**
     * Order matters: the page is prepared and the async queue started before the background task
     * reads the initializer's users and streams, and that task's result later fills
     * viewInstanceList.
     */
    override fun initList(instanceInitializer: ViewInstanceInitializer) {
        this.instanceInitializer = instanceInitializer
        this.instanceInitializer?.initPage()
        AsyncQueue.initQueue()
        InitMediaListSyncTask(this).execute(instanceInitializer.userList)
    }

    /**
     * Any later page can go back, since page 0 is the first page itself.
     */
    override fun canLoadPrevPage(): Boolean {
        return currentPageIndex > 0
    }

    /**
     * Sync mode disables paging entirely. While sharing on page 0 the first page shows only the
     * share and one companion, so a second instance is enough to page to; otherwise paging needs
     * more than four instances and room after the current window, e.g. size 6 with endIndex 4
     * allows it but endIndex 6 does not.
     */
    override fun canLoadNextPage(): Boolean {
        if (ConfigService.isSyncMode()) {
            return false
        }
        if (currentPageIndex == 0 && shareInstance != null) {
            return viewInstanceList.size > 1
        }
        return viewInstanceList.size > 4 && endIndex < viewInstanceList.size
    }

    override fun containShareInstance(): Boolean = false

    /**
     * Video media adds no new entry: it records the user's stream and upgrades the user's existing
     * instance, in both lists, to type 1 with the stream's groupId. Share media becomes slot 0 of
     * the first page. Any other media only triggers a notification.
     */
    override fun addMedia(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "add media: $viewInstance")
        if (viewInstance.isVideo) {
            // Kept so that later joiners (addViewInstanceManual) and voice activity
            // (addVoiceInspire) can build a video instance for this user.
            userStreamMap[viewInstance.userId] = viewInstance.groupId
            // Only the first non-share match in each list is updated; the two lists may hold the
            // same object or separate copies, so both are walked.
            for (instance in firstPageList) {
                if (instance.userId == viewInstance.userId && !instance.isShare) {
                    instance.type = 1
                    instance.groupId = viewInstance.groupId
                    instance.user = viewInstance.user
                    break
                }
            }
            for (instance in viewInstanceList) {
                if (instance.userId == viewInstance.userId && !instance.isShare) {
                    instance.type = 1
                    instance.groupId = viewInstance.groupId
                    instance.user = viewInstance.user
                    break
                }
            }
        } else if (viewInstance.isShare) {
            // A share with the same groupId is already shown, so nothing changes and no
            // notification is sent.
            if (shareInstance?.groupId == viewInstance.groupId) {
                LogUtil.i(TAG, "has same share instance, return")
                return
            }
            // A new share always returns the view to the first page with the window reset to the
            // start.
            currentPageIndex = 0
            resetIndex()
            // When a different share is already up, only slot 0 is swapped and the companion in
            // slot 1 stays.
            if (shareInstance != null && shareInstance!!.groupId != viewInstance.groupId) {
                LogUtil.i(TAG, "just replace old share instance")
                firstPageList[0] = viewInstance
            } else {
                // Find the first user currently speaking; seconds receives that user's id, or
                // stays -1 if nobody speaks.
                var speakInstance: SpeakingInfo? = null
                var seconds = -1L
                for (info in speakingTimeList) {
                    if (info.speaking) {
                        speakInstance = info
                        seconds = info.userId
                        break
                    }
                }
                // Speaking state shrinks to at most one entry, matching the single companion slot
                // next to the share.
                speakingTimeList.clear()
                speakInstance?.let {
                    speakingTimeList.add(it)
                }

                var userInstance: ViewInstance? = null

                // The speaker's instance is copied out of the first page before the page is
                // cleared; if the speaker is not on it, no companion is added and the page holds
                // only the share.
                if (seconds >= 0) {
                    for (instance in firstPageList) {
                        if (instance.userId == seconds) {
                            userInstance = ViewInstance.copy(instance)
                            break
                        }
                    }
                } else {
                    // With no speaker the top-ranked instance becomes the companion and gets a
                    // fresh, not-speaking entry.
                    userInstance = viewInstanceList.firstOrNull()
                    userInstance?.let { speakingTimeList.add(SpeakingInfo(it.userId, System.currentTimeMillis(), false)) }
                }
                firstPageList.clear()
                firstPageList.add(viewInstance)
                userInstance?.let {
                    firstPageList.add(it)
                }
            }
            shareInstance = viewInstance
        }

        viewInstanceListChanged = true
        notifyMediaListChanged()
    }

    /**
     * Video removal downgrades the user's instance to type 7, the value voice-only instances get
     * at init. Share removal rebuilds the first page from the master list. Any other media is
     * treated as a user leaving and is removed from every list.
     */
    override fun removeMedia(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "remove media: $viewInstance")
        // The stream mapping is dropped for every media kind except share, so later voice activity
        // or a rejoin for this user will not build a video instance from it.
        if (!viewInstance.isShare) userStreamMap.remove(viewInstance.userId)
        if (viewInstance.isVideo) {
            for (instance in firstPageList) {
                if (instance.userId == viewInstance.userId && instance.isVideo) {
                    instance.type = 7
                    instance.user = viewInstance.user
                    break
                }
            }
            for (instance in viewInstanceList) {
                if (instance.userId == viewInstance.userId && instance.isVideo) {
                    instance.type = 7
                    instance.user = viewInstance.user
                    break
                }
            }
        } else if (viewInstance.isShare) { // 取消共享
            // A stop for a share other than the one in slot 0 is ignored; otherwise slot 0 is
            // taken to be the share and removed.
            if (firstPageList[0].isShare && firstPageList[0].groupId != viewInstance.groupId) {
                LogUtil.e(TAG, "share instance is not match")
                return
            }
            currentPageIndex = 0
            resetIndex()
            // 重置共享实例
            shareInstance = null
            // After the share is removed, the companion, if any, moves to slot 0 and is kept as
            // nextInstance.
            firstPageList.removeAt(0)
            var nextInstance: ViewInstance? = null
            if (firstPageList.size > 0) {
                nextInstance = firstPageList[0]
            }
            // Refill the first page up to maxCount from the master list in order, skipping the
            // companion by user id and anything already present; return@forEach only skips one
            // element, so iteration continues but adds nothing once the page is full.
            viewInstanceList.forEach {
                if (firstPageList.size == maxCount) {
                    return@forEach
                }
                if (nextInstance == null || nextInstance!!.userId != it.userId) {
                    if (!this.firstPageList.contains(it)) {
                        firstPageList.add(it)
                        speakingTimeList.add(SpeakingInfo(it.userId, System.currentTimeMillis(), false))
                    }
                }
            }
        } else {
            // While sharing only two first-page slots exist (share plus companion), so the user
            // limit is 2; otherwise it is 4.
            val maxUserCount = if (shareInstance == null) maxCount else maxCount / 2
            viewInstance.type = 7
            val removeIndex = firstPageList.indexOfFirst { it.userId == viewInstance.userId }
            if (removeIndex >= 0) {
                firstPageList.removeAt(removeIndex)
                speakingTimeList.remove(SpeakingInfo(viewInstance.userId, 0L, false))
            }
            val removeListIndex = viewInstanceList.indexOfFirst { it.userId == viewInstance.userId }
            if (removeListIndex >= 0) {
                viewInstanceList.removeAt(removeListIndex)
                // Removing an item before the window shifts every shown item down by one, so both
                // bounds move back to keep the same members on screen; otherwise the window is
                // re-read from the shortened list, e.g. removing index 5 from window 4..8 pulls
                // the old index 8 into view.
                if (removeListIndex < startIndex) {
                    startIndex--
                    endIndex--
                } else {
                    LogUtil.i(TAG, "add instance, update index, startIndex: $startIndex, endIndex: $endIndex")
                    updateShowingList()
                }
            }
            LogUtil.i(TAG, "first page size: ${firstPageList.size}, total size: ${viewInstanceList.size}")
            // Top up the first page by exactly one instance, the first in sorted order not already
            // on it, and only when the master list is large enough to fill the limit.
            if (firstPageList.size < maxUserCount && viewInstanceList.size >= maxUserCount) {
                LogUtil.i(TAG, "first page has empty position, add")
                LogUtil.i(TAG, firstPageList.toString())
                for (instance in viewInstanceList) {
                    LogUtil.i(TAG, "it => $instance")
                    if (!firstPageList.contains(instance)) {
                        LogUtil.i(TAG, "found instance, add $instance")
                        firstPageList.add(ViewInstance.copy(instance))
                        speakingTimeList.add(SpeakingInfo(instance.userId, System.currentTimeMillis(), false))
                        break
                    }
                }
            }
        }
        viewInstanceListChanged = true
        notifyMediaListChanged()
    }

    override fun getRealMediaCount(): Int = viewInstanceList.size

    /**
     * Handles a newly joined user: inserts it into the sorted master list, adds it to the first
     * page when there is room and no share, and keeps the page window consistent with the
     * insertion.
     */
    override fun addViewInstanceManual(viewInstance: ViewInstance) {
        instanceInitializer?.updateVipIndex(viewInstance)
        viewInstance.type = 7
        var needUpdateShowingList = false
        // On a later page the newcomer is compared with the window's first item: zero or more
        // rebuilds the window after sorting, while a negative result shifts both bounds by one so
        // the same members stay shown once the newcomer is inserted ahead of them.
        if (currentPageIndex > 0) {
            val mediaInstance = viewInstanceList[startIndex]
            val result = ViewInstanceComparator.compareInstance(viewInstance, mediaInstance)
            if (result >= 0) {
                LogUtil.i(TAG, "needUpdateShowingList")
                needUpdateShowingList = true
            } else {
                startIndex++
                endIndex++
            }
        }
        if (shareInstance == null && firstPageList.size < maxCount) {
            this.firstPageList.add(viewInstance)
            speakingTimeList.add(SpeakingInfo(viewInstance.userId, System.currentTimeMillis(), false))
        }
        // The rising sequence number is set before updateScore, so the score the sort uses
        // includes it.
        viewInstance.priority.sequence = ++sequence
        viewInstance.updateScore()
        // The list is sorted in a copy and written back, so viewInstanceList is briefly empty
        // between clear and addAll.
        val allInstanceList = mutableListOf<ViewInstance>()
        allInstanceList.addAll(viewInstanceList)
        allInstanceList.add(viewInstance)
        allInstanceList.sortWith(ViewInstanceComparator())
        viewInstanceList.clear()
        viewInstanceList.addAll(allInstanceList)
        if (needUpdateShowingList) {
            LogUtil.i(TAG, "add instance, update index, startIndex: $startIndex, endIndex: $endIndex, size: ${viewInstanceList.size}")
            // Extend the window to the end of the list when it is short and fewer than maxCount
            // items follow it, e.g. window 8..10 in a list now of 11 becomes 8..11.
            if (endIndex - startIndex < maxCount && viewInstanceList.size - endIndex < maxCount) {
                endIndex = viewInstanceList.size
            }
            updateShowingList()
        }
        // If this user already has a video stream, addMedia upgrades the instance just added to a
        // video one.
        if (userStreamMap.containsKey(viewInstance.userId)) {
            val videoInstance = ViewInstance.newVideoInstance(viewInstance.user, userStreamMap[viewInstance.userId]!!, viewInstance.priority)
            addMedia(videoInstance)
        }
        notifyMediaListChanged()
    }

    /**
     * Re-reads the window into currentShowingList, clamping endIndex to the list size first;
     * startIndex is not clamped, so callers must keep it within the list.
     */
    private fun updateShowingList() {
        currentShowingList.clear()
        if (endIndex > viewInstanceList.size) {
            endIndex = viewInstanceList.size
        }
        currentShowingList.addAll(viewInstanceList.subList(startIndex, endIndex))
    }

    /**
     * Reloads from the initializer stored by initList; initComplete stays false until the task
     * finishes, so voice updates in between are ignored.
     */
    override fun refresh(viewInstanceInitializer: ViewInstanceInitializer) {
        // 更新之前的列表信息
        initComplete = false
        instanceInitializer?.initPage()
        // 更新之后的列表信息
        InitMediaListSyncTask(this).execute(instanceInitializer?.userList)
    }

    /**
     * Keeps the first page following active speakers. Speaking entries line up with first-page
     * slots, so the entry that has been silent longest decides which slot a new speaker takes.
     */
    override fun addVoiceInspire(viewInstances: MutableList<ViewInstance>) {
        if (!initComplete || firstPageList.isEmpty()) {
            // 正在初始化，忽略
            return
        }
        // 先清理掉刚才的说话信息
        speakingTimeList.forEach {
            // First pass: any tracked user not in the current speaker list is marked silent, which
            // makes its slot reusable.
            var found = false
            viewInstances.forEach Handler@{ instance ->
                if (it.userId == instance.userId) {
                    found = true
                    return@Handler
                }
            }
            if (!found) it.speaking = false
        }
        // Second pass: a tracked speaker gets speakTime set only when it starts speaking, so an
        // ongoing speaker keeps its original start time.
        viewInstances.forEach { tempInstance ->
            var instance = tempInstance
            var found = false
            speakingTimeList.forEach {
                if (it.userId == instance.userId) {
                    if (!it.speaking) {
                        it.speaking = true
                        it.speakTime = System.currentTimeMillis()
                    }
                    found = true
                }
            }
            if (!found) {
                // 查找最早不在说话的实例
                val notSpeakInstanceIndex = findNotSpeakInstance()
                if (notSpeakInstanceIndex >= 0) {
                    // Only reachable when a share moves the chosen index to 1 while a single entry
                    // exists; the entry at 0 is reused then.
                    if (notSpeakInstanceIndex >= speakingTimeList.size) {
                        speakingTimeList[0].apply {
                            speakTime = System.currentTimeMillis()
                            speaking = true
                            userId = instance.userId
                        }
                    } else {
                        speakingTimeList[notSpeakInstanceIndex].apply {
                            speakTime = System.currentTimeMillis()
                            speaking = true
                            userId = instance.userId
                        }
                    }
                    // The replacement is a video instance when the user's stream is known,
                    // otherwise the incoming instance marked type 7.
                    if (userStreamMap.containsKey(instance.userId)) {
                        instance = ViewInstance.newVideoInstance(instance.user, userStreamMap[instance.userId]!!)
                    } else {
                        instance.type = 7
                    }
                    instanceInitializer?.updateVipIndex(instance)
                    // The slot index can exceed the first page when entries outnumber slots; then
                    // only speaking state changes.
                    if (notSpeakInstanceIndex < firstPageList.size)
                        firstPageList[notSpeakInstanceIndex] = instance
                }
            }
        }
        // Later pages do not show speaker changes, so notification is limited to the first page.
        if (currentPageIndex == 0) {
            notifyMediaListChanged()
        }
    }

    override fun changeLayoutType(target: ViewInstance?) {

    }

    /**
     * Returns the index of the not-speaking entry with the earliest speakTime, or -1 if all are
     * speaking, e.g. [A speaking, B silent at 100, C silent at 50] gives 2. A speakTime of 0
     * counts as unset and is overwritten by the next silent entry. While sharing, index 0 is moved
     * to 1 because first-page slot 0 holds the share.
     */
    private fun findNotSpeakInstance(): Int {
        var startTime = 0L
        var index = -1
        speakingTimeList.forEachIndexed { i, speakingInfo ->
            if (!speakingInfo.speaking) {
                if (startTime == 0L || startTime > speakingInfo.speakTime) {
                    startTime = speakingInfo.speakTime
                    index = i
                }
            }
        }
        if (shareInstance != null && index == 0) {
            index = 1
        }
        return index
    }

    /**
     * Runs on AsyncQueue, so the user update and the forced notification happen in queue order
     * with other queued changes such as changeMediaPosition.
     */
    override fun updateViewConfig(user: GNetUser) {
        AsyncQueue.addAsyncTask {
            updateViewInstance(user)
            notifyMediaListChanged(true)
        }
    }

    /**
     * Publishes the current page. The handler's list callback fires when the master list changed
     * or force is set and the handler asks for it, and the flag is always cleared. The page is
     * rebuilt from firstPageList on page 0 or from currentShowingList otherwise, and unless forced
     * is skipped when the same instances are already shown.
     */
    private fun notifyMediaListChanged(force: Boolean = false) {
        handler?.let { changeHandler ->
            if ((viewInstanceListChanged || force) && changeHandler.needNotifyViewInstanceListChanged()) {
                // viewPage here is the member page from getViewPage, not the local declared below.
                changeHandler.onViewInstanceListChanged(3, getViewPage())
            }
            viewInstanceListChanged = false
        }
        if (currentPageIndex == 0) {
            // Same size and containsAll means the same set of instances, so a pure reorder is not
            // published unless forced.
            if (!force && currentViewPage.mediaList.size == firstPageList.size && currentViewPage.mediaList.containsAll(firstPageList)) {
                return
            }
            val viewPage = ViewPage.createEmptyPage()
            viewPage.mediaList = firstPageList.map { ViewInstance.copy(it) }
            updateLayoutType(viewPage)
            viewPage.capacity = maxCount
            viewPage.layout = currentLayout
            // The reversed flag survives rebuilds of the first page, so a swap made by switchView
            // persists until toggled back; later pages do not copy it.
            viewPage.isReverse = currentViewPage.isReverse
            handler?.onMediaListChanged(viewPage)
            currentViewPage = viewPage
            // With a share plus one companion, speaking state is reduced to the companion's entry,
            // reused when found and otherwise a fresh not-speaking entry, so
            // it stays aligned with the single user slot.
            if (viewPage.containsShare() && currentViewPage.mediaList.size == 2) {
                val userId = currentViewPage.mediaList[1].userId
                var index = -1
                speakingTimeList.forEachIndexed { i, speakingInfo ->
                    if (userId == speakingInfo.userId) {
                        index = i
                    }
                }
                val keepList = mutableListOf<SpeakingInfo>()
                if (index >= 0) {
                    keepList.add(speakingTimeList[index])
                } else {
                    keepList.add(SpeakingInfo(userId, System.currentTimeMillis(), false))
                }
                speakingTimeList.clear()
                speakingTimeList.addAll(keepList)
            }
            LogUtil.i(TAG, "current page: $viewPage")
            sendSyncMessage()
        } else {
            if (!force && currentViewPage.mediaList.size == currentShowingList.size && currentViewPage.mediaList.containsAll(currentShowingList)) {
                return
            }
            val viewPage = ViewPage.createEmptyPage()
            viewPage.mediaList = currentShowingList.map { ViewInstance.copy(it) }
            updateLayoutType(viewPage)
            viewPage.capacity = maxCount
            viewPage.layout = currentLayout
            handler?.onMediaListChanged(viewPage)
            currentViewPage = viewPage
            sendSyncMessage()
        }
    }

    /**
     * Chooses a layout code from the item count and sets each instance's viewMode: 4 to 9 items
     * give 12, 3 give 13, 2 give 15 with viewModes 4 and 3 when either is a share or 14 otherwise,
     * 1 gives 1, and 0 or more than 9 fall back to 12. For example [share, user] yields 15 with
     * the share at viewMode 4. The result is also stored in currentLayout.
     */
    override fun updateLayoutType(viewPage: ViewPage): Int {
        val mediaList = viewPage.mediaList
        val layout: Int
        when (mediaList.size) {
            4, 5, 6, 7, 8, 9 -> {
                layout = PoolLayoutType.OVERALL_4
                mediaList.forEach {
                    it.viewMode = ViewInstance.ViewMode.AVERAGE
                }
            }
            3 -> {
                layout = PoolLayoutType.OVERALL_3
                mediaList.forEach {
                    it.viewMode = ViewInstance.ViewMode.AVERAGE
                }
            }
            2 -> {
                if (mediaList[0].isShare || mediaList[1].isShare) {
                    layout = PoolLayoutType.OVERALL_SHARE_2
                    mediaList[0].viewMode = ViewInstance.ViewMode.LARGE
                    mediaList[1].viewMode = ViewInstance.ViewMode.SMALL
                } else {
                    layout = PoolLayoutType.OVERALL_2
                    mediaList.forEach {
                        it.viewMode = ViewInstance.ViewMode.AVERAGE
                    }
                }
            }
            1 -> {
                mediaList[0].viewMode = ViewInstance.ViewMode.FULLSCREEN
                layout = PoolLayoutType.FULLSCREEN
            }
            else -> {
                layout = PoolLayoutType.OVERALL_4
                mediaList.forEach {
                    it.viewMode = ViewInstance.ViewMode.AVERAGE
                }
            }
        }
        this.currentLayout = layout
        return layout
    }

    /**
     * Always sends mode 3 with the last published page.
     */
    override fun sendSyncMessage() {
        sendSyncMessage(3, currentViewPage)
    }

    /**
     * Creates and registers a SyncService by reflection on first use, so later calls reuse the
     * registered instance.
     */
    override fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        ServiceManager.serviceMap[SyncService::class.java]
            ?: let { ServiceManager.serviceMap[SyncService::class.java] = SyncService::class.java.newInstance() }
        (ServiceManager.serviceMap[SyncService::class.java] as SyncService).sendSyncMessage(mode, viewPage)
    }

    /**
     * Builds a page for the handler's list callback: the share first when present, then video
     * instances only, in master-list order. The cap is one share plus four videos, or six videos
     * without a share; e.g. a share and ten video users give five entries.
     */
    override fun getViewPage(): ViewPage {
        val capacity = 4
        val instanceList = mutableListOf<ViewInstance>()
        var count = 0
        val max: Int
        if (shareInstance != null) {
            instanceList.add(ViewInstance.copy(shareInstance!!))
            count++
            max = capacity + 1
        } else {
            max = capacity + 2
        }
        for (mediaInstance in viewInstanceList) {
            if (!mediaInstance.isVideo) continue
            instanceList.add(ViewInstance.copy(mediaInstance))
            count++
            if (count >= max) {
                break
            }
        }
        return ViewPage().apply { mediaList = instanceList }
    }

    /**
     * Refreshes both users, re-sorts the master list and, on a later page, re-reads the window; it
     * runs on AsyncQueue and always forces a notification because the order may change without the
     * set of shown instances changing.
     */
    override fun changeMediaPosition(viewInstance1: ViewInstance?, viewInstance2: ViewInstance?) {
        AsyncQueue.addAsyncTask {
            viewInstance1?.let { updateViewInstance(it.user) }
            viewInstance2?.let { updateViewInstance(it.user) }
            val sortViewInstanceList = mutableListOf<ViewInstance>()
            sortViewInstanceList.addAll(viewInstanceList)
            sortViewInstanceList.sortWith(ViewInstanceComparator())
            viewInstanceList.clear()
            viewInstanceList.addAll(sortViewInstanceList)
            if (currentPageIndex > 0) {
                currentShowingList.clear()
                if (endIndex > viewInstanceList.size) {
                    endIndex = viewInstanceList.size
                }
                currentShowingList.addAll(viewInstanceList.subList(startIndex, endIndex))
            }
            notifyMediaListChanged(true)
        }
    }

    override fun hideVideo(viewInstance: ViewInstance?) {}

    /**
     * Moves the window back to the start, covering at most maxCount items: 3 items give 0..3, 10
     * give 0..4.
     */
    private fun resetIndex() {
        startIndex = 0
        endIndex = if (viewInstanceList.size <= maxCount) {
            viewInstanceList.size
        } else {
            maxCount
        }
    }

    /**
     * Swaps the two views of the share layout; it only acts on the first page while layout 15 is
     * active, and forces the notification because the instance set is unchanged.
     */
    override fun switchView() {
        if (currentPageIndex != 0 || currentLayout != PoolLayoutType.OVERALL_SHARE_2) return
        currentViewPage.isReverse = !currentViewPage.isReverse
        notifyMediaListChanged(true)
    }

    /**
     * 更新View的实例信息(用户信息)
     */
    private fun updateViewInstance(user: GNetUser) {
        // The same user can appear in all three lists as separate objects, so each list is
        // updated; only the first non-share match per list changes.
        for (instance in firstPageList) {
            if (!instance.isShare && instance.userId == user.userId) {
                instance.user = user
                instance.userId = user.userId
                instance.updateRoleIndex()
                break
            }
        }
        for (instance in viewInstanceList) {
            if (!instance.isShare && instance.userId == user.userId) {
                instance.user = user
                instance.userId = user.userId
                instance.updateRoleIndex()
                break
            }
        }
        for (instance in currentShowingList) {
            if (!instance.isShare && instance.userId == user.userId) {
                instance.user = user
                instance.userId = user.userId
                instance.updateRoleIndex()
                break
            }
        }
    }

    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        this.handler = handler
    }

    /**
     * Counts the last published page, not the master list; getRealMediaCount gives the master list
     * size.
     */
    override fun getMediaCount(): Int = currentViewPage.mediaList.size

    /**
     * Stops the shared async queue and the initializer; the handler and lists are left as they
     * are.
     */
    override fun release() {
        LogUtil.i(TAG, "release()")
        AsyncQueue.release()
        instanceInitializer?.release()
    }

    /**
     * Steps the window back by maxCount, and from a window starting at 0 returns to the first
     * page. A window at 0 whose items are all on the first page repeats the step, which then lands
     * on the first page, so no page duplicates it. E.g. size 10, window 4..8 becomes 0..4.
     */
    override fun fetchPrevPage() {
        if (!canLoadPrevPage()) {
            return
        }
        val size = viewInstanceList.size
        if (startIndex == 0) {
            currentPageIndex = 0
            notifyMediaListChanged()
        } else {
            startIndex -= maxCount
            if (startIndex < 0) {
                startIndex = 0
            }
            // A window at 0 spans min(size, maxCount); any other spans maxCount, then is clamped
            // to the list size.
            endIndex = if (startIndex == 0) {
                if (size > maxCount) {
                    maxCount
                } else {
                    size
                }
            } else {
                startIndex + maxCount
            }
            if (endIndex > size) {
                endIndex = size
            }
            currentShowingList.clear()
            currentShowingList.addAll(viewInstanceList.subList(startIndex, endIndex))
            if (startIndex == 0 && firstPageList.containsAll(currentShowingList)) {
                LogUtil.i(TAG, "first page contains all prev page, fetch prev page")
                fetchPrevPage()
            } else {
                notifyMediaListChanged()
            }
        }
    }

    /**
     * Moves forward one window; leaving the first page starts at 0..min(size, 4). If that window
     * holds only first-page items it advances again, so with 10 items and the top four on the
     * first page the next page shown is 4..8.
     */
    override fun fetchNextPage() {
        if (!canLoadNextPage()) {
            return
        }
        currentShowingList.clear()
        val size = viewInstanceList.size
        if (currentPageIndex == 0) {
            currentPageIndex = 1
            startIndex = 0
            endIndex = if (size > maxCount) {
                maxCount
            } else {
                size
            }
        } else {
            // Both bounds move together, so a short final window 8..10 is reached from 4..8 by
            // clamping endIndex to the size.
            startIndex += maxCount
            endIndex += maxCount
            if (endIndex > size) {
                endIndex = size
            }
        }
        currentShowingList.addAll(viewInstanceList.subList(startIndex, endIndex))
        if (startIndex == 0 && firstPageList.containsAll(currentShowingList)) {
            LogUtil.i(TAG, "first page contains all next page, fetch next page")
            fetchNextPage()
        } else {
            notifyMediaListChanged()
        }
    }

    /**
     * The VIP list is replaced whenever the new list holds another set of ids, so a subset drops
     * the removed VIPs and an empty list clears them. The initializer receives the same list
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
     * Builds the initial sorted list off the main thread, realigns the first page and window to
     * it, then publishes on the main thread. It holds the pool through a WeakReference, so every
     * access goes through reference.get() and is skipped if the pool is gone.
     */
    private class InitMediaListSyncTask(overallViewPoolMode2: OverallViewPoolMode2) : AsyncTask<List<GNetUser>, Void, List<ViewInstance>>() {
        private val reference: WeakReference<OverallViewPoolMode2> = WeakReference(overallViewPoolMode2)

        /**
         * Runs on the main thread: replaces the master list, notifies, then sets initComplete so
         * voice updates start, fires the init listener and seeds sequence with the instance count.
         */
        override fun onPostExecute(viewInstances: List<ViewInstance>) {
            LogUtil.i(TAG, "InitMediaListSyncTask onPostExecute()")
            reference.get()?.viewInstanceList?.let {
                it.clear()
                it.addAll(viewInstances)
            }
            reference.get()?.viewInstanceListChanged = true
            reference.get()?.notifyMediaListChanged()
            reference.get()?.initComplete = true
            reference.get()?.instanceInitializer?.initListener?.onInitComplete()
            reference.get()?.sequence = viewInstances.size
        }

        /**
         * Video streams map user id to stream id; a desktop stream from another user or a
         * whiteboard stream becomes the share, the last one seen winning. Streams with no matching
         * user are skipped.
         */
        override fun doInBackground(vararg params: List<GNetUser>): MutableList<ViewInstance>? {
            val userList = params[0]
            val streamMap = mutableMapOf<Long, Long>()
            val instanceInitializer = reference.get()?.instanceInitializer
            var sharedInstance: ViewInstance? = null

            if (instanceInitializer != null) {
                val streams = instanceInitializer.streams
                streams?.forEach {
                    if (it == null) {
                        return@forEach
                    }
                    val user = instanceInitializer.getUser(it.sourceId) ?: return@forEach
                    if (it.streamType == QSStreamType.video) {
                        streamMap[it.sourceId] = it.streamId
                    } else if (it.streamType == QSStreamType.desktop) {
                        if (user.isMySelf) {
                            return@forEach
                        }
                        sharedInstance = ViewInstance.newDesktopViewInstance(user, it.streamId)
                    } else if (it.streamType == QSStreamType.whiteboard) {
                        val newWhiteBoardViewInstance = ViewInstanceInitializer.newWhiteBoardViewInstance(user, it.streamId)
                        sharedInstance = newWhiteBoardViewInstance ?: return@forEach
                    }
                }
            }
            // Stream mappings found here are merged into the pool's map, leaving existing entries
            // for other users.
            reference.get()?.userStreamMap?.putAll(streamMap)
            val allInstanceList = mutableListOf<ViewInstance>()
            // One instance per user: video when the user has a stream, otherwise a type 7 voice
            // instance; sequence is the user's position in userList and is fixed before sorting.
            userList.forEachIndexed { index, user ->
                if (streamMap.containsKey(user.userId)) {
                    val priority = ViewInstancePriority().apply { this.sequence = index }
                    val viewInstance = ViewInstance.newVideoInstance(user, streamMap[user.userId]!!, priority)
                    instanceInitializer?.updateVipIndex(viewInstance)
                    allInstanceList.add(viewInstance)
                } else {
                    val viewInstance = ViewInstance.newVoiceViewInstance(user).apply { this.priority.sequence = index }
                    viewInstance.type = 7
                    viewInstance.updateScore()
                    instanceInitializer?.updateVipIndex(viewInstance)
                    allInstanceList.add(viewInstance)
                }
            }
            allInstanceList.sortWith(ViewInstanceComparator())

            reference.get()?.firstPageList?.let {
                val instanceListSize = allInstanceList.size
                val instanceIndexList = mutableListOf<Int>()
                // First run: the first page takes the top four sorted instances, each with a
                // not-speaking entry, and the window ends at min(size, 4).
                if (it.isEmpty()) {
                    if (allInstanceList.size > 4) {
                        reference.get()?.endIndex = 4
                    } else {
                        reference.get()?.endIndex = allInstanceList.size
                    }
                    for ((index, viewInstance) in allInstanceList.withIndex()) {
                        if (index == 4) {
                            break
                        }
                        reference.get()?.firstPageList?.add(viewInstance)
                        reference.get()?.speakingTimeList?.add(SpeakingInfo(viewInstance.userId, System.currentTimeMillis(), false))
                    }
                } else {
                    // Later runs: the positions of current first-page users are found in the new
                    // list; users no longer present drop out.
                    it.forEach { instance ->
                        for ((index, viewInstance) in allInstanceList.withIndex()) {
                            if (instance.userId == viewInstance.userId) {
                                instanceIndexList.add(index)
                                break
                            }
                        }
                    }
                    // 首页不足4个时，按顺序补齐未使用的位置
                    while (instanceIndexList.size < 4 && instanceListSize >= 4) {
                        // Filling takes the lowest unused index each time, e.g. kept indexes [2,
                        // 5] gain 0 and 1; it only runs when at least four instances exist, so the
                        // loop always finds one.
                        var availableIndex = 0
                        while (availableIndex < instanceListSize && instanceIndexList.contains(availableIndex)) {
                            availableIndex++
                        }
                        if (availableIndex < instanceListSize) {
                            instanceIndexList.add(availableIndex)
                        }
                    }
                    // The first page is rebuilt from the new instances at those indexes, so it
                    // holds the same objects as the master list.
                    it.clear()
                    instanceIndexList.forEach { index ->
                        it.add(allInstanceList[index])
                    }

                    reference.get()?.currentShowingList?.let { showList ->
                        if (showList.isNotEmpty()) {
                            // Realigns a non-empty window to where its old first item now sorts. A
                            // start beyond the new list falls back to the last four, e.g. start 8
                            // with 6 items gives 2..6.
                            var start = reference.get()?.startIndex ?: 0
                            val instance = reference.get()?.currentShowingList?.get(0)
                            instance?.let { first ->
                                if (start >= allInstanceList.size) {
                                    start = allInstanceList.size - 4
                                    if (start < 0) {
                                        start = 0
                                    }
                                    var end = start + 4
                                    if (end > allInstanceList.size) {
                                        end = allInstanceList.size
                                    }
                                    reference.get()?.startIndex = start
                                    reference.get()?.endIndex = end
                                } else {
                                    var tempStart = start
                                    val viewInstance = allInstanceList[start]
                                    // A negative order walks start back until an item no longer
                                    // compares ahead, stopping at 0; a positive order walks
                                    // forward, possibly to the list end. Zero keeps start.
                                    val order = ViewInstanceComparator.compareInstance(first, viewInstance)
                                    if (order < 0) {
                                        while (true) {
                                            if (tempStart < 0) {
                                                start = 0
                                                break
                                            }
                                            val instItem = allInstanceList[tempStart]
                                            val currentOrder = ViewInstanceComparator.compareInstance(first, instItem)
                                            if (currentOrder < 0) {
                                                tempStart--
                                            } else {
                                                start = tempStart
                                                break
                                            }
                                        }
                                    } else if (order > 0) {
                                        while (true) {
                                            if (tempStart >= allInstanceList.size) {
                                                start = tempStart
                                                break
                                            }
                                            val instItem = allInstanceList[tempStart]
                                            val currentOrder = ViewInstanceComparator.compareInstance(first, instItem)
                                            if (currentOrder > 0) {
                                                tempStart++
                                            } else {
                                                start = tempStart
                                                break
                                            }
                                        }
                                    }
                                }
                                var end = start + 4
                                if (end > allInstanceList.size) {
                                    end = allInstanceList.size
                                }
                                reference.get()?.startIndex = start
                                reference.get()?.endIndex = end
                            }
                        }
                    }
                }
                // Four or fewer instances fit on the first page, so paging resets to it.
                if (allInstanceList.size <= 4) {
                    reference.get()?.currentPageIndex = 0
                }
            }

            // A share found at init makes the first page the share plus the top-ranked instance,
            // replacing the page built above.
            if (sharedInstance != null) {
                reference.get()?.shareInstance = sharedInstance
                reference.get()?.firstPageList?.let {
                    val instance = allInstanceList[0]
                    it.clear()
                    it.add(sharedInstance!!)
                    it.add(instance)
                }
            }
            return allInstanceList
        }
    }

    companion object {
        private const val TAG = "OverallViewPoolMode"
    }
}
