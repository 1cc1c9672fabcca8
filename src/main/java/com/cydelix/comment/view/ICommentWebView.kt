/*
 * The annotation page over shared content (a desktop share or a whiteboard): what its owner asks of
 * it, and what the page's bridge calls hand to the stream's annotation (IComment) through the
 * desktop or whiteboard service.
 */
package com.cydelix.comment.view

import com.tang.meetingsdk.IComment
import com.cydelix.comment.jsrequest.PaintDataBean

interface ICommentWebView {
    fun startLoad(streamId: Long?)
    fun stopView()
    fun drawAvailable(value: String)
    fun useTools(tools: String?)
    fun changeColorStyle(colorStr: String?)
    fun loadJs(js: String)
    fun setJsBridge(jsBridge: CommentJsBridge?)
    fun getFigureId(): Long
    fun turnToPage(streamId: Long, page: Int)
    fun updateLaser(laserData: String)
    fun onStreamSizeChanged(width: Long, height: Long)
    fun userRoleUpdate(userInfo: String)
    fun destory()

    fun getComment(streamId: Long?): IComment?
    fun onUpdateSceneData(figureId: Long, data: String)
    fun onElementDeleted(figureId: Long)
    fun pullFigure(pageId: Long)
    fun onUpdateDrawData(paintData: PaintDataBean)
    fun onAddArrowLaser(figureId: Long, data: String)
    fun onDelArrowLaser(figureId: Long)
    fun onUpdateLaserData(x: Double, y: Double)
    fun whiteboardLoaded()
}
