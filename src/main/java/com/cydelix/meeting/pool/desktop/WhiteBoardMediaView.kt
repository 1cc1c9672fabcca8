/*
 * Hosts a whiteboard annotation WebView inside a pan-and-zoom container and sizes it to the aspect
 * ratio of the shared stream. Lifecycle calls (attach, startLoad, updateConfig, pull up or down)
 * read the stream size into streamW and streamH, then route to setFloatSize for view modes 5 and 6
 * or to setCustomSize for all other modes. Both sizing paths set the WebView's layout params and
 * then, after 50 ms, send a JSON page size to the page through onPageReSize. The single
 * pageSizeJob is shared by both paths, so only the newest size is sent. If the WebView's render
 * process dies, the view rebuilds it and reapplies the bridge and the tool string.
 */
package com.cydelix.meeting.pool.desktop

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.common.widget.layout.ShadowLayout
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient
import com.cydelix.comment.bean.Container
import com.cydelix.comment.bean.PageSizeBean
import com.cydelix.comment.bean.Remote
import com.cydelix.comment.view.CommentJsBridge
import com.cydelix.comment.view.WhiteBoardCommentWebView
import com.cydelix.components.ScaleFlingWebView
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.meeting.pool.CustomVideoQueue
import com.cydelix.meeting.pool.ScaleChangeListener
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.tangmeeting.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.max

class WhiteBoardMediaView : BaseMediaView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Declared var because the render-process handler swaps in a new instance. Every later call
     * goes through this field, so they all reach the replacement.
     */
    private var whiteBoardCommentWebView: WhiteBoardCommentWebView? = null
    private var whiteBoardContainer: ScaleFlingWebView? = null
    private var whiteBoardShadowLayout: ShadowLayout? = null

    private var jsBridge: CommentJsBridge? = null
    /**
     * Keeps the last tool string from useTools so that a rebuilt WebView can receive it again.
     */
    private var commentToolString: String? = null
    private var scaleListener: ScaleChangeListener? = null
    private val gson: Gson by lazy { Gson() }
    private var newRatio: Float? = null
    private var newContainRatio: Float? = null
    /**
     * Stream size cached by startLoad. A value of 0 means the size is not known yet, and both
     * sizing methods then do nothing.
     */
    private var streamW: Long = 0
    private var streamH: Long = 0
    /**
     * The one pending page-size notification. Each sizing pass cancels it while it is still active
     * before starting a new one.
     */
    private var pageSizeJob: Job? = null
    /**
     * Null means the overlay queue has not been polled since the view was attached. Detach resets
     * it, so each attachment polls CustomVideoQueue at most once.
     */
    private var isAddNextVideo: Boolean? = null
    override fun provideContentLayout(): Int {
        return R.layout.gnet_layout_whiteboard_view
    }

    override fun init(context: Context) {
        super.init(context)

        whiteBoardCommentWebView = findViewById(R.id.gnet_whiteboard_view_comment)
        whiteBoardContainer = findViewById(R.id.whiteBoardContainer)
        whiteBoardShadowLayout = findViewById(R.id.gnet_whiteboard_layout)
        // Handles loss of the comment WebView's render process. Without this handler the WebView
        // would stay unusable after a crash.
        whiteBoardCommentWebView?.setWebViewClient(object : NBSWebViewClient() {
            @RequiresApi(Build.VERSION_CODES.O)
            override fun onRenderProcessGone(
                view: WebView,
                detail: RenderProcessGoneDetail?
            ): Boolean {
                LogUtil.e("BaseCommentWebView", "onRenderProcessGone()")
                if (detail != null) {
                    // didCrash exists only from API 26, so it is checked behind the version test.
                    if (Build.VERSION.SDK_INT >= 26 &&
                        detail.didCrash()
                    ) {
                        LogUtil.e(
                            "BaseCommentWebView",
                            "System killed the WebView rendering process " +
                                    "to reclaim memory. Recreating..."
                        )
                    }
                }
                LogUtil.e("BaseCommentWebView", "The WebView rendering process crashed!")
                // The rebuild order matters. The old view is removed, and a new one is added at
                // MATCH_PARENT size in the shadow layout. It gets the saved bridge and tool string
                // before startLoad and updateConfig size it and load it again.
                whiteBoardShadowLayout?.apply {
                    removeView(whiteBoardCommentWebView)
                    whiteBoardCommentWebView = WhiteBoardCommentWebView(context)
                    whiteBoardCommentWebView!!.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
                    whiteBoardCommentWebView!!.setWebViewClient(view.webViewClient)
                    addView(whiteBoardCommentWebView)
                    LogUtil.i(TAG, "restart load()")
                    whiteBoardCommentWebView?.setJsBridge(jsBridge)
                    whiteBoardCommentWebView?.useTools(commentToolString)
                    startLoad()
                    updateConfig()
                }


                //如果为true，表示你已经处理了崩溃，那么这个app不会被系统kill掉
                return true
            }
        })
        // Hands the shadow layout to the container, which moves it when panning and zooming.
        whiteBoardShadowLayout?.let { layout ->
            whiteBoardContainer?.slide = layout
        }
        whiteBoardContainer?.setOnClickListener(object : ScaleFlingWebView.OnClickListener {
            override fun onSingleClick() {
                notifySingleTapEvent()
            }

            override fun onDoubleClick() {
                notifyDoubleTapEvent()
            }
        })
        // Passes this view's new top offset to the container after each layout change.
        addOnLayoutChangeListener { _, _, top, _, _, _, _, _, _ ->
            whiteBoardContainer?.topPading = top
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Loading and configuring on attach means a view re-added to the window is sized again
        // from the current stream.
        startLoad()
        updateConfig()
    }

    override fun startLoad() {
        super.startLoad()
        whiteBoardCommentWebView?.apply {
            startLoad(viewInstance?.groupId)
            // Reads the stream dimensions from the WebView so that later resize calls, such as
            // pull up or down, can reuse them without the WebView.
            streamH = streamHeight
            streamW = streamWidth
            // view modes 5 and 6 are the floating modes
            if (viewInstance?.viewMode == ViewInstance.ViewMode.FLOAT ||
                viewInstance?.viewMode == ViewInstance.ViewMode.FLOAT_2) {
                coroutineScope.launch { setFloatSize(streamW, streamH) }
            } else {
                delaySetCustomSize()
            }
        }
        // Only overlay-positioned views take a task from CustomVideoQueue, and only once per
        // attachment because of the null check.
        if (viewInstance?.customData?.position?.isOverlay == true) {
            if (isAddNextVideo == null) {
                isAddNextVideo = CustomVideoQueue.pollTask()
            }
        }
    }


    fun setJsBridge(jsBridge: CommentJsBridge?) {
        this.jsBridge = jsBridge
        // The bridge is also stored in a field so that a WebView recreated after a render crash
        // gets it again.
        whiteBoardCommentWebView?.setJsBridge(jsBridge)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun stopView() {
        whiteBoardCommentWebView?.stopView()
        super.stopView()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun stopViewNow() {
        whiteBoardCommentWebView?.stopView()
        super.stopViewNow()
    }

    override fun onPullDown() {
        delaySetCustomSize()
    }

    override fun onPullUp() {
        delaySetCustomSize()
    }

    override fun useTools(comment: String) {
        commentToolString = comment
        whiteBoardCommentWebView?.useTools(comment)
    }

    override fun changeColorStyle(colors: String) {
        whiteBoardCommentWebView?.changeColorStyle(colors)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun drawAvailable(value: String) {
        whiteBoardCommentWebView?.drawAvailable(value)
        // Container gestures are on only when drawing is "0" and the view is not floating. Any
        // other value, such as "1", or modes 5 and 6, turns them off.
        if (value.equals("0") && !isFloat()) {
            whiteBoardContainer?.gestureEnabled = true
        } else {
            whiteBoardContainer?.gestureEnabled = false
        }
    }

    private fun isFloat(): Boolean {
        return viewInstance?.viewMode == ViewInstance.ViewMode.FLOAT
                || viewInstance?.viewMode == ViewInstance.ViewMode.FLOAT_2
    }

    override fun delLaser() {
        whiteBoardCommentWebView?.delLaser()
    }

    /**
     * Resets the container's transform, then applies the mode. Floating views are raised, have
     * gestures turned off and get the small float size. Other views are laid out from the measured
     * container size.
     */
    override fun updateConfig() {
        super.updateConfig()
        LogUtil.d(TAG, "updateConfig  reFixTrans")
        whiteBoardContainer?.reFixTrans()
        viewInstance?.apply {
            if (viewMode == ViewInstance.ViewMode.FLOAT
                || viewMode == ViewInstance.ViewMode.FLOAT_2) {
                whiteBoardContainer?.gestureEnabled = false
                bringToFront()
                setFloatSize(streamW, streamH)
            } else {
                // With no custom data, both sizes are set to 0, which in ConstraintLayout means
                // match constraints. The constraints then decide the size.
                if (viewInstance?.customData == null) {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        width = 0
                        height = 0
                    }
                }

                // Gestures are turned back on only above API 23 and only when the WebView is not
                // drawing, so a running annotation keeps its touches.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    whiteBoardCommentWebView?.apply {
                        if (inDrawing != true) {
                            whiteBoardContainer?.gestureEnabled = true
                        }
                    }
                }
                delaySetCustomSize()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAddNextVideo = null
    }

    /**
     * setCustomSize reads measured sizes, so the 50 ms delay runs it after the layout pass that
     * the triggering change requested.
     */
    private fun delaySetCustomSize() {
        coroutineScope.launch {
            delay(50)
            setCustomSize(streamW, streamH)
        }
    }

    /**
     * The long side is a fifth of the longer screen edge. Example: with a 1080x2340 screen,
     * ratioHW is 468. A 1920x1080 stream (ratio about 1.78) gives 468x263, and a 1080x1920 stream
     * gives 263x468.
     */
    private fun setFloatSize(with: Long, height: Long) {
        if (with > 0 && height > 0) {
            val container =
                max(DisplayHelper.getScreenWidth(context), DisplayHelper.getScreenHeight(context));
            val ratioHW = container / 5
            var dWidth = 0
            var dHeight = 0
            val ratio: Float = with.toFloat() / height
            coroutineScope.launch {
                if (with >= height) {
                    dWidth = ratioHW
                    dHeight = (ratioHW / ratio).toInt()
                } else {
                    dWidth = (ratioHW * ratio).toInt()
                    dHeight = ratioHW
                }
                layoutParams?.apply {
                    width = dWidth
                    this.height = dHeight
                }
                // Assumes the WebView sits in a FrameLayout. Other parent params would make this
                // cast throw.
                val layout = whiteBoardCommentWebView?.layoutParams as FrameLayout.LayoutParams
                layout.width = dWidth
                layout.height = dHeight
                whiteBoardCommentWebView?.layoutParams = layout

                // A still-active page-size job from an earlier pass is cancelled, so a stale size
                // never reaches the page after a newer one.
                pageSizeJob?.apply {
                    if (isActive) {
                        pageSizeJob?.cancel()
                        LogUtil.d(TAG, "pageSizeJob is cancel")
                    }
                }
                // After 50 ms, if the WebView has finished initialising, sends the pixel size
                // divided by density. The height-derived value goes first, then the width, beside
                // the raw stream height and width. If the WebView has not initialised, nothing is
                // sent.
                pageSizeJob = coroutineScope.launch {
                    delay(50)
                    if (whiteBoardCommentWebView != null && whiteBoardCommentWebView!!.initialed) {
                        val dres = DisplayHelper.getDensity(context)
                        val size = PageSizeBean(
                            Container(
                                (dHeight / dres).toInt(), (dWidth / dres).toInt()
                            ), Remote(height.toInt(), with.toInt())
                        )
                        val pageSize: String = gson.toJson(size)
                        whiteBoardCommentWebView?.onPageReSize(pageSize)
                    }
                }
                // Applies the new layout params to this view and to the WebView.
                requestLayout()
            }
        }

    }

    /**
     * Fits the stream inside the measured container, keeping its aspect ratio, and shows shadows
     * on the sides that have spare space. Example: a 1920x1080 stream (ratio 1.78) in a 1000x800
     * container (ratio 1.25) takes the else branch and becomes 1000x562 with top and bottom
     * shadows. At density 2 the page gets 281 and 500.
     */
    private fun setCustomSize(streamW: Long, streamH: Long) {
        if (streamW > 0 && streamH > 0) {
            val containerW: Int? = whiteBoardContainer?.measuredWidth
            val containerH: Int? = whiteBoardContainer?.measuredHeight
            var layout = whiteBoardCommentWebView?.layoutParams as FrameLayout.LayoutParams
            if (containerW != null && containerH != null) {
                val ratio: Float = streamW.toFloat() / streamH
                val containerRati: Float = containerW.toFloat() / containerH
                newRatio = ratio
                newContainRatio = containerRati
                // A stream narrower than or equal to the container's ratio fills the full height.
                // A 4:3 stream in a 1000x500 container becomes 666x500.
                if (ratio <= containerRati) {
                    layout.width = (containerH * ratio).toInt()
                    layout.height = containerH
                    LogUtil.i(
                        "DesktopView",
                        "左右留边-->高:" + containerH + "  宽:" + (containerH * ratio).toInt()
                    )
                    LogUtil.i(
                        "DesktopView",
                        "containerH-->" + containerH + "  containerW-->" + containerW + "}"
                    )
                    whiteBoardCommentWebView?.layoutParams = layout
                    pageSizeJob?.apply {
                        if (isActive) {
                            pageSizeJob?.cancel()
                            LogUtil.d(TAG, "pageSizeJob is cancel")
                        }
                    }
                    // The page size is rebuilt from the container height and the ratio, so it
                    // matches the width set above, up to rounding.
                    pageSizeJob = coroutineScope.launch {
                        delay(50)
                        if (whiteBoardCommentWebView != null && whiteBoardCommentWebView!!.initialed) {
                            val dres = DisplayHelper.getDensity(context)
                            val size = PageSizeBean(
                                Container(
                                    (containerH / dres).toInt(), (containerH / dres * ratio).toInt()
                                ), Remote(streamH.toInt(), streamW.toInt())
                            )
                            val pageSize: String = gson.toJson(size)
                            whiteBoardCommentWebView?.onPageReSize(pageSize)
                        }
                    }

                    // Spare space is to the left and right, so only the side shadows are shown.
                    whiteBoardShadowLayout?.setLeftShow(true)
                    whiteBoardShadowLayout?.setRightShow(true)
                    whiteBoardShadowLayout?.setTopShow(false)
                    whiteBoardShadowLayout?.setBottomShow(false)
                } else {
                    // A wider stream fills the full width, and its height is the container width
                    // divided by the ratio.
                    layout.width = containerW
                    layout.height = (containerW / ratio).toInt()
                    LogUtil.i(
                        "DesktopView",
                        "上下留边-->高:" + (containerW / ratio).toInt() + "  宽:" + containerW
                    )
                    LogUtil.i(
                        "DesktopView",
                        "containerH-->" + containerH + "  containerW-->" + containerW + "}"
                    )
                    whiteBoardCommentWebView?.layoutParams = layout
                    pageSizeJob?.apply {
                        if (isActive) {
                            pageSizeJob?.cancel()
                            LogUtil.d(TAG, "pageSizeJob is cancel")
                        }
                    }
                    pageSizeJob = coroutineScope.launch {
                        delay(50)
                        if (whiteBoardCommentWebView != null && whiteBoardCommentWebView!!.initialed) {
                            val dres = DisplayHelper.getDensity(context)
                            val size = PageSizeBean(
                                Container(
                                    (containerW / dres / ratio).toInt(), (containerW / dres).toInt()
                                ), Remote(streamH.toInt(), streamW.toInt())
                            )
                            val pageSize: String = gson.toJson(size)
                            whiteBoardCommentWebView?.onPageReSize(pageSize)
                        }
                    }
                    // Spare space is above and below, so only the top and bottom shadows are
                    // shown.
                    whiteBoardShadowLayout?.setLeftShow(false)
                    whiteBoardShadowLayout?.setRightShow(false)
                    whiteBoardShadowLayout?.setTopShow(true)
                    whiteBoardShadowLayout?.setBottomShow(true)
                }
            }
        }

    }

    /**
     * The listener is stored here and also given to the container, which reports scale changes to
     * it.
     */
    fun registerScaleListener(scaleListener: ScaleChangeListener?) {
        this.scaleListener = scaleListener
        whiteBoardContainer?.scaleListener = scaleListener
    }

    companion object {
        const val TAG = "WhiteBoardMediaView"
    }
}
