/*
 * Keeps a meeting's media pages in step with participant, share, VIP and active-speaker events,
 * and publishes each new page to an update handler and to the sync service. Public calls usually
 * queue their work on AsyncQueue. Queued tasks change the DefaultViewPageManager and then call
 * notifyMediaListChanged. That method compares the manager's current page with the last published
 * snapshot and sends a new page only when something changed or a refresh was forced. initList or
 * refresh must come first: until the queued init task sets the initializer on the manager and
 * marks init complete, config updates and speaker events are dropped.
 */
package com.cydelix.meeting.pool

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.default_.DefaultViewPageManager
import com.cydelix.meeting.pool.overall.SpeakingInfo
import com.cydelix.service.ServiceManager
import com.cydelix.service.SyncService
import com.cydelix.service.bean.GNetUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultPoolMode : IPoolMode {
    /**
     * Set by release; once true, notifyMediaListChanged returns without publishing anything.
     */
    private var isReleased = false
    /**
     * VIP user ids; this same list object is handed to each initializer through setVips.
     */
    private val conferenceVips = mutableListOf<Long>()
    /**
     * Cleared by initList and refresh and set by the queued init task; updateViewConfig and
     * voiceInspireJob do nothing while it is false.
     */
    private var initComplete = false
    /**
     * Makes the next notifyMediaListChanged publish even when the page equals the last snapshot;
     * it is cleared only after a publish.
     */
    private var forceRefresh = false

    @Volatile
    private var viewInstanceInitializer: ViewInstanceInitializer? = null
    internal val defaultManager = DefaultViewPageManager()

    // 发言人
    @Volatile
    @JvmField
    var inspireInstance: ViewInstance? = null

    /**
     * Tracks the current speaker for voiceInspireJob. It is replaced when the speaker changes, and
     * its speaking flag and time are refreshed when the same user speaks again.
     */
    @Volatile
    var speakingInfo: SpeakingInfo? = null
    private var handler: MediaListUpdateHandler? = null

    /**
     * The last page published by notifyMediaListChanged, kept to detect changes; sendSyncMessage()
     * sends it.
     */
    @Volatile
    private var currentViewPage = ViewPage.createEmptyPage()

    /**
     * Does the same steps as refresh: reset the queue, store the initializer, give it the VIP
     * list, then queue the init task that finishes setup.
     */
    override fun initList(instanceInitializer: ViewInstanceInitializer) {
        LogUtil.i(TAG, "init list()")
        initComplete = false
        AsyncQueue.initQueue()
        viewInstanceInitializer = instanceInitializer
        instanceInitializer.setVips(conferenceVips)
        initMediaListJob()
    }

    override fun refresh(viewInstanceInitializer: ViewInstanceInitializer) {
        LogUtil.i(TAG, "refresh list()")
        LogUtil.i(TAG, "streamList size: " + viewInstanceInitializer.streams?.size)
        initComplete = false
        AsyncQueue.initQueue()
        this.viewInstanceInitializer = viewInstanceInitializer
        viewInstanceInitializer.setVips(conferenceVips)
        initMediaListJob()
    }

    override fun acceptSelfDesktop(): Boolean {
        return false
    }

    /**
     * Queued, so the add runs after any earlier queued work.
     */
    override fun addMedia(viewInstance: ViewInstance) {
        addMediaJob(viewInstance)
    }

    override fun removeMedia(viewInstance: ViewInstance) {
        removeMediaJob(viewInstance)
    }

    /**
     * The hide flag stays set until a share instance is removed in removeMediaJob.
     */
    override fun hideVideo(viewInstance: ViewInstance?) {
        LogUtil.i(TAG, "hideVideo(), $viewInstance")
        defaultManager.setHideVideo(true)
        notifyMediaListChanged()
    }

    override fun addViewInstanceManual(viewInstance: ViewInstance) {}
    override fun addVoiceInspire(viewInstances: MutableList<ViewInstance>) {
        voiceInspireJob(viewInstances)
    }

    /**
     * VIP indexes are updated at once, but the reposition is queued. Removing and re-adding an
     * instance moves it in the manager's order. Only instances with a positive groupId and userId
     * are moved. A null or unmatched instance is skipped, and the refresh is still forced.
     */
    override fun changeMediaPosition(viewInstance1: ViewInstance?, viewInstance2: ViewInstance?) {
        LogUtil.i(TAG, "changeMediaPosition viewInstance1: $viewInstance1, viewInstance2: $viewInstance2")
        viewInstanceInitializer?.updateVipIndex(viewInstance1)
        viewInstanceInitializer?.updateVipIndex(viewInstance2)
        AsyncQueue.addAsyncTask {
            if (viewInstance1 != null && viewInstance1.groupId > 0 && viewInstance1.userId > 0) {
                defaultManager.onViewInstanceRemove(viewInstance1)
                defaultManager.onViewInstanceAdd(viewInstance1)
            }
            if (viewInstance2 != null && viewInstance2.groupId > 0 && viewInstance2.userId > 0) {
                defaultManager.onViewInstanceRemove(viewInstance2)
                defaultManager.onViewInstanceAdd(viewInstance2)
            }
            forceRefresh = true
            notifyMediaListChanged()
        }
    }

    override fun getMediaCount(): Int {
        // Counts the entries on the page the manager shows now; getRealMediaCount reports the
        // manager's video count instead.
        return defaultManager.getCurrentPage().mediaList.size
    }

    override fun getRealMediaCount(): Int {
        return defaultManager.getVideoCount()
    }

    override fun containShareInstance(): Boolean {
        return defaultManager.containShareInstance()
    }

    override fun sendSyncMessage() {
        sendSyncMessage(0, currentViewPage)
    }

    /**
     * Creates the SyncService on first use by reflection, which needs a no-argument constructor.
     * It caches the service in ServiceManager.serviceMap so later calls reuse it.
     */
    override fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        val serviceManager = ServiceManager
        if (null == serviceManager.serviceMap[SyncService::class.java]) {
            serviceManager.serviceMap[SyncService::class.java] = SyncService::class.java.newInstance()
        }
        val syncService = serviceManager.serviceMap[SyncService::class.java] as SyncService
        syncService.sendSyncMessage(mode, viewPage)
    }

    /**
     * viewMode 2 turns forced layout on for the target and 4 turns it off. Any other mode only
     * updates the VIP index and notifies.
     */
    override fun changeLayoutType(target: ViewInstance?) {
        LogUtil.i(TAG, "changeLayoutType()")
        if (target == null) {
            return
        }
        viewInstanceInitializer?.updateVipIndex(listOf(target))
        if (target.viewMode == ViewInstance.ViewMode.AVERAGE) {
            defaultManager.enableForceLayout(target)
        } else if (target.viewMode == ViewInstance.ViewMode.LARGE) {
            defaultManager.disableForceLayout(target)
        }
        notifyMediaListChanged()
    }

    override fun switchView() {
        LogUtil.i(TAG, "switchView")
        defaultManager.switchView()
        notifyMediaListChanged()
    }

    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        this.handler = handler
    }

    /**
     * Called from queued tasks and from some direct calls. It rebuilds the manager's media list
     * through ViewInstance.copy, so the handler never gets the manager's own list object. It also
     * stores a copy of the page for the next comparison.
     */
    internal fun notifyMediaListChanged() {
        if (isReleased) {
            LogUtil.i(TAG, "notifyMediaListChanged() after isReleased")
            return
        }
        var viewPage = ViewPage.createEmptyPage()
        val tempViewPage = defaultManager.getCurrentPage()
        // An empty page is always published, even when it matches the last snapshot.
        if (forceRefresh || currentViewPage != tempViewPage || tempViewPage.mediaList.isEmpty()) {
            val newMediaList = ArrayList(tempViewPage.mediaList)
            var i = 0
            val len = newMediaList.size
            while (i < len) {
                val originInstance = newMediaList[i]
                val newInstance = ViewInstance.copy(originInstance)
                newMediaList[i] = newInstance
                i++
            }
            viewPage.mediaList = newMediaList
            viewPage.isForceLayout = tempViewPage.isForceLayout
            viewPage.isReverse = tempViewPage.isReverse
            for (viewInstance in newMediaList) {
                LogUtil.i(TAG, "media list changed: $viewInstance")
            }
            viewPage.capacity = tempViewPage.capacity
            viewPage.layout = tempViewPage.layout
            currentViewPage = ViewPage.copy(viewPage)
            handler?.onMediaListChanged(viewPage)
            // Handlers that ask for it also get the reduced page built by getViewPage, with mode
            // 0.
            if (handler != null && handler!!.needNotifyViewInstanceListChanged()) {
                viewPage = this.getViewPage()
                handler!!.onViewInstanceListChanged(0, viewPage)
            }
            sendSyncMessage()
            forceRefresh = false
        }
    }

    override fun updateLayoutType(viewPage: ViewPage): Int {
        val containShareInstance = defaultManager.containShareInstance()
        // The first flag passed to calculateLayoutType is true on page index 1 when a share
        // instance exists, or on page index 0 when none does. It is false on every other page.
        return if (containShareInstance && defaultManager.getCurrentPageIndex() == 1 || !containShareInstance && defaultManager.getCurrentPageIndex() == 0) {
            ViewPageHelper.calculateLayoutType(viewPage, true, false)
        } else ViewPageHelper.calculateLayoutType(viewPage, false, false)
    }

    override fun canLoadPrevPage(): Boolean {
        return defaultManager.canLoadPrevPage()
    }

    override fun canLoadNextPage(): Boolean {
        return defaultManager.canLoadNextPage()
    }

    /**
     * Calls that arrive before init completes are dropped, not queued.
     */
    override fun updateViewConfig(user: GNetUser) {
        LogUtil.i(TAG, "update user: $user")
        if (!initComplete) {
            LogUtil.i(TAG, "update view config before init complete")
            return
        }
        AsyncQueue.addAsyncTask {
            forceRefresh = true
            defaultManager.updateViewInstance(user)
            // The speaker instance is updated only on page index 0, and only when it belongs to
            // the updated user.
            if (defaultManager.getCurrentPageIndex() == 0) {
                val inspireInstance = defaultManager.getInspireInstance()
                if (inspireInstance != null && inspireInstance.userId == user.userId) {
                    inspireInstance.user = user
                    defaultManager.setInspireInstance(inspireInstance!!)
                    forceRefresh = true
                }
            }
            notifyMediaListChanged()
        }
    }

    /**
     * The list is replaced whenever the input holds another set of ids. For example, with [1,2,3]
     * stored, [2] leaves [2], [4] replaces the list with [4] and [] clears it.
     */
    override fun notifyConferenceVips(vips: MutableList<Long>) {
        if (conferenceVips.toSet() != vips.toSet()) {
            conferenceVips.clear()
            conferenceVips.addAll(vips)
            viewInstanceInitializer?.setVips(conferenceVips)
        }
    }

    override fun fetchNextPage() {
        if (canLoadNextPage()) {
            LogUtil.i(TAG, "fetch next page")
            defaultManager.generateViewPage()
            notifyMediaListChanged()
        }
    }

    override fun fetchPrevPage() {
        if (canLoadPrevPage()) {
            LogUtil.i(TAG, "fetch pre page")
            defaultManager.loadPrevPage()
            notifyMediaListChanged()
        }
    }

    // At most six entries; a share instance takes one of them.
    override fun getViewPage(): ViewPage {
        // Trace: with no share, assignVideoCount is 6, so up to 6 video copies are added. With a
        // share, the counter starts at 1 and the limit is 5, so the share is followed by at most 4
        // videos. Non-video instances are skipped.
        val shareInstance = defaultManager.getShareInstance()
        var assignShareCount = 0
        var assignVideoCount = 6
        val mediaList = mutableListOf<ViewInstance>()
        if (shareInstance != null) {
            assignShareCount = 1
            assignVideoCount--
            mediaList.add(ViewInstance.copy(shareInstance))
        }
        val originList = defaultManager.viewInstanceList
        for (instance in originList) {
            if (!instance.isVideo) {
                continue
            }
            val newInstance = ViewInstance.copy(instance)
            assignShareCount++
            mediaList.add(newInstance)
            if (assignShareCount >= assignVideoCount) {
                break
            }
        }
        val mediaViewPage = ViewPage()
        mediaViewPage.mediaList = mediaList
        return mediaViewPage
    }

    /**
     * Runs on the queue so it follows earlier queued work. It fails quietly if no initializer has
     * been stored.
     */
    private fun initMediaListJob() {
        AsyncQueue.addAsyncTask {
            if (viewInstanceInitializer == null) {
                LogUtil.i(TAG, "viewInstanceInitializer is null")
                return@addAsyncTask
            }
            defaultManager.setInstanceInitializer(viewInstanceInitializer!!)
            LogUtil.i(TAG, "InitMediaListSyncTask onPostExecute()")
            initComplete = true
            LogUtil.i(TAG, "initComplete=true")
            forceRefresh = true
            // If other tasks are waiting, the forced refresh is left pending and the next queued
            // notify publishes it.
            if (AsyncQueue.isEmpty()) {
                notifyMediaListChanged()
            } else {
                LogUtil.i(TAG, "has task running, do notify later")
            }
            // The listener is told of completion after the manager is set up, whether or not a
            // publish happened.
            viewInstanceInitializer?.initListener?.onInitComplete()
        }
    }

    private fun addMediaJob(viewInstance: ViewInstance) {
        // The message is only logged; the add is still queued before init completes.
        if (!initComplete) {
            LogUtil.i(TAG, "not init complete")
        }
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "addMedia(), $viewInstance")
            defaultManager.onViewInstanceAdd(viewInstance)
            notifyMediaListChanged()
        }
    }

    private fun removeMediaJob(viewInstance: ViewInstance) {
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "removeMedia(), $viewInstance")
            if (viewInstance.isShare) {
                // Removing a share clears the hide-video flag that hideVideo set.
                defaultManager.setHideVideo(false)
            }
            defaultManager.onViewInstanceRemove(viewInstance)
            notifyMediaListChanged()
        }
    }

    /**
     * Speaker changes are tracked only while a share instance exists. Without one, notify stays
     * false and nothing is published.
     */
    private fun voiceInspireJob(viewInstances: List<ViewInstance>) {
        if (!initComplete) {
            return
        }
        AsyncQueue.addAsyncTask {
            var notify = false
            withContext(Dispatchers.IO) {
                val isContainShareInstance = defaultManager.getShareInstance() != null
                if (isContainShareInstance) {
                    var index = -1
                    var hasTarget = false
                    // An empty list marks the current speaker as silent but keeps the speaker
                    // instance, and nothing is published.
                    if (viewInstances.isEmpty()) {
                        if (inspireInstance != null && speakingInfo!!.speaking) {
                            speakingInfo!!.speaking = false
                        }
                        return@withContext
                    }
                    var i = 0
                    val len = viewInstances.size
                    while (i < len) {
                        val instance = viewInstances[i]
                        // With no speaker yet, the first listed user becomes the speaker. It uses
                        // a video instance for the user's first stream group when userStreamMap
                        // has the user, and an overall instance when it does not.
                        if (speakingInfo == null || inspireInstance == null) {
                            speakingInfo = SpeakingInfo(
                                instance.userId,
                                System.currentTimeMillis(),
                                true
                            )
                            val streamGroupIdSetMap = defaultManager.userStreamMap
                            val tempViewInstance: ViewInstance
                            tempViewInstance = if (streamGroupIdSetMap.containsKey(instance.userId)) {
                                val user = instance.user
                                val groupIds = streamGroupIdSetMap[instance.userId]
                                ViewInstance.newVideoInstance(user, groupIds!!.elementAt(0))
                            } else {
                                ViewInstance.newOverAllViewInstance(instance.user)
                            }
                            inspireInstance = tempViewInstance
                            if (inspireInstance != null) {
                                defaultManager.setInspireInstance(inspireInstance!!)
                            }
                            hasTarget = true
                            break
                        }
                        // The current speaker is still in the list, so it stays, and its time is
                        // reset only if it had been silent.
                        if (speakingInfo!!.userId == instance.userId) {
                            if (!speakingInfo!!.speaking) {
                                speakingInfo!!.speaking = true
                                speakingInfo!!.speakTime = System.currentTimeMillis()
                            }
                            hasTarget = true
                            break
                        }
                        index = i
                        i++
                    }
                    // The current speaker is absent, so the last listed user takes over. For
                    // example, with speaker 7 and list [3,5], index ends at 1 and user 5 becomes
                    // the speaker.
                    if (!hasTarget && index >= 0) {
                        val instance = viewInstances[index]
                        speakingInfo = SpeakingInfo(
                            instance.userId,
                            System.currentTimeMillis(),
                            true
                        )
                        val streamGroupIdSetMap = defaultManager.userStreamMap
                        val tempViewInstance: ViewInstance
                        tempViewInstance = if (streamGroupIdSetMap.containsKey(instance.userId)) {
                            val user = instance.user
                            val groupIds = streamGroupIdSetMap[instance.userId]
                            ViewInstance.newVideoInstance(user, groupIds!!.elementAt(0))
                        } else {
                            ViewInstance.newOverAllViewInstance(instance.user)
                        }
                        inspireInstance = tempViewInstance
                        if (inspireInstance != null) {
                            defaultManager.setInspireInstance(inspireInstance!!)
                        }
                    }
                    notify = true
                }
            }
            // The change is published only while page index 0 is shown.
            if (notify && defaultManager.getCurrentPageIndex() == 0) {
                notifyMediaListChanged()
            }
        }
    }

    /**
     * Set before the queue is released, so a notify still running afterwards returns early.
     */
    override fun release() {
        isReleased = true
        LogUtil.i(TAG, "release()")
        AsyncQueue.release()
        viewInstanceInitializer?.release()
    }

    companion object {
        private const val TAG = "DefaultExecutor"
    }
}
