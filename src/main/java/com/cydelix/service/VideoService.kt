/*
 * Connects the SDK video layer to the app's views and listeners. One callback object is registered
 * with the video manager at construction. It passes stream add and remove events to the registered
 * VideoServiceCallBack listeners, and passes "view started" events to the observer stored for that
 * group id. startViewVideo opens the camera preview and share for the local user, or starts a
 * remote view and sets its resolution by client type. The share id the SDK reports is kept in
 * myGroupId so that stopShare and toggleCamera act on it, and release undoes the registration and
 * clears all listeners and observers.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.video.UserVideoObservable
import com.cydelix.meeting.pool.video.UserVideoObserver
import com.cydelix.meeting.pool.video.VideoEventsObserver
import com.cydelix.sdk.callback.VideoCallBack
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.sdk.manager.DeviceManager
import com.cydelix.sdk.manager.VideoManager
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.base.IVideoService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.VideoResolution
import com.tang.meetingsdk.QSStreamType
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * <p>
 * 视频通信类
 */
class VideoService : IVideoService() {

    // sdk video通信
    private val videoManager: VideoManager? by lazy {
        videoManagerInit()
    }
    // sdk 设备管理
    private val deviceManager: DeviceManager? by lazy {
        deviceManagerInit()
    }

    // 通知视音频已经更改通知
    private var videoServiceCallBackList = CopyOnWriteArrayList<VideoServiceCallBack>()
    /**
     * Holds the observer passed to startViewVideo for each viewed group id. stopViewVideo removes
     * one entry and release empties the whole map.
     */
    private val videoEventsObserverMap: ConcurrentHashMap<Long, VideoEventsObserver> by lazy {
       videoEventsObserverMapInit()
    }

    private val userVideoObservable: UserVideoObservable by lazy {
        userVideoObservableInit()
    }

    private fun videoManagerInit(): VideoManager? = com.cydelix.sdk.manager.TangService.getInstance().videoManager

    private fun deviceManagerInit(): DeviceManager? = com.cydelix.sdk.manager.TangService.getInstance().deviceManager

    private fun videoEventsObserverMapInit() = ConcurrentHashMap<Long, VideoEventsObserver>()

    private fun userVideoObservableInit() = UserVideoObservable()

    // 我自己的groupId
    private var myGroupId: Long = -1
    // 当前使用的摄像头
    private var currentCameraId = ConfigService.cameraId

    /**
     * sdk 视频事件回调
     */
    private val videoCallBack = object : VideoCallBack {

        override fun onVideoViewStarted(groupId: Long, success: Boolean) {
            LogUtil.i(TAG, "onVideoViewStarted, groupId:$groupId, success: $success")
            // Only groups whose views were started with an observer are notified. For any other
            // group id the event is just logged.
            videoEventsObserverMap[groupId]?.run {
                if (success) {
                    onViewSuccess(groupId)
                }
            }
        }

        override fun OnVideoCommentOpened(first: Long, second: Long, third: Long, fourth: Long, fifth: Long) {

        }

        override fun OnVideoCommentClosed(groupId: Long) {

        }

        override fun onVideoStreamAdded(streamType: QSStreamType, streamId: Long) {
            LogUtil.i(TAG, "onVideoStreamAdded(), streamId=${streamId} streamType=${streamType.swigValue()}")
            // Iteration over the CopyOnWriteArrayList runs on a snapshot, so a listener may remove
            // itself during the callback without breaking the loop.
            videoServiceCallBackList.forEach {
                it.onVideoStreamAdded(streamType, streamId)
            }
        }

        override fun onVideoStreamRemoved(streamType: QSStreamType, streamId: Long) {
            LogUtil.i(TAG, "onVideoStreamRemoved(), streamId=${streamId} streamType=${streamType.swigValue()}")
            videoServiceCallBackList.forEach {
                it.onVideoStreamRemoved(streamType, streamId)
            }
        }

        override fun onVideoShareStarted(podeviceid: String?, streamId: Long, success: Boolean) {
            LogUtil.i(TAG, "onVideoShareStarted(), streamId=${streamId}, deviceId=${podeviceid}, success=${success}")
            // Ids of 0 or below keep the previous value, so a failed start does not overwrite a
            // live share id.
            if (streamId > 0) {
                myGroupId = streamId
            }
        }

        override fun onVideoShareStopped(streamId: Long, success: Boolean) {

        }

        override fun onQueryCarouselStatusResult(status: Long, result: Long) {
        }

        override fun onAssignVideoToHardwareResult(groupId: Long, result: Long) {
        }

        override fun onViewResolutionChangedResult(groupId: Long, result: Boolean) {
        }

        override fun onStartCarouselResult(result: Long) {
        }

        override fun onInstanceHidden(groupId: Long, hidden: Boolean) {
        }

        override fun onQueryVideoAssignedToHardwareResult(groupId: Long, result: Long) {
        }

        override fun onStopCarouselResult(result: Long) {
        }
    }

    /**
     * Reads the configured standard and sends it through setVideoLevel, which clamps it to the
     * range 1 to 3.
     */
    fun updateVideoQuality() {
        setVideoLevel(ConfigService.videoStandardSet.toLong())
    }

   /**
    * Kotlin runs initialisers in declaration order, so videoCallBack already exists here. The
    * first use of videoManager runs its lazy initialiser.
    */
   init {
       videoManager?.addVideoCallBackList(videoCallBack)
       updateVideoQuality()
   }


    companion object {
        const val TAG = "VideoService"
    }

    /**
     * 视频通信通知的回调
     */
    interface VideoServiceCallBack {

        fun onVideoStreamAdded(streamType: QSStreamType, streamId: Long) {}

        fun onVideoStreamRemoved(streamType: QSStreamType, streamId: Long) {}

        fun onImmersiveShareStarted(streamId: Long){}

        fun onImmersiveShareStopped(streamId: Long){}
    }

    override fun observerUserVideoEvents(observer: UserVideoObserver) {
    }

    override fun addVideoCallback(back: VideoServiceCallBack) {
        // Adding the same listener again has no effect, so it is not stored twice.
        if (!videoServiceCallBackList.contains(back)) {
            videoServiceCallBackList.add(back)
        }
    }

    override fun removeVideoCallback(back: VideoServiceCallBack) {
        if (videoServiceCallBackList.contains(back)) {
            videoServiceCallBackList.remove(back)
        }
    }


    override fun startShare(pDeviceID: String): Boolean {
        LogUtil.i("VideoService", "startShare(), camera=${currentCameraId}")
        // When the camera is reported unusable, the method returns false and the SDK is never
        // called.
        if (!(ConfigService.isCameraUsable())) {
            return false
        }
        return videoManager?.startShare(pDeviceID)?: false
    }

    override fun stopShare(stopPreview: Boolean): Boolean {
        LogUtil.i("VideoService", "stopShare(), camera=${currentCameraId}, groupId=$myGroupId")
        if (!(ConfigService.isCameraUsable())) {
            return false
        }
        var result = false
        // Nothing happens and false is returned while no share id has been recorded (-1 or 0). The
        // id is reset to 0 whatever the SDK returns, so a second call does nothing.
        if (myGroupId > 0) {
            if (stopPreview) {
                videoManager?.stopPreview(currentCameraId.toString(),  0)
            }
            // Calls the Long overload below with the recorded share id.
            result = stopShare(myGroupId)
            myGroupId = 0
        }
        return result
    }

    override fun stopShare(streamId: Long): Boolean {
        return videoManager?.stopShare(streamId)?:false
    }

    override fun getStreamProviderId(groupId: Long): Long {
        // Returns 0 when there is no video manager.
        return videoManager?.getVideoSourceId(groupId)?:0L
    }

    override fun getCurrentCameraId(): Int {
       return currentCameraId
    }

    override fun toggleCamera() {
        // Returns early with zero cameras. With two or more, camera 1 goes to 0 and any other id
        // goes to 1, and ConfigService.cameraId is updated too. With exactly one camera both
        // become 0.
        val count = VideoDeviceManager.getInstance().Count()
        if (count == 0L) {
            return
        }

        val previousCameraId = currentCameraId
        if (count <= 1) {
            currentCameraId = 0
            ConfigService.cameraId = 0
        }else {
            when(previousCameraId) {
                1 -> {
                    currentCameraId = 0
                    ConfigService.cameraId = 0
                }
                else -> {
                    currentCameraId = 1
                    ConfigService.cameraId = 1
                }
            }
        }
        // The old preview is swapped using the previous id. The share is then moved using
        // myGroupId, which is -1 or 0 when nothing is being shared.
        deviceManager?.changePreview(previousCameraId.toString(), ConfigService.cameraId.toString())
        videoManager?.changeShareDevice(myGroupId, currentCameraId.toString())
    }

    override fun startViewVideo(viewInstance: ViewInstance?, surfaceView: TangGLSurfaceView?, observer: VideoEventsObserver?): Int {
        var result = 0
        // If the observer or the view instance is null, nothing starts and 0 is returned. The
        // observer is stored before the view starts so that onVideoViewStarted can find it.
        if(observer != null && viewInstance != null) {
            val viewGroupId = viewInstance.groupId
            val viewUser = viewInstance.user
            videoEventsObserverMap[viewGroupId] = observer

            if(viewUser.isMySelf) {
                val level = ConfigService.videoStandardSet
                LogUtil.d(TAG, "level is $level")
                deviceManager?.run {
                    // A level above 1 uses the overload given 1280, 720 and 15. A level of 1 or
                    // below uses the overload that takes only the camera id and the surface.
                    if(level > 1) {
                        result = startPreview(currentCameraId.toString(), 1280,  720, 15,  surfaceView)
                    }else {
                        result = startPreview(currentCameraId.toString(), surfaceView)
                    }
                }
                // The share starts only if the user is not already sharing. Its return value is
                // ignored, so result reflects only the preview.
                if(!viewUser.isVideoShare) {
                    videoManager?.startShare(currentCameraId.toString())
                }
            }else {
                LogUtil.i("VideoService", "startView(), groupId=${viewInstance.groupId}")
                // Returns -1 when there is no video manager.
                result = videoManager?.startView(viewInstance.groupId, surfaceView)?:-1
                val videoResolution = ConfigService.currentVideoResolution
                // Box clients get the box size, while phone, pc and every other type get the
                // normal size.
                when (viewUser.clientType) {
                    GNetUser.ClientType.phone, GNetUser.ClientType.pc -> {
                        videoManager?.changeViewResolution(viewInstance.groupId, videoResolution.normal.width,  videoResolution.normal.height)
                    }
                    GNetUser.ClientType.box -> {
                        videoManager?.changeViewResolution(viewInstance.groupId, videoResolution.box.width,  videoResolution.box.height)
                    }
                    else -> {
                        videoManager?.changeViewResolution(viewInstance.groupId, videoResolution.normal.width,  videoResolution.normal.height)
                    }
                }
            }

        }
        return result
    }

    override fun stopViewVideo(viewInstance: ViewInstance?) {
        if (viewInstance != null) {
            // The observer is removed first, so a later onVideoViewStarted for this group reaches
            // nobody.
            videoEventsObserverMap.remove(viewInstance.groupId)
            this.stopView(viewInstance)
        }
    }

    /**
     * 直接关闭，不延迟
     */
    override fun stopViewVideoNow(viewInstance: ViewInstance?) {
        // Passes a delay of 0 in place of the default 8000.
        viewInstance?.let { videoEventsObserverMap.remove(it.groupId) }
        this.stopView(viewInstance, 0L)
    }

    /**
     * The delay applies only to remote views. The local preview is always stopped with 0.
     */
    private fun stopView(viewInstance: ViewInstance?, delayTime: Long = 8000L) {
        viewInstance?.run {
            if (isMySelf) {
                LogUtil.i("VideoService", "stopPreview(), camera=${currentCameraId}")
                videoManager?.stopPreview(currentCameraId.toString(), 0)
            } else {
                LogUtil.i("VideoService", "stopView(), groupId=${viewInstance.groupId}")
                videoManager?.stopView(viewInstance.groupId, delayTime)
            }
        }
    }

    fun changeVideoResolution(groupId: Long, videoResolution: VideoResolution) {
        // A group id of 0 or below is ignored.
        if(groupId > 0) {
            videoManager?.changeViewResolution(groupId, videoResolution.width,  videoResolution.height)
        }
    }

    /**
     * 设置视频级别
     * @param level 视频的级别，超出1~3的值会被限定到该范围
     */
    fun setVideoLevel(level: Long) {
        // Out-of-range values are clamped, for example 0 becomes 1, 2 stays 2 and 5 becomes 3.
        var tempLevel = 3L
        if(level < 1) {
            tempLevel = 1
        }else if(level <= 3) {
            tempLevel = level
        }
        LogUtil.d(TAG, "setVideoLevel level: $level tempLevel: $tempLevel")
        videoManager?.setVideoQualityLevelSupport(tempLevel)
    }

    /**
     * Once this returns, SDK events no longer reach this service, and listeners and observers must
     * be added again before reuse.
     */
    override fun release() {
        super.release()
        videoEventsObserverMap.clear()
        userVideoObservable.deleteObservers()
        videoManager?.removeVideoCallBackList(videoCallBack)
        videoServiceCallBackList.clear()
    }

}
