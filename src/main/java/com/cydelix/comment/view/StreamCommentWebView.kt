/*
 * The page's drawing handed to the stream's annotation: shapes and graffiti are stored as shape
 * infos under their figure id, deletions remove them, the laser pointer follows the page.
 */
package com.cydelix.comment.view

import android.content.Context
import android.util.AttributeSet
import com.cydelix.comment.jsrequest.PaintDataBean
import com.tang.meetingsdk.IComment

abstract class StreamCommentWebView : BaseCommentWebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    protected abstract fun updateShapeInfo(streamId: Long, figureId: Long, shapeInfo: String)
    protected abstract fun elementDeleted(streamId: Long, figureId: Long)
    protected abstract fun updateLaserPointer(streamId: Long, x: Double, y: Double)
    protected abstract fun comment(streamId: Long): IComment?

    override fun getComment(streamId: Long?): IComment? = streamId?.let { comment(it) }

    override fun onUpdateSceneData(figureId: Long, data: String) {
        streamId?.let { updateShapeInfo(it, figureId, data) }
    }

    override fun onElementDeleted(figureId: Long) {
        streamId?.let { elementDeleted(it, figureId) }
    }

    override fun pullFigure(pageId: Long) {
        getComment(streamId)?.PullGraphics(pageId.toInt())
    }

    override fun onUpdateDrawData(paintData: PaintDataBean) = onUpdateSceneData(paintData.figureId, paintData.data.toString())

    override fun onAddArrowLaser(figureId: Long, data: String) = onUpdateSceneData(figureId, data)

    override fun onDelArrowLaser(figureId: Long) = onElementDeleted(figureId)

    override fun onUpdateLaserData(x: Double, y: Double) {
        streamId?.let { updateLaserPointer(it, x, y) }
    }

    override fun whiteboardLoaded() {}
}
