/*
 * The annotation page of a whiteboard, drawing on the whiteboard's annotation; figures the engine
 * hands over for its stream (a page pulled after loading) go to the page.
 */
package com.cydelix.comment.view

import android.content.Context
import android.util.AttributeSet
import com.cydelix.service.ServiceManager
import com.cydelix.service.WhiteboardService
import com.tang.meetingsdk.IComment

class WhiteBoardCommentWebView : StreamCommentWebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private val whiteboardService: WhiteboardService by lazy { ServiceManager.getService<WhiteboardService>() }

    private val figures = object : WhiteboardService.WhiteboardServiceCallBack {
        override fun onAddFigure(streamId: Long, shapeInfo: String) {
            if (streamId == this@WhiteBoardCommentWebView.streamId) notifyDataReceived(shapeInfo)
        }
    }

    init {
        whiteboardService.addWhiteboardCallback(figures)
    }

    override fun isWhiteBoard() = true

    override fun comment(streamId: Long): IComment? = whiteboardService.getComment(streamId)

    override fun updateShapeInfo(streamId: Long, figureId: Long, shapeInfo: String) =
        whiteboardService.updateShapeInfo(streamId, figureId, shapeInfo)

    override fun elementDeleted(streamId: Long, figureId: Long) = whiteboardService.elementDeleted(streamId, figureId)

    override fun updateLaserPointer(streamId: Long, x: Double, y: Double) = whiteboardService.updateLaserPointer(streamId, x, y)

    override fun destory() {
        whiteboardService.removeWhiteboardCallback(figures)
        super.destory()
    }
}
