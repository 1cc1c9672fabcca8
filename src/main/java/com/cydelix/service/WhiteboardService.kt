/*
 * Connects the meeting SDK's whiteboard manager to app-level listeners in both directions. At
 * construction one adapter is registered with the WhiteboardManager singleton. Incoming SDK events
 * pass the isComplete gate and are then fanned out to every registered WhiteboardServiceCallBack;
 * figure, clear and laser events are first turned into JSON strings by WhiteboardGraphicsHelper.
 * Outgoing calls go the other way: drawing edits go to the stream's IComment editor, while share,
 * record and image calls go to the manager. After release() the adapter is unregistered and the
 * listener list is emptied, so no further events are delivered.
 */
package com.cydelix.service

import android.util.Log
import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.callback.WhiteboardCallBack
import com.cydelix.sdk.manager.WhiteboardManager
import com.cydelix.service.base.IWhiteboardService
import com.cydelix.service.util.WhiteboardGraphicsHelper
import com.tang.meetingsdk.IAddGraphicsData
import com.tang.meetingsdk.IComment
import com.tang.meetingsdk.IRemoveGraphicsData
import com.tang.meetingsdk.PixelFormat
import com.tang.meetingsdk.bean.CommentInfo
import com.tang.meetingsdk.bean.StreamInfo
import java.util.concurrent.CopyOnWriteArrayList

class WhiteboardService : IWhiteboardService() {

    companion object {
        private const val TAG = "WhiteboardService"
    }

    /**
     * The value is nullable and every use is a safe call, so with no manager each operation does
     * nothing and the Boolean methods return false.
     */
    private val whiteboardManager by lazy<WhiteboardManager?> { WhiteboardManager.getInstance() }
    /**
     * Iteration runs over a snapshot, so a listener may add or remove listeners inside a callback
     * without a ConcurrentModificationException; a listener added mid-dispatch first hears the
     * next event.
     */
    private var whiteboardServiceCallBackList = CopyOnWriteArrayList<WhiteboardServiceCallBack>()
    /**
     * Gate checked by most SDK handlers and by the stream and comment getters; while it is false,
     * those handlers drop events and the getters return null.
     */
    private var isComplete = true

    /**
     * Every method has an empty default body, so implementers override only the events they need.
     */
    interface WhiteboardServiceCallBack {

        fun onWhiteboardStreamAdded(streamId: Long) {

        }

        fun onWhiteboardStreamRemoved(streamId: Long) {

        }

        fun onWhiteboardShareStarted(streamId: Long, operatorId: Long, pageWidth: Long, pageHeight: Long) {

        }

        fun onWhiteboardShareStopped(streamId: Long) {

        }

        fun onCommentStarted(commentId: Long, operatorId: Long) {

        }

        fun onWhiteboardShapeInfoUpdated(ulReqShapeID: Long, ulShapeID: Long, usPageID: Int, ulOperatorID: Long, strShapeInfo: String?) {

        }

        fun onAddFigure(streamId: Long, shapeInfo: String) {

        }

        fun onClear(streamId: Long, shapeInfo: String) {

        }

        fun onDelFigure(streamId: Long, shapeInfo: String) {

        }

        fun onTurnToPage(status: Long, operatorId: Long, streamId: Long, pageIndex: Int) {

        }

        fun onResize(streamId: Long, pageID: Int, width: Int, height: Int) {

        }

        fun onDeleteLaserPointer(streamId: Long, uUserID: Long) {

        }

        fun onUpdateLaserPointer(streamId: Long, uUserID: Long, data: String) {

        }
    }

    /**
     * The same instance is registered in init and removed in release(), so it must stay a single
     * stored object for the removal to match.
     */
    private val whiteboardCallBack = object : WhiteboardCallBack {
        // Stream add and remove are only logged here; listeners hear of new and removed streams
        // through the instance events below.
        override fun OnWhiteboardStreamAdded(streamId: Long) {
            LogUtil.d(TAG, "OnWhiteboardStreamAdded: streamId=$streamId")
        }

        override fun OnWhiteboardStreamRemoved(streamId: Long) {
            LogUtil.d(TAG, "OnWhiteboardStreamRemoved: streamId=$streamId")
        }

        // Each listener first gets onWhiteboardStreamAdded and then exactly one of share-started
        // or comment-started.
        override fun OnWhiteboardInstanceAdded(streamId: Long, pageCount: Long, pageWidth: Long, pageHeight: Long, pComment: IComment?) {
            if (!isComplete) {
                return
            }

            LogUtil.i(TAG, "OnWhiteboardInstanceAdded: streamId= $streamId, pageCount= $pageCount, pageWidth= $pageWidth, pageHeight=$pageHeight" +
                    ", provider= ${pComment?.ProviderID()}, associateId= ${pComment?.AssociateID()}")

            whiteboardServiceCallBackList.forEach {
                it.onWhiteboardStreamAdded(streamId)
            }

            val associateId: Long = pComment?.AssociateID() ?: 0
            val providerId: Long = pComment?.ProviderID() ?: 0
            val groupId: Long = pComment?.GroupID()?.toLong() ?: 0
            // A zero associate id, including the case where pComment is null, counts as a
            // whiteboard share; any other value counts as a comment start. The share path passes
            // streamId and the comment path passes the group id as the first argument: groupId 7
            // with providerId 42 gives onCommentStarted(7, 42).
            if (associateId == 0L) {
                whiteboardServiceCallBackList.forEach {
                    it.onWhiteboardShareStarted(streamId, providerId, pageWidth, pageHeight)
                }
            } else {
                whiteboardServiceCallBackList.forEach {
                    it.onCommentStarted(groupId, providerId)
                }
            }

        }

        override fun OnWhiteboardInstanceRemoved(streamId: Long) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "OnWhiteboardInstanceRemoved: streamId=$streamId")

            // Two separate passes ensure every listener sees the stream removed before any
            // listener sees the share stopped.
            whiteboardServiceCallBackList.forEach {
                it.onWhiteboardStreamRemoved(streamId)
            }

            whiteboardServiceCallBackList.forEach {
                it.onWhiteboardShareStopped(streamId)
            }

        }

        // Undo and redo availability changes are ignored.
        override fun OnCanUndoChanged(streamId: Long, canUndo: Boolean) {

        }

        override fun OnCanRedoChanged(streamId: Long, canRedo: Boolean) {

        }

        override fun OnAddFigure(streamId: Long, addGraphicsData: IAddGraphicsData?) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "OnAddFigure: streamId=$streamId")
            // A null payload drops the event entirely; otherwise the JSON is built once and the
            // same string goes to every listener.
            addGraphicsData?.let {
                val json = WhiteboardGraphicsHelper.convertAddFigure2Json(streamId, it)

                whiteboardServiceCallBackList.forEach {
                    it.onAddFigure(streamId, json)
                }
            }
        }

        override fun OnClear(streamId: Long, pageIndex: Long) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "OnClear: streamId=$streamId, page=$pageIndex")

            // A clear is always forwarded and carries the page index inside its JSON.
            val json = WhiteboardGraphicsHelper.convertClear2Json(streamId, pageIndex)

            whiteboardServiceCallBackList.forEach {
                it.onClear(streamId, json)
            }
        }

        override fun OnDelFigure(streamId: Long, removeGraphicsData: IRemoveGraphicsData?) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "OnDelFigure: streamId=$streamId, data=$removeGraphicsData")

            removeGraphicsData?.let {
                val json = WhiteboardGraphicsHelper.convertDelFigure2Json(streamId, it)

                whiteboardServiceCallBackList.forEach {
                    it.onDelFigure(streamId, json)
                }
            }
        }

        override fun OnDeleteLaserPointer(streamId: Long, uUserID: Long) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "OnDeleteLaserPointer: streamId=$streamId, user=$uUserID")
            whiteboardServiceCallBackList.forEach {
                it.onDeleteLaserPointer(streamId, uUserID)
            }
        }

        override fun OnUpdateLaserPointer(streamId: Long, uUserID: Long, x: Int, y: Int) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "OnUpdateLaserPointer: streamId=$streamId, user=$uUserID")

            // The integer coordinates reach listeners only inside this JSON string, never as raw
            // values.
            val json = WhiteboardGraphicsHelper.convertUpdateLaser2Json(x, y)

            whiteboardServiceCallBackList.forEach {
                it.onUpdateLaserPointer(streamId, uUserID, json)
            }
        }

        // Page add and remove are only logged, and unlike the other handlers they skip the
        // isComplete check.
        override fun OnPageAdd(status: Long, operatorId: Long, streamId: Long, pageIndex: Int, pageWidth: Int, pageHeight: Int) {
            LogUtil.d(TAG, "OnPageAdd: status=$status, streamId=$streamId, page=$pageIndex, width=$pageWidth, height=$pageHeight")
        }

        override fun OnPageRemove(status: Long, operatorId: Long, streamId: Long, pageIndex: Int) {
            LogUtil.d(TAG, "OnPageRemove: status=$status, streamId=$streamId, page=$pageIndex")
        }

        override fun OnTurnToPage(status: Long, operatorId: Long, streamId: Long, pageIndex: Int) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "OnTurnToPage: status=$status, streamId=$streamId, page=$pageIndex")

            whiteboardServiceCallBackList.forEach {
                it.onTurnToPage(status, operatorId, streamId, pageIndex)
            }
        }

        override fun OnResize(streamId: Long, pageID: Int, width: Int, height: Int) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "OnResize: streamId=$streamId, page=$pageID, width=$width, height=$height")

            whiteboardServiceCallBackList.forEach {
                it.onResize(streamId, pageID, width, height)
            }
        }
    }

    /**
     * Runs after the property initializers above it, so whiteboardCallBack already exists when it
     * is registered; declaring it below this block would register null. This is also where the
     * lazy manager is first resolved.
     */
    init {
        whiteboardManager?.addWhiteboardCallBackList(whiteboardCallBack)
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is notified once per event.
     */
    override fun addWhiteboardCallback(back: WhiteboardServiceCallBack) {
        if (back != null && !whiteboardServiceCallBackList.contains(back)) {
            whiteboardServiceCallBackList.add(back)
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    override fun removeWhiteboardCallback(back: WhiteboardServiceCallBack) {
        if (whiteboardServiceCallBackList.contains(back)) {
            whiteboardServiceCallBackList.remove(back)
        }
    }

    override fun hasWhiteboard(): Boolean {
        // Becomes 0 when there is no stream or the gate is closed, so only a positive stream id
        // reports true.
        val streamId = getWhiteboardStream()?.streamId ?: 0
        Log.i(TAG, "hasWhiteboard: $streamId")
        return streamId > 0
    }

    override fun getFigureId(streamId: Long): Long {
        // Returns 0 when no editor exists for the stream or the gate is closed.
        return getComment(streamId)?.GetNextSerial() ?: 0
    }

    override fun updateShapeInfo(streamId: Long, graphicId: Long, shapeInfo: String?) {
        // This and the edit methods below go through getComment, so they silently do nothing when
        // no editor is available.
        getComment(streamId)?.UpdateShapeInfo(graphicId, shapeInfo)
    }

    override fun elementDeleted(streamId: Long, graphicId: Long) {
        getComment(streamId)?.RemoveGraphic(graphicId)
    }

    override fun updateLaserPointer(streamId: Long, x: Double, y: Double) {
        // Outgoing laser positions are doubles, whereas incoming ones arrive as ints.
        getComment(streamId)?.UpdateLaserPointer(x, y)
    }

    override fun deleteLaserPoint(streamId: Long) {
        getComment(streamId)?.DeleteLaserPoint()
    }

    /**
     * 获取白板流信息
     */
    override fun getWhiteboardStream(): StreamInfo? {
        return if (isComplete) whiteboardManager?.whiteboardStream else null
    }

    /**
     * 获取互动白板编辑器的接口
     */
    override fun getComment(streamId: Long): IComment? {
        return if (isComplete) whiteboardManager?.getComment(streamId) else null
    }

    override fun getCommentInfo(streamId: Long, pageIndex: Int): CommentInfo? {
        // Unlike getComment, this call does not check isComplete.
        return whiteboardManager?.getCommentInfo(streamId, pageIndex)
    }

    /**
     * 开始分享白板
     *
     * @param pageCount  页数
     * @param pageWidth  页宽度
     * @param pageHeight 页高度
     * @return true:成功, false:失败
     */
    override fun startShare(pageCount: Long, pageWidth: Long, pageHeight: Long): Boolean {
        return whiteboardManager?.startShare(pageCount, pageWidth, pageHeight) ?: false
    }

    override fun stopShare(streamId: Long): Boolean {
        // The manager call takes no stream id; it stops the manager's current share.
        return whiteboardManager?.stopShare() ?: false
    }

    fun startRecord(streamId: Long): Boolean {
        LogUtil.i(TAG, "startRecord $streamId")
        // A null result, meaning there is no manager, is logged as null and returned as false.
        val result = whiteboardManager?.startRecord(streamId)
        LogUtil.i(TAG, "startRecord $streamId result:$result")
        return result ?: false
    }

    fun pushRecordData(data: ByteArray, width: Int, height: Int) {
        LogUtil.i(TAG, "pushRecordData bitmap $width $height size=${data.size}")
        // The frame always goes to the manager's current whiteboard stream, or 0 if there is none.
        // It is tagged BGRA 8888, four bytes per pixel, so a 100x50 frame should be 20000 bytes;
        // the length sent is data.size.
        whiteboardManager?.pushRecordData(whiteboardManager?.whiteboardStream?.streamId ?: 0, data, data.size, width, height, PixelFormat.pixel_bgra_8888)
    }

    fun stopRecord(streamId: Long) {
        LogUtil.i(TAG, "stopRecord $streamId")
        whiteboardManager?.stopRecord(streamId)
    }

    fun sendImage(imageURL: String, imageType: Int, resourceType: Int, width: Long, height: Long, strData: String) {
        // Forwarded without the isComplete check and without any return value.
        whiteboardManager?.SendImage(imageURL, imageType, resourceType, width, height, strData)
    }

    override fun release() {
        super.release()
        // Unregistering before clearing the list means that once release() returns, no SDK event
        // reaches the former listeners.
        whiteboardManager?.removeWhiteboardCallBackList(whiteboardCallBack)
        whiteboardServiceCallBackList.clear()
    }

}
