/*
 * Abstract screen-sharing contract. It covers starting and stopping a desktop share, checking
 * share state, rendering a shared stream into a TangGLSurfaceView, and annotation operations on
 * shapes, deletions and the laser pointer, all addressed by stream ID. Desktop event observers are
 * registered and unregistered in pairs.
 */
package com.cydelix.service.base

import com.cydelix.meeting.pool.desktop.DesktopEventsObserver
import com.cydelix.sdk.bean.ShareCheckBean
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.tang.meetingsdk.IComment
import com.tang.meetingsdk.bean.DesktopShareParam
import com.tang.meetingsdk.bean.StreamInfo

abstract class IDesktopService : BaseService() {
    //开启桌面共享
    abstract fun startShareScreen(desktopParam: DesktopShareParam): Boolean

    //停止桌面共享
    abstract fun stopShareScreen(): Boolean

    //停止共享
    abstract fun stopShare(uGroupID: Long): Boolean
    abstract fun checkShare(): ShareCheckBean

    //获取共享id
    val desktopStreamId: Long @JvmName("desktopStreamIdProp") get() = getDesktopStreamId()

    abstract fun getDesktopStreamId(): Long

    //获取共享用户id
    val desktopShareUserId: Long @JvmName("desktopShareUserIdProp") get() = getDesktopShareUserId()

    abstract fun getDesktopShareUserId(): Long

    abstract fun hasDesktop(): Boolean

    abstract fun getIComment(streamId: Long): IComment?

    abstract fun getDesktopStream(): StreamInfo?
    abstract fun isDesktopStreamReady(groupID: Long): Boolean
    abstract fun registerDesktopEvents(observer: DesktopEventsObserver)
    /**
     * Pass the same observer that was given to registerDesktopEvents.
     */
    abstract fun unregisterDesktopEvents(observer: DesktopEventsObserver)
    val isCommentOn: Boolean @JvmName("isCommentOnProp") get() = isCommentOn()

    abstract fun isCommentOn(): Boolean
    abstract fun openComment(): Boolean
    abstract fun getFigureId(streamId: Long): Long

    // 图元更新
    abstract fun updateShapeInfo(streamId: Long, graphicId: Long, shapeInfo: String)

    // 图元删除
    abstract fun elementDeleted(streamId: Long, graphicId: Long)

    // 删除激光笔
    abstract fun deleteLaserPoint(streamId: Long)

    // 激光笔移动
    abstract fun updateLaserPointer(streamId: Long, x: Double, y: Double)
    /**
     * Each startView for a stream pairs with a stopView for the same stream ID. The second
     * stopView overload adds a delayTime argument.
     */
    abstract fun startView(streamId: Long, surfaceView: TangGLSurfaceView)
    abstract fun stopView(streamId: Long)
    abstract fun stopView(streamId: Long, delayTime: Long)

}
