/*
 * Arranges the meeting's media views on a custom layout grid, for portrait and for landscape, and
 * sends the result to a MediaListUpdateHandler. Every change to the list runs as a task on
 * AsyncQueue, so initialization, adds, removals and user updates are applied one after another on
 * viewInstanceList. Each update chooses share or no-share layout details from CustomLayoutService
 * and binds them to views through CustomLayoutHelper. It then publishes a fresh ViewPage. When
 * sync is on and a SyncModel has arrived, the page is built from the model's entries instead of
 * the local list. SyncService callbacks switch between these two sources, and release() stops all
 * further notifications.
 */
package com.cydelix.meeting.pool.custom

import com.cydelix.meeting.pool.ViewType
import com.sellelor.common.utils.LogUtil
import com.cydelix.data.LayoutDetail
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.pool.AsyncQueue
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListUpdateHandler
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.comparator.ViewInstanceComparator
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import com.cydelix.service.CustomLayoutService
import com.cydelix.service.ServiceManager
import com.cydelix.service.SyncService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.Info
import com.cydelix.service.bean.SyncModel

class CustomLayoutPoolMode() : IPoolMode {

    /**
     * Set by the first queued init task, so it is null until that task has run; addMedia, refresh
     * and the VIP update all read it from here.
     */
    private var instanceInitializer: ViewInstanceInitializer? = null
    // create and register the service on first use
    private val customLayoutService: CustomLayoutService by lazy {
        if (ServiceManager.serviceMap[CustomLayoutService::class.java] == null) {
            ServiceManager.serviceMap[CustomLayoutService::class.java] = CustomLayoutService::class.java.newInstance()
        }
        ServiceManager.serviceMap[CustomLayoutService::class.java] as CustomLayoutService
    }
    /**
     * Uses the same lookup-or-create pattern as customLayoutService; the init block calls it, so
     * it is resolved while the object is being built.
     */
    private val syncService: SyncService by lazy {
        if (ServiceManager.serviceMap[SyncService::class.java] == null) {
            ServiceManager.serviceMap[SyncService::class.java] = SyncService::class.java.newInstance()
        }
        ServiceManager.serviceMap[SyncService::class.java] as SyncService
    }

    /**
     * The main list of views, re-sorted with ViewInstanceComparator after every change; an init
     * task replaces it entirely when initPage() returns a non-null list.
     */
    private var viewInstanceList: MutableList<ViewInstance> = ArrayList()
    /**
     * These two buffers are refilled on each update and placed in the page as they are, so every
     * published page refers to the same two list objects.
     */
    private val portraitList = ArrayList<ViewInstance>()
    private val landscapeList = ArrayList<ViewInstance>()

    private var handler: MediaListUpdateHandler? = null
    /**
     * Rebuilt from an empty page on each update; getViewPage() returns a copy rather than this
     * object.
     */
    private var currentViewPage: ViewPage = ViewPage.createEmptyPage()
    private var syncModel: SyncModel? = null
    private val conferenceVips = ArrayList<Long>()
    /**
     * One-shot flag: the next page built carries forceRefresh = true, and the flag is then
     * cleared.
     */
    private var forceRefresh = false
    /**
     * -1 means no layout has been chosen yet; onSyncShareChanged reloads only when this is
     * positive and differs from the model's id.
     */
    private var currentLayoutId = -1L
    /**
     * A local copy used only to ignore repeated status reports; the notify paths read
     * ConfigService.isSyncOn directly.
     */
    private var isSyncOn = ConfigService.isSyncOn
    private var isRelease = false
    private val streamManager = TangService.getInstance().streamManager

    private val syncServiceCallback = object : SyncService.SyncServiceCallBack {
        override fun onSyncStatusChanged(isOpen: Boolean, isBreak: Boolean) {
            if (isRelease) {
                return
            }
            // Example: sync is already off and the callback reports off again, so nothing happens.
            if (isSyncOn == isOpen) {
                return
            }
            isSyncOn = isOpen
            // Turning sync off drops the cached model and rebuilds from the current stream list;
            // turning it on waits for onSyncShareChanged to supply a model.
            if (!isSyncOn) {
                syncModel = null
                instanceInitializer?.let {
                    it.setStreamInfoList(streamManager.streamList)
                    refresh(it)
                }
            }
        }

        override fun onSyncShareChanged(syncModel: SyncModel) {
            this@CustomLayoutPoolMode.syncModel = syncModel
            // Example: currentLayoutId 5 and a model with id 8 set the id to 8 and run a full
            // initList; with -1, or with the same id, only a notification is queued.
            if (currentLayoutId > 0 && currentLayoutId != syncModel.customLayoutId) {
                currentLayoutId = syncModel.customLayoutId
                instanceInitializer?.let {
                    initList(it)
                }
            } else {
                // Queued so the redraw runs in order after any pending list changes.
                AsyncQueue.addAsyncTask {
                    notifyMediaListChanged()
                }
            }
        }
    }

    init {
        syncService.addSyncCallback(syncServiceCallback)
    }

    private fun getShareInstance(): ViewInstance? {
        return viewInstanceList.firstOrNull { it.isShare }
    }

    override fun initList(instanceInitializer: ViewInstanceInitializer) {
        // The queue is re-initialized before the init task is added, so the task below runs on the
        // fresh queue.
        AsyncQueue.initQueue()
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "init")
            this.instanceInitializer = instanceInitializer
            instanceInitializer.initPage()?.let {
                viewInstanceList = it.toMutableList()
                viewInstanceList.sortWith(ViewInstanceComparator())
            }
            // Sync layout type 0 with sync on takes the layout id from the sync config; in every
            // other case the default layout from BizService is used, if there is one.
            if (ConfigService.syncLayoutType == 0 && ConfigService.isSyncOn) {
                //同步布局
                syncService.initSyncData()
                currentLayoutId = ConfigService.syncCustomLayoutId
                customLayoutService.updateLayoutDetail(ConfigService.syncCustomLayoutId)
            } else {
                //默认自定义布局
                val defaultLayout = BizService.defaultLayout
                if (defaultLayout != null) {
                    currentLayoutId = defaultLayout.id
                    customLayoutService.updateLayoutDetail(defaultLayout.id)
                } else {
                    LogUtil.i(TAG, "default layout is null")
                }
            }
            LogUtil.i(TAG, "after init")
            // Skips notifying when the list is empty and other tasks are still queued; those later
            // tasks notify when they run.
            if (!AsyncQueue.isEmpty() && viewInstanceList.isEmpty()) {
                LogUtil.i(TAG, "has task running, do notify later")
                return@addAsyncTask
            }
            notifyMediaListChanged()
        }
    }

    override fun refresh(viewInstanceInitializer: ViewInstanceInitializer) {
        initList(viewInstanceInitializer)
    }

    override fun addUpdateHandler(handler: MediaListUpdateHandler) {
        this.handler = handler
    }

    override fun addMedia(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "add media $viewInstance")
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "do add media $viewInstance")
            if (viewInstanceList.contains(viewInstance)) {
                LogUtil.i(TAG, "has contain this viewInstance")
                return@addAsyncTask
            }
            if (viewInstance.userId > 0) {
                // A sequence number is applied only when it is non-negative; a negative result
                // keeps the instance's existing value.
                val sequence = instanceInitializer!!.sequence(viewInstance.userId)
                if (sequence >= 0) {
                    viewInstance.priority.sequence = sequence
                }
            }
            // A new share replaces a share at index 0; a share anywhere else in the list is not
            // removed here.
            if (viewInstance.isShare && viewInstanceList.isNotEmpty() && viewInstanceList[0].isShare) {
                viewInstanceList.removeAt(0)
            }
            // Any overall-type instance for the same user is dropped, so the new view takes its
            // place.
            viewInstanceList.firstOrNull { it.userId == viewInstance.userId && it.isOverAll }?.let {
                viewInstanceList.remove(it)
            }
            viewInstanceList.remove(viewInstance)
            instanceInitializer?.updateVipIndex(viewInstance)
            viewInstanceList.add(viewInstance)
            viewInstanceList.sortWith(ViewInstanceComparator())
            notifyNormalChanged()
        }
    }

    /**
     * Scores are recomputed before sorting; addMedia and addViewInstanceManual sort without
     * recomputing scores.
     */
    private fun sortViewInstanceList() {
        viewInstanceList.forEach {
            it.updateScore()
        }
        viewInstanceList.sortWith(ViewInstanceComparator())
    }

    /**
     * Unlike addMedia, this path skips the duplicate check and does not replace a share or an
     * overall view.
     */
    override fun addViewInstanceManual(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "add media manual $viewInstance")
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "do add media $viewInstance")
            if (viewInstance.userId > 0) {
                val sequence = instanceInitializer!!.sequence(viewInstance.userId)
                if (sequence >= 0) {
                    viewInstance.priority.sequence = sequence
                }
            }
            viewInstanceList.add(viewInstance)
            viewInstanceList.sortWith(ViewInstanceComparator())
            notifyNormalChanged()
        }
    }

    override fun removeMedia(viewInstance: ViewInstance) {
        LogUtil.i(TAG, "remove media $viewInstance")
        AsyncQueue.addAsyncTask {
            LogUtil.i(TAG, "do remove media $viewInstance")
            viewInstanceList.remove(viewInstance)
            if (viewInstance.isVideo) {
                if (instanceInitializer?.showVideoCloseAttendee == true) {
                    // addMedia queues its own task, so this attendee copy is added after this
                    // task's notifyNormalChanged has run.
                    val attendeeViewInstance = ViewInstance.copy(viewInstance)
                    attendeeViewInstance.type = 7
                    attendeeViewInstance.groupId = attendeeViewInstance.userId
                    addMedia(attendeeViewInstance)
                }
            }
            notifyNormalChanged()
        }
    }

    override fun updateViewConfig(user: GNetUser) {
        AsyncQueue.addAsyncTask {
            updateUserInfo(user)
            // Set after the user update so that the page built next is marked for a forced
            // refresh.
            forceRefresh = true
            notifyMediaListChanged()
        }
    }

    private fun updateUserInfo(user: GNetUser) {
        // Only the first matching non-share instance is updated; share instances are skipped even
        // when they have the same userId.
        for (viewInstance in viewInstanceList) {
            if (viewInstance.isShare) {
                continue
            }
            if (viewInstance.userId == user.userId) {
                viewInstance.user = user
                viewInstance.userId = user.userId
                viewInstance.updateRoleIndex()
                notifyMediaListChanged()
                break
            }
        }
    }

    override fun fetchNextPage() {
    }

    override fun fetchPrevPage() {
    }

    override fun switchView() {
    }

    override fun addVoiceInspire(viewInstances: MutableList<ViewInstance>) {
    }

    override fun changeMediaPosition(viewInstance1: ViewInstance?, viewInstance2: ViewInstance?) {
    }

    override fun changeLayoutType(target: ViewInstance?) {
    }

    override fun notifyConferenceVips(vips: MutableList<Long>) {
        // The list is replaced whenever the set of ids in vips differs from the stored one.
        // Example: stored [1,2,3] and new [2] leave [2]; an empty input clears the stored
        // list.
        if (conferenceVips.toSet() != vips.toSet()) {
            conferenceVips.clear()
            conferenceVips.addAll(vips)
            instanceInitializer?.setVips(conferenceVips)
        }
    }

    override fun getMediaCount(): Int = 1

    override fun getRealMediaCount(): Int = getMediaCount()

    override fun hideVideo(viewInstance: ViewInstance?) {
    }

    override fun canLoadNextPage(): Boolean {
        return false
    }

    override fun canLoadPrevPage(): Boolean {
        return false
    }

    override fun containShareInstance(): Boolean = getShareInstance() != null

    override fun sendSyncMessage() {
        sendSyncMessage(7, currentViewPage)
    }

    override fun updateLayoutType(viewPage: ViewPage): Int = 0

    /**
     * Hands out ViewPage.copy of the current page, so callers do not get currentViewPage itself.
     */
    override fun getViewPage(): ViewPage = ViewPage.copy(currentViewPage)

    private fun notifyNormalChanged() {
        // While sync is on, local list changes are not pushed; the visible page then follows the
        // sync model.
        if (!ConfigService.isSyncOn) {
            notifyMediaListChanged()
        } else {
            LogUtil.i(TAG, "sync is on, will not notify media change")
        }
    }

    private fun notifyMediaListChanged() {
        if (isRelease) {
            LogUtil.i(TAG, "released, don't notify media list change")
            return
        }
        // With sync on but no model received yet, the code falls back to the local list.
        if (ConfigService.isSyncOn) {
            syncModel?.let {
                updateSyncList(it)
                return
            }
        }
        updateNormalList()
    }

    override fun sendSyncMessage(mode: Int, viewPage: ViewPage) {
        syncService.sendSyncMessage(mode, viewPage)
    }

    /**
     * Builds the page from the sync model's entries instead of viewInstanceList, and does not send
     * a sync message afterwards.
     */
    private fun updateSyncList(
        syncModel: SyncModel
    ) {
        val syncList = ArrayList<Info>()
        var hasShare = false
        syncModel.list.forEach {
            // Entries of type 2 or 3 set hasShare. Your own entry of those types is dropped and
            // does not set it. Example: your own share plus two other entries gives two entries
            // and the no-share layouts.
            if (it.type == ViewType.DESKTOP || it.type == ViewType.DOC) {
                if (it.user?.isMySelf == true) { //自己是共享就过滤
                    return@forEach
                }
                hasShare = true
                syncList.add(it)
            } else {
                syncList.add(it)
            }
        }
        val landscapeDetail: LayoutDetail?
        val portraitDetail: LayoutDetail?
        if (hasShare) {
            landscapeDetail = customLayoutService.shareLandscapeDetail
            portraitDetail = customLayoutService.sharePortraitDetail
        } else {
            landscapeDetail = customLayoutService.noShareLandscapeDetail
            portraitDetail = customLayoutService.noSharePortraitDetail
        }
        LogUtil.i(TAG, "syncList size: ${syncList.size}")
        // Unlike updateNormalList, renderOrientation is not set on the page here.
        currentViewPage = ViewPage.createEmptyPage()
        currentViewPage.isCustomPool = true
        // When a detail is null, that orientation keeps whatever createEmptyPage() gave it,
        // whereas the normal path assigns an empty list.
        if (landscapeDetail != null) {
            CustomLayoutHelper.bindViewInstanceWithLayout(
                landscapeList,
                landscapeDetail,
                syncList
            )
            currentViewPage.landscapeMediaList = landscapeList
            currentViewPage.landscapeCustomPoolConfig =
                CustomPoolConfig(
                    landscapeDetail.size.columns, landscapeDetail.size.rows,
                    landscapeDetail.background
                )
        }
        if (portraitDetail != null) {
            CustomLayoutHelper.bindViewInstanceWithLayout(
                portraitList,
                portraitDetail,
                syncList
            )
            currentViewPage.mediaList = portraitList
            currentViewPage.portraitCustomPoolConfig =
                CustomPoolConfig(
                    portraitDetail.size.columns, portraitDetail.size.rows,
                    portraitDetail.background
                )
        }
        if (forceRefresh) {
            currentViewPage.isForceRefresh = forceRefresh
            forceRefresh = false
        }
        // The page is pushed only when at least one orientation has a layout; the instance-list
        // callback depends on the handler's own flag.
        if (portraitDetail != null || landscapeDetail != null) {
            handler?.onMediaListChanged(currentViewPage)
        }
        handler?.let {
            if (it.needNotifyViewInstanceListChanged()) {
                handler?.onViewInstanceListChanged(
                    7,
                    getViewPage()
                )
            }
        }
    }

    /**
     * Sorts the local list, picks share or no-share layouts depending on whether a share instance
     * is present, and publishes the result.
     */
    private fun updateNormalList() {
        sortViewInstanceList()
        LogUtil.i(TAG, "start print viewInstanceList")
        viewInstanceList.forEach {
            LogUtil.i(TAG, it.key())
        }
        val landscapeDetail: LayoutDetail?
        val portraitDetail: LayoutDetail?
        if (containShareInstance()) {
            landscapeDetail = customLayoutService.shareLandscapeDetail
            portraitDetail = customLayoutService.sharePortraitDetail
        } else {
            landscapeDetail = customLayoutService.noShareLandscapeDetail
            portraitDetail = customLayoutService.noSharePortraitDetail
        }
        currentViewPage = ViewPage.createEmptyPage()
        currentViewPage.renderOrientation = customLayoutService.layoutRenderOrientation
        currentViewPage.isCustomPool = true
        if (landscapeDetail != null) {
            CustomLayoutHelper.bindViewInstanceWithLayout(
                viewInstanceList,
                landscapeList,
                landscapeDetail
            )
            currentViewPage.landscapeMediaList = landscapeList
            currentViewPage.landscapeCustomPoolConfig =
                CustomPoolConfig(
                    landscapeDetail.size.columns, landscapeDetail.size.rows,
                    landscapeDetail.background
                )
        } else {
            currentViewPage.landscapeMediaList = ArrayList()
        }
        if (portraitDetail != null) {
            CustomLayoutHelper.bindViewInstanceWithLayout(
                viewInstanceList,
                portraitList,
                portraitDetail
            )
            currentViewPage.mediaList = portraitList
            currentViewPage.portraitCustomPoolConfig =
                CustomPoolConfig(
                    portraitDetail.size.columns, portraitDetail.size.rows,
                    portraitDetail.background
                )
        } else {
            currentViewPage.mediaList = ArrayList()
        }
        if (forceRefresh) {
            currentViewPage.isForceRefresh = forceRefresh
            forceRefresh = false
        }
        if (portraitDetail != null || landscapeDetail != null) {
            handler?.onMediaListChanged(currentViewPage)
        }
        handler?.let {
            if (it.needNotifyViewInstanceListChanged()) {
                handler?.onViewInstanceListChanged(
                    7,
                    getViewPage()
                )
            }
        }
        // Sends the page just built to the sync service as mode 7; this is what other participants
        // receive when sync is used.
        sendSyncMessage()
    }

    override fun release() {
        LogUtil.i(TAG, "release()")
        // Set first, so queued tasks and sync callbacks that run later return without notifying.
        isRelease = true
        syncService.removeSyncCallback(syncServiceCallback)
        AsyncQueue.release()
    }

    companion object {
        private const val TAG = "CustomLayoutPoolMode"
    }

}
