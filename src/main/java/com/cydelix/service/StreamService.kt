/*
 * Turns SDK stream and user events into changes to a set of view instances, which are laid out by
 * one pool mode at a time, and reports each resulting page to registered observers. The init block
 * registers callbacks with the video, desktop, whiteboard, user, meeting and config services.
 * resetPoolModeStatus walks an ordered list of PoolStatus objects and creates, by reflection, the
 * IPoolMode class mapped to the first active one. It then fills that mode on a coroutine through
 * the shared ViewInstanceInitializer. Later stream and user callbacks add, remove or reposition
 * instances on that mode, and the mode reports back through mediaListUpdateHandler, which stores
 * currentViewPage and notifies the observers. poolMode, currentViewPage, activePoolStatus and
 * userVideoMap are shared by all of these paths, and release undoes the registrations.
 */
package com.cydelix.service

import android.util.Log
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.AbstractPoolContainer
import com.cydelix.meeting.pool.DefaultPoolMode
import com.cydelix.meeting.pool.IPoolMode
import com.cydelix.meeting.pool.MediaListChangeObservable
import com.cydelix.meeting.pool.MediaListChangeObserver
import com.cydelix.meeting.pool.MediaListUpdateHandler
import com.cydelix.meeting.pool.MeetingBarListener
import com.cydelix.meeting.pool.PoolServiceDelegate
import com.cydelix.meeting.pool.SpeakerPoolMode
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.ViewInstanceInitializer
import com.cydelix.meeting.pool.ViewInstancePriority
import com.cydelix.meeting.pool.ViewPage
import com.cydelix.meeting.pool.custom.CustomLayoutPoolMode
import com.cydelix.meeting.pool.data.DataPoolMode
import com.cydelix.meeting.pool.live.LivePoolMode
import com.cydelix.meeting.pool.overall.OverallViewPoolMode2
import com.cydelix.meeting.pool.status.CustomLayoutPoolStatus
import com.cydelix.meeting.pool.status.DataPoolStatus
import com.cydelix.meeting.pool.status.DefaultPoolStatus
import com.cydelix.meeting.pool.status.LivePoolStatus
import com.cydelix.meeting.pool.status.OverallViewPoolStatus
import com.cydelix.meeting.pool.status.PoolStatus
import com.cydelix.meeting.pool.status.SpeakerPoolStatus
import com.cydelix.meeting.pool.status.SyncPoolStatus
import com.cydelix.meeting.pool.sync.SyncPoolMode
import com.cydelix.meeting.pool.videosign.VideoSignEventsCallback
import com.cydelix.meeting.pool.videosign.VideoSignManager
import com.cydelix.meeting.record.RecordUserInfo
import com.cydelix.sdk.manager.TangService
import com.cydelix.tangmeeting.meeting.sensor.OrientationListener
import com.cydelix.sensor.OrientationSensor
import com.cydelix.service.base.IUserExtService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.SyncMode
import com.cydelix.service.bean.VideoResolutionConfig
import com.cydelix.service.util.VoiceInspire
import com.tang.meetingsdk.QSStreamType
import com.tang.meetingsdk.bean.MeetingStatus
import com.tang.meetingsdk.bean.StreamInfo
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch

/**
 * Acts as the delegate for the pool statuses and as the tap listener of the pool container; a
 * single tap is passed on to the current mode's switchView.
 */
class StreamService:PoolServiceDelegate(), AbstractPoolContainer.SingleTapListener {

    companion object{
        const val TAG = "StreamService"
    }

    /**
     * The one active layout. It is null until initPoolModel runs and again after release, and
     * every method that delegates through `poolMode?.` does nothing in that window.
     */
    private var poolMode: IPoolMode?=null
    /**
     * Last page the active mode reported through mediaListUpdateHandler. It is set to null when
     * the mode is replaced, so getShareType and changeVideoResolution work on nothing until the
     * new mode reports.
     */
    private var currentViewPage: ViewPage?=null
    /**
     * First active status found by resetPoolModeStatus. onStreamAdd and notifyMediaListChanged
     * read it to tell whether the data mode is the one in force.
     */
    private var activePoolStatus: PoolStatus?=null
    /**
     * Set when the meeting disconnects. onMeetingReadyChanged checks it to decide whether to
     * rebuild the mode from the current stream list.
     */
    private var needRefresh: Boolean = false
    /**
     * Read only by needNotifyViewInstanceListChanged. A null value counts the same as an inactive
     * record user.
     */
    private var recordUserInfo: RecordUserInfo? = null
    /**
     * Stream manager from the SDK singleton, resolved on first use. Every call site uses `?.`, so
     * a null manager turns lookups into no-ops or null results.
     */
    private val streamManager by lazy {
        with(TangService.getInstance()){ streamManager }
    }
    val userService by lazy { ServiceManager.userService }
    private val userExtService by lazy { ServiceManager.userExtService }
    val desktopService by lazy { ServiceManager.desktopService }
    val deviceService by lazy { ServiceManager.deviceService }
    val videoService by lazy { ServiceManager.videoService }
    val whiteboardService by lazy { ServiceManager.whiteboardService }
    private val meetingService by lazy { ServiceManager.meetingService }
    private val meetingBarListeners by lazy { arrayListOf<MeetingBarListener>() }
    /**
     * Maps a user id (the stream's sourceId) to that user's video stream id. It holds one entry
     * per user, so a second video stream from the same user overwrites the first. It is filled by
     * initUserVideoMap and onVideoStreamAdded, and emptied per user on stream removal or user
     * removal.
     */
    private val userVideoMap by lazy { ConcurrentHashMap<Long,Long>() }
    /**
     * Each status is built with this service as its delegate. The onPoolStatusChanged override
     * below re-runs mode selection without forcing a rebuild.
     */
    private val defaultPoolStatus = DefaultPoolStatus(this)
    private val speakerPoolStatus = SpeakerPoolStatus(this)
    private val dataPoolStatus = DataPoolStatus(this)
    private val overallViewPoolStatus = OverallViewPoolStatus(this)
    private val syncPoolStatus = SyncPoolStatus(this)
    private val livePoolStatus = LivePoolStatus(this)
    private val customPoolStatus = CustomLayoutPoolStatus(this)
    /**
     * Last value passed to updateMeetingBarVisible, returned by isBarVisible(). It starts as true.
     */
    private var isBarVisible = true
    /**
     * Starts from the config value and is later updated by configSyncCallback. It feeds
     * isShowCloseVideo, which decides whether users without video get their own tiles.
     */
    private var showVideoCloseAttendee = ConfigService.isShowVideoCloseAttendee
    private val mediaListChangeObservable by lazy { MediaListChangeObservable() }

    private val orientationSensor = OrientationSensor()
    /**
     * Last orientation reported by the sensor, kept so that changeCameraOrientation(-1) can
     * reapply it after a camera switch. It stays 0 until the sensor reports.
     */
    private var currentOrientation: Int = 0
    /**
     * Every sensor reading is both stored and applied to the camera rotation right away.
     */
    private val orientationListener = object : OrientationListener{
        override fun onOrientationChanged(orientation: Int) {
            currentOrientation = orientation
            changeCameraOrientation(orientation)
        }
    }

    private val whiteboardCallBack = object : WhiteboardService.WhiteboardServiceCallBack{
        // A newly shared whiteboard is looked up by id and added to the pool like any other
        // stream. A failed lookup passes null, which onStreamAdd ignores.
        override fun onWhiteboardShareStarted(streamId: Long, operatorId: Long, pageWidth: Long, pageHeight: Long) {
            LogUtil.i(TAG,"onWhiteboardShareStarted--->streamId=$streamId\t\toperatorId=$operatorId")
            val streamInfo = streamManager?.getStreamInfo(QSStreamType.whiteboard, streamId)
            onStreamAdd(streamInfo)
        }

        override fun onWhiteboardShareStopped(streamId: Long) {
            LogUtil.i(TAG,"onWhiteboardShareStopped--->streamId=$streamId")
        }

        // Adding the whiteboard stream itself adds nothing to the pool here; the only effect is a
        // layout sync message in the live case.
        override fun onWhiteboardStreamAdded(streamId: Long) {
            LogUtil.i(TAG,"onWhiteboardStreamAdded--->streamId=$streamId")
            // Same gate as in the desktop callbacks: a live meeting whose live side is local, with
            // the data mode running and the data status force-active. Only then is the current
            // layout pushed through sendPoolSyncMessage.
            if (ConfigService.isLive && (meetingService?.isLiveLocal == true)
                    && poolMode is DataPoolMode && dataPoolStatus.isForceActive) {
                sendPoolSyncMessage()
            }
        }

        override fun onWhiteboardStreamRemoved(streamId: Long) {
            LogUtil.i(TAG,"onWhiteboardStreamRemoved--->streamId=$streamId")
            // The stream is looked up before removal so that its type and source user are known.
            // If the lookup returns null, no instance is removed, but the live sync check below
            // still runs.
            val streamInfo = streamManager?.getStreamInfo(QSStreamType.whiteboard, streamId)

            streamInfo?.apply{
                onStreamRemove(this.streamType,streamId,this.sourceId)
            }
            if (ConfigService.isLive && (meetingService?.isLiveLocal == true)
                    && poolMode is DataPoolMode && dataPoolStatus.isForceActive) {
                sendPoolSyncMessage()
            }
        }

        override fun onWhiteboardShapeInfoUpdated(ulReqShapeID: Long, ulShapeID: Long, usPageID: Int, ulOperatorID: Long, strShapeInfo: String?) {
            LogUtil.i(TAG,"onWhiteboardShapeInfoUpdated--->strShapeInfo length=${strShapeInfo?.length}")
        }

    }

    private val desktopServiceCallBack = object : DesktopService.DesktopServiceCallBack{
        // Only positive stream ids are handled. The existing comment inside explains why the local
        // user's own desktop may skip the pool.
        override fun onDesktopStreamAdded(streamId: Long) {
            LogUtil.i(TAG,"onDesktopStreamAdded--->streamId=$streamId")
            if (streamId > 0){
                val streamInfo = streamManager?.getStreamInfo(QSStreamType.desktop, streamId)
                streamInfo?.let {triple->
                    if (triple.sourceId == userService?.myUid){
                        //自己共享的桌面：当前布局不接收自身桌面时只更新共享状态
                        if (poolMode == null || poolMode?.acceptSelfDesktop() == false){
                            // In this branch the desktop never enters the pool. Only the owner's
                            // share flag changes, plus the live sync when it applies.
                            notifyUserShareChanged(triple.sourceId, true)
                            if (ConfigService.isLive && (meetingService?.isLiveLocal == true)
                                    && poolMode is DataPoolMode && dataPoolStatus.isForceActive) {
                                sendPoolSyncMessage()
                            }
                        }else{
                            onStreamAdd(triple)
                        }
                    }else{
                        onStreamAdd(triple)
                    }
                    // Runs for every positive id whose lookup succeeds, whether or not the stream
                    // was added to the pool. notifyShareChanged decides for itself whether a
                    // self-share instance must be inserted.
                    notifyShareChanged(true,triple)
                }
            }
        }

        override fun onDesktopStreamRemoved(streamId: Long) {
            LogUtil.i(TAG,"onDesktopStreamRemoved--->streamId=$streamId")
            if (streamId > 0){
                // Exceptions from the lookup or from removal are logged and not rethrown. This
                // keeps the whiteboard step below reachable.
                try {
                    streamManager?.getStreamInfo(QSStreamType.desktop, streamId)?.let {
                        onStreamRemove(it.streamType, it.streamId, it.sourceId)
                        if (ConfigService.isLive && (meetingService?.isLiveLocal == true)
                                && poolMode is DataPoolMode && dataPoolStatus.isForceActive) {
                            sendPoolSyncMessage()
                        }
                        notifyShareChanged(false, it)
                    }

                }catch (e:Throwable){
                    e.printStackTrace()
                    LogUtil.e("---->",e.stackTrace.toString())
                }

                // After a desktop share ends, a whiteboard that is still open is added to the pool
                // again, provided it reports a positive stream id.
                whiteboardService?.apply {
                    if (hasWhiteboard()){
                        whiteboardStream?.streamId?.let { streamId->
                            if (streamId > 0){
                                LogUtil.i(TAG,"has whiteboard, add stream, id=$streamId")
                                val streamInfo = streamManager?.getStreamInfo(QSStreamType.whiteboard, streamId)
                                onStreamAdd(streamInfo)
                            }
                        }
                    }
                }
            }
        }

    }

    private val videoServiceCallBack = object : VideoService.VideoServiceCallBack{
        // Ids of zero or below are ignored. For a valid stream, the user-to-stream entry is
        // recorded before the instance is added, so lookups through findGroupId already see it.
        override fun onVideoStreamAdded(streamType: QSStreamType,streamId: Long) {
            LogUtil.i(TAG,"onVideoStreamAdded--->streamId=$streamId")
            if (streamId > 0){
                streamManager?.getStreamInfo(streamType, streamId)?.let {
                    userVideoMap[it.sourceId] = it.streamId
                    onStreamAdd(it)
                }
            }
        }

        override fun onVideoStreamRemoved(streamType: QSStreamType, streamId: Long) {
            LogUtil.i(TAG,"onVideoStreamRemoved--->streamId=$streamId")
            if (streamId > 0){
                try {
                    streamManager?.getStreamInfo(streamType, streamId)?.let {
                        // The map entry is dropped before the instance is removed. Any exception
                        // is logged and swallowed, as in the desktop callback.
                        userVideoMap.remove(it.sourceId)
                        onStreamRemove(it.streamType,it.streamId,it.sourceId)
                    }

                }catch (e:Throwable){
                    e.printStackTrace()
                    LogUtil.e("---->",e.stackTrace.toString())
                }
            }
        }

    }

    private val configSyncCallback = object : ConfigService.ConfigSyncCallBack{
        // The flag changes which instances the initializer builds, so the mode is rebuilt with
        // force=true, unless the data mode is active. In that case the existing mode is kept,
        // since no recreation is forced.
        override fun onShowVideoCloseAttendeeChanged(enable: Boolean) {
            showVideoCloseAttendee = enable
            resetPoolModeStatus(poolMode !is DataPoolMode)
        }

    }

    /**
     * Shared by every mode. It is created in init and, once modes are running, receives user and
     * stream data through setDataSource and the onUser* calls.
     */
    private lateinit var viewInstanceInitializer: ViewInstanceInitializer

    /**
     * Stored in the update handler, where it is the first condition of
     * needNotifyViewInstanceListChanged. With it false, notifyShareChanged never notifies.
     */
    fun setRecordStatus(isRecord: Boolean) {
        mediaListUpdateHandler.isRecordOn = isRecord
    }

    fun setRecordUserInfo(recordUserInfo: RecordUserInfo) {
        this.recordUserInfo = recordUserInfo
    }

    /**
     * Forwards to the active mode. The stream callbacks call it only under the live, local, forced
     * data-mode condition.
     */
    fun sendPoolSyncMessage(){
        poolMode?.apply{
            sendSyncMessage()
        }
    }

    /**
     * Does nothing in the live mode or when the update handler reports that no view-instance
     * notification is needed. On a stream add it acts only while the local user shares their
     * desktop. On a removal it acts only when the stream belonged to the local user, and then
     * simply re-sends the current page.
     */
    fun notifyShareChanged(isStreamAdd:Boolean, streamInfo: StreamInfo){
        poolMode?.let{poolMode->
            if (!(poolMode is LivePoolMode)
                    && mediaListUpdateHandler.needNotifyViewInstanceListChanged()) {
                if (isStreamAdd){
                    desktopService?.apply {
                        if (isDesktopShareBySelf()){
                            LogUtil.i(TAG,"add my desktop share instance")
                            val poolMode = poolMode!!
                            val page = poolMode.getViewPage()
                            val mediaList = page?.mediaList
                            // In the data mode the page is reduced to the single self-desktop
                            // tile. In modes that do not accept the own desktop, the tile is put
                            // first, and also first in the landscape list for the custom layout.
                            if (this@StreamService.poolMode is DataPoolMode){
                                mediaList?.clear()
                                mediaList?.add(ViewInstance.newDesktopViewInstance(ConfigService.self, streamInfo.streamId))
                            }else if(this@StreamService.poolMode?.acceptSelfDesktop() == false){
                                // One instance object is shared by both lists, so the portrait and
                                // landscape pages show the same tile.
                                val desktopViewInstance = ViewInstance.newDesktopViewInstance(ConfigService.self, streamInfo.streamId)
                                mediaList?.add(0, desktopViewInstance)

                                if (this@StreamService.poolMode is CustomLayoutPoolMode) {
                                    page?.landscapeMediaList?.add(0, desktopViewInstance)
                                }
                            }
                            // Observers get the integer mode code from getCurrentPoolMode together
                            // with the page. The page may be null when the mode has none.
                            mediaListChangeObservable.notifyObservers {
                                onViewInstanceListChanged(getCurrentPoolMode(), page)
                            }
                        }
                    }
                }else{
                    // Only the end of the local user's own share triggers a refresh. Other users'
                    // removals are already handled by onStreamRemove.
                    if (streamInfo.sourceId == ConfigService.self?.userId){
                        val page = poolMode!!.getViewPage()
                        mediaListChangeObservable.notifyObservers {
                            onViewInstanceListChanged(getCurrentPoolMode(), page)
                        }
                    }
                }
            }
        }
    }

    /**
     * Integer code for the running mode as passed to onViewInstanceListChanged. The speaker and
     * live modes, and a missing mode, all map to 0, like the default mode.
     */
    fun getCurrentPoolMode(): Int = when (poolMode) {
        is DataPoolMode -> 4
        is DefaultPoolMode -> 0
        is SyncPoolMode -> 5
        is OverallViewPoolMode2 -> 3
        is CustomLayoutPoolMode -> 7
        else -> 0
    }

    /**
     * Returns the active mode's page, with the self-desktop tile inserted first when the local
     * user is sharing and the mode does not accept its own desktop. Each call inserts it again.
     */
    fun getViewPage() : ViewPage? {
        val viewPage = poolMode?.getViewPage()
        // When the page or its list is null, the fallback list is a fresh one, so the data-mode
        // clear below only affects a real page.
        var mediaList = viewPage?.mediaList ?: arrayListOf()
        desktopService?.apply {
            if (this.isDesktopShareBySelf()){
                if (this@StreamService.poolMode is DataPoolMode){
                    mediaList.clear()
                }
                // The share stream id and sharer id are read from the DesktopService registered in
                // ServiceManager, which is created by reflection if none is registered.
                if (ServiceManager.serviceMap[DesktopService::class.java] == null) {
                    ServiceManager.serviceMap[DesktopService::class.java] = DesktopService::class.java.newInstance()
                }
                val shareStreamId = (ServiceManager.serviceMap[DesktopService::class.java] as DesktopService).desktopStreamId
                if (ServiceManager.serviceMap[DesktopService::class.java] == null) {
                    ServiceManager.serviceMap[DesktopService::class.java] = DesktopService::class.java.newInstance()
                }
                val shareUserId = (ServiceManager.serviceMap[DesktopService::class.java] as DesktopService).desktopShareUserId
                val poolMode = this@StreamService.poolMode
                // With no mode, or a mode that accepts its own desktop, the page is returned
                // unchanged apart from the data-mode clear.
                if (poolMode != null && !poolMode.acceptSelfDesktop()){
                    val desktopViewInstance = ViewInstance.newDesktopViewInstance(userService?.findUser(shareUserId), shareStreamId)
                    viewPage?.mediaList?.add(0, desktopViewInstance)

                    if (this@StreamService.poolMode is CustomLayoutPoolMode) {
                        viewPage?.landscapeMediaList?.add(0, desktopViewInstance)
                    }
                }
            }
        }
        return viewPage
    }

    /**
     * True only when the attendee option is on, the custom layout is running, and at least one
     * stream exists. Example: with the option on and the default mode running, the result is
     * false.
     */
    private fun isShowCloseVideo(): Boolean {
        return showVideoCloseAttendee && poolMode is CustomLayoutPoolMode && getStreamList().isNotEmpty()
    }

    /**
     * Re-selects the mode without force. The mode is replaced only if the first active status now
     * maps to a different class.
     */
    override fun onPoolStatusChanged() {
        resetPoolModeStatus(false)
    }

    /**
     * Seeds userVideoMap from the streams that already exist when the service is constructed.
     * Later changes arrive through videoServiceCallBack.
     */
    private fun initUserVideoMap(){
        streamManager?.let { manager->
            manager.streamList?.forEach {
                if (it.streamType == QSStreamType.video){
                    userVideoMap[it.sourceId] = it.streamId
                }

            }
        }
    }

    /**
     * Builds new StreamInfo objects from type, id and source only, so callers get a list that
     * changing it does not affect the manager's list. The result is empty when there is no manager
     * or no stream list.
     */
    fun getStreamList(): List<StreamInfo>{
        val result = arrayListOf<StreamInfo>()
        streamManager?.streamList?.forEach{
            result.add(StreamInfo(it.streamType,it.streamId,it.sourceId))
        }
        return result
    }

    /**
     * Reloads the current mode from the online users and the current streams. It does nothing when
     * no mode exists or the manager has no stream list.
     */
    fun refreshStreamList() {
        poolMode?.run {
            streamManager?.streamList?.apply {
                viewInstanceInitializer.setDataSource(getUserList(), this, isShowCloseVideo())
                LogUtil.d(TAG, "refreshStreamList = $this")
                refresh(viewInstanceInitializer)
            }
        }
    }

    //开启数据模式
    fun enableDataPoolMode(){
        // Activating the data status alone is not enough. resetPoolModeStatus is what swaps the
        // mode in, provided no status earlier in poolStatusList is active.
        dataPoolStatus.active()
        resetPoolModeStatus()
    }

    /**
     * Returns a new video StreamInfo for the id. It is typed Immersive_video when the stream's
     * device id is exactly "DivImmersiveView", and it is null when the lookup fails.
     */
    fun getVideoStreamInfoByGroupId(groupId: Long):StreamInfo?{
        val streamInfo = streamManager?.getStreamInfo(QSStreamType.video, groupId)
        val deviceId = streamManager?.getStreamDeviceId(QSStreamType.video, groupId)
        LogUtil.i(TAG,"get deviceId: $deviceId")
        if (streamInfo != null){
            if (deviceId == "DivImmersiveView") {
                return StreamInfo(QSStreamType.Immersive_video, streamInfo.streamId, streamInfo.sourceId)
            }
            return StreamInfo(QSStreamType.video, streamInfo.streamId, streamInfo.sourceId)
        }
        return null
    }

    /**
     * Returns a new desktop StreamInfo copied from the manager's record, or null when the id is
     * unknown.
     */
    fun getDesktopStreamInfoByGroupId(groupId: Long):StreamInfo?{
        val streamInfo = streamManager?.getStreamInfo(QSStreamType.desktop, groupId)
        if (streamInfo != null){
            return StreamInfo(QSStreamType.desktop,streamInfo.streamId,streamInfo.sourceId)
        }
        return null
    }

    fun getWhiteboardStreamInfoByGroupId(groupId: Long):StreamInfo?{
        val streamInfo = streamManager?.getStreamInfo(QSStreamType.whiteboard, groupId)
        if (streamInfo != null){
            return StreamInfo(QSStreamType.whiteboard,streamInfo.streamId,streamInfo.sourceId)
        }
        return null
    }

    private var videoSignEventsCallback: VideoSignEventsCallback?=null

    /**
     * Unregisters only when a callback is held and then clears it, so repeated calls do nothing.
     */
    fun unregisterVideoRollCallEvents(){
        if (videoSignEventsCallback != null){
            VideoSignManager.getManager().unRegisterVideoSignEvents(this.videoSignEventsCallback)
            videoSignEventsCallback = null
        }
    }



    /**
     * Picks the mode from poolStatusList in list order. For example, if both the data and speaker
     * statuses are active, DataPoolMode wins because it is listed first. Only the first active
     * status is examined, and when none is active nothing changes.
     */
    private fun resetPoolModeStatus(force: Boolean = false) {
        try {
            LogUtil.i(TAG,"resetPoolModeStatus()")
            poolStatusList.forEach {
                if (it.isActive){
                    activePoolStatus = it
                    val clz = poolStatusClassMap[it]
                    if (clz != null){
                        // The mode is recreated when the class differs or force is set. Otherwise
                        // the last page is re-sent, which may fall through to the data mode when
                        // it is empty.
                        if (poolMode?.javaClass != clz || force){
                            if (poolMode != null) {
                                currentViewPage = null
                                poolMode?.release()
                            }
                            // Reflection requires each mode class to have a public no-argument
                            // constructor. The two reflection exceptions are caught below and
                            // leave poolMode null.
                            poolMode = clz.newInstance()
                            poolMode?.addUpdateHandler(mediaListUpdateHandler)
                            poolMode?.notifyConferenceVips(conferenceVips)
                            LogUtil.i(TAG, "before launch, mode: $poolMode")
                            LogUtil.i(TAG, "before launch, showVideoCloseAttendee: $showVideoCloseAttendee")
                            // List setup runs on a coroutine of this scope, so resetPoolModeStatus
                            // returns before the new mode has content. The data source and VIPs
                            // must be set on the initializer before initList reads them.
                            launch {
                                val start = System.currentTimeMillis()
                                val streamList = streamManager?.streamList
                                streamList?.let { viewInstanceInitializer.setDataSource(getUserList(), it, isShowCloseVideo()) }
                                viewInstanceInitializer.setVips(conferenceVips)
                                LogUtil.i(TAG, "init list")
                                poolMode?.initList(viewInstanceInitializer)
                                LogUtil.i(TAG, "total init time: " + (System.currentTimeMillis() - start))
                            }
                            LogUtil.i(TAG, "after launch")
                        }else{
                            LogUtil.i(TAG,"notifyMediaListChanged() when check pool mode status")
                            currentViewPage?.let { notifyMediaListChanged(it) }
                        }
                        // Returns from the whole method, so later statuses in the list are never
                        // examined once one active status has a mapped class.
                        return
                    }
                }
            }

        }catch (e:IllegalAccessException){
            e.printStackTrace()
        }catch (e:InstantiationException){
            e.printStackTrace()
        }
    }

    /**
     * Called from the initializer's completion listener. It marks the owner of every existing
     * desktop or whiteboard stream as sharing, on a coroutine.
     */
    private fun initShareState(){
        launch {
            streamManager?.streamList?.forEach {
                if (it.streamType == QSStreamType.desktop || it.streamType == QSStreamType.whiteboard){
                    notifyUserShareChanged(it.sourceId, true)
                }
            }
        }
    }

    /**
     * Entry point that creates the first mode. Before this call poolMode is null and stream events
     * only update userVideoMap.
     */
    fun initPoolModel(){
        LogUtil.i(TAG,"initPoolModel()")
        resetPoolModeStatus(false)
    }

    /**
     * Normally returns all online users. It returns null when the user service is missing.
     */
    private fun getUserList(): List<GNetUser>? {

        // In max-meeting mode a non-master client only lays out itself, role masters, joint hosts
        // and main speakers. For example, an ordinary attendee who is none of these is left out.
        if (ConfigService.isMeetingMax && !TangService.getInstance().isMaster) {
            return userService?.onLineUsers?.filter {
                it.isMySelf || it.isRoleMaster || it.isJointHost || it.isRoleMainSpeaker
            }
        }
        return userService?.onLineUsers
    }

    /**
     * Removing before adding keeps each observer registered once, even when callers register the
     * same one repeatedly. A null observer is ignored.
     */
    fun observerMediaListChange(observer: MediaListChangeObserver?){
        observer?.apply {
            synchronized(this@StreamService) {
                mediaListChangeObservable.deleteObserver(observer)
                mediaListChangeObservable.addObserver(observer)
            }
        }
    }

    fun unObserverMediaListChange(observer: MediaListChangeObserver?){
        observer?.apply {
            synchronized(this@StreamService) {
                mediaListChangeObservable.deleteObserver(observer)
            }
        }
    }

    /**
     * Returns 0 when the user has no recorded video stream, which callers can tell apart from a
     * real positive id.
     */
    fun findGroupId(userId: Long):Long{
        return userVideoMap[userId] ?: 0L
    }

    //region mediaListChange
    private fun notifyMediaListChanged(viewPage: ViewPage) {

        // realMediaCount decides whether to fall back, while mediaCount is the value reported to
        // observers.
        val mediaCount = poolMode?.getRealMediaCount()

        LogUtil.i(TAG,"active pool status: $activePoolStatus, media count: $mediaCount")
        // An empty layout switches to the data mode. For example, in the default mode with a real
        // media count of 0, the data status is activated and the mode is rebuilt instead of
        // reporting an empty page. If the data status is already the active one, the empty page is
        // reported.
        if (activePoolStatus !is DataPoolStatus && mediaCount != null && mediaCount == 0){
            dataPoolStatus.active()
            resetPoolModeStatus(false)
        }else{
            // Observers receive the page and the mode's mediaCount, or 0 when no mode exists.
            mediaListChangeObservable.notifyObservers {
                onMediaListChanged(viewPage,
                    poolMode?.getMediaCount() ?: 0)
            }
        }
    }
    //endregion

    //region onStreamAdd/Remove
    private fun onStreamAdd(streamInfo: StreamInfo?) {
        streamInfo?.let { info ->
            LogUtil.i(TAG,"onStreamAdd, type=${info.streamType}, id=${info.streamId}, userId=${info.sourceId}")
            // Any new stream while the data status is force-active deactivates it and rebuilds the
            // mode. The stream is not added here, because the rebuilt mode loads the manager's
            // whole stream list.
            if (activePoolStatus is DataPoolStatus){
                if ((activePoolStatus as DataPoolStatus).isForceActive){
                    dataPoolStatus.inActive()
                    resetPoolModeStatus(false)
                    return
                }
            }
            // Video and immersive streams need a known user with a positive id. Otherwise no
            // instance is added.
            if (info.streamType == QSStreamType.video || info.streamType == QSStreamType.Immersive_video) {
                userService?.findUser(info.sourceId)?.let { user ->
                    if (user.userId > 0) {
                        val newInstance = if (info.streamType == QSStreamType.Immersive_video) {
                            ViewInstance.newImmerseViewInstance(user, info.streamId)
                        } else {
                            // A plain video tile is ordered by the user's topIndex and the
                            // sequence the initializer keeps for that user. Immersive tiles get no
                            // priority.
                            ViewInstance.newVideoInstance(user, info.streamId, ViewInstancePriority().apply {
                                topIndex = user.topIndex
                                sequence = viewInstanceInitializer.sequence(user.userId)
                            })
                        }
                        // The device id is always looked up as a video stream, also for immersive
                        // streams.
                        newInstance.deviceId = streamManager?.getStreamDeviceId(QSStreamType.video, info.streamId)
                        poolMode?.addMedia(newInstance)
                    }
                }
            } else if (info.streamType == QSStreamType.desktop) {
                // Desktop and whiteboard instances are added first, and then the sharer is marked
                // as sharing. If the user is unknown, neither happens.
                userService?.findUser(info.sourceId)?.let { user ->
                    val viewInstance = ViewInstance.newDesktopViewInstance(user, info.streamId)
                    poolMode?.addMedia(viewInstance)
                    notifyUserShareChanged(user.userId, true)
                }
            } else if (info.streamType == QSStreamType.whiteboard) {
                userService?.findUser(info.sourceId)?.let { user ->
                    LogUtil.i(TAG,"on whiteboard addMedia start poolMode=${poolMode?.toString()}")
                    poolMode?.apply {
                        val viewInstance = ViewInstance.newWhiteBoardViewInstance(user, info.streamId)
                        addMedia(viewInstance)
                    }
                    LogUtil.i(TAG,"on whiteboard addMedia end poolMode=${poolMode?.toString()}")
                    notifyUserShareChanged(user.userId, true)
                }
            }
        }
    }

    /**
     * Builds a throwaway instance of the matching kind, carrying the stream id, and hands it to
     * removeMedia. An unknown type or a null type does nothing.
     */
    private fun onStreamRemove(streamType: QSStreamType?, streamId: Long, userId: Long = 0) {
        streamType?.let {type->
            LogUtil.i(TAG,"onStreamRemove, type=$type, id=$streamId, userId=$userId")
            if (type == QSStreamType.video) {
                // With the default userId of 0, or an unknown user, an empty GNetUser stands in
                // for the user.
                val user = if (userId > 0) {
                    userService?.findUser(userId) ?: GNetUser()
                } else {
                    GNetUser()
                }
                poolMode?.removeMedia(ViewInstance.newVideoInstance(
                    user, streamId))
            } else if (type == QSStreamType.desktop) {
                // Desktop and whiteboard removals also clear the share flag for userId, which may
                // be 0 when the caller does not know the sharer.
                poolMode?.removeMedia(ViewInstance.newDesktopViewInstance(
                    GNetUser(), streamId))
                notifyUserShareChanged(userId, false)
            } else if (type == QSStreamType.whiteboard) {
                poolMode?.apply {
                    removeMedia(ViewInstance.newWhiteBoardViewInstance(GNetUser(), streamId))
                }
                notifyUserShareChanged(userId, false)
            } else if (type == QSStreamType.Immersive_video) {
                val user = if (userId > 0) {
                    userService?.findUser(userId) ?: GNetUser()
                } else {
                    GNetUser()
                }
                poolMode?.apply {
                    removeMedia(ViewInstance.newImmerseViewInstance(user, streamId))
                }
            }
        }

    }
    //endregion

    //region updateUserShare
    private fun notifyUserShareChanged(userId: Long, openShare: Boolean) {
        // All share-flag updates go through the user extension service. Its onUserShareChanged
        // callback, handled below, then refreshes the tiles.
        userExtService?.updateUserShare(userId, openShare)
    }
    //endregion

    //region inspire
    private fun notifyVoiceInspire(userIds: List<Long>) {
        // Users that are unknown or have a non-positive id are skipped. The mode still receives
        // the list, even when it is empty.
        val list = arrayListOf<ViewInstance>()
        userIds.forEach {
            userService?.findUser(it)?.let { user ->
                if (user.userId > 0) {
                    val newInstance = ViewInstance.newVoiceViewInstance(user)
                    list.add(newInstance)
                }
            }
        }
        poolMode?.addVoiceInspire(list)
    }
    //endregion

    //region fetchPage
    fun fetchNextPage() {
        poolMode?.fetchNextPage()
    }

    fun fetchPrevPage() {
        poolMode?.fetchPrevPage()
    }
    //endregion

    //region canLoad
    fun canLoadNextPage(): Boolean {
        return poolMode?.canLoadNextPage() ?: false
    }

    fun canLoadPrePage(): Boolean {
        return poolMode?.canLoadPrevPage() ?: false
    }

    /**
     * Only the default, overall and speaker modes can report a last page, and only when they
     * cannot load a next page. Other modes, and no mode, always answer false.
     */
    fun isLastPage(): Boolean{
        poolMode?.apply{
            if (this is DefaultPoolMode
                    || this is OverallViewPoolMode2
                    || this is SpeakerPoolMode){
                return !canLoadNextPage()
            }else{
                return false
            }
        }
        return false
    }

    /**
     * Asks the active layout whether it holds a share tile, while hasShareInstance asks the stream
     * manager whether any desktop or whiteboard stream exists.
     */
    fun containShareInstance() = poolMode?.containShareInstance() == true

    fun hasShareInstance(): Boolean {
        return streamManager?.streamList?.any {
            it.streamType == QSStreamType.desktop || it.streamType == QSStreamType.whiteboard
        } == true
    }
    //endregion

    //region camera an others
    fun changeLayout(target: ViewInstance){
        poolMode?.apply {
            changeLayoutType(target)
        }
    }

    fun hideVideo(viewInstance: ViewInstance?){
        poolMode?.apply{
            hideVideo(viewInstance)
        }
    }

    /**
     * The video service is asked to stop only when the local user is currently sharing video.
     */
    fun stopShareVideo(stopPreview: Boolean = true){
        userService?.self?.apply{
            if (this.isVideoShare){
                videoService?.stopShare(stopPreview)
            }
        }
    }

    val isVideoShare: Boolean @JvmName("isVideoShareProp") get() = isVideoShare()

    fun isVideoShare(): Boolean{
        return userService?.self?.isVideoShare?:false
    }

    /**
     * Returns the type of the first share tile on the last reported page. It returns 0 when there
     * is no page, the page is empty, or no tile is a share.
     */
    fun getShareType(): Int{
        currentViewPage?.mediaList?.apply{
            if (isNotEmpty()){
                return this.find { it.isShare }?.run { type } ?: 0
            }
        }
        return 0
    }

    /**
     * After the camera is switched, -1 makes changeCameraOrientation reapply the last sensor
     * orientation to the new camera.
     */
    fun toggleCamera(){
        videoService?.toggleCamera()
        changeCameraOrientation(-1)
    }

    fun changeCameraOrientation(orientation: Int){
        LogUtil.i(TAG, "changeCameraOrientation(), orientation=$orientation")
        // -1 is the "reuse stored orientation" marker. Any other value is passed straight to the
        // device service.
        if (orientation == -1){
            deviceService?.rotateByOrientation(currentOrientation)
        }else{
            deviceService?.rotateByOrientation(orientation)
        }

    }

    /**
     * Only video tiles with a user on the last reported page are changed. Box clients and tiles
     * with viewMode 4 get the box setting, and all others get the normal one.
     */
    fun changeVideoResolution(videoResolutionConfig: VideoResolutionConfig){
        currentViewPage?.let { page ->
            LogUtil.i(TAG, "changeVideoResolution()")
            page.mediaList.forEach { viewInstance->
                LogUtil.i(TAG, "change resolution, ${viewInstance?.groupId}")
                viewInstance.user?.takeIf { viewInstance.isVideo }?.let {
                    if (it.clientType == GNetUser.ClientType.box) {
                        videoService?.changeVideoResolution(viewInstance.groupId, videoResolutionConfig.box)
                    } else if (viewInstance.viewMode == ViewInstance.ViewMode.LARGE) {
                        videoService?.changeVideoResolution(viewInstance.groupId, videoResolutionConfig.box)
                    } else {
                        videoService?.changeVideoResolution(viewInstance.groupId, videoResolutionConfig.normal)
                    }
                }

            }
        }
    }

    /**
     * Adds the whiteboard stream to the current mode again when a whiteboard exists with a
     * positive stream id. If the stream lookup fails, null is passed and ignored.
     */
    fun updateWhiteboardStream(){
        whiteboardService?.apply {
            if (hasWhiteboard()){
                whiteboardStream?.apply {
                    if (streamId > 0){
                        onStreamAdd(streamManager?.getStreamInfo(QSStreamType.whiteboard, streamId))
                    }
                }
            }
        }
    }

    //endregion

    fun updateMeetingBarVisible(visible: Boolean){
        // The new visibility is stored for isBarVisible() and then passed to every registered bar
        // listener.
        isBarVisible = visible
        meetingBarListeners.forEach {
            it.onBarVisibleChanged(visible)
        }
    }

    fun onUserNameChanged(user: GNetUser){
        poolMode?.updateViewConfig(user)
    }

    fun isBarVisible() = isBarVisible

    val isDesktopShareBySelf: Boolean @JvmName("isDesktopShareBySelfProp") get() = isDesktopShareBySelf()

    fun isDesktopShareBySelf(): Boolean{
        return desktopService?.isDesktopShareBySelf() == true
    }

    //region override method
    override fun release() {
        // The mode is released and cleared first, so that later calls made through poolMode find
        // nothing. After that, the callbacks registered in init are removed, the sensor stops, and
        // all observers and bar listeners are dropped.
        super.release()
        LogUtil.i(TAG,"release()")
        poolMode?.release()
        poolMode = null
        videoService?.removeVideoCallback(videoServiceCallBack)
        desktopService?.removeDestopCallback(desktopServiceCallBack)
        whiteboardService?.removeWhiteboardCallback(whiteboardCallBack)
        userService?.removeUserCallback(userServiceCallBack)
        userExtService?.removeUserExtCallback(userExtCallBack)
        ConfigService.removeConfigChangeCallback(configChangeCallback)
        ConfigService.removeConferenceVipsCallback(conferenceVipsCallback)
        ConfigService.removeSyncConfigCallback(configSyncCallback)
        orientationSensor.unregisterListener()
        mediaListChangeObservable.deleteObservers()
        meetingBarListeners.clear()
    }

    override fun onSingleTap() {
        poolMode?.switchView()
    }
    //endregion

    private val mediaListUpdateHandler = object : MediaListUpdateHandler(){

        // Set through setRecordStatus and checked first by needNotifyViewInstanceListChanged.
        var isRecordOn = false
        // This is the only place currentViewPage is set. The page is stored before
        // notifyMediaListChanged, which may switch to the data mode.
        override fun onMediaListChanged(config: ViewPage) {
            currentViewPage = config
            notifyMediaListChanged(config)
        }


        // The mode's view-instance update is passed to the observers unchanged, except that while
        // the local user shares their desktop, a desktop tile is inserted into the page first.
        override fun onViewInstanceListChanged(poolModeType: Int, viewPage: ViewPage?) {
            desktopService?.apply {
                if (isDesktopShareBySelf()) {
                    if (ServiceManager.serviceMap[DesktopService::class.java] == null) {
                        ServiceManager.serviceMap[DesktopService::class.java] = DesktopService::class.java.newInstance()
                    }
                    val shareStreamId = (ServiceManager.serviceMap[DesktopService::class.java] as DesktopService).desktopStreamId
                    if (ServiceManager.serviceMap[DesktopService::class.java] == null) {
                        ServiceManager.serviceMap[DesktopService::class.java] = DesktopService::class.java.newInstance()
                    }
                    val shareUserId = (ServiceManager.serviceMap[DesktopService::class.java] as DesktopService).desktopShareUserId
                    val desktopViewInstance = ViewInstance.newDesktopViewInstance(userService?.findUser(shareUserId), shareStreamId)

                    // In the data mode the page holds only the desktop tile. In other modes the
                    // tile goes first, and also first in the landscape list for the custom layout.
                    if (this@StreamService.poolMode is DataPoolMode) {
                        viewPage?.mediaList?.clear()
                        viewPage?.mediaList?.add(desktopViewInstance)
                    } else {
                        viewPage?.mediaList?.add(0, desktopViewInstance)
                        if (this@StreamService.poolMode is CustomLayoutPoolMode) {
                            viewPage?.landscapeMediaList?.add(0, desktopViewInstance)
                        }
                    }
                }
            }

            mediaListChangeObservable.notifyObservers {
                onViewInstanceListChanged(poolModeType,viewPage)
            }
        }

        // True only when recording is on and the local user is a role master. One of two cases
        // must then hold: the record user info is null or inactive, or it is active with role 4.
        // Example: recording on, self a master, and no record info gives true.
        override fun needNotifyViewInstanceListChanged(): Boolean {
            return isRecordOn && ((ConfigService.self?.isRoleMaster == true
                    && (recordUserInfo == null || recordUserInfo?.isActive == false)) || (ConfigService.self?.isRoleMaster == true && recordUserInfo?.role == 4 && recordUserInfo?.isActive == true))
        }
    }

    private val userServiceCallBack = object : UserService.UserServiceCallBack {

        // MCU equipment entries never reach the initializer or the pool.
        override fun onUsersAdded(userList: List<GNetUser>) {
            val users = userList.filter { !it.isMcuEquipment }
            // In max-meeting mode a master client takes every user. Other clients take only role
            // masters and main speakers. Non-max meetings take every user.
            if (ConfigService.isMeetingMax) {
                if (TangService.getInstance().isMaster) {
                    users.forEach {
                        viewInstanceInitializer.onUserAdded(it)
                        // The overall and data modes keep a voice tile for each participant, so
                        // each added user is inserted into them by hand.
                        if ((poolMode is OverallViewPoolMode2 || poolMode is DataPoolMode)) {
                            poolMode?.apply {
                                ViewInstance.newVoiceViewInstance(it).apply {
                                    addViewInstanceManual(this)
                                }
                            }
                        }
                    }
                } else {
                    users.filter { it.isRoleMaster || it.isRoleMainSpeaker }.forEach {
                        viewInstanceInitializer.onUserAdded(it)
                        if ((poolMode is OverallViewPoolMode2 || poolMode is DataPoolMode)) {
                            poolMode?.apply {
                                ViewInstance.newVoiceViewInstance(it).apply {
                                    addViewInstanceManual(this)
                                }
                            }
                        }
                    }
                }
            } else {
                users.forEach {
                    viewInstanceInitializer.onUserAdded(it)
                    if ((poolMode is OverallViewPoolMode2 || poolMode is DataPoolMode)) {
                        poolMode?.apply {
                            ViewInstance.newVoiceViewInstance(it).apply {
                                addViewInstanceManual(this)
                            }
                        }
                    }
                    // With close-video tiles shown, a user with no video, no invitation to speak
                    // and no share gets an overall tile. Its priority is built from sequence, top,
                    // invite and joint-host indexes.
                    if (!it.isVideoShare && !it.isInviteSpeaking && !it.isShare && isShowCloseVideo()) {
                        val priority = ViewInstancePriority()
                        priority.sequence = viewInstanceInitializer.sequence(it.userId)
                        priority.topIndex = it.topIndex
                        priority.inviteSpeaking = it.inviteIndex
                        priority.joinHost = it.joinHostIndex
                        poolMode?.apply {
                            ViewInstance.newOverAllViewInstance(it, priority).apply {
                                addViewInstanceManual(this)
                            }
                        }
                    }
                }
            }
        }

        override fun onUsersRemoved(userList: List<GNetUser>) {
            // The removed users leave VoiceInspire and the initializer first, so they cannot come
            // back through voice activity or a later refresh.
            val users = userList.filter { !it.isMcuEquipment }.toMutableList()
            VoiceInspire.removeUser(users)
            var isRemoveShare = false
            users.forEach {
                viewInstanceInitializer.onUserRemoved(it)
                var instance: ViewInstance? = null
                // Removing the map entry also tells whether the user had video. The default and
                // live modes drop a video tile when they did and an overall tile otherwise. The
                // other modes drop a voice tile.
                val videoId = userVideoMap.remove(it.userId)
                if (poolMode is DefaultPoolMode || poolMode is LivePoolMode) {
                    if (videoId != null) {
                        instance = ViewInstance.newVideoInstance(it, videoId)
                        isRemoveShare = true
                    } else {
                        instance = ViewInstance.newOverAllViewInstance(it)
                    }
                } else {
                    instance = ViewInstance.newVoiceViewInstance(it)
                }

                poolMode?.removeMedia(instance)
                // After a video tile is removed, the matching overall tile is removed as well.
                if (isRemoveShare) {
                    poolMode?.removeMedia(ViewInstance.newOverAllViewInstance(it))
                }
            }
        }

        // Swaps the tiles of the previous and the new main speaker. Each tile is an overall tile
        // when that user has no video and close-video tiles are on, and a video tile otherwise,
        // with stream id 0 when no video is known.
        override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?) {
            if (oldUser == null) {
                LogUtil.i(TAG, "onMainSpeakerChanged, oldUser is null, newUser: $newUser")
            } else {
                LogUtil.i(TAG, "onMainSpeakerChanged, oldUser: $oldUser, newUser: $newUser")
            }

            // Returns when both ids match, including when both users are null.
            if (oldUser?.userId == newUser?.userId) return
            var oldInstance: ViewInstance? = null
            if (oldUser != null) {
                val videoId = userVideoMap[oldUser.userId]
                val priority = ViewInstancePriority()
                priority.topIndex = oldUser.topIndex
                priority.sequence = viewInstanceInitializer.sequence(oldUser.userId)
                priority.inviteSpeaking = oldUser.inviteIndex
                priority.joinHost = oldUser.joinHostIndex
                // The incoming user objects take their share flag from the initializer's copy, or
                // false when it has none, so the tiles keep showing an active share.
                oldUser.isShare = viewInstanceInitializer.getUser(oldUser.userId)?.isShare ?: false
                oldInstance = if (videoId == null && isShowCloseVideo()) {
                    ViewInstance.newOverAllViewInstance(oldUser, priority)
                } else {
                    ViewInstance.newVideoInstance(oldUser, videoId ?: 0L, priority)
                }
                viewInstanceInitializer.onUserPropertyChanged(oldUser)
                // In max-meeting mode, the local user stops sharing video on losing the
                // main-speaker role.
                if (ConfigService.isMeetingMax && oldUser.isMySelf) {
                    stopShareVideo()
                }
            }

            var newInstance: ViewInstance? = null
            if (newUser != null) {
                val videoId = userVideoMap[newUser.userId]
                val priority = ViewInstancePriority()
                priority.topIndex = newUser.topIndex
                priority.sequence = viewInstanceInitializer.sequence(newUser.userId)
                priority.inviteSpeaking = newUser.inviteIndex
                priority.joinHost = newUser.joinHostIndex
                newUser.isShare = viewInstanceInitializer.getUser(newUser.userId)?.isShare ?: false
                newInstance = if (videoId == null && isShowCloseVideo()) {
                    ViewInstance.newOverAllViewInstance(newUser, priority)
                } else {
                    ViewInstance.newVideoInstance(newUser, videoId ?: 0L, priority)
                }
                viewInstanceInitializer.onUserPropertyChanged(newUser)

                // The position change happens only when there is a new user. A removal with a null
                // new user only updates the old user's data.
                poolMode?.changeMediaPosition(oldInstance, newInstance)
                // Max-meeting mode also switches the SDK stream filter mode and reloads the whole
                // layout, since the user list filtered by getUserList depends on these roles.
                if (ConfigService.isMeetingMax) {
                    with(TangService.getInstance()) { setStreamFilterMode(1) }
                    poolMode?.apply {
                        streamManager?.streamList?.apply {
                            viewInstanceInitializer.setDataSource(getUserList(), this, isShowCloseVideo())
                            refresh(viewInstanceInitializer)
                        }
                    }
                }
            }
        }

        // In max-meeting mode a host change reloads the layout with both users' updated
        // properties. Otherwise it is handled exactly like a main-speaker change.
        override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
            if (oldUser == null) {
                LogUtil.i(TAG, "onHostChanged, oldUser is null, newUser: $newUser")
            } else {
                LogUtil.i(TAG, "onHostChanged, oldUser: $oldUser, newUser: $newUser")
            }
            if (ConfigService.isMeetingMax) {
                poolMode?.apply {
                    streamManager?.streamList?.apply {
                        viewInstanceInitializer.setDataSource(getUserList(), this, isShowCloseVideo())
                        viewInstanceInitializer.onUserPropertyChanged(oldUser)
                        viewInstanceInitializer.onUserPropertyChanged(newUser)
                        refresh(viewInstanceInitializer)
                    }
                }
            } else {
                onMainSpeakerChanged(oldUser, newUser)
            }
        }

        // The three property callbacks below refresh the initializer, then restore the share flag
        // from its copy, then update the tile.
        override fun onUserNameChanged(user: GNetUser) {
            viewInstanceInitializer.onUserPropertyChanged(user)
            user.isShare = viewInstanceInitializer.getUser(user.userId)?.isShare ?: false
            poolMode?.updateViewConfig(user)
        }

        override fun onUserVideosChanged(user: GNetUser) {
            viewInstanceInitializer.onUserPropertyChanged(user)
            user.isShare = viewInstanceInitializer.getUser(user.userId)?.isShare ?: false
            poolMode?.updateViewConfig(user)
        }

        override fun onGuestRoleChanged(user: GNetUser, isGuest: Boolean) {
            viewInstanceInitializer.onUserPropertyChanged(user)
            user.isShare = viewInstanceInitializer.getUser(user.userId)?.isShare ?: false
            poolMode?.updateViewConfig(user)
        }

        // Speaking changes go to VoiceInspire, which reports back through voiceInspireCallback.
        override fun onUserSpeakingChanged(user: GNetUser) {
            VoiceInspire.setSpeakingChangeUser(user)
        }

        override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
            LogUtil.i(TAG, "onJointHostChanged, isJointHost: $isJointHost, user: $user")
            // Only users sharing video are repositioned, with a video tile ordered by topIndex and
            // sequence. In max-meeting mode the layout is also rebuilt, because joint hosts are
            // part of getUserList's filter.
            if (user.isVideoShare) {
                val videoId = userVideoMap[user.userId]
                val priority = ViewInstancePriority()
                priority.topIndex = user.topIndex
                priority.sequence = viewInstanceInitializer.sequence(user.userId)
                val instance = ViewInstance.newVideoInstance(user, videoId ?: 0L, priority)

                poolMode?.changeMediaPosition(null, instance)
            }
            if (ConfigService.isMeetingMax) {
                poolMode?.apply {
                    streamManager?.streamList?.apply {
                        viewInstanceInitializer.setDataSource(getUserList(), this, isShowCloseVideo())
                        viewInstanceInitializer.onUserPropertyChanged(user)
                        refresh(viewInstanceInitializer)
                    }
                }
            }
        }

        override fun onInviteSpeakChanged(user: GNetUser) {
            LogUtil.i(TAG, "onInviteSpeakChanged,user: $user")
            // A user sharing video has their video tile repositioned.
            if (user.isVideoShare) {
                val videoId = userVideoMap[user.userId]
                val priority = ViewInstancePriority()
                priority.topIndex = user.topIndex
                priority.sequence = viewInstanceInitializer.sequence(user.userId)
                val instance = ViewInstance.newVideoInstance(user, videoId ?: 0L, priority)
                poolMode?.changeMediaPosition(null, instance)
            } else if (poolMode !is OverallViewPoolMode2) {
                // Users without video, outside the overall mode, get an overall tile that is added
                // while they are invited to speak and removed when the invitation ends.
                val priority = ViewInstancePriority()
                priority.topIndex = user.topIndex
                priority.sequence = viewInstanceInitializer.sequence(user.userId)
                val instance = ViewInstance.newOverAllViewInstance(user, priority)
                if (user.isInviteSpeaking) {
                    poolMode?.addMedia(instance)
                } else {
                    poolMode?.removeMedia(instance)
                }
            }
        }

        // A camera failure moves the user to an overall tile instead of video.
        override fun onUserCameraError(user: GNetUser) {
            val priority = ViewInstancePriority()
            priority.topIndex = user.topIndex
            priority.sequence = viewInstanceInitializer.sequence(user.userId)
            val instance = ViewInstance.newOverAllViewInstance(user, priority)

            poolMode?.changeMediaPosition(null, instance)
        }


    }

    private val userExtCallBack = object : IUserExtService.UserExtCallback {

        // Only users sharing video are moved. The priority carries the user's new topIndex so the
        // mode can reorder the tile.
        override fun onUserBringFront(user: GNetUser) {
            LogUtil.i(TAG, "onUserBringFront, uid=${user.userId}")
            if (user.isVideoShare) {
                val videoId = userVideoMap[user.userId]
                val priority = ViewInstancePriority()
                priority.topIndex = user.topIndex
                priority.sequence = viewInstanceInitializer.sequence(user.userId)
                user.isShare = viewInstanceInitializer.getUser(user.userId)?.isShare ?: false
                val instance = ViewInstance.newVideoInstance(user, videoId ?: 0L, priority)

                poolMode?.changeMediaPosition(null, instance)
            }
        }

        override fun onUserCancelFront(user: GNetUser) {
            if (user.isVideoShare) {
                val videoId = userVideoMap[user.userId]
                val priority = ViewInstancePriority()
                // No topIndex is set here, so the tile goes back to the default top priority
                // ordered only by sequence.
                priority.sequence = viewInstanceInitializer.sequence(user.userId)
                user.isShare = viewInstanceInitializer.getUser(user.userId)?.isShare ?: false
                val instance = ViewInstance.newVideoInstance(user, videoId ?: 0L, priority)

                poolMode?.changeMediaPosition(null, instance)
            }
        }

        // The initializer is updated before the tile, so the share flag used elsewhere matches the
        // new state.
        override fun onUserShareChanged(user: GNetUser, isShare: Boolean) {
            viewInstanceInitializer.onUserPropertyChanged(user)

            poolMode?.updateViewConfig(user)
        }

    }

    /**
     * Forwards the user ids chosen by VoiceInspire into notifyVoiceInspire.
     */
    private val voiceInspireCallback = object : VoiceInspire.VoiceInspireCallBack {
        override fun onVoiceInspire(userIds: MutableList<Long>) {
            notifyVoiceInspire(userIds)
        }
    }

    private val configChangeCallback = object : ConfigService.ConfigChangeCallback{
        // A new mode with modeType 4 only lifts the data status's forced state. Any other mode, or
        // null, deactivates the data status. Both cases then re-select the layout without force.
        override fun onModeChanged(oldMode: SyncMode?, model: SyncMode?) {
            if (model != null && model.modeType == 4) {
                LogUtil.i(TAG, "disableForceActive()")
                dataPoolStatus.disableForceActive()
            } else {
                dataPoolStatus.inActive()
            }
            resetPoolModeStatus(false)
        }

        // Turning max-meeting mode on switches the SDK filter mode and reloads the layout. Turning
        // it off does nothing here.
        override fun onMeetingMaxChanged(isMax: Boolean) {
            if (isMax) {
                TangService.getInstance().setStreamFilterMode(1)
                poolMode?.apply {
                    streamManager?.streamList?.apply {
                        viewInstanceInitializer.setDataSource(getUserList(), this, isShowCloseVideo())
                        refresh(viewInstanceInitializer)
                    }
                }

            }
        }
    }

    private val meetingServiceCallback = object : MeetingService.MeetingServiceCallBack {
        override fun onStatusChanged(status: MeetingStatus?) {
            when (status) {
                // Only a disconnect is acted on. Other statuses are ignored.
                MeetingStatus.STATUS_DISCONNECTED -> {
                    needRefresh = true
                }
                else -> {}
            }
        }

        // After a reconnect, the layout is rebuilt from the current stream list once the meeting
        // is ready again.
        override fun onMeetingReadyChanged(meetingReady: Boolean) {
            if (meetingReady && needRefresh) {
                poolMode?.apply {
                    val streamList = streamManager?.streamList
                    LogUtil.i(TAG, "streamList size: ${streamList?.size}")
                    streamList?.let {
                        viewInstanceInitializer.setDataSource(getUserList(), it, isShowCloseVideo())
                        refresh(viewInstanceInitializer)
                    }
                }
            }
        }

        override fun onReconnected() {
        }

    }

    /**
     * VIP user ids. One list object is kept for the life of the service and refilled in place by
     * conferenceVipsCallback.
     */
    private var conferenceVips = arrayListOf<Long>()

    private val conferenceVipsCallback = object : ConfigService.ConferenceVipsCallback {
        override fun onReceiveVips(vips: List<Long>) {
            Log.d("ZXCVVB", "*********** 300 $vips")
            // The list is cleared and refilled rather than replaced, then passed to the active
            // mode. Later modes get the same list in resetPoolModeStatus.
            conferenceVips.clear()
            conferenceVips.addAll(vips)
            poolMode?.notifyConferenceVips(conferenceVips)
        }
    }

    /**
     * Statuses in priority order, filled in init. resetPoolModeStatus uses the first active one.
     */
    private val poolStatusList = arrayListOf<PoolStatus>()
    /**
     * Maps each status to the mode class created by reflection when that status wins.
     */
    private val poolStatusClassMap = hashMapOf<PoolStatus,Class<out IPoolMode>>()

    /**
     * Runs after all property initializers above, so every callback object and the two status
     * collections exist before they are registered.
     */
    init {
        LogUtil.i(TAG,"init()")
        videoService?.addVideoCallback(videoServiceCallBack)
        desktopService?.addDestopCallback(desktopServiceCallBack)
        userService?.addUserCallback(userServiceCallBack)
        whiteboardService?.addWhiteboardCallback(whiteboardCallBack)
        meetingService?.addMeetingCallback(meetingServiceCallback)
        userExtService?.addUserExtCallback(userExtCallBack)
        ConfigService.addSyncConfigCallback(configSyncCallback)
        // When the initializer finishes loading, initShareState marks the owners of existing
        // shares.
        viewInstanceInitializer = ViewInstanceInitializer().apply {
            initListener = object : ViewInstanceInitializer.ViewInitListener {
                override fun onInitComplete() {
                    initShareState()
                }
            }
        }
        // Data comes first, so an active data status overrides every other layout. Default comes
        // last, as the fallback.
        poolStatusList.add(dataPoolStatus)
        poolStatusList.add(overallViewPoolStatus)
        poolStatusList.add(customPoolStatus)
        poolStatusList.add(syncPoolStatus)
        poolStatusList.add(livePoolStatus)
        poolStatusList.add(speakerPoolStatus)
        poolStatusList.add(defaultPoolStatus)
        // Every status in poolStatusList has an entry here. A status without one would be skipped
        // by resetPoolModeStatus.
        poolStatusClassMap[defaultPoolStatus] = DefaultPoolMode::class.java
        poolStatusClassMap[speakerPoolStatus] = SpeakerPoolMode::class.java
        poolStatusClassMap[dataPoolStatus] = DataPoolMode::class.java
        poolStatusClassMap[overallViewPoolStatus] = OverallViewPoolMode2::class.java
        poolStatusClassMap[syncPoolStatus] = SyncPoolMode::class.java
        poolStatusClassMap[livePoolStatus] = LivePoolMode::class.java
        poolStatusClassMap[customPoolStatus] = CustomLayoutPoolMode::class.java
        // VoiceInspire starts reporting active speakers right away, even though no mode exists
        // until initPoolModel runs.
        VoiceInspire.addInspireCallBackList(voiceInspireCallback)
        VoiceInspire.start()
        // The map is seeded before the sensor and the config callbacks start, so early events can
        // already resolve users' video stream ids.
        initUserVideoMap()
        ConfigService.addConfigChangeCallback(configChangeCallback)
        ConfigService.addConferenceVipsCallback(conferenceVipsCallback)
        orientationSensor.registerListener(orientationListener)
    }

}
