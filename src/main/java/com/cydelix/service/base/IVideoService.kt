/*
 * Declares the video contract that service classes extending BaseService implement. A user's video
 * is drawn into a view through startViewVideo, which takes a ViewInstance, an optional
 * TangGLSurfaceView and a VideoEventsObserver, and returns an Int. That view is later ended with
 * stopViewVideo or stopViewVideoNow for the same ViewInstance. Camera control, screen sharing by
 * device ID or stream ID, and VideoServiceCallBack listeners are also declared, the listeners as
 * add and remove pairs.
 */
package com.cydelix.service.base

import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.meeting.pool.video.UserVideoObserver
import com.cydelix.meeting.pool.video.VideoEventsObserver
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.VideoService

/**
 * @ClassName  IVideoService
 */
abstract class IVideoService : BaseService() {
    /**
     * 得到流提供者的id
     */
    abstract fun getStreamProviderId(groupId: Long): Long

    /**
     * 得到当前摄像头编号
     */
    abstract fun getCurrentCameraId(): Int

    /**
     * 开启视频
     */
    abstract fun startViewVideo(
        viewInstance: ViewInstance?,
        surfaceView: TangGLSurfaceView?,
        observer: VideoEventsObserver?
    ): Int

    /**
     * Returns nothing, so the camera in use afterwards is read back through currentCameraId.
     */
    abstract fun toggleCamera()

    /**
     * 关闭视频
     */
    abstract fun stopViewVideo(viewInstance: ViewInstance?)

    /**
     * 直接关闭无视其他条件
     */
    abstract fun stopViewVideoNow(viewInstance: ViewInstance?)

    /**
     * 开启共享
     */
    abstract fun startShare(pDeviceID: String): Boolean

    /**
     * 停止共享
     */
    abstract fun stopShare(stopPreview: Boolean = true): Boolean

    /**
     * 停止共享
     */
    abstract fun stopShare(streamId: Long): Boolean

    /**
     * 视频流注册和取消回调通知
     */
    abstract fun observerUserVideoEvents(observer: UserVideoObserver)

    /**
     * 添加一个视频回调通知
     */
    abstract fun addVideoCallback(videoCallBack: VideoService.VideoServiceCallBack)

    /**
     * 移除一个视频回调通知
     */
    abstract fun removeVideoCallback(videoCallBack: VideoService.VideoServiceCallBack)
}
