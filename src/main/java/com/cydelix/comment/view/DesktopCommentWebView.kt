/*
 * The annotation page over a desktop share, drawing on the share's annotation.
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

    override fun isWhiteBoard() = false

    override fun comment(streamId: Long): IComment? = desktopService.getIComment(streamId)

    override fun updateShapeInfo(streamId: Long, figureId: Long, shapeInfo: String) =
        desktopService.updateShapeInfo(streamId, figureId, shapeInfo)

    override fun elementDeleted(streamId: Long, figureId: Long) = desktopService.elementDeleted(streamId, figureId)

    override fun updateLaserPointer(streamId: Long, x: Double, y: Double) = desktopService.updateLaserPointer(streamId, x, y)
}
