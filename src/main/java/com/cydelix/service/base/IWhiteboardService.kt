/*
 * Declares the whiteboard contract for service classes extending BaseService. A share is started
 * with a page count and page size, and almost every other call is keyed by the Long streamId of
 * that share. Those calls cover comments, laser pointer, figures and shapes.
 * WhiteboardServiceCallBack listeners are added and removed in pairs.
 */
package com.cydelix.service.base

import com.cydelix.service.WhiteboardService
import com.tang.meetingsdk.IComment
import com.tang.meetingsdk.bean.CommentInfo
import com.tang.meetingsdk.bean.StreamInfo

/**
 * @ClassName  IWhiteboardService
 */
abstract class IWhiteboardService : BaseService(){
    /**
     * 获取当前流
     */
    abstract fun getWhiteboardStream(): StreamInfo?
    val whiteboardStream: StreamInfo? @JvmName("whiteboardStreamValue") get() = getWhiteboardStream()

    /**
     * 是否有白板
     */
    abstract fun hasWhiteboard() : Boolean

    /**
     * Page count, width and height are all passed as Long values.
     */
    abstract fun startShare(
        pageCount: Long,
        pageWidth: Long,
        pageHeight: Long
    ): Boolean

    abstract fun stopShare(streamId: Long): Boolean

    /**
     * The nullable result allows for a stream that has no comment object.
     */
    abstract fun getComment(streamId: Long): IComment?

    abstract fun deleteLaserPoint(streamId: Long)

    /**
     * The pointer position is given as a pair of Double coordinates for that stream.
     */
    abstract fun updateLaserPointer(streamId: Long, x: Double, y: Double)

    abstract fun getFigureId(streamId: Long): Long

    abstract fun elementDeleted(streamId: Long, graphicId: Long)

    /**
     * 获取批注
     */
    abstract fun getCommentInfo(streamId: Long, pageIndex : Int): CommentInfo?

    /**
     * The shape description is a nullable String.
     */
    abstract fun updateShapeInfo(streamId: Long, graphicId: Long, shapeInfo: String?)

    /**
     * 添加白板回调
     */
    abstract fun addWhiteboardCallback(whiteboardServiceCallBack: WhiteboardService.WhiteboardServiceCallBack)

    /**
     * 移除白板回调
     */
    abstract fun removeWhiteboardCallback(whiteboardServiceCallBack: WhiteboardService.WhiteboardServiceCallBack)
}
