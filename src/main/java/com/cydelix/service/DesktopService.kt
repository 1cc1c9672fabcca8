/*
 * Wraps the SDK desktop manager so the meeting UI can start and stop screen sharing, render a
 * shared desktop, and draw whiteboard annotations on it. Construction registers one internal SDK
 * callback and a screen-state listener. That callback fans SDK events out to two audiences:
 * DesktopServiceCallBack listeners get share and whiteboard events, and DesktopEventsObserver
 * instances get first-frame notices. Whiteboard events and whiteboard writes both pass through the
 * isComplete gate. Figure, clear and laser data are turned into strings by
 * WhiteboardGraphicsHelper before listeners see them. release() undoes every registration made at
 * construction.
 */
package com.cydelix.service

import android.util.Log
import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.pool.desktop.DesktopEventsObserver
import com.cydelix.sdk.bean.ShareCheckBean
import com.cydelix.sdk.callback.DesktopCallBack
import com.cydelix.sdk.manager.DesktopManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.base.IDesktopService
import com.cydelix.service.util.ScreenObserver
import com.cydelix.service.util.WhiteboardGraphicsHelper
import com.tang.meetingsdk.IAddGraphicsData
import com.tang.meetingsdk.IComment
import com.tang.meetingsdk.IRemoveGraphicsData
import com.tang.meetingsdk.Rect
import com.tang.meetingsdk.Size
import com.tang.meetingsdk.bean.DesktopShareParam
import java.util.concurrent.CopyOnWriteArrayList

class DesktopService : IDesktopService(), ScreenObserver.ScreenStateListener {

    companion object {
        const val TAG = "DesktopService"
    }

    private var isComplete = true // 为false时忽略白板相关回调

    /**
     * Resolved on first access, which is the init block, and cached from then on. If TangService
     * yields no manager, every method below falls back to false, 0 or an empty result instead of
     * throwing.
     */
    private val desktopManager: DesktopManager? by lazy { TangService.getInstance().desktopManager }

    /**
     * Copy-on-write, so the forEach dispatches below iterate a snapshot: a listener may add or
     * remove itself while being notified.
     */
    private var desktopServiceCallBackList: CopyOnWriteArrayList<DesktopServiceCallBack> = CopyOnWriteArrayList()

    /**
     * Plain list iterated with forEach in onDesktopFirstFrameAdded dispatch. Observers must not
     * register or unregister from inside that callback, or the iteration throws
     * ConcurrentModificationException.
     */
    private val observers: ArrayList<DesktopEventsObserver> = arrayListOf()

    /**
     * Stream ids are added on the first rendered frame and removed when the stream goes away.
     */
    private val readyDesktopStreamList = mutableListOf<Long>()

    /**
     * A null argument is ignored, and a listener already present is not added again, so each
     * listener hears each event once.
     */
    fun addDestopCallback(desktopCallBack: DesktopServiceCallBack?) {
        desktopCallBack?.let {
            if (!desktopServiceCallBackList.contains(it)) {
                desktopServiceCallBackList.add(it)
            }
        }

    }

    /**
     * Does nothing for null or for a listener that was never added.
     */
    fun removeDestopCallback(desktopCallBack: DesktopServiceCallBack?) {
        desktopServiceCallBackList.takeIf { it.contains(desktopCallBack) }?.apply {
            desktopCallBack?.let {
                remove(it)
            }
        }
    }

    override fun isDesktopStreamReady(groupID: Long): Boolean = true

    /** 注册桌面共享监听 **/
    override fun registerDesktopEvents(observer: DesktopEventsObserver) {
        // Registration has no duplicate check, so an observer added twice is notified twice. One
        // unregister then removes only one of the two entries.
        observers.add(observer)
    }

    /** 反注册桌面共享监听 **/
    override fun unregisterDesktopEvents(observer: DesktopEventsObserver) {
        observers.remove(observer)
    }

    override fun stopShare(uGroupID: Long): Boolean = false

    /** 开启共享桌面 **/
    override fun startShareScreen(desktopParam: DesktopShareParam): Boolean =
            desktopManager?.startShare(1L, desktopParam) ?: false

    /**
     * Returns false when there is no manager, as does startShareScreen.
     */
    override fun stopShareScreen(): Boolean = desktopManager?.stopShare(0) ?: false

    /** 获取桌面共享发言者UserId **/
    override fun getDesktopShareUserId(): Long = desktopManager?.getDesktopStream()?.sourceId ?: 0

    /** 渲染桌面 **/
    override fun startView(streamId: Long, surfaceView: TangGLSurfaceView) {
        desktopManager?.startDesktopView(streamId, surfaceView)
    }

    /** 停止渲染桌面 **/
    override fun stopView(streamId: Long) {
        desktopManager?.stopView(streamId)
    }

    override fun stopView(streamId: Long, delayTime: Long) {
        desktopManager?.stopView(streamId, delayTime)
    }

    /** 检查桌面共享状态, 判断是否可以分享 **/
    override fun checkShare(): ShareCheckBean = desktopManager?.checkShare() ?: ShareCheckBean(0, 0)

    /** 获取是否打开白板功能 **/
    override fun isCommentOn(): Boolean = isComplete.takeIf { it }?.run {
        desktopManager?.isCommentOn(desktopManager?.getDesktopStreamId() ?: 0) ?: false
    } ?: false

    /** 打开白板功能 **/
    override fun openComment(): Boolean = desktopManager?.openComment(null) ?: false

    /** 判断是否有桌面共享 **/
    override fun hasDesktop(): Boolean = getDesktopStreamId() > 0

    /** 判断是否在共享桌面 **/
    fun isDesktopShareBySelf(): Boolean {
        // The inner return leaves the whole function, so the elvis false applies only when the
        // stream or its sourceId is null. Example: sourceId 42 and self ID 42 give true, while
        // self ID 7 gives false.
        return this.getDesktopStream()?.takeIf { it.sourceId != null }?.run {
            return sourceId != null && sourceId == TangService.getInstance().self.ID()
        } ?: false
    }

    /** 获取桌面StreamId **/
    override fun getDesktopStreamId(): Long = desktopManager?.getDesktopStreamId() ?: 0

    /** 获取桌面白板 **/
    override fun getIComment(streamId: Long): IComment? = if (!isComplete) null else desktopManager?.getComment(streamId)

    /** 获取桌面流 **/
    override fun getDesktopStream() = desktopManager?.getDesktopStream()

    override fun onScreenOn() {
        Log.d(TAG, "screen is on")
    }

    /**
     * Only a share started by this user is stopped when the screen turns off. Viewing someone
     * else's share goes on.
     */
    override fun onScreenOff() {
        Log.d(TAG, "screen is off")

        if (isDesktopShareBySelf()) {
            stopShareScreen()
        }
    }

    /** 获取白板id **/
    override fun getFigureId(streamId: Long): Long = getIComment(streamId)?.GetNextSerial() ?: 0

    //白板画笔操作updateShapeInfo
    override fun updateShapeInfo(streamId: Long, graphicId: Long, shapeInfo: String) {
        getIComment(streamId)?.UpdateShapeInfo(graphicId, shapeInfo)
    }

    //白板element删除操作
    override fun elementDeleted(streamId: Long, graphicId: Long) {
        getIComment(streamId)?.RemoveGraphic(graphicId)
    }

    //白板激光笔更新
    override fun updateLaserPointer(streamId: Long, x: Double, y: Double) {
        getIComment(streamId)?.UpdateLaserPointer(x, y)
    }

    //白板激光笔删除处理
    override fun deleteLaserPoint(streamId: Long) {
        getIComment(streamId)?.DeleteLaserPoint()
    }

    /**
     * Calls super first, then detaches the SDK callback, empties both listener lists and leaves
     * ScreenObserver. After this the instance receives no further events.
     */
    override fun release() {
        super.release()
        desktopManager?.removeDesktopCallBackList(desktopCallback)
        observers.clear()
        desktopServiceCallBackList.clear()
        ScreenObserver.removeScreenStateListener(this)
    }

    /**
     * Every method has an empty default body, so implementers override only the events they care
     * about.
     */
    interface DesktopServiceCallBack {
        fun onDesktopStreamAdded(streamId: Long) {}
        fun onDesktopStreamRemoved(streamId: Long) {}
        fun onDesktopShareStarted(uResult: Long, uOperatorID: Long, uGroupID: Long) {}
        fun onDesktopShareStopped(uGroupID: Long) {}
        fun onDesktopCommentOpened(result: Long, streamId: Long, operatorId: Long, streamWith: Long, streamHeigt: Long) {}
        fun onDesktopCommentClosed(streamId: Long) {}
        fun onAddFigure(streamId: Long, shapeInfo: String) {}
        fun onRobShareStatus(streamId: Long) {}
        fun onDelFigure(streamId: Long, shapeInfo: String) {}
        fun onClear(streamId: Long, shapeInfo: String) {}
        fun onTurnToPage(status: Long, operatorId: Long, streamId: Long, pageIndex: Int) {}
        fun onUpdateLaserPointer(streamId: Long, uUserID: Long, data: String) {}
        fun onDeleteLaserPointer(streamId: Long, uUserID: Long) {}
    }

    /**
     * Declared before the init block on purpose. Kotlin runs initializers in text order, so moving
     * init above this property would register a null callback.
     */
    private val desktopCallback: DesktopCallBack = object : DesktopCallBack {
        // Whiteboard events such as this one return early while isComplete is false. Share and
        // stream events further down are forwarded regardless.
        override fun onDesktopCommentOpened(result: Long, streamId: Long, operatorId: Long, streamWith: Long, streamHeigt: Long) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "onDesktopCommentOpened: streamId=$streamId")
            desktopServiceCallBackList.forEach {
                it.onDesktopCommentOpened(result, streamId, operatorId, streamWith, streamHeigt)
            }
        }

        override fun onDesktopShareStopped(groupId: Long) {
            desktopServiceCallBackList.forEach {
                it.onDesktopShareStopped(groupId)
            }
        }

        // The SDK's type and streamId arguments are dropped; listeners receive only result,
        // operator and group.
        override fun onDesktopShareStarted(uResult: Long, uOperatorID: Long, uGroupID: Long, type: Long, streamId: Long) {
            desktopServiceCallBackList.forEach {
                it.onDesktopShareStarted(uResult, uOperatorID, uGroupID)
            }
        }

        override fun OnDesktopShareStopFailed(result: Long, operatorId: Long, groupId: Long) {
            LogUtil.i(TAG, "OnDesktopShareStopFailed(), $result, $operatorId, $groupId")
        }

        // The SDK's group id is passed on as the listener's streamId argument.
        override fun onDesktopStreamAdded(groupId: Long) {
            desktopServiceCallBackList.forEach {
                it.onDesktopStreamAdded(groupId)
            }
        }

        override fun onDesktopStreamRemoved(streamId: Long) {
            // The argument is a Long, so MutableList<Long>.remove removes by value, not by index,
            // and only the first match.
            readyDesktopStreamList.remove(streamId)
            desktopServiceCallBackList.forEach {
                it.onDesktopStreamRemoved(streamId)
            }
        }

        // This is the only event sent to observers rather than to DesktopServiceCallBack
        // listeners.
        override fun onDesktopViewerFirstFrame(streamId: Long) {
            readyDesktopStreamList.add(streamId)
            observers.forEach {
                it.onDesktopFirstFrameAdded(streamId)
            }
        }

        override fun onDesktopCommentClosed(streamId: Long) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "onDesktopCommentClosed: streamId=$streamId")
            desktopServiceCallBackList.forEach {
                it.onDesktopCommentClosed(streamId)
            }
        }

        override fun OnAddFigure(streamId: Long, addGraphicsData: IAddGraphicsData?) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "OnAddFigure: streamId=$streamId")
            // A null payload is still logged above but reaches no listener.
            addGraphicsData ?: return
            val realData = WhiteboardGraphicsHelper.convertAddFigure2Json(streamId, addGraphicsData)
            desktopServiceCallBackList.forEach {
                it.onAddFigure(streamId, realData)
            }
        }

        override fun OnDelFigure(streamId: Long, removeGraphicsData: IRemoveGraphicsData?) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "OnDelFigure: streamId=$streamId, data=$removeGraphicsData")
            // As with added figures, a null payload stops here after logging.
            removeGraphicsData ?: return
            val realData = WhiteboardGraphicsHelper.convertDelFigure2Json(streamId, removeGraphicsData)
            desktopServiceCallBackList.forEach {
                it.onDelFigure(streamId, realData)
            }
        }

        override fun OnRobShareStatus(status: Long) {
            desktopServiceCallBackList.forEach {
                it.onRobShareStatus(status)
            }
        }

        override fun OnClear(streamId: Long, uPageID: Long) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "OnClear: streamId=$streamId, page=$uPageID")
            // The cleared page id is folded into the string handed to listeners.
            val realData = WhiteboardGraphicsHelper.convertClear2Json(streamId, uPageID)
            desktopServiceCallBackList.forEach {
                it.onClear(streamId, realData)
            }
        }

        override fun OnTurnToPage(status: Long, operatorId: Long, streamId: Long, curPage: Int) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "OnTurnToPage: status=$status, streamId=$streamId, page=$curPage")
            desktopServiceCallBackList.forEach {
                it.onTurnToPage(status, operatorId, streamId, curPage)
            }
        }

        override fun OnUpdateLaserPointer(streamId: Long, uUserID: Long, x: Int, y: Int) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "OnUpdateLaserPointer: streamId=$streamId, user=$uUserID")
            // The SDK reports integer coordinates here, while the outgoing updateLaserPointer
            // sends doubles. Listeners get them already converted to a string.
            val data = WhiteboardGraphicsHelper.convertUpdateLaser2Json(x, y)
            desktopServiceCallBackList.forEach {
                it.onUpdateLaserPointer(streamId, uUserID, data)
            }
        }

        override fun OnDeleteLaserPointer(streamId: Long, uUserID: Long) {
            if (!isComplete) {
                return
            }
            LogUtil.i(TAG, "OnDeleteLaserPointer: streamId=$streamId, user=$uUserID")
            desktopServiceCallBackList.forEach {
                it.onDeleteLaserPointer(streamId, uUserID)
            }
        }

        // These SDK events are accepted and ignored: share rect, resize, undo/redo, pages, view
        // size, remote control and device status.
        override fun OnDesktopShareRect(streamId: Long, rect: Rect?) {}

        override fun OnResize(streamId: Long, pageId: Int, width: Int, height: Int) {}

        override fun OnCanRedoChanged(streamId: Long, canRedo: Boolean) {}

        override fun OnCanUndoChanged(streamId: Long, canUndo: Boolean) {}

        override fun OnPageAdd(status: Long, operatorId: Long, streamId: Long, pageIndex: Int, pageWidth: Int, pageHeight: Int) {}

        override fun OnPageRemove(status: Long, operatorId: Long, streamId: Long, pageIndex: Int) {}

        override fun OnDesktopViewSize(streamId: Long, size: Size?) {}

        override fun onDesktopSharedObjectChanged(p0: Long, p1: Long, p2: Long, p3: Long) {}

        override fun onControlRequestReceived(p0: Long, p1: Long) {}

        override fun onControlInviteReceived(p0: Long, p1: Long) {}

        override fun onControlRequestResponseReceived(p0: Long, p1: Long, p2: Int) {}

        override fun onControlInviteResponseReceived(p0: Long, p1: Long, p2: Int) {}

        override fun onSendControlRequestFailed(p0: Long, p1: Long, p2: Int) {}

        override fun onSendControlInviteFailed(p0: Long, p1: Long, p2: Int) {}

        override fun onSendControlRequestResponseFailed(p0: Long, p1: Long, p2: Int) {}

        override fun onSendControlInviteResponseFailed(p0: Long, p1: Long, p2: Int) {}

        override fun onControlStartReceived(p0: Long, p1: Long, p2: Long, p3: Int) {}

        override fun onControlStopReceived(p0: Long, p1: Long, p2: Long, p3: Long, p4: Int) {}

        override fun onSendControlStartFailed(p0: Long, p1: Long, p2: Int) {}

        override fun onSendControlStopFailed(p0: Long, p1: Long, p2: Int) {}

        override fun onSendControlDataFailed(p0: Long, p1: Long, p2: Int) {}

        override fun onDesktopDeviceStatus(p0: Long, p1: Int) {}
    }

    init {
        // If desktopManager is null, no SDK callback is registered, but the screen listener still
        // is. onScreenOff then finds no self-share and stops nothing.
        desktopManager?.addDesktopCallBackList(desktopCallback)
        ScreenObserver.addScreenStateListener(this)
    }
}
