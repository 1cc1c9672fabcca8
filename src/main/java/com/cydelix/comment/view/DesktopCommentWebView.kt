/*
 * The annotation page over a desktop share, drawing on the share's annotation; figures the engine
 * hands over for its stream (a page pulled after loading) go to the page.
 */
package com.cydelix.comment.view

import android.content.Context
import android.util.AttributeSet
import com.cydelix.service.DesktopService
import com.cydelix.service.ServiceManager
import com.tang.meetingsdk.IComment

class DesktopCommentWebView : StreamCommentWebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private val desktopService: DesktopService by lazy { ServiceManager.getService<DesktopService>() }

    private val figures = object : DesktopService.DesktopServiceCallBack {
        override fun onAddFigure(streamId: Long, shapeInfo: String) {
            if (streamId == this@DesktopCommentWebView.streamId) notifyDataReceived(shapeInfo)
        }
    }

    init {
        desktopService.addDestopCallback(figures)
    }

    override fun isWhiteBoard() = false

    override fun comment(streamId: Long): IComment? = desktopService.getIComment(streamId)

    override fun updateShapeInfo(streamId: Long, figureId: Long, shapeInfo: String) =
        desktopService.updateShapeInfo(streamId, figureId, shapeInfo)

    override fun elementDeleted(streamId: Long, figureId: Long) = desktopService.elementDeleted(streamId, figureId)

    override fun updateLaserPointer(streamId: Long, x: Double, y: Double) = desktopService.updateLaserPointer(streamId, x, y)

    override fun destory() {
        desktopService.removeDestopCallback(figures)
        super.destory()
    }
}
