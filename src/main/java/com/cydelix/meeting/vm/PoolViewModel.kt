/*
 * Publishes the stream service's paged media list to the UI through LiveData. bindServiceWithView
 * registers this object as the media-list observer and gives the stream and pool-sync services to
 * the pool container. After that, each onMediaListChanged publishes the page and a before/after
 * count, then informs ConfigService. A ConfigService callback republishes video resolution and
 * display changes, and onCleared undoes both registrations.
 */
package com.cydelix.meeting.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cydelix.meeting.pool.PoolLayoutType
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.MediaCountChange
import com.cydelix.meeting.pool.MediaListChangeObserver
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.service.ConfigService
import com.cydelix.service.LayoutService
import com.cydelix.service.PoolSyncService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.VideoDisplay
import com.cydelix.service.bean.VideoResolutionConfig

class PoolViewModel : BaseViewModel(), MediaListChangeObserver {

    companion object {
        const val TAG = "PoolViewModel"
    }

    /***
     * 当前分页viewList
     */
     val mediaViewListLiveData: ControllableLiveData<ViewPage> by lazy {
        ControllableLiveData<ViewPage>()
    }

    /***
     * 远程媒体流数量
     */
     val mediaCountLiveData: MutableLiveData<MediaCountChange> by lazy {
        MutableLiveData<MediaCountChange>()
    }

    /***
     * 视频质量change
     */
     val videoConfigChangeLiveData: MutableLiveData<VideoResolutionConfig> by lazy {
        MutableLiveData<VideoResolutionConfig>()
    }

    /*** 视频显示change*/
     val videoDisplayChangeLiveData: MutableLiveData<VideoDisplay> by lazy {
        MutableLiveData<VideoDisplay>()
    }

    private val streamService: StreamService by lazy {
        // getOrPut creates the service reflectively only when the map has no entry for this class,
        // so an instance already registered there is shared.
        ServiceManager.serviceMap.getOrPut(StreamService::class.java) { StreamService::class.java.newInstance() } as StreamService
    }

    private val poolSyncService: PoolSyncService by lazy {
        ServiceManager.serviceMap.getOrPut(PoolSyncService::class.java) { PoolSyncService::class.java.newInstance() } as PoolSyncService
    }

    private val layoutService: LayoutService by lazy {
        ServiceManager.serviceMap.getOrPut(LayoutService::class.java) { LayoutService::class.java.newInstance() } as LayoutService
    }

    override fun onViewInstanceListChanged(size: Int, viewPage: ViewPage?) {
        super.onViewInstanceListChanged(size, viewPage)
    }

    /***
     * 功能描述 :建立service与View的联系
     * 参数 : poolContainer  = 资源池容器
     * 返回值 : void
     */
    fun bindServiceWithView(poolContainer: AbstractPoolContainer?) {
        // No page or count reaches the LiveData until this call has registered the observer, so it
        // must run before the pool expects content.
        LogUtil.i(TAG, "bindServiceWithView()")
        streamService.observerMediaListChange(this)
        // A null container is skipped, but the observer and config callback below are still
        // registered.
        poolContainer?.setStreamService(streamService)
        poolContainer?.setPoolSyncService(poolSyncService)

        ConfigService.addVideoConfigChangeCallback(videoConfigChangeCallback)
    }

    fun initLayout() {
        layoutService.initLayout()
    }

    override fun onMediaListChanged(viewPage: ViewPage?, viewCount: Int) {
        mediaViewListLiveData.value = viewPage
        // The previous newSize becomes oldSize, and it starts at 0 when nothing was published yet.
        // For example, counts of 4 and then 6 give 0→4 and then 4→6.
        val count = mediaCountLiveData.value
        val countChange = MediaCountChange().apply {
            if (count == null) {
                oldSize = 0
            } else {
                oldSize = count.newSize
            }
            newSize = viewCount
        }
        mediaCountLiveData.value = countChange
        // The second argument is true only for a non-null page whose layout equals 9.
        ConfigService.onMediaCountChanged(viewCount, viewPage != null && viewPage.layout == PoolLayoutType.LIST_4)
    }

    fun fetchNextPage() {
        streamService.fetchNextPage()
    }

    fun fetchPrevPage() {
        streamService.fetchPrevPage()
    }

    fun canLoadNextPage(): Boolean {
        return streamService.canLoadNextPage()
    }

    fun isLastPage(): Boolean {
        return streamService.isLastPage()
    }

    fun containsShare(): Boolean {
        return streamService.hasShareInstance()
    }

    override fun onCleared() {
        Log.i(TAG, "onCleared")
        // Removes the two registrations made in bindServiceWithView, so the services no longer
        // call back into this cleared view model.
        streamService.unObserverMediaListChange(this)
        ConfigService.removeVideoConfigChangeCallback(videoConfigChangeCallback)
    }

    /***
     * 视频配置callback
     */
    private val videoConfigChangeCallback: ConfigService.VideoConfigChangeCallback = object : ConfigService.VideoConfigChangeCallback {

        override fun onVideoMirrorChanged(localVideoMirror: Boolean) {
            super.onVideoMirrorChanged(localVideoMirror)
        }

        override fun onVideoResolutionChanged(videoResolution: VideoResolutionConfig) {
            // setValue delivers at once to observers, and LiveData allows it only on the main
            // thread.
            videoConfigChangeLiveData.value = videoResolution
        }

        override fun onVideoDisplayChanged(videoDisplay: VideoDisplay) {
            // postValue may be called from any thread and delivers later on the main thread. If
            // several posts arrive before delivery, only the latest is kept.
            videoDisplayChangeLiveData.postValue(videoDisplay)
        }
    }
}
