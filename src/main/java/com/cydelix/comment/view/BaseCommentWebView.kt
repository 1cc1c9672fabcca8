/*
 * Runs a transparent WebView overlay that hosts a local annotation page and relays drawing data
 * between that page and the comment object of one stream. Native code pushes commands into the
 * page through callHandler with WebApi names. The page calls back through the inner
 * WebViewJavascriptBridge for init parameters, new figures, deletions, laser data and serial ids.
 * The expected order is startLoad to load the page, then the page's whiteboardLoaded call, which
 * triggers onPageLoadFinish. Touch input and the page's draw mode both follow the inDrawing flag,
 * and user role changes reach the page through a UserService callback.
 */
package com.cydelix.comment.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.dsbridge.CompletionHandler
import com.sellelor.dsbridge.webview.DWebView
import com.google.gson.Gson
import com.cydelix.comment.bean.CommentUserBean
import com.cydelix.comment.bean.CommetInitBean
import com.cydelix.comment.bean.DelFigureBean
import com.cydelix.comment.bean.LaserBean
import com.cydelix.comment.bean.PageBean
import com.cydelix.comment.jsrequest.GraphicalData
import com.cydelix.comment.jsrequest.LaserDataBean
import com.cydelix.comment.jsrequest.PaintDataBean
import com.cydelix.comment.util.WebApi
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.UserService
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.utils.TangLogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Subclasses only decide whether the surface is a whiteboard; the comment lookups and data calls
 * here all work on the stream held in streamId.
 */
abstract class BaseCommentWebView : DWebView, ICommentWebView {

    companion object {
        const val TAG = "BaseCommentWebView"
    }

    /**
     * loadJs uses this to run script on the main thread, whichever thread calls it.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    var commentJsBridge: CommentJsBridge? = null
    var streamId: Long? = null
    var isDebug = false
    var streamWidth = 0L
    var streamHeight = 0L
    /**
     * Set from the comment's CurrentPage in onPageLoadFinish, and null until the page first
     * finishes loading.
     */
    var currentPage: Int? = null
    /**
     * Guards the one-time setup in onPageLoadFinish and gates notifyDataReceived, so figure data
     * that arrives before the page is ready is dropped.
     */
    var initialed = false
    /**
     * Changed through drawAvailable and cleared on detach; while it is false, dispatchTouchEvent
     * swallows every touch.
     */
    var inDrawing = false
    /**
     * The instance is stored in ServiceManager.serviceMap, so other code reading that map gets the
     * same object.
     */
    val userService: UserService by lazy {
        val manager = ServiceManager
        // Register the service on first use
        if (manager.serviceMap[UserService::class.java] == null) {
            manager.serviceMap[UserService::class.java] = UserService::class.java.newInstance()
        }
        manager.serviceMap[UserService::class.java] as UserService
    }
    val gson by lazy {
        Gson()
    }

    /**
     * Its running launches are cancelled in onDetachedFromWindow; the scope itself is cancelled in
     * destory, after which launches such as the one in whiteboardLoaded no longer run their body.
     */
    protected val coroutineScope = CoroutineScope(Dispatchers.Main)

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * userCallBack is already set when this runs, because property initialisers execute before a
     * secondary constructor's body. The transparent background with zero alpha leaves only drawn
     * content visible over the views behind it.
     */
    private fun init(context: Context) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        initWebSettings()
        this.setBackgroundColor(Color.TRANSPARENT)
        this.background?.alpha = 0
        userService.addUserCallback(userCallBack)
        settings.allowFileAccess = false
        settings.savePassword = false
    }

    @SuppressLint("AddJavascriptInterface")
    fun initWebSettings() {
        setWebContentsDebuggingEnabled(false)
        addJavascriptObject(WebViewJavascriptBridge(), null)
        if (isDebug) {
            settings.allowFileAccessFromFileURLs = true
            settings.allowFileAccess = true
            settings.allowUniversalAccessFromFileURLs = true
        }
        // allowFileAccess is forced back to false after the debug block, so only the two file-URL
        // settings can stay on when isDebug is true.
        settings.javaScriptEnabled = true
        settings.allowFileAccess = false
        settings.savePassword = false
        webChromeClient = object : WebChromeClient() {}
    }

    /**
     * Runs on the main thread after the page reports whiteboardLoaded. The first call reports the
     * init state (true for a non-whiteboard) and replays the current draw mode, so a mode chosen
     * before the page was ready still applies. Every call then pulls graphics for the comment's
     * current page, using page 0 if CurrentPage gave null.
     */
    internal fun onPageLoadFinish() {
        if (!initialed) {
            initialed = true
            commentJsBridge?.getInitState(!isWhiteBoard())
            if (inDrawing) {
                drawAvailable("1")
            } else {
                drawAvailable("0")
            }
        }
        val comment = getComment(streamId)
        if (comment != null) {
            currentPage = comment.CurrentPage()
            LogUtil.i(TAG, "on page load finish: load page: $currentPage")
            comment.PullGraphics(currentPage ?: 0)
        }
    }

    /**
     * Below API 26 it returns false and leaves the view alone; otherwise it removes the view from
     * its parent, destroys it, and returns true to mark the crash as handled.
     */
    private fun onRenderCrashed(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        LogUtil.e(TAG, "webview render error: $detail")
        if (Build.VERSION.SDK_INT < 26) {
            return false
        }
        view?.let {
            (it.parent as ViewGroup).removeView(it)
            it.destroy()
        }
        return true
    }

    abstract fun isWhiteBoard(): Boolean

    /**
     * A null id is ignored; otherwise the id is kept for later getComment lookups and the bundled
     * asset page is loaded.
     */
    override fun startLoad(streamId: Long?) {
        streamId?.let {
            LogUtil.i(TAG, "start load: $streamId")
            this.streamId = it
            loadUrl("file:///android_asset/comment/android.html")
        }
    }

    /**
     * Clears only the stored id; the loaded page stays as it is.
     */
    override fun stopView() {
        streamId = null
    }

    /**
     * Only "1" turns drawing on, for both the page and dispatchTouchEvent; any other string, e.g.
     * "0" or "true", turns it off.
     */
    override fun drawAvailable(value: String) {
        inDrawing = "1" == value
        callHandler(WebApi.drawAvailable.name, arrayOf(value))
    }

    override fun useTools(tools: String?) {
        tools?.let {
            TangLogUtil.d("useTools:$it")
            callHandler(WebApi.useTools.name, arrayOf(it))
        }
    }

    override fun changeColorStyle(colorStr: String?) {
        colorStr?.let {
            TangLogUtil.d("changeColorStyle:$it")
            callHandler(WebApi.changeColorStyle.name, arrayOf(it))
        }
    }

    /**
     * evaluateJavascript exists from API 19; older versions run the script through loadUrl, so js
     * must then be a javascript: URL.
     */
    override fun loadJs(js: String) {
        mainHandler.post {
            if (Build.VERSION.SDK_INT >= 19) {
                evaluateJavascript(js) { }
            } else {
                loadUrl(js)
            }
        }
    }

    override fun setJsBridge(jsBridge: CommentJsBridge?) {
        commentJsBridge = jsBridge
    }

    /**
     * Returns 0 when no comment exists for the current stream.
     */
    override fun getFigureId(): Long {
        val comment = getComment(streamId)
        return comment?.GetNextSerial() ?: 0L
    }

    /**
     * Ignored until onPageLoadFinish has run once.
     */
    fun notifyDataReceived(data: String) {
        if (initialed) {
            LogUtil.i(TAG, "notifyDataReceived: data=${data}")
            callHandler(WebApi.onAddFigure.name, arrayOf(data))
        }
    }

    /**
     * onClear and clearAll send the same WebApi.onClear command.
     */
    fun onClear() {
        LogUtil.i(TAG, "onClear")
        callHandler(WebApi.onClear.name, arrayOf())
    }

    /**
     * shapeInfo is unwrapped to data.figureIds, and only that list is re-serialised for the page;
     * e.g. ids 3 and 7 go out as [3,7].
     */
    fun onDelFigure(shapeInfo: String) {
        LogUtil.i(TAG, "onDelFigure shapeInfo=$shapeInfo")
        val delFigureBean = gson.fromJson(shapeInfo, DelFigureBean::class.java)
        callHandler(
            WebApi.onDelFigure.name,
            arrayOf(gson.toJson(delFigureBean.data.figureIds))
        )
    }

    fun delLaser() {
        LogUtil.i(TAG, "delLaser")
        callHandler(WebApi.delLaser.name, arrayOf())
    }

    fun clearAll() {
        LogUtil.i(TAG, "clearAll")
        callHandler(WebApi.onClear.name, arrayOf())
    }

    fun onPageReSize(pageInfo: String) {
        callHandler(WebApi.onPageReSize.name, arrayOf(pageInfo))
    }

    /**
     * Uses the passed streamId, not the stored one, and sends nothing if that stream has no
     * comment. The page receives the target page together with the comment's PageCount.
     */
    override fun turnToPage(streamId: Long, page: Int) {
        val comment = getComment(streamId)
        comment?.let {
            val pageBean = PageBean(page, it.PageCount())
            LogUtil.i(
                TAG,
                "onTurnToPage : streamId=$streamId, pageBean=${gson.toJson(pageBean)}"
            )
            callHandler(WebApi.onTurnToPage.name, arrayOf(gson.toJson(pageBean)))
        }
    }

    /**
     * Only the data part of the parsed LaserBean is forwarded.
     */
    override fun updateLaser(laserData: String) {
        LogUtil.i(
            TAG,
            "updateLaser: streamId=$streamId, laserData=${laserData}"
        )
        val laserBean = gson.fromJson(laserData, LaserBean::class.java)
        callHandler(WebApi.onUpdateLaserPointer.name, arrayOf(gson.toJson(laserBean.data)))
    }

    /**
     * getPageWidth and getPageHeight read the stored size when the page asks for init params, so a
     * change takes effect on the next getInitParams call.
     */
    override fun onStreamSizeChanged(width: Long, height: Long) {
        if (streamWidth != width || streamHeight != height) {
            LogUtil.i(TAG, "pageWidth= $width, pageHeight=$height")
            streamWidth = width
            streamHeight = height
        }
    }

    /**
     * The page is told to tear down and the callback is unregistered before the WebView itself is
     * destroyed, so the destroy command goes out while the view is still alive.
     */
    override fun destory() {
        callHandler(WebApi.destory.name, arrayOf())
        userService.removeUserCallback(userCallBack)
        coroutineScope.cancel()
        super.destroy()
    }

    /**
     * Every role-related change rebuilds and resends the full user info, not just the field that
     * changed.
     */
    private val userCallBack = object : UserService.UserServiceCallBack {
        override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
            userRoleUpdate()
        }

        override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?) {
            userRoleUpdate()
        }

        override fun onUserNameChanged(user: GNetUser) {
            userRoleUpdate()
        }

        override fun onUserPowerChanged(user: GNetUser, oldValue: String) {
            userRoleUpdate()
        }
    }

    /**
     * The host and main-speaker flags are true only when that user exists and shares self's
     * userId; e.g. a null master gives false.
     */
    internal fun userRoleUpdate() {
        val mySelf = userService.self
        val master = userService.master
        val mainSpeaker = userService.mainSpeaker
        val commentUserBean = CommentUserBean(
            mySelf.userId,
            mySelf.userName,
            master != null && mySelf.userId == master.userId,
            mainSpeaker != null && mySelf.userId == mainSpeaker.userId
        )
        userRoleUpdate(gson.toJson(commentUserBean))
    }

    override fun userRoleUpdate(userInfo: String) {
        callHandler(WebApi.userRoleUpdate.name, arrayOf(userInfo))
    }

    /**
     * Errors from the cleanup calls are caught and printed, so super.onDetachedFromWindow always
     * runs. Resetting inDrawing stops touch capture if the view is attached again.
     */
    override fun onDetachedFromWindow() {
        try {
            stopLoading()
            inDrawing = false
            clearCache(true)
            clearFormData()
            clearMatches()
            clearSslPreferences()
            clearDisappearingChildren()
            clearHistory()
            clearAnimation()
            removeAllViews()
            freeMemory()
            coroutineScope.coroutineContext.cancelChildren()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDetachedFromWindow()
    }

    // Touches only reach the page while drawing is enabled
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (inDrawing) {
            super.dispatchTouchEvent(ev)
        } else {
            false
        }
    }

    /**
     * Each method must call handler.complete so the page's pending bridge call resolves. These
     * methods run on a WebView bridge thread, not on the main thread.
     */
    inner class WebViewJavascriptBridge {

        @SuppressLint("UseValueOf")
        @JavascriptInterface
        fun getInitParams(param: Any?, handler: CompletionHandler<String>) {
            val whiteboard = isWhiteBoard()
            val mySelf = userService.self
            val master = userService.master
            val mainSpeaker = userService.mainSpeaker
            val initBean = CommetInitBean()
            initBean.mySelf = CommetInitBean.User(
                mySelf.userId,
                master != null && mySelf.userId == master.userId,
                mainSpeaker != null && mySelf.userId == mainSpeaker.userId,
                mySelf.userName
            )
            initBean.whiteboard = whiteboard
            initBean.pageWidth = getPageWidth()
            initBean.pageHeight = getPageHeight()
            // Fits the page into the view at its own aspect ratio, in density-independent units.
            // E.g. a 1920x1080 page (ratio 1.78) in a 1000x1000 view at density 2 is not narrower
            // than the view, so width is 1000/2 = 500 and height is 500/1.78 = 281. A 4:3 page in
            // a 2000x1000 view is narrower, giving height 500 and width 666.
            val contentRatio = getPageWidth().toFloat() / getPageHeight().toFloat()
            val webViewRatio = measuredWidth.toFloat() / measuredHeight.toFloat()
            val density = DisplayHelper.getDensity(context)
            if (contentRatio < webViewRatio) {
                initBean.containerWidth = (measuredHeight / density * contentRatio).toInt()
                initBean.containerHeight = (measuredHeight / density).toInt()
            } else {
                initBean.containerWidth = (measuredWidth / density).toInt()
                initBean.containerHeight =
                    (measuredWidth / density / contentRatio).toInt()
            }
            // A whiteboard is cleared only the first time it is loaded
            initBean.clear = if (whiteboard) {
                // ConfigService keeps the flag, so later whiteboard loads send "0"; non-whiteboard
                // surfaces always send "1".
                if (!ConfigService.hasWhiteBoardUnload()) {
                    ConfigService.setHasWhiteBoardUnload()
                    1
                } else {
                    0
                }
            } else {
                1
            }.toString()
            val params = Gson().toJson(initBean)
            LogUtil.i(TAG, "getInitParams params :$params")
            handler.complete(params)
        }

        @SuppressLint("UseValueOf")
        @JavascriptInterface
        fun addFigure(data: Any, handler: CompletionHandler<Any?>) {
            LogUtil.d(TAG, "addFigure $data")
            // figureId and the data part are split out, and the data part is turned back into a
            // string with toString before being handed on.
            val graphicalData = gson.fromJson(data.toString(), GraphicalData::class.java)
            onUpdateSceneData(graphicalData.figureId, graphicalData.data.toString())
            handler.complete()
        }

        @SuppressLint("UseValueOf")
        @JavascriptInterface
        fun delFigure(figureId: Any, handler: CompletionHandler<Any?>) {
            LogUtil.d(TAG, "delFigure $figureId")
            // figureId must print as a plain integer, e.g. 42, because it is parsed with toLong
            // before reaching onElementDeleted.
            onElementDeleted(figureId.toString().toLong())
            handler.complete()
        }

        @JavascriptInterface
        fun pullFigure(currentPageId: Any, handler: CompletionHandler<Any?>) {
            // Only a Long argument triggers the native pullFigure; any other type just completes.
            if (currentPageId is Long) {
                pullFigure(currentPageId)
            }
            handler.complete()
        }

        @SuppressLint("UseValueOf")
        @JavascriptInterface
        fun addGraffiti(data: Any, handler: CompletionHandler<Any?>) {
            LogUtil.d(TAG, "onUpdateDrawData $data")
            val paintData = gson.fromJson(data.toString(), PaintDataBean::class.java)
            onUpdateDrawData(paintData)
            handler.complete()
        }

        @SuppressLint("UseValueOf")
        @JavascriptInterface
        fun addArrowLaser(data: Any, handler: CompletionHandler<Any?>) {
            LogUtil.d(TAG, "onAddArrowLaser $data")
            val graphicalData = gson.fromJson(data.toString(), GraphicalData::class.java)
            onAddArrowLaser(graphicalData.figureId, graphicalData.data.toString())
            handler.complete()
        }

        @SuppressLint("UseValueOf")
        @JavascriptInterface
        fun delArrowLaser(data: Any, handler: CompletionHandler<Any?>) {
            LogUtil.d(TAG, "onDelArrowLaser $data")
            // data must print as a plain integer id, because it is parsed with toLong.
            onDelArrowLaser(data.toString().toLong())
            handler.complete()
        }

        @SuppressLint("UseValueOf")
        @JavascriptInterface
        fun updateLaserPointer(data: Any, handler: CompletionHandler<Any?>) {
            LogUtil.d(TAG, "onUpdateLaserData $data")
            val laserData = gson.fromJson(data.toString(), LaserDataBean::class.java)
            onUpdateLaserData(laserData.x, laserData.y)
            handler.complete()
        }

        @SuppressLint("UseValueOf")
        @JavascriptInterface
        fun getFigureId(param: Any?, handler: CompletionHandler<Long>) {
            // Delegates to the outer getFigureId, so the page gets the comment's next serial, or 0
            // when there is no comment.
            handler.complete(getFigureId())
        }

        @JavascriptInterface
        fun whiteboardLoaded(param: Any?, handler: CompletionHandler<Long>) {
            LogUtil.d(TAG, "whiteboardLoaded")
            whiteboardLoaded()
            // Moves to the main thread because onPageLoadFinish sends commands through the view.
            coroutineScope.launch {
                onPageLoadFinish()
            }
            handler.complete()
        }

        @SuppressLint("UseValueOf")
        @JavascriptInterface
        fun delLaserPointer(param: Any?, handler: CompletionHandler<Long>) {
            LogUtil.d(TAG, "onLaserDeleted")
            // Only logs and completes; no native state changes.
            handler.complete()
        }

        /**
         * A stored size of 0 means no stream size has arrived yet, so the measured view size is
         * used instead; e.g. a streamWidth of 1280 gives 1280.
         */
        private fun getPageWidth(): Int {
            return if (streamWidth == 0L) {
                measuredWidth
            } else {
                streamWidth.toInt()
            }
        }

        private fun getPageHeight(): Int {
            return if (streamHeight == 0L) {
                measuredHeight
            } else {
                streamHeight.toInt()
            }
        }
    }
}
