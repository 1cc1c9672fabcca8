/*
 * Shows one participant's video inside a pooled meeting tile, drawing it on a GL surface that is
 * rebuilt on every load. Attaching to a window calls startLoad, which creates the surface,
 * registers a creation listener, applies the layout and buttons for the current viewMode, and
 * builds an observer. Once the surface exists, the listener runs startViewVideo, which picks a
 * stretch mode and asks the video service to render; the tile is then revealed through startView,
 * either at once or when the observer reports onViewSuccess. stopView and stopViewNow unregister
 * listeners, stop the service-side view and drop the surface, so startLoad must run again before
 * video can show. setService has to be called before the surface is created, because the service
 * references are read only at that point.
 */
package com.cydelix.meeting.pool.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Constraints
import com.airbnb.lottie.LottieAnimationView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.components.UserRoleShareLayout
import com.cydelix.meeting.pool.BaseMediaView
import com.cydelix.meeting.pool.CustomVideoQueue
import com.cydelix.meeting.pool.IPrizeView
import com.cydelix.meeting.pool.ViewInstance
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.ConfigService
import com.cydelix.service.StreamService
import com.cydelix.service.base.IVideoService
import com.cydelix.tangmeeting.R
import kotlin.Pair
import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.launch

/**
 * Combines BaseMediaView's load/start/stop lifecycle with prize display, and delegates the name,
 * role and prize badges to roleShareView.
 */
class VideoView : BaseMediaView, IPrizeView {
    private var mBtnClose: View? = null
    private var mBtnToggleCamera: View? = null
    private var roleShareView: UserRoleShareLayout? = null
    private var mVoiceInspire: View? = null
    private var surfaceView: TangGLSurfaceView? = null
    private var videoService: IVideoService? = null
    private var streamService: StreamService? = null
    private var videoEventsObserver: VideoEventsObserver? = null
    /**
     * Set to true in startLoad only for the local user's tile, and used to decide whether the
     * camera toggle button gets a click handler.
     */
    private var isMySelf = false
    private var floatRenderBackGroundListener: TangGLSurfaceView.RenderBackgroundInfoListener? =
        null

    /**
     * Last width/height ratio applied while floating. It is reset to 0 in the other modes, so the
     * first frame after returning to viewMode 5 or 6 always resizes the tile.
     */
    var viewRatio = 0.0f
    private var isFloat = false
    /**
     * A null value means CustomVideoQueue has not yet been polled for this attachment.
     * onDetachedFromWindow clears it, so each attachment polls at most once.
     */
    private var isAddNextVideo: Boolean? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun init(context: Context) {
        super.init(context)
        roleShareView = mRootView.findViewById(R.id.gnet_video_role_share)
        mBtnClose = mRootView.findViewById(R.id.gnet_video_close_btn)
        mBtnToggleCamera = mRootView.findViewById(R.id.gnet_video_toggle_camera_btn)
        mVoiceInspire = mRootView.findViewById(R.id.gnet_video_voice_inspire)
    }


    /**
     * Stores the services used for starting and stopping rendering and for the camera toggle. A
     * null videoService turns start and stop into no-ops.
     */
    fun setService(videoService: IVideoService?, streamService: StreamService?) {
        this.videoService = videoService
        this.streamService = streamService
    }


    override fun provideContentLayout(): Int {
        return R.layout.gnet_layout_video_view
    }

    override fun startLoad() {
        super.startLoad()
        updateName()
        // The loading animation is hidden right away for the local user's own tile.
        if (viewInstance?.isMySelf == true) {
            this.findViewById<View>(R.id.gnet_video_view_loading).visibility =
                INVISIBLE
        }
        // Each load creates a fresh surface, and the stop methods remove it from the container
        // again.
        surfaceView =
            VideoSurfaceView(context)
        surfaceView?.run {
            layoutParams =
                Constraints.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(
                ResUtils.getColor(
                    context,
                    R.color.gnet_skin_pool_itemBgColor
                )
            )
            // When the surface is created, this listener calls startViewVideo, which is what
            // actually starts rendering.
            addSurfaceCreateListener(surfaceCreateListener)
        }
        mRootView.findViewById<FrameLayout>(R.id.gnet_video_view_surface_container).addView(
            surfaceView
        )
        isMySelf = viewInstance?.user != null && viewInstance?.user?.isMySelf == true
        if (!isMySelf) {
            mBtnToggleCamera?.setOnClickListener(null)
        }
        //判断是否为自己
        addBtnListener()

        // Only success has an effect: it reveals a tile that startViewVideo left hidden, while
        // auth and session errors are ignored.
        videoEventsObserver = object : VideoEventsObserver() {
            override fun onChannelAuthError(instanceId: Long) {}
            override fun onSessionError(instanceId: Long, errorCode: String, msg: String) {}
            override fun onViewSuccess(instanceId: Long) {
                startView()
            }
        }

        // Keeps the voice indicator above the surface container that was just filled.
        mVoiceInspire?.bringToFront()
    }

    private fun addBtnListener() {
        viewInstance?.run {
            // Outside viewModes 5 and 6, the ratio and floating state are cleared and the tile's
            // fixed pixel size is dropped.
            if (viewMode != ViewInstance.ViewMode.FLOAT && viewMode != ViewInstance.ViewMode.FLOAT_2) {
                viewRatio = 0f
                this@VideoView.isFloat = false
                surfaceView?.run {
                    removeAllBackgroundListener()
                    if (viewMode == ViewInstance.ViewMode.FULLSCREEN) {
                        setZOrderMediaOverlay(false)
                    } else {
                        setZOrderMediaOverlay(true)
                    }
                    //外部全屏取消宽高固定
                    if (viewInstance?.customData == null) {

                        val params = this@VideoView.layoutParams as ConstraintLayout.LayoutParams
                        params.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                        params.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT

                        this@VideoView.requestLayout()
                    }
                }
            } else {
                floatRenderBackGroundListener = object : TangGLSurfaceView.RenderBackgroundInfoListener {
                    override fun onBackgroundListener(totalWidth: Long, totalHeight: Long) {
                        // Rejects empty frame sizes, which would otherwise give an infinite or NaN
                        // ratio.
                        if (totalWidth <= 0 || totalHeight <= 0) {
                            return
                        }
                        val oldWidth = width
                        val oldHeight = height
                        val ratio = totalWidth.toFloat() / totalHeight
                        // Repeated callbacks with the same frame shape do not trigger another
                        // layout pass.
                        if (ratio != viewRatio) {
                            viewRatio = ratio
                            // The tile's long side is one fifth of the larger screen side; for
                            // example, a 2400x1080 screen gives 480.
                            val screenLength = DisplayHelper.getScreenWidth(context).coerceAtLeast(DisplayHelper.getScreenHeight(context)) / 5
                            coroutineScope.launch {
                                    // The mode is checked again inside the coroutine because it
                                    // may have left 5 or 6 before the block runs.
                                    if (viewInstance?.viewMode != ViewInstance.ViewMode.FLOAT &&
                                            viewInstance?.viewMode != ViewInstance.ViewMode.FLOAT_2) return@launch
                                    // With screenLength 480, a 1280x720 frame (ratio 1.777…) gives
                                    // 480x270, and a 720x1280 frame (ratio 0.5625) takes the other
                                    // branch and gives 270x480.
                                    if (totalWidth >= totalHeight) {
                                        layoutParams?.width = screenLength
                                        layoutParams?.height = (screenLength / ratio).toInt()
                                        requestLayout()
                                    } else {
                                        layoutParams?.width = (screenLength * ratio).toInt()
                                        layoutParams?.height = screenLength
                                        requestLayout()
                                    }
                                }


                        }
                    }
                }
                surfaceView?.removeAllBackgroundListener()
                surfaceView?.addRenderBackgroundListener(floatRenderBackGroundListener)
                surfaceView?.setZOrderMediaOverlay(true)
            }
            // The camera toggle is wired only on the local user's own tile, and only in viewModes
            // 1, 2 and 4.
            if (isMySelf && (viewMode == ViewInstance.ViewMode.AVERAGE || viewMode == ViewInstance.ViewMode.FULLSCREEN || viewMode == ViewInstance.ViewMode.LARGE)) {
                mBtnToggleCamera?.setOnClickListener {
                    streamService!!.toggleCamera()
                }
            }
        }

    }

    override fun stopView() {
        super.stopView()
        // A second call finds no surface and does nothing. The lock stops startViewVideo from
        // using the surface while it is being torn down.
        surfaceView ?: return
        synchronized(this) {
            surfaceView?.removeSurfaceCreateListener(surfaceCreateListener)
            surfaceView?.removeAllBackgroundListener()
            videoService?.stopViewVideo(viewInstance)
            mRootView.findViewById<FrameLayout>(R.id.gnet_video_view_surface_container).removeView(
                surfaceView
            )
            surfaceView = null
        }
    }

    override fun stopViewNow() {
        super.stopViewNow()
        // Unlike stopView, this has no early return, so stopViewVideoNow is called even when no
        // surface exists.
        synchronized(this) {
            surfaceView?.removeSurfaceCreateListener(surfaceCreateListener)
            surfaceView?.removeAllBackgroundListener()
            videoService?.stopViewVideoNow(viewInstance)
            mRootView.findViewById<FrameLayout>(R.id.gnet_video_view_surface_container)
                .removeView(surfaceView)
            surfaceView = null
        }
    }

    /**
     * Kept in a field so that the same instance can be removed in stopView and stopViewNow.
     */
    private var surfaceCreateListener: TangGLSurfaceView.SurfaceCreateListener =
        object : TangGLSurfaceView.SurfaceCreateListener {
            override fun onSurfaceCreate(): Boolean {
                LogUtil.i(
                    "videoSurfaceView",
                    "name: " + viewInstance?.user?.userName
                )
                startViewVideo()
                return true
            }
        }


    internal fun startViewVideo() {
        // Rendering starts only on a surface that is still attached. A surface that was stopped or
        // detached in the meantime makes this return without calling the service.
        synchronized(this) {
            if (surfaceView != null && surfaceView?.isAttachedToWindow == true) {
                LogUtil.i(TAG, "surfaceView is created, $surfaceView")
            } else {
                LogUtil.i(TAG, "surfaceView is not attached, $surfaceView")
                return
            }
            // The same lock is already held, so this check runs again without blocking.
            synchronized(this) {
                if (surfaceView != null && surfaceView?.isAttachedToWindow == true) {
                    LogUtil.i(TAG, "surfaceView start view, $surfaceView")
                } else {
                    LogUtil.i(TAG, "surfaceView is not attached, $surfaceView")
                    return
                }
                val user = viewInstance?.user
                // Stretch mode priority: immersive tiles use 2, the user's own tile uses 3, and
                // everyone else uses the configured display mode.
                if (viewInstance?.immersive == true) {
                    surfaceView?.stretchMode = 2
                } else if (user != null && user.isMySelf) {
                    surfaceView?.stretchMode = 3
                } else {
                    surfaceView?.stretchMode = ConfigService.currentVideoDisplay.displayMode
                }
                val ret = videoService?.startViewVideo(
                    viewInstance,
                    surfaceView,
                    videoEventsObserver
                )
                LogUtil.d(TAG, "StartView Ret=$ret")
                streamService?.changeCameraOrientation(-1)
                // 2: the stream already exists, so the view can be shown right away
                if (ret == 2) {
                    startView()
                } else {
                    // If the instance is the user's own, the tile is shown immediately; if
                    // isMySelf is null, nothing changes. For anyone else the surface stays
                    // INVISIBLE until onViewSuccess calls startView.
                    if (viewInstance?.isMySelf != false) {
                        if (viewInstance?.isMySelf == true) {
                            startView()
                        }
                    } else {//非自己不显示
                        this.surfaceView?.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    override fun startView() {
        super.startView()
        // Undoes the INVISIBLE that startViewVideo sets for remote users whose stream is not ready
        // yet.
        if (surfaceView?.visibility != VISIBLE)
            surfaceView?.visibility = VISIBLE
        roleShareView?.bringToFront()

        viewInstance?.run {
            if (customData != null) {
                // Overlay-positioned custom tiles take one task from CustomVideoQueue, and the
                // result is kept until detach.
                if (customData?.position?.isOverlay == true && isAddNextVideo == null) {
                    isAddNextVideo = CustomVideoQueue.pollTask()
                }


            }
        }
    }

    /**
     * Reapplies the name and the mode-dependent layout before the base class handles the new
     * configuration.
     */
    override fun updateConfig() {
        updateName()
        addBtnListener()
        super.updateConfig()
    }

    override fun voiceInspire(inspire: Boolean) {
        super.voiceInspire(inspire)
        if (inspire) {
            mVoiceInspire?.visibility = VISIBLE
        } else {
            mVoiceInspire?.visibility = INVISIBLE
        }
    }

    /**
     * The badge gets the user, the instance, and whether the tile is in viewMode 5.
     */
    private fun updateName() {
        if (viewInstance == null || viewInstance?.user == null)
            return
        roleShareView?.updateRoleShare(
            viewInstance!!.user,
            viewInstance,
            viewInstance?.viewMode == ViewInstance.ViewMode.FLOAT
        )
    }

    override fun updatePrize(prizeType: Int, prizeCount: Int) {
        roleShareView?.updatePrize(prizeType, prizeCount)
    }

    /**
     * Returns the prize views only when this tile currently shows the given userId.
     */
    override fun getPrizeLayout(userId: Long): Pair<View, View>? {
        return if (this@VideoView.viewInstance != null &&
            this@VideoView.viewInstance?.userId == userId &&
            roleShareView != null
        ) {
            roleShareView!!.getPrizeLayout()
        } else null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every attachment rebuilds the surface and starts loading again.
        startLoad()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAddNextVideo = null
    }

    companion object {
        private const val TAG = "VideoView"
    }

    /**
     * While the toolbar is visible, the name badge is removed from layout (GONE); it is shown
     * again when the toolbar hides.
     */
    override fun onToolBarVisibleChanged(show: Boolean) {
        if (show) {
            hideName()
        } else {
            roleShareView?.visibility = View.VISIBLE
        }
    }

    fun hideName() {
        roleShareView?.visibility = View.GONE
    }

    fun changeInstance(instance: ViewInstance) {
        // The stop runs first so that the old surface and the service-side view are released under
        // the old instance, before startLoad builds a surface for the new one.
        stopView()
        this.viewInstance = instance
        startLoad()
    }

    override fun onPullDown() {}
    override fun onPullUp() {}
}
