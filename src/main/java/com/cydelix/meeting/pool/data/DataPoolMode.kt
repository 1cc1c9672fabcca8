/*
 * Keeps the tiles for a data-sharing meeting view in three collections: a recency-ordered record
 * list of participants, a pool of at most six of them, and a map of share and whiteboard streams
 * keyed by group id. Events such as initialisation, added or removed media, voice activity and
 * refresh update these collections. After an update, refreshPoolInstances copies the front of the
 * record list into the pool, and notifyMediaListChanged builds a ViewPage. When any stream exists
 * the page holds only the streams; otherwise it holds pool users padded with reusable placeholders
 * up to six. The last page is cached in currentPage so that an unchanged list is not sent to the
 * handler again.
 */
package com.cydelix.meeting.pool.data

import com.cydelix.meeting.pool.ViewType
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.AsyncQueue
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListUpdateHandler
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.ViewPageHelper
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.SyncService
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.QSStreamType

class DataPoolMode : IPoolMode {
    /**
     * Size of the user grid: the pool never grows past it, and pages without streams are padded up
     * to it.
     */
    private val maxCount: Int = 6
    private val poolInstances: MutableList<ViewInstance> = mutableListOf()
    /**
     * Ordered by recency, because addVoiceInspire moves speakers to the front; only the first
     * maxCount entries are candidates for the pool.
     */
    private val recordInstances: MutableList<ViewInstance> = mutableListOf()
    /**
     * Keyed by groupId; a non-empty map switches the page from the user grid to the streams.
     */
    private val streamMap: MutableMap<Long, ViewInstance> = mutableMapOf()
    /**
     * Last page sent to the handler, compared against each new build to skip notifications that
     * would change nothing.
     */
    private var currentPage: ViewPage = ViewPage.createEmptyPage()

    private var handler: MediaListUpdateHandler? = null
    private var instanceInitializer: ViewInstanceInitializer? = null

    override fun acceptSelfDesktop(): Boolean {
        return super.acceptSelfDesktop()
    }

    override fun sort(list: MutableList<ViewInstance>) {
        super.sort(list)
    }

    override fun initList(instanceInitializer: ViewInstanceInitializer) {
        this.instanceInitializer = instanceInitializer
        // The queue is initialised before the initial load is queued on it.
        AsyncQueue.initQueue()
        AsyncQueue.addAsyncTask {
            initSelf(instanceInitializer)
        }
    }

    /**
     * Fills streamMap from the initializer's streams, skipping sources with no known user, then
     * rebuilds the record list in userList order; the pool is cleared so refreshPoolInstances
     * picks the first six users afresh.
     */
    private fun initSelf(instanceInitializer: ViewInstanceInitializer?) {
        instanceInitializer?.streams?.map {
            it?.let { it ->
                instanceInitializer.getUser(it.sourceId)?.let { user ->
                    if (it.streamType == QSStreamType.desktop) {
                        // The user's own desktop share never becomes a tile.
                        if (!user.isMySelf) {
                            val instance = ViewInstance.newDesktopViewInstance(user, it.streamId)
                            streamMap[instance.groupId] = instance
                        }
                    } else if (it.streamType == QSStreamType.whiteboard) {
                        ViewInstanceInitializer.newWhiteBoardViewInstance(user, it.streamId)?.let { whiteboard ->
                            streamMap[whiteboard.groupId] = whiteboard
                        }
                    }
                }
            }
        }
        // Both lists are cleared before the rebuild so that a repeated init does not duplicate
        // entries.
        recordInstances.clear()
        poolInstances.clear()
        instanceInitializer?.userList?.map {
            val instance = makeUserViewInstance(it)
            recordInstances.add(instance)
        }
        LogUtil.i(TAG, "notifyMediaListChanged() initSelf")
        // If more tasks are waiting in AsyncQueue, the pool refresh and notification are skipped
        // here; onInitComplete still fires in both cases.
        if (AsyncQueue.isEmpty()) {
            refreshPoolInstances()
            notifyMediaListChanged()
        } else {
            LogUtil.i(TAG, "has task running, do notify later")
        }
        instanceInitializer?.initListener?.onInitComplete()
    }

    override fun addMedia(viewInstance: ViewInstance) {
        viewInstance.run {
            // Only share instances are accepted, and at most one share is kept: any earlier share
            // is dropped from the map and pool before this one is stored.
            if (isShare) {
                val existShares = streamMap.filterValues { it.isShare }.values.toList()
                if (existShares.isNotEmpty()) {
                    poolInstances.removeAll(existShares)
                    existShares.forEach { streamMap.remove(it.groupId) }
                }
                streamMap[groupId] = this
                LogUtil.i(TAG, "notifyMediaListChanged() addMedia")
                notifyMediaListChanged()
            }
        }
    }

    override fun addViewInstanceManual(viewInstance: ViewInstance) {
        viewInstance.run {
            if (type == ViewType.DATA) {
                // Only type 5 instances are added, and only once, judged by equality;
                // makeUserViewInstance gives this type to users with a positive id.
                if (recordInstances.indexOf(this) == -1) {
                    recordInstances.add(this)
                    refreshPoolInstances()
                    notifyMediaListChanged()
                }
            }
        }
    }

    override fun removeMedia(viewInstance: ViewInstance) {
        viewInstance.run {
            var hasChanged = streamMap.remove(groupId) != null
            // Snapshot taken before removal. When the pool is full and the record list held more
            // than six entries, the vacated slot takes snapshot index maxCount. Example: with
            // records A to H and pool A to F, removing C puts G into C's slot.
            val list = recordInstances.toList()
            recordInstances.remove(viewInstance)
            val index = poolInstances.indexOf(this)
            if (index > -1) {
                if (poolInstances.size == maxCount && list.size > maxCount) {
                    poolInstances[index] = list[poolInstances.size]
                } else {
                    poolInstances.removeAt(index)
                }
                hasChanged = true
            }
            // Nothing is refreshed or notified when the instance was in neither the map nor the
            // pool.
            if (hasChanged) {
                LogUtil.i(TAG, "notifyMediaListChanged() removeMedia")
                refreshPoolInstances()
                notifyMediaListChanged()
            }
        }
    }

    override fun changeMediaPosition(viewInstance1: ViewInstance?, viewInstance2: ViewInstance?) {
        // Nothing is reordered: the queued task copies each argument's user onto the first record
        // and pool entries with the same userId, then forces a rebuild even if the instance list
        // is unchanged.
        AsyncQueue.addAsyncTask {
            viewInstance1?.apply {
                for (instance in recordInstances) {
                    if (instance.userId == userId) {
                        instance.user = user
                        break
                    }
                }
                for (instance in poolInstances) {
                    if (instance.userId == userId) {
                        instance.user = user
                        break
                    }
                }
            }
            viewInstance2?.apply {
                for (instance in recordInstances) {
                    if (instance.userId == userId) {
                        instance.user = user
                        break
                    }
                }
                for (instance in poolInstances) {
                    if (instance.userId == userId) {
                        instance.user = user
                        break
                    }
                }
            }
            LogUtil.i(TAG, "notifyMediaListChanged() changePosition")
            notifyMediaListChanged(true)
        }
    }

    override fun switchView() {
    }

    override fun addVoiceInspire(viewInstances: MutableList<ViewInstance>) {
        if (viewInstances.isEmpty()) {
            return
        }
        // Each speaker with a non-zero userId moves to the front, so later items end first.
        // Example: [A, B] yields a record list that starts B, A. The refresh then pulls them into
        // the pool if they are absent.
        viewInstances.map {
            if (it.userId != 0L) {
                recordInstances.remove(it)
                recordInstances.add(0, it)
            }
        }
        refreshPoolInstances()
        notifyMediaListChanged()
    }

    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        this.handler = handler
    }

    private fun notifyMediaListChanged(forceRefresh: Boolean = false) {
        val mediaList = mutableListOf<ViewInstance>()
        // Without streams the page is built from pool users, with the user's own tile when the
        // pool is empty, then padded with placeholders to six.
        if (streamMap.isEmpty()) {
            mediaList.addAll(poolInstances)
            if (mediaList.size == 0) {
                mediaList.add(makeSelfViewInstance())
            }
            // pad with placeholder views up to maxCount
            val size = mediaList.size
            for (i in size until maxCount) {
                mediaList.add(makeEmptyViewInstance(i - size))
            }
        } else {
            streamMap.values.map { mediaList.add(it) }
        }
        // Rebuilt only when forced, when the size differs, or when the cached page lacks an item;
        // the same items in a different order count as unchanged.
        if (forceRefresh || currentPage.mediaList.size != mediaList.size || !currentPage.mediaList.containsAll(mediaList)) {
            val userMedias = mutableListOf<ViewInstance>()
            // When ConfigService reports isMeetingMax and the user is not master, only share,
            // self, master, joint host and main speaker tiles are kept.
            if (ConfigService.isMeetingMax() && !ConfigService.isSelfMaster()) {
                val users = mediaList.filter {
                    it.isShare || it.isMySelf || it.user.isRoleMaster() || it.user.isJointHost() || it.user.isRoleMainSpeaker()
                }
                userMedias.addAll(users)
            } else {
                userMedias.addAll(mediaList)
            }
            val page = ViewPage()
            // If the filter removed everything, the page becomes the own tile plus five
            // placeholders; stream pages are never padded.
            if (userMedias.isEmpty()) {
                userMedias.add(makeSelfViewInstance())
                val size = userMedias.size
                for (i in size until maxCount) {
                    userMedias.add(makeEmptyViewInstance(i - size))
                }
            } else if (streamMap.isEmpty()) {
                val size = userMedias.size
                for (i in size until maxCount) {
                    userMedias.add(makeEmptyViewInstance(i - size))
                }
            }
            page.mediaList = userMedias
            page.layout = updateLayoutType(page)
            currentPage = page
            handler?.onMediaListChanged(page)
            LogUtil.i(TAG, "notify media list, ${page.mediaList.size}")
            // The handler decides whether it also receives the type 5 subset built by getViewPage.
            if (handler?.needNotifyViewInstanceListChanged() == true) {
                handler?.onViewInstanceListChanged(4, getViewPage())
            }
        }
    }

    override fun updateLayoutType(viewPage: ViewPage): Int {
        // With streams the layout comes from ViewPageHelper; otherwise it is the fixed value 11.
        return if (streamMap.isNotEmpty()) {
            ViewPageHelper.calculateLayoutType(viewPage, true, true)
        } else {
            11
        }
    }

    override fun updateViewConfig(user: GNetUser) {
        // Updates the user on the matching tile of the cached page and resends that same page
        // without a rebuild; nothing happens if the user has no tile.
        currentPage.run {
            user.userId.let { userId ->
                findViewInstanceByUserId(userId, this.mediaList)?.apply {
                    this.user = user
                    handler?.onMediaListChanged(this@run)
                }
            }
        }
    }

    override fun getMediaCount(): Int {
        // The grid always reports maxCount, however many real users it holds; with streams the
        // count is the number of streams.
        return if (streamMap.isEmpty()) {
            maxCount
        } else {
            streamMap.size
        }
    }

    override fun refresh(viewInstanceInitializer: ViewInstanceInitializer) {
        // Drops pool and record entries whose users the initializer no longer knows and refreshes
        // the users of pool entries. New users are appended after the kept records in userList
        // order, then a rebuild is forced.
        val newPoolInstances = mutableListOf<ViewInstance>()
        poolInstances.forEach { oldInstance ->
            viewInstanceInitializer.getUser(oldInstance.userId)?.let { user ->
                oldInstance.user = user
                newPoolInstances.add(oldInstance)
            }
        }
        poolInstances.clear()
        poolInstances.addAll(newPoolInstances)
        val newRecordInstances = mutableListOf<ViewInstance>()
        // Starts with every listed id; each id already in the record list is removed, leaving only
        // the new ones.
        val needAddIds = mutableListOf<Long>()
        viewInstanceInitializer.userList.forEach {
            needAddIds.add(it.userId)
        }
        recordInstances.forEach { oldInstance ->
            viewInstanceInitializer.getUser(oldInstance.userId)?.let {
                newRecordInstances.add(oldInstance)
                needAddIds.remove(oldInstance.userId)
            }
        }
        needAddIds.forEach { id ->
            viewInstanceInitializer.getUser(id)?.let { user ->
                newRecordInstances.add(makeUserViewInstance(user))
            }
        }
        recordInstances.clear()
        recordInstances.addAll(newRecordInstances)
        LogUtil.i(TAG, "notifyMediaListChanged() refresh poolSize=${poolInstances.size}")
        refreshPoolInstances()
        notifyMediaListChanged(true)
    }

    override fun getRealMediaCount(): Int {
        return getMediaCount()
    }

    override fun sendSyncMessage() {
        val page = ViewPage.createEmptyPage()
        sendSyncMessage(4, page)
    }

    override fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        // create and register the sync service on first use
        if (ServiceManager.serviceMap[SyncService::class.java] == null) {
            ServiceManager.serviceMap[SyncService::class.java] = SyncService::class.java.newInstance()
        }
        (ServiceManager.serviceMap[SyncService::class.java] as SyncService).sendSyncMessage(mode, viewPage)
    }

    override fun getViewPage(): ViewPage? {
        val page = ViewPage()
        // Returns a new page holding only the type 5 tiles of the cached page; the layout is left
        // at ViewPage's default.
        page.mediaList = currentPage.mediaList.filter { it.type == ViewType.DATA }.toMutableList()
        return page
    }

    override fun containShareInstance(): Boolean {
        return true
    }

    override fun release() {
        LogUtil.i(TAG, "release()")
        AsyncQueue.release()
    }

    /**
     * For each of the first maxCount record entries missing from the pool, appends it if the pool
     * has room, or else overwrites the entry chosen by findOldestPoolInstanceIndex. Existing pool
     * entries keep their slots, so tiles do not shuffle when only some users change.
     */
    private fun refreshPoolInstances() {
        val oldRecordInstances = mutableListOf<ViewInstance>()
        oldRecordInstances.addAll(recordInstances)
        val newPoolInstances = mutableListOf<ViewInstance>()
        newPoolInstances.addAll(poolInstances)
        val count = oldRecordInstances.size.coerceAtMost(maxCount)
        for (i in 0 until count) {
            val userId = oldRecordInstances[i].userId
            val newPoolInstance = findViewInstanceByUserId(userId, newPoolInstances)
            if (newPoolInstance == null) {
                val newRecordInstance = findViewInstanceByUserId(userId, oldRecordInstances)
                newRecordInstance?.let {
                    if (newPoolInstances.size < maxCount) {
                        newPoolInstances.add(it)
                    } else {
                        val outOfDateIndex = findOldestPoolInstanceIndex(newPoolInstances, oldRecordInstances)
                        if (outOfDateIndex > -1) {
                            newPoolInstances[outOfDateIndex] = it
                        }
                    }
                }
            }
        }
        poolInstances.clear()
        poolInstances.addAll(newPoolInstances)
    }

    /**
     * First match by userId, or null when there is none.
     */
    private fun findViewInstanceByUserId(userId: Long, instances: List<ViewInstance>): ViewInstance? {
        instances.forEach {
            if (it.userId == userId) {
                return it
            }
        }
        return null
    }

    // index of the pool instance that sits furthest back in the record list
    private fun findOldestPoolInstanceIndex(poolInstances: List<ViewInstance>, recordInstances: List<ViewInstance>): Int {
        // Keeps the pool position with the largest record index, and ties keep the earlier
        // position; the first element is always taken at first, so -1 is returned only for an
        // empty pool.
        var index = -1
        var minIndex = -1
        poolInstances.forEachIndexed { i, ins ->
            val existIndex = recordInstances.indexOf(ins)
            if (minIndex == -1 || minIndex < existIndex) {
                index = i
                minIndex = existIndex
            }
        }
        return index
    }

    private fun makeUserViewInstance(user: GNetUser): ViewInstance {
        // Type 5 for positive ids, 6 otherwise; for type 5 the group id equals the userId, so
        // streamMap and removeMedia use the same key as the user.
        val type = if (user.userId > 0) ViewType.DATA else ViewType.INVISIBLE
        // users without an id get a unique group id
        val groupId = if (type == ViewType.DATA) user.userId else System.nanoTime()
        return ViewInstance.ViewInstanceBuilder().setType(type).setUser(user).setGroupId(groupId).setUserId(user.userId).build()
    }

    private fun makeSelfViewInstance(): ViewInstance {
        return makeUserViewInstance(ViewInstanceInitializer.getSelf())
    }

    /**
     * Placeholder cache reused by position, so repeated builds return the same objects and the
     * containsAll check in notifyMediaListChanged sees unchanged padding as equal.
     */
    private val emptyInstances: MutableList<ViewInstance> = mutableListOf()

    private fun makeEmptyViewInstance(index: Int): ViewInstance {
        // The index counts placeholders from 0 on each page, so the n-th placeholder is always the
        // same object; the cache grows on demand and never shrinks.
        if (emptyInstances.size > index) {
            return emptyInstances[index]
        }
        val emptyInstance = makeUserViewInstance(GNetUser())
        emptyInstances.add(emptyInstance)
        return emptyInstance
    }

    /**
     * Everything fits on one page, so paging reports nothing to load and the fetch calls do
     * nothing.
     */
    override fun canLoadNextPage(): Boolean {
        return false
    }

    override fun canLoadPrevPage(): Boolean {
        return false
    }

    override fun fetchNextPage() {
    }

    override fun fetchPrevPage() {
    }

    override fun changeLayoutType(target: ViewInstance?) {
    }

    override fun hideVideo(viewInstance: ViewInstance?) {
    }

    override fun notifyConferenceVips(vips: MutableList<Long>) {
    }

    companion object {
        private const val TAG = "DataPoolMode"
    }
}
