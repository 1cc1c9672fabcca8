/*
 * Shows one shared desktop stream in a GL surface, with an annotation web view layered on top, and
 * sizes both to fit the stream's aspect ratio. Attaching to a window calls startLoad, which does
 * several things. It shows a loading overlay until the stream is ready and hooks surface-creation
 * and frame-size callbacks. It registers desktop events and then applies updateConfig. Frame-size
 * changes feed streamW and streamH into either the floating size (view modes 5 and 6) or the
 * fitted in-container size. Each resize also debounces a page-size message to the web view through
 * pageSizeJob. Detaching unregisters the events and drops the listeners and references so a later
 * attach can rebuild them.
 */
package com.cydelix.meeting.pool.desktop

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient
import com.cydelix.anim.ViewAnimator
import com.cydelix.comment.bean.PageSizeBean
import com.cydelix.comment.bean.Remote
import com.cydelix.comment.view.CommentJsBridge
import com.cydelix.comment.view.DesktopCommentWebView
import com.cydelix.components.ScaleFlingDeskTopView
import com.cydelix.tangmeeting.components.ScaleFlingSurfaceView
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.meeting.pool.CustomVideoQueue
import com.cydelix.meeting.pool.ScaleChangeListener
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.ConfigService
import com.cydelix.service.base.IDesktopService
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * desktop view
 */
class DesktopView : BaseMediaView {

    internal val gson by lazy { Gson() }
    /**
     * Last frame size reported by the render-background callback; stays 0 until the first report,
     * and the sizing methods ignore non-positive sizes.
     */
    internal var streamW = 0L
    internal var streamH = 0L
    private var viewRatio = 0f
    /**
     * Stream and container aspect ratios recorded by setCustomSize on each fit.
     */
    private var newRatio: Float? = null
    private var newContainRatio: Float? = null
    private var clickListener: ScaleFlingSurfaceView.OnClickListener? = null
    private var scaleListener: ScaleChangeListener?=null
    /**
     * Null means the overlay queue has not been polled for this attachment; set once from
     * CustomVideoQueue.pollTask and reset on detach so the next attachment polls again.
     */
    internal var isAddNextVideo: Boolean ?= null
    private var desktopEventsObserver: DesktopEventsObserver? = null
    private var surfaceCreateListener: TangGLSurfaceView.SurfaceCreateListener? = null

    internal var desktopCommentWebView: DesktopCommentWebView? = null
    internal var desktopViewContainer: ScaleFlingDeskTopView? = null
    internal var desktopAndCommentView: DesktopAndCommentView? = null
    private var desktopLoadingLayout: ConstraintLayout?=null
    private var desktopLoadingUserName :TextView?=null
    private var desktopLoadingIcon :TextView?=null
    /**
     * Points at the GL surface inside desktopAndCommentView; reassigned whenever that view is
     * rebuilt after a renderer crash.
     */
    internal var desktopView: TangGLSurfaceView? = null
    private var jsBridge: CommentJsBridge? = null

    /**
     * Rebuilds the whole desktop-and-annotation view when the web view's renderer process dies,
     * because the old web view cannot be used again.
     */
    private val webViewClient = object : NBSWebViewClient() {
        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            LogUtil.e("BaseCommentWebView", "DesktopView onRenderProcessGone()")
            // didCrash is only available from API 26, so the extra log about a reclaimed renderer
            // is gated on the version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (detail?.didCrash() == true) {
                    LogUtil.e("BaseCommentWebView",
                            "System killed the WebView rendering process " + "to reclaim memory. Recreating..."
                    )
                }
            }
            LogUtil.e("BaseCommentWebView", "The WebView rendering process crashed!")
            val container = desktopViewContainer
            container?.let {
                // Removes the dead view and adds a fresh one filling the container, then repoints
                // desktopView and desktopCommentWebView at its children.
                container.removeView(desktopAndCommentView)
                desktopAndCommentView = DesktopAndCommentView(container.context)
                desktopAndCommentView?.let { desktopAndCommentView ->
                    desktopAndCommentView.layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    container.addView(desktopAndCommentView)
                }
                LogUtil.i(TAG, "desktopView restart load()")
                desktopView = desktopAndCommentView?.glSurfaceView
                desktopCommentWebView = desktopAndCommentView?.desktopCommentWebView
                // Passes this same client to the new web view so a later renderer death is handled
                // the same way.
                desktopCommentWebView?.setWebViewClient(this)
                desktopCommentWebView?.setJsBridge(jsBridge)
                container.slide = desktopAndCommentView
                // Runs the full load again so the new surface gets its listeners and the stream is
                // restarted on it.
                startLoad()
            }
            // Returning true tells WebView the loss was handled, so the app process is not
            // terminated.
            return true
        }
    }

    /**
     * pageSizeJob holds the pending page-size message; each resize cancels the previous one so
     * only the last size within 50 ms reaches the web view.
     */
    private var updateConfigJob: Job? = null
    internal var pageSizeJob: Job? = null

    var desktopService: IDesktopService? = null

    companion object {
        const val TAG = "DesktopView"
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun provideContentLayout(): Int {
        return R.layout.gnet_layout_meeting_desktop_view // the older pool keeps gnet_layout_desktop_view (its own container class)
    }

     /**
      * Binds the child views, makes the annotation view the container's sliding content and
      * installs the crash-handling web view client.
      */
     override fun init(context: Context) {
        super.init(context)
        desktopViewContainer = findViewById(R.id.gnet_desktop_view_fling)
        desktopAndCommentView = findViewById(R.id.desktop_and_comment_view)
        desktopLoadingLayout = findViewById(R.id.gnet_desktop_loading_layout)
        desktopLoadingUserName = findViewById(R.id.gnet_desktop_loading_name)
        desktopLoadingIcon = findViewById(R.id.gnet_desktop_loading_icon)
        desktopView = desktopAndCommentView?.glSurfaceView
        desktopCommentWebView = desktopAndCommentView?.desktopCommentWebView

        desktopAndCommentView?.let { desktopViewContainer?.setSlide(it) }
        desktopCommentWebView?.setWebViewClient(webViewClient)

        addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                //更新顶部边距
                desktopViewContainer?.topPading = top
            }
        })
        // Pan and zoom gestures are enabled only above API 23; updateConfig and drawAvailable
        // apply the same version rule later.
        if (Build.VERSION.SDK_INT > 23) {
            desktopViewContainer?.gestureEnabled = true
        } else {
            desktopViewContainer?.gestureEnabled = false
        }

        // Diagnostic only: logs position and visible rect when the view sits more than 200 pixels
        // from the left in its surface or on screen; any error is swallowed so layout is never
        // disturbed.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                try {
                    val location = IntArray(2)
                    val xy = IntArray(2)
                    val rect = Rect()
                    getLocationInSurface(location)
                    getLocationOnScreen(xy)
                    getLocalVisibleRect(rect)

                    if (location[0] > 200 || xy[0] > 200) {
                        LogUtil.i(
                            TAG,
                            "DesktopView, width:" + width + " height=" + height + ", lx=" + location[0] + " ly=" + location[1] +
                                    ", x=" + xy[0] + " y=" + xy[1] + ", visible rect=" + rect
                        )
                    }
                } catch (e: Throwable) {
                }
            }
        })
     }

    /**
     * desktop 配置信息
     */
    override fun updateConfig() {
        // Resets the container's translation before applying the mode-specific layout.
        super.updateConfig()
        desktopViewContainer?.reFixTrans()
        if (viewInstance != null) {
            when (viewInstance?.viewMode) {
                // Modes 5 and 6 (what isFloat checks) turn gestures off, put the surface above
                // other media surfaces, raise this view and size it as a small window from the
                // last known stream size.
                ViewInstance.ViewMode.FLOAT,
                ViewInstance.ViewMode.FLOAT_2 -> {
                    desktopViewContainer?.gestureEnabled = false
                    desktopView?.setZOrderMediaOverlay(true)
                    bringToFront()
                    setFloatSize(streamW, streamH)
                    return
                }
                else -> {
                    desktopView?.setZOrderMediaOverlay(false)
                    // Without customData the ConstraintLayout width and height are set to 0, so
                    // the constraints decide the size.
                    if (viewInstance?.customData==null){
                        (layoutParams as ConstraintLayout.LayoutParams).apply {
                            this.width =0
                            this.height = 0
                        }
                    }
                    if (Build.VERSION.SDK_INT > 23) {
                        desktopViewContainer?.gestureEnabled = true
                    }
                    // The 50 ms delay lets the pending layout run before setCustomSize reads the
                    // container's measured size and the container is told the new width and
                    // height.
                    coroutineScope.launch {
                        delay(50)
                        setCustomSize(streamW, streamH)
                        desktopViewContainer?.updateScreenSize(width, height)
                    }
                    return
                }
            }
        }
    }

    /**
     * Must run after init. It is called on every attach and after a renderer rebuild, and it ends
     * by calling updateConfig so the layout matches the current mode.
     */
    override fun startLoad() {
        super.startLoad()
        desktopCommentWebView?.startLoad(viewInstance?.groupId)
        var isLoading = false
        // The loading overlay with the user's name and an endlessly rotating icon is shown only
        // when a user is set, the view is not floating and the service reports the stream for
        // groupId as not ready.
        if (viewInstance?.user!=null && !isFloat()){
            desktopService?.let {
                if(!it.isDesktopStreamReady(viewInstance?.groupId ?:0L)){
                    desktopLoadingUserName?.text  = viewInstance?.user?.userName
                    desktopLoadingLayout?.visibility=View.VISIBLE
                    ViewAnimator.animate(desktopLoadingIcon)
                        .repeatCount(-1)
                        .rotation(360f)
                        .duration(1000)
                        .start()
                    isLoading = true
                }
            }
        }
        // When loading, the container stays as it is until onDesktopFirstFrameAdded reveals it for
        // the same groupId.
        if (!isLoading) {
            desktopViewContainer?.visibility = View.VISIBLE
        }
        desktopView?.let {
            it.setBackgroundColor(ContextCompat.getColor(mContext,R.color.gnet_skin_pool_bgColor))
            // The surface itself takes no gestures and sits in the normal Z order; the container
            // handles touch.
            it.setGestureEnable(false)
            it.setZOrderOnTop(false)
            it.setZOrderMediaOverlay(false)
            surfaceCreateListener = object : TangGLSurfaceView.SurfaceCreateListener {
                // Once the GL surface exists the service starts rendering groupId on it (0 when no
                // instance is set), and the watermark is applied after that.
                override fun onSurfaceCreate(): Boolean {
                    coroutineScope.launch {
                        desktopService?.startView(viewInstance?.groupId?:0L, it)
                        addWaterMark()
                    }
                    return true
                }
            }
            val renderBackgroundInfoListener =  object : TangGLSurfaceView.RenderBackgroundInfoListener{
                override fun onBackgroundListener(width: Long, height: Long) {
                    // Only a new or changed frame size triggers resizing. For example, repeated
                    // 1920x1080 reports after the first do nothing, while a switch to 1280x720
                    // resizes again.
                    if (streamW==0L || streamW!=width || streamH==0L || streamH!=height){
                        streamW = width
                        streamH = height
                        if(viewInstance?.viewMode == ViewInstance.ViewMode.FLOAT
                            || viewInstance?.viewMode == ViewInstance.ViewMode.FLOAT_2){
                            coroutineScope.launch {
                                setFloatSize(width, height)
                            }
                        }else{
                            delaySetCustomSize( )
                        }
                        // For overlay positions the shared video queue is polled only once per
                        // attachment, guarded by isAddNextVideo being null.
                        if (viewInstance?.customData?.position?.isOverlay==true && isAddNextVideo ==null){
                            isAddNextVideo = CustomVideoQueue.pollTask()
                        }
                    }
                }
            }
            it.apply {
                addSurfaceCreateListener(surfaceCreateListener)
                addRenderBackgroundListener(renderBackgroundInfoListener)
            }
        }

        // The observer is kept so onDetachedFromWindow can unregister exactly this instance.
        val observer = object : DesktopEventsObserver {
            override fun onDesktopFirstFrameAdded(groupId: Long?) {
                if (groupId == viewInstance?.groupId) {
                    desktopViewContainer?.visibility = View.VISIBLE
                    desktopLoadingLayout?.visibility = View.GONE
                }
            }

            override fun onAnnotationStarted() {
                showAnnotationView()
            }

            override fun onAnnotationStopped() {
                hideAnnotationView()
            }
        }
        desktopEventsObserver?.let {
            desktopService?.unregisterDesktopEvents(it)
        }
        desktopService?.registerDesktopEvents(observer)
        desktopEventsObserver = observer
        // Single and double taps on the container are forwarded as the base view's tap events.
        desktopViewContainer?.setOnClickListener(object :ScaleFlingDeskTopView.OnClickListener{
            override fun onSingleClick() {
                notifySingleTapEvent()
            }

            override fun onDoubleClick() {
                notifyDoubleTapEvent()
            }

        })
        updateConfig()
    }
    /**
     * Draws the own user's name as a tiled watermark over the surface when the config enables it,
     * otherwise turns the watermark off.
     */
    fun addWaterMark() {
        val enable = ConfigService.isWaterMarkEnabled()
        val opacity = ConfigService.getWaterMarkOpacity()
        val mask = ConfigService.self?.userName
        LogUtil.i(TAG, "addWaterMark isEnable:$enable opacity:$opacity mask:$mask")
        if (enable) {
            val textSize = DensityUtils.sp2px(context, 14.0f)
            // Alpha comes from opacity as a percentage. For example, opacity 40 gives 0.4 × 255 =
            // 102, with a fixed RGB.
            val maskColor = Color.argb(
                (opacity / 100.0f * 255).toInt(),
                112,
                128,
                144
            )
            val startX = DensityUtils.dp2px(context, 48.0f).toFloat()
            val startY = DensityUtils.dp2px(context, 24.0f).toFloat()
            desktopView?.enableWatermark(true)
            // Text size 14sp, rotation -30 degrees and a start offset of 48dp by 24dp, converted
            // to pixels.
            desktopView?.updateWatermarkParams(
                "",
                textSize.toLong(),
                maskColor,
                -30.0f,
                startX.toLong(),
                startY.toLong()
            )
            desktopView?.updateWatermarkContent(mask)
        } else {
            desktopView?.enableWatermark(false)
        }
    }

    fun setJsBridge(jsBridge: CommentJsBridge?) {
        this.jsBridge = jsBridge
        desktopCommentWebView?.setJsBridge(jsBridge)
    }

    /**
     * 使用工具
     * @param comment String
     */
    override fun useTools(comment: String) {
        desktopCommentWebView?.useTools(comment)
    }
    /**
     * 改变颜色
     * @param colors String
     */
    override fun changeColorStyle(colors: String) {
        desktopCommentWebView?.changeColorStyle(colors)
    }
    /**
     * While value is "1" gestures are disabled; otherwise they follow the API-above-23 rule, and
     * floating modes also keep them off.
     */
    override fun drawAvailable(value: String) {
        desktopCommentWebView?.drawAvailable(value)

        if ("1" == value){
            desktopViewContainer?.gestureEnabled = false
        }else if(Build.VERSION.SDK_INT > 23 && !isFloat()){
            desktopViewContainer?.gestureEnabled = true
        }else{
            desktopViewContainer?.gestureEnabled = false
        }
    }
    private fun isFloat(): Boolean {
        return (viewInstance?.viewMode == ViewInstance.ViewMode.FLOAT
                || viewInstance?.viewMode == ViewInstance.ViewMode.FLOAT_2)
    }
    override fun delLaser() {
        desktopCommentWebView?.delLaser()
    }

    /**
     * Stops and detaches the annotation web view from desktop_layout, then asks the service to
     * stop rendering groupId (0 when no instance is set).
     */
    override fun stopView() {
        super.stopView()
        LogUtil.i(TAG, "desktopView is finish release")
        desktopCommentWebView?.let {webview ->
            webview.stopView()
            webview.setAnimation(null)
            val layout = (findViewById<RelativeLayout>(R.id.desktop_layout))
            layout.removeView(webview)
        }
        desktopService?.stopView(viewInstance?.groupId ?: 0L)
    }

    override fun stopViewNow() {
        super.stopViewNow()
        stopView()
    }

    /**
     * Each attach reloads, pairing with the cleanup in onDetachedFromWindow.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        desktopCommentWebView = desktopAndCommentView?.desktopCommentWebView
        startLoad()
    }

    override fun onDetachedFromWindow() {
        LogUtil.i(TAG, "onDetachedFromWindow()")
        // Unregisters before clearing the reference so the service keeps no callback into a
        // detached view.
        desktopEventsObserver?.let {
            desktopService?.unregisterDesktopEvents(it)
        }
        desktopEventsObserver = null

        desktopView?.removeSurfaceCreateListener(surfaceCreateListener)
        desktopView?.removeAllBackgroundListener()
        desktopView?.setSurfaceResetListener(null)
        surfaceCreateListener = null
        desktopCommentWebView = null
        clickListener=null
        scaleListener=null
        isAddNextVideo = null
        super.onDetachedFromWindow()
    }


    /**
     * The listener is stored and also handed to the container, which does the actual scaling.
     */
    fun registerScaleListener(listener:ScaleChangeListener ?){
        scaleListener = listener
        desktopViewContainer?.scaleListener = listener
    }

    private fun hideAnnotationView() {

    }

    private fun showAnnotationView() {

    }


    /**
     * Sizes this view and the annotation view as a small floating window. The long side is one
     * fifth of the larger screen dimension. For example, with a 1080x2340 screen, unitLen is 468.
     * A 1920x1080 stream (ratio 1.78) then gives 468x263, and a 1080x1920 stream (ratio 0.56)
     * gives 263x468.
     */
    internal fun setFloatSize(videoWidth: Long, videoHeight: Long) {
        if (videoWidth <=0 || videoHeight<=0){
            return
        }
        var unitLen =
            Math.max(DisplayHelper.getScreenWidth(context), DisplayHelper.getScreenHeight(context)) / 5
        val ratio = videoWidth.toFloat() / videoHeight
        coroutineScope.launch {
            var popupWidth = 0
            var popupHeight = 0
            if (videoWidth >= videoHeight) {
                popupWidth = unitLen
                popupHeight = (unitLen / ratio).toInt()
            } else {
                popupWidth = (unitLen * ratio).toInt()
                popupHeight = unitLen
            }
            layoutParams?.width = popupWidth
            layoutParams?.height = popupHeight
            (desktopAndCommentView?.layoutParams as RelativeLayout.LayoutParams).apply {
                this.width =popupWidth
                this.height = popupHeight
                desktopAndCommentView?.layoutParams = this
            }
            // Cancels any pending page-size message so only the latest size is sent.
            if (pageSizeJob?.isActive == true) {
                pageSizeJob?.cancel()
                LogUtil.d("WhiteBoardMediaView", "pageSizeJob is cancel")
            }
            pageSizeJob = coroutineScope.launch {
                delay(50)
                // Sends only once the web view is initialed. The container is passed as (height,
                // width) in dp, divided by density, and the remote as (streamH, streamW).
                desktopCommentWebView?.takeIf { it.initialed }?.also {
                    val density = DisplayHelper.getDensity(context)
                    val container = com.cydelix.comment.bean.Container(
                        (popupHeight / density).toInt(),
                        (popupWidth / density).toInt()
                    )
                    val remote: Remote = Remote(streamH.toInt(), streamW.toInt())
                    val pageSize = PageSizeBean(container, remote)
                    it.onPageReSize(gson.toJson(pageSize))
                }
            }
            // Requests a layout because the size was written straight into layoutParams.
            requestLayout()
        }

    }
    /**
     * Fits the annotation view inside the container's measured size without distortion, keeping
     * the stream's aspect ratio. The result is bars left and right, or top and bottom, and the web
     * view then gets the page size.
     */
    private fun setCustomSize(streamW: Long, streamH: Long) {
        if (streamW <= 0 || streamH <= 0) {
            return
        }
        val containerW = desktopViewContainer?.measuredWidth
        val containerH = desktopViewContainer?.measuredHeight
        // The cast expects the annotation view to live in a RelativeLayout, the same type used
        // when it is rebuilt after a renderer crash.
        val layoutParams = desktopAndCommentView?.layoutParams as RelativeLayout.LayoutParams
        if (containerW != null && containerH != null) {
            val ratio = streamW.toFloat() / streamH
            val contenRatio = containerW.toFloat() / containerH
            newRatio = ratio
            newContainRatio = contenRatio
            // The stream is narrower than or equal to the container, so height fills and width
            // shrinks. For example, with a 1000x600 container (1.67) and a 1440x1080 stream
            // (1.33), the result is 800x600.
            if (ratio <= contenRatio) {
                //左右留边
                layoutParams.width = (containerH * ratio).toInt()
                layoutParams.height = containerH
                LogUtil.i("DesktopView", "左右留边-->高:" + containerH + "  宽:" + (containerH * ratio).toInt())
                LogUtil.i(
                    "DesktopView",
                    "containerH-->" + containerH + "  containerW-->" + containerW + "}"
                )
                desktopAndCommentView?.layoutParams = layoutParams
                if (pageSizeJob?.isActive == true) {
                    pageSizeJob?.cancel()
                    LogUtil.d("WhiteBoardMediaView", "pageSizeJob is cancel")
                }
                pageSizeJob = coroutineScope.launch {
                    delay(50)
                    desktopCommentWebView?.takeIf { it.initialed }?.also {
                        val density = DisplayHelper.getDensity(context)
                        val container = com.cydelix.comment.bean.Container(
                            (containerH / density).toInt(),
                            (containerH / density * ratio).toInt()
                        )
                        val remote: Remote = Remote(streamH.toInt(), streamW.toInt())
                        val pageSize = PageSizeBean(container, remote)
                        it.onPageReSize(gson.toJson(pageSize))
                    }
                }
            } else {
                // The stream is wider, so width fills and height shrinks. For example, with a
                // 1000x600 container and a 1920x1080 stream (1.78), the result is 1000x562.
                layoutParams.width = containerW
                layoutParams.height = (containerW / ratio).toInt()
                LogUtil.i("DesktopView", "上下留边-->高:" +  (containerW / ratio).toInt()  + "  宽:" + containerW )
                LogUtil.i(
                    "DesktopView",
                    "containerH-->" + containerH + "  containerW-->" + containerW + "}"
                )
                desktopAndCommentView?.layoutParams = layoutParams
                if (pageSizeJob?.isActive == true) {
                    pageSizeJob?.cancel()
                    LogUtil.d("WhiteBoardMediaView", "pageSizeJob is cancel")
                }
                pageSizeJob = coroutineScope.launch {
                    delay(50)
                    desktopCommentWebView?.takeIf { it.initialed }?.also {
                        val density = DisplayHelper.getDensity(context)
                        val container = com.cydelix.comment.bean.Container(
                            (containerW / density / ratio).toInt(),
                            (containerW / density).toInt()
                        )
                        val remote: Remote = Remote(streamH.toInt(), streamW.toInt())
                        val pageSize = PageSizeBean(container, remote)
                        it.onPageReSize(gson.toJson(pageSize))
                    }
                }

            }
        }
    }

    /**
     * Pulling the panel down or up changes the container's size, so the fit is recomputed after
     * the delay.
     */
    override fun onPullDown() {
        delaySetCustomSize()
    }

    override fun onPullUp() {
        delaySetCustomSize()
    }
    /**
     * Waits 50 ms so the container has been measured, then refits using the last known stream
     * size.
     */
    internal fun delaySetCustomSize( ){
        coroutineScope.launch {
            delay(50)
            setCustomSize(streamW, streamH)
        }
    }
}
