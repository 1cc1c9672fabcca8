/*
 * Keeps a sorted list of media views for a speaker layout, splits it into pages of four, and
 * pushes the current page to an update handler and to SyncService. Init, add, remove and swap
 * requests run as tasks on AsyncQueue. Each task changes viewInstanceList, userStreamMap and
 * shareInstance, then calls notifyMediaListChanged, which slices the sorted list at
 * currentPageIndex, copies the entries, picks a layout and sends the result. Paging calls move
 * currentPageIndex within pageSize and notify directly on the caller's thread. initList or refresh
 * must run first so viewInstanceInitializer is set, and release stops all later notifications.
 */
package com.cydelix.meeting.pool

import com.sellelor.common.utils.LogUtil
import com.cydelix.service.ServiceManager
import com.cydelix.service.SyncService
import com.cydelix.service.bean.GNetUser
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SpeakerPoolMode : IPoolMode {

    @Volatile
    internal var viewInstanceInitializer: ViewInstanceInitializer? = null
    /**
     * Single receiver of each new page; addUpdateHandler replaces it.
     */
    private var handler: MediaListUpdateHandler? = null

    /**
     * Set to the list size by init and reConstructListPage, decremented in changeMediaPosition;
     * here it is only logged.
     */
    @Volatile
    internal var viewCount = 0

    /**
     * getCurrentPage clears and refills this page's mediaList in place, and notifyMediaListChanged
     * then replaces the page with a copy.
     */
    @Volatile
    private var currentViewPage = ViewPage.createEmptyPage()

    /**
     * Last nonzero layout type, kept when a page is empty.
     */
    @Volatile
    private var currentLayout = PoolLayoutType.FULLSCREEN

    @Volatile
    private var userHideVideo = false

    @Volatile
    internal var shareInstance: ViewInstance? = null

    @Volatile
    internal var viewInstanceList: CopyOnWriteArrayList<ViewInstance> = CopyOnWriteArrayList()

    @Volatile
    internal var currentPageIndex = 0

    /**
     * Becomes true only at the end of the init task; addMediaJob only logs when it is still false.
     */
    internal var initComplete = false
    private var isReleased = false
    /**
     * The same list object is handed to setVips each time, and notifyConferenceVips refills it in
     * place.
     */
    private val conferenceVips: MutableList<Long> = ArrayList()

    /**
     * Video streams keyed by userId with groupId; together with an empty list it decides whether
     * an empty page is shown.
     */
    internal val userStreamMap = UserStreamMap()

    /**
     * Set on changes and reset to false at the end of every notification.
     */
    internal var forceRefresh = false

    companion object {
        private const val TAG = "SpeakerPoolMode"
        /**
         * Page slice size: nine entries give three pages, indices 0 to 2.
         */
        private const val PAGE_MAX_SIZE = 4
        private const val VIDEO_MAX = 25
    }

    override fun sort(list: MutableList<ViewInstance>) {
        super.sort(list)
    }

    /**
     * Resets initComplete and the queue before queueing the init task; refresh follows the same
     * steps with a new initializer.
     */
    override fun initList(instanceInitializer: ViewInstanceInitializer) {
        LogUtil.i(TAG, "init list()")
        initComplete = false
        AsyncQueue.initQueue()
        viewInstanceInitializer = instanceInitializer
        viewInstanceInitializer!!.setVips(conferenceVips)
        initMediaListJob()
    }

    override fun refresh(viewInstanceInitializer: ViewInstanceInitializer) {
        initComplete = false
        AsyncQueue.initQueue()
        this.viewInstanceInitializer = viewInstanceInitializer
        this.viewInstanceInitializer!!.setVips(conferenceVips)
        initMediaListJob()
    }

    override fun addMedia(viewInstance: ViewInstance) {
        addMediaJob(viewInstance)
    }

    override fun removeMedia(viewInstance: ViewInstance) {
        removeMediaJob(viewInstance)
    }

    /**
     * VIP indexes update at once on the caller's thread; the queued task then moves each instance.
     * Instances with a non-positive userId or groupId are skipped.
     */
    override fun changeMediaPosition(viewInstance1: ViewInstance?, viewInstance2: ViewInstance?) {
        LogUtil.i(TAG, "changeMediaPosition")
        viewInstanceInitializer?.updateVipIndex(viewInstance1)
        viewInstanceInitializer?.updateVipIndex(viewInstance2)
        AsyncQueue.addAsyncTask {
            if (viewInstance1 != null && viewInstance1.groupId > 0 && viewInstance1.userId > 0) {
                var findIndex = -1
                var viewInstance: ViewInstance? = null
                // Matches by userId plus groupId, takes the entry out and re-adds it through
                // addMediaJob so it is re-sorted with its new VIP index; that re-add is queued as
                // a separate later task.
                for ((index, value) in viewInstanceList.withIndex()) {
                    if (value.userId == viewInstance1.userId && value.groupId == viewInstance1.groupId) {
                        findIndex = index
                        break
                    }
                }
                if (findIndex != -1) {
                    // Taken off the count because the entry leaves the list; reConstructListPage
                    // recounts when it is re-added.
                    viewCount--
                    viewInstance = viewInstanceList.removeAt(findIndex)
                }
                viewInstance?.let {
                    addMediaJob(it)
                }
            }

            if (viewInstance2 != null && viewInstance2.groupId > 0 && viewInstance2.userId > 0) {
                var findIndex = -1
                var viewInstance: ViewInstance? = null
                for ((index, value) in viewInstanceList.withIndex()) {
                    if (value.userId == viewInstance2.userId && value.groupId == viewInstance2.groupId) {
                        findIndex = index
                        break
                    }
                }
                if (findIndex != -1) {
                    viewCount--
                    viewInstance = viewInstanceList.removeAt(findIndex)
                }
                viewInstance?.let {
                    addMediaJob(it)
                }
            }
        }
        forceRefresh = true
    }

    override fun getRealMediaCount(): Int {
        return getMediaCount()
    }

    override fun changeLayoutType(target: ViewInstance?) {}

    /**
     * Needs a non-empty list and a share owned by someone else; a null shareInstance gives false.
     */
    override fun containShareInstance(): Boolean {
        return viewInstanceList.isNotEmpty() && shareInstance?.isMySelf == false
    }

    override fun sendSyncMessage() {
        sendSyncMessage(0, currentViewPage)
    }

    /**
     * Creates SyncService by reflection on first use and stores it in the ServiceManager map for
     * later calls.
     */
    override fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[SyncService::class.java] == null) {
            serviceMap[SyncService::class.java] = SyncService::class.java.newInstance()
        }
        (serviceMap[SyncService::class.java] as SyncService).sendSyncMessage(mode, viewPage)
    }

    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        this.handler = handler
    }

    internal fun notifyMediaListChanged() {
        if (isReleased) {
            LogUtil.i(TAG, "notifyMediaListChanged() after isReleased")
            return
        }
        // Rejects an index past the last page: five entries give pageSize 2, so index 2 stops
        // here. With pageSize 0 the check passes.
        if (currentPageIndex >= pageSize && pageSize > 0) {
            LogUtil.e(TAG, "turn to page error")
            return
        }
        val viewPage = ViewPage()
        val initializer = viewInstanceInitializer
        // The empty page is used only when there are no streams, an initializer exists,
        // video-closed attendees are hidden and the list is empty; otherwise the sorted list is
        // sliced.
        val currentPage = if (userStreamMap.isEmpty &&
            initializer != null && !initializer.showVideoCloseAttendee && viewInstanceList.isEmpty()
        ) {
            ViewPage.createEmptyPage().also {
                LogUtil.i(TAG, "all clear")
            }
        } else getCurrentPage()
        // Entries are replaced with ViewInstance.copy results, so the viewMode writes in
        // updateLayoutType act on the copies sent to the handler.
        val viewInstanceList = ArrayList(currentPage.mediaList)
        viewInstanceList.forEachIndexed { index, viewInstance ->
            viewInstanceList[index] = ViewInstance.copy(viewInstance)
        }
        viewPage.mediaList = viewInstanceList
        viewPage.isForceLayout = currentPage.isForceLayout
        viewPage.isReverse = currentPage.isReverse
        viewInstanceList.forEach {
            LogUtil.i(TAG, "media list changed: $it")
        }
        currentLayout = updateLayoutType(viewPage)
        viewPage.layout = currentLayout
        // Stores a copy of the page before layout, so the page used for the sync message is kept
        // apart from the one handed to the handler.
        currentViewPage = ViewPage.copy(currentPage)
        LogUtil.i(TAG, "viewCount:$viewCount, current page: $currentPageIndex, pageSize: $pageSize")
        handler?.onMediaListChanged(viewPage)
        // Handlers that ask for it also get the video summary from getViewPage.
        handler?.let {
            if (it.needNotifyViewInstanceListChanged()) {
                it.onViewInstanceListChanged(0, getViewPage())
            }
        }
        // Every notification also sends a mode 0 sync message for currentViewPage.
        sendSyncMessage()
        forceRefresh = false
    }

    /**
     * Resorts, then takes indices from startIndex up to startIndex plus at most four: with ten
     * entries, page 2 spans 8 to 10.
     */
    private fun getCurrentPage(): ViewPage {
        resortViewInstanceList()
        val startIndex = min(startIndex, viewInstanceList.size)
        val toIndex = (startIndex + min(PAGE_MAX_SIZE, viewInstanceList.size - startIndex))
        val pageList = CopyOnWriteArrayList(viewInstanceList.subList(startIndex, toIndex))
        currentViewPage.mediaList.clear()
        currentViewPage.mediaList.addAll(pageList)
        return currentViewPage
    }

    private val startIndex: Int
        get() = currentPageIndex * PAGE_MAX_SIZE

    /**
     * One entry gives layout 1 with viewMode 1. Several entries get viewMode 3 with the first set
     * to 4, and layout 9: three entries become 4, 3, 3. Zero entries keep the previous layout.
     */
    override fun updateLayoutType(viewPage: ViewPage): Int {
        var layoutType = 0
        when (viewPage.mediaList.size) {
            1 -> {
                layoutType = PoolLayoutType.FULLSCREEN
                viewPage.mediaList[0].viewMode = ViewInstance.ViewMode.FULLSCREEN
            }

            0 -> layoutType = 0
            else -> {
                viewPage.mediaList.forEach {
                    it.viewMode = ViewInstance.ViewMode.SMALL
                }
                viewPage.mediaList[0].viewMode = ViewInstance.ViewMode.LARGE
                layoutType = PoolLayoutType.LIST_4
            }
        }
        // A zero result is never stored, so an empty page keeps the earlier layout.
        currentLayout = layoutType.takeIf { it > 0 } ?: currentLayout
        viewPage.layout = currentLayout
        return currentLayout
    }

    override fun canLoadPrevPage(): Boolean {
        return currentPageIndex > 0
    }

    override fun canLoadNextPage(): Boolean {
        // Needs at least two pages: with pageSize 3, indices 0 and 1 can advance.
        return pageSize > 1 && currentPageIndex < pageSize - 1
    }

    /**
     * Matches every entry with the userId, in any group, swaps in the new user, then resorts and
     * notifies.
     */
    override fun updateViewConfig(user: GNetUser) {
        var update = false
        for (viewInstance in viewInstanceList) {
            if (user.userId == viewInstance.userId) {
                viewInstance.user = user
                update = true
                forceRefresh = true
            }
        }
        if (update) {
            resortViewInstanceList()
            notifyMediaListChanged()
        }
    }

    /**
     * The stored list is replaced whenever the new one holds another set of ids, so a subset drops
     * the removed VIPs and an empty list clears them.
     */
    override fun notifyConferenceVips(vips: MutableList<Long>) {
        if (conferenceVips.toSet() != vips.toSet()) {
            conferenceVips.clear()
            conferenceVips.addAll(vips)
            viewInstanceInitializer?.setVips(conferenceVips)
        }
    }

    /**
     * Notifies directly instead of through AsyncQueue.
     */
    override fun fetchNextPage() {
        if (canLoadNextPage()) {
            currentPageIndex++
            notifyMediaListChanged()
            LogUtil.i(TAG, "current page: $currentPageIndex")
        }
    }

    override fun fetchPrevPage() {
        if (canLoadPrevPage()) {
            currentPageIndex--
            notifyMediaListChanged()
            LogUtil.i(TAG, "current page: $currentPageIndex")
        }
    }

    /**
     * Collects at most six entries. The share comes first, followed by video entries in list
     * order. With a share the cap drops to five, so a share plus eight videos yields the share and
     * four videos; without a share, six videos.
     */
    override fun getViewPage(): ViewPage {
        val list: MutableList<ViewInstance> = java.util.ArrayList()
        var limitSize = 6
        var videoCount = 0
        shareInstance?.let {
            list.add(ViewInstance.copy(it))
            videoCount = 1
            --limitSize
        }
        for (viewInstance in viewInstanceList) {
            if (!viewInstance.isVideo) continue
            list.add(ViewInstance.copy(viewInstance))
            if (++videoCount >= limitSize) break
        }
        return ViewPage().apply {
            this.mediaList = list
        }
    }

    /**
     * Rebuilds all state from initPage: clears streams and list, records the share copy and the
     * video streams, then clamps the page index.
     */
    private fun initMediaListJob() {
        AsyncQueue.addAsyncTask {
            if (viewInstanceInitializer == null) {
                LogUtil.i(TAG, "viewInstanceInitializer is null")
                return@addAsyncTask
            }
            userStreamMap.clear()
            viewInstanceList.clear()
            shareInstance = null
            val shareList = viewInstanceInitializer!!.initPage()
            viewCount = shareList.size
            viewInstanceList.addAll(shareList)
            withContext(Dispatchers.IO) {
                for (viewInstance in shareList) {
                    when {
                        viewInstance.isShare -> shareInstance = ViewInstance.copy(viewInstance)
                        viewInstance.isVideo -> userStreamMap.set(viewInstance.userId, viewInstance.groupId)
                    }
                }
                LogUtil.i(TAG, "init view count: $viewCount")
                // Pulls an out-of-range page back to the last page: index 3 with six entries
                // becomes 1.
                if (currentPageIndex > pageSize - 1) {
                    currentPageIndex = Math.max(pageSize - 1, 0)
                }
            }
            LogUtil.i(TAG, "InitMediaListSyncTask onPostExecute()")
            initComplete = true
            LogUtil.i(TAG, "initComplete=" + initComplete)
            forceRefresh = true
            // When other tasks are queued and the list is still empty, notifying is left to those
            // tasks.
            if (!AsyncQueue.isEmpty() && viewInstanceList.isEmpty()) {
                LogUtil.i(TAG, "has task running, do notify later")
            } else {
                notifyMediaListChanged()
            }
            // The init listener is called whether or not a notification was sent.
            viewInstanceInitializer?.initListener?.onInitComplete()
        }
    }

    private fun addMediaJob(viewInstance: ViewInstance) {
        if (!initComplete) {
            LogUtil.i(TAG, "init not complete")
        }
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "addMedia(), $viewInstance")

            // Only a positive userId asks the initializer for a sequence, and a negative sequence
            // is not applied.
            viewInstance.userId.takeIf { it > 0 }?.let { userId ->
                val sequence = viewInstanceInitializer!!.sequence(userId)
                if (sequence >= 0) {
                    viewInstance.priority.sequence = sequence
                }
            }

            if (viewInstance.isVideo) {
                userStreamMap.set(viewInstance.userId, viewInstance.groupId)
            }

            val needUpdate = withContext(Dispatchers.IO) {
                viewInstanceInitializer?.updateVipIndex(listOf(viewInstance))
                // An instance already present (by equals) changes nothing and triggers no
                // notification.
                if (!viewInstanceList.contains(viewInstance)) {
                    // A new share drops the previous share from the list and resets to the first
                    // page.
                    if (viewInstance.isShare) {
                        shareInstance?.let {
                            viewInstanceList.remove(it)
                        }

                        shareInstance = viewInstance
                        reConstructListPage(viewInstance)
                    } else {
                        // A new video removes that user's isOverAll entries before insertion, and
                        // the current page is kept.
                        if (viewInstance.isVideo) {
                            val videoCloseShares = ArrayList<ViewInstance>()
                            for (v in viewInstanceList) {
                                if (v.userId == viewInstance.userId && v.isOverAll) {
                                    videoCloseShares.add(v)
                                }
                            }
                            viewInstanceList.removeAll(videoCloseShares)
                        }
                        reConstructListPage(viewInstance, false)
                    }
                    true
                } else {
                    false
                }
            }
            if (needUpdate) notifyMediaListChanged()
        }
    }

    /**
     * Adds the instance if absent, resorts and recounts; by default it also returns to page 0.
     */
    internal fun reConstructListPage(viewInstance: ViewInstance, jumpFirstPage: Boolean = true) {
        if (!viewInstanceList.contains(viewInstance)) viewInstanceList.add(viewInstance)
        resortViewInstanceList()
        viewCount = viewInstanceList.size
        if (jumpFirstPage) {
            currentPageIndex = 0
        }
    }

    /**
     * Scores are refreshed before sorting so the order uses current state.
     */
    private fun resortViewInstanceList() {
        viewInstanceList.forEach {
            it.updateScore()
        }
        sort(viewInstanceList)
    }

    override fun acceptSelfDesktop(): Boolean {
        return false
    }

    /**
     * Handles three cases: the current share, an invite-speaking user, or any other entry. When
     * postResult is true it notifies at the end.
     */
    private fun removeMediaJob(viewInstance: ViewInstance, postResult: Boolean = true) {
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "removeMedia(), $viewInstance")
            if (viewInstance.isShare) {
                userHideVideo = false
            } else {
                val userId = viewInstance.userId
                userStreamMap.remove(userId, viewInstance.groupId)
            }
            // Only the share currently held is cleared, and the view returns to page 0.
            if (viewInstance.isShare && shareInstance == viewInstance) {
                currentPageIndex = 0
                shareInstance = null
                viewInstanceList.remove(viewInstance)
            } else if (viewInstance.user.isInviteSpeaking()) {
                val userId = viewInstance.userId
                var findIndex = -1
                for ((index, value) in viewInstanceList.withIndex()) {
                    if (value.isVideo && userId == value.userId) {
                        findIndex = index
                        break
                    }
                }
                val videoCloseInstance = ViewInstance.copy(viewInstance)
                videoCloseInstance.type = 7
                videoCloseInstance.groupId = viewInstance.userId
                if (findIndex != -1) {
                    viewInstanceList.removeAt(findIndex)
                    viewInstanceList.add(findIndex, videoCloseInstance)
                }
            } else {
                // After removal, a video entry is replaced by a type 7 copy only when the
                // initializer shows video-closed attendees; the page does not jump.
                viewInstanceList.remove(viewInstance)
                if (viewInstance.isVideo) {
                    val showVideoCloseAttendee = viewInstanceInitializer?.showVideoCloseAttendee ?: false
                    if (showVideoCloseAttendee) {
                        val videoCloseInstance = ViewInstance.copy(viewInstance)
                        videoCloseInstance.type = 7
                        videoCloseInstance.groupId = videoCloseInstance.userId
                        reConstructListPage(videoCloseInstance, false)
                    }
                }
                if (currentPageIndex > pageSize - 1) {
                    currentPageIndex = Math.max(pageSize - 1, 0)
                }
            }
            if (postResult) notifyMediaListChanged()
        }
    }

    override fun addViewInstanceManual(viewInstance: ViewInstance) {}

    /**
     * Ceiling of size over four: nine entries give 3 pages, eight give 2, and an empty list gives
     * 0.
     */
    internal val pageSize: Int
        get() = when {
            viewInstanceList.isEmpty() -> 0
            else -> {
                viewInstanceList.size.let {
                    it / PAGE_MAX_SIZE + if (it % PAGE_MAX_SIZE == 0) 0 else 1
                }
            }
        }

    /**
     * The flag blocks later notifications, then the queue and the initializer are released.
     */
    override fun release() {
        isReleased = true
        LogUtil.i(TAG, "release()")
        AsyncQueue.release()
        viewInstanceInitializer?.release()
    }

    override fun addVoiceInspire(viewInstances: MutableList<ViewInstance>) {}

    override fun hideVideo(viewInstance: ViewInstance?) {}

    override fun switchView() {}

    /**
     * Rebuilding the current page also resorts the list and refills currentViewPage; the result is
     * at most four.
     */
    override fun getMediaCount(): Int {
        return getCurrentPage().mediaList.size
    }
}
