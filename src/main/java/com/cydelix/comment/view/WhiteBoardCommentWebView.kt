/*
 * The annotation page of a whiteboard, drawing on the whiteboard's annotation.
 */
package com.cydelix.comment.view

import android.content.Context
import com.cydelix.service.ServiceManager
import com.cydelix.service.WhiteboardService
import com.tang.meetingsdk.IComment

class WhiteBoardCommentWebView(context: Context) : StreamCommentWebView(context) {

    private val whiteboardService: WhiteboardService by lazy { ServiceManager.getService<WhiteboardService>() }

    override fun isWhiteBoard() = true

    override fun comment(streamId: Long): IComment? = whiteboardService.getComment(streamId)

    override fun updateShapeInfo(streamId: Long, figureId: Long, shapeInfo: String) =
        whiteboardService.updateShapeInfo(streamId, figureId, shapeInfo)

    override fun elementDeleted(streamId: Long, figureId: Long) = whiteboardService.elementDeleted(streamId, figureId)

    override fun updateLaserPointer(streamId: Long, x: Double, y: Double) = whiteboardService.updateLaserPointer(streamId, x, y)
}
