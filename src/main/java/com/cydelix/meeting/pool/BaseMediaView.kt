/*
 * Gives media tiles a ConstraintLayout base that inflates a subclass layout into itself and turns
 * taps into local broadcasts. In view mode 5 it also lets the tile be dragged inside its parent,
 * then slides it to the nearest edge. startLoad must run once the view has a ViewGroup parent,
 * because it caches the parent size and builds the gesture detector that both touch paths feed.
 * Drags and edge animations all end in updatePosition, which rewrites this view's left and top
 * constraints and records the position so each animator can hold the other axis still.
 */
package com.cydelix.meeting.pool

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

// 视图基类
abstract class BaseMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs),
    IMediaView {

    /**
     * Raw screen coordinates of the previous touch event; each move applies only the change since
     * then, so dragging is relative rather than absolute.
     */
    var lastX = 0
    var lastY = 0
    /**
     * Last left and top passed to updatePosition or read on release; the x animator reuses the
     * stored top and the y animator the stored left, so only one axis moves during a snap.
     */
    private var lastLeftPosition = 0
    private var lastTopPosition = 0
    /**
     * Parent size used as drag bounds; stays 0 until startLoad, a down event or a configuration
     * change reads it from the parent.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    private var gestureDetector: GestureDetector? = null
    private var isAnimating = false
    private var touchListener: OnTouchListener? = null

    protected lateinit var mRootView: ConstraintLayout
    protected lateinit var mContext: Context
    var voiceInspire = false
        private set
    /**
     * Cancelled by stopView and stopViewNow; coroutines launched in a cancelled scope are
     * cancelled at once, so a stopped view cannot restart its work here.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main)

    var viewInstance: ViewInstance? = null
        set(value) {
            field = value
            // A non-null instance attaches or removes the drag listener according to its mode,
            // while assigning null leaves whatever listener is already set.
            value?.apply {
                // 模式 5 下允许拖动
                if (viewMode == ViewInstance.ViewMode.FLOAT) {
                    touchListener = setTouchListener()
                    setOnTouchListener(touchListener)
                } else {
                    setOnTouchListener(null)
                }
            }
        }

    /**
     * Animates the left margin while snapping to an edge, and each frame passes the saved top so
     * the vertical position stays fixed.
     */
    private val xAnimator: ValueAnimator = ValueAnimator.ofInt().apply {
        addUpdateListener {
            val left = it.animatedValue as Int
            LogUtil.i("FloatMediaView", "from x changed")
            updatePosition(left, lastTopPosition)
        }
    }

    /**
     * Animates the top margin while snapping, and each frame passes the saved left.
     */
    private val yAnimator: ValueAnimator = ValueAnimator.ofInt().apply {
        addUpdateListener {
            val top = it.animatedValue as Int
            LogUtil.i("FloatMediaView", "from y changed")
            updatePosition(lastLeftPosition, top)
        }
    }

    init {
        init(context)
    }

    protected open fun init(context: Context) {
        this.mContext = context
        // Inflating with this view as root attaches the layout to it and returns the root itself,
        // which is why the cast to ConstraintLayout holds.
        mRootView = LayoutInflater.from(context).inflate(provideContentLayout(), this) as ConstraintLayout
    }

    /**
     * 提供子类的layout ID
     */
    protected abstract fun provideContentLayout(): Int


    /**
     * The cast throws if the view has no parent yet, so this must be called after the view is
     * added to a ViewGroup.
     */
    override fun startLoad() {
        (parent as ViewGroup).apply {
            screenWidth = width
            screenHeight = height
        }
        // Single taps are confirmed only after the double-tap window passes, so a double tap never
        // also sends a single-tap broadcast; in mode 5 double taps send nothing.
        gestureDetector = GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                notifySingleTapEvent()
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                viewInstance?.apply {
                    if (viewMode != ViewInstance.ViewMode.FLOAT) {
                        notifyDoubleTapEvent()
                    }
                }
                return true
            }

        })
    }

    override fun startView() {
    }

    /**
     * Both stop calls only cancel the shared scope, after which coroutines launched in it no
     * longer run.
     */
    override fun stopView() {
        coroutineScope.cancel()
    }

    override fun stopViewNow() {
        coroutineScope.cancel()
    }

    override fun changeColorStyle(colors: String) {
    }

    /**
     * Re-evaluates dragging after a mode change; leaving mode 5 clears the saved position until
     * the next release records it again.
     */
    override fun updateConfig() {
        viewInstance?.apply {
            if (viewMode == ViewInstance.ViewMode.FLOAT) {
                touchListener = setTouchListener()
                setOnTouchListener(touchListener)
            } else {
                lastLeftPosition = 0
                lastTopPosition = 0
                setOnTouchListener(null)
            }
        }
    }

    override fun useTools(comment: String) {
    }

    open fun drawAvailable(value: String) {
    }

    override fun voiceInspire(inspire: Boolean) {
        this.voiceInspire = inspire
    }

    open fun delLaser() {
    }

    open fun onToolBarVisibleChanged(show: Boolean) {
    }

    /**
     * Stops any snap in progress, then broadcasts locally with the instance type and group id,
     * falling back to 0 when no instance is set.
     */
    protected fun notifySingleTapEvent() {
        stopAnimator()
        val intent = Intent()
        intent.action = "gnet_base_media_single_tap"
        intent.putExtra("gnet_local_data_view_type", viewInstance?.type ?: 0)
        intent.putExtra("gnet_local_data_group_id", viewInstance?.groupId ?: 0L)
        LocalBroadcastManager.getInstance(TangSdkApp.appContext).sendBroadcast(intent)
    }

    /**
     * Unlike the single-tap path this requires viewInstance; onDoubleTap calls it only while
     * viewInstance is non-null.
     */
    protected fun notifyDoubleTapEvent() {
        stopAnimator()
        val intent = Intent()
        intent.action = "gnet_base_media_double_tap"
        intent.putExtra("gnet_local_data_view_type", viewInstance!!.type)
        intent.putExtra("gnet_local_data_group_id", viewInstance!!.groupId)
        LocalBroadcastManager.getInstance(TangSdkApp.appContext).sendBroadcast(intent)
    }

    private fun stopAnimator() {
        xAnimator.cancel()
        yAnimator.cancel()
    }

    private fun setTouchListener(): OnTouchListener {
        return object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // The detector sees every event first so taps still register while dragging is
                // enabled, and returning true below consumes the whole gesture, so onTouchEvent is
                // not reached.
                gestureDetector?.onTouchEvent(event)
                if (isAnimating) return true
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Stops ancestors such as a scrolling container from taking over the drag;
                        // up releases this again.
                        parent.requestDisallowInterceptTouchEvent(true)
                        (parent as ViewGroup).apply {
                            screenWidth = width
                            screenHeight = height
                        }
                        // Grabbing the tile stops any snap animation so it does not fight the
                        // finger.
                        xAnimator.cancel()
                        yAnimator.cancel()
                        lastX = event.rawX.toInt()
                        lastY = event.rawY.toInt()
                        LogUtil.i("FloatMediaView", "lastX: $lastX lastY: $lastY")
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX.toInt() - lastX
                        val dy = event.rawY.toInt() - lastY
                        LogUtil.i("FloatMediaView", "rawY: ${event.rawY} lastY $lastY")
                        val params = v.layoutParams as LayoutParams
                        LogUtil.i("FloatMediaView", "leftMargin: ${params.leftMargin} topMargin: ${params.topMargin}")
                        // A tile anchored only by its right margin has left margin 0, so its left
                        // edge is derived instead: parent 1080, tile 300, right margin 20 gives
                        // 760.
                        val leftMargin = if (params.leftMargin == 0 && params.rightMargin != 0) {
                            screenWidth - params.width - params.rightMargin
                        } else {
                            params.leftMargin
                        }
                        var left = leftMargin + dx
                        val top = (v.layoutParams as LayoutParams).topMargin + dy
                        var right = left + v.width
                        var bottom = top + v.height
                        // Clamps the tile fully inside the parent: with parent 1080 and tile 300,
                        // a left of 850 gives right 1150, so right becomes 1080 and left 780.
                        if (left < 0) {
                            left = 0
                            right = left + v.width
                        }
                        if (right >= screenWidth) {
                            right = screenWidth
                            left = right - v.width
                        }

                        var newTop: Int = top
                        // Same clamp vertically, first against the top edge and then against the
                        // bottom edge.
                        if (top < 0) {
                            newTop = 0
                            bottom = newTop + v.height
                        }
                        if (bottom >= screenHeight) {
                            bottom = screenHeight
                            newTop = bottom - v.height
                        }

                        LogUtil.i("FloatMediaView", "from move")
                        updatePosition(left, newTop)
                        // Storing the raw point after each move keeps the next change incremental.
                        lastX = event.rawX.toInt()
                        lastY = event.rawY.toInt()
                    }

                    MotionEvent.ACTION_UP -> {
                        parent.requestDisallowInterceptTouchEvent(false)
                        val params = v.layoutParams as LayoutParams
                        // Edges come from the margins plus the layout size, which updatePosition
                        // has pinned to the measured width and height.
                        val left = params.leftMargin
                        val right = left + params.width
                        val top = params.topMargin
                        val bottom = top + params.height
                        // 吸附到最近的边
                        val min = minOf(
                            minOf(left, screenWidth - right),
                            minOf(top, screenHeight - bottom)
                        )
                        // The smallest of the four edge gaps picks the snap target, and ties go to
                        // left, then top, right, bottom. For example left 100, right gap 680, top
                        // 400 and bottom gap 900 give 100, so the x animator slides left to 0.
                        lastLeftPosition = left
                        lastTopPosition = top
                        if (min == left) {
                            xAnimator.setIntValues(left, 0)
                            xAnimator.start()
                        } else if (min == top) {
                            yAnimator.setIntValues(top, 0)
                            yAnimator.start()
                        } else if (min == screenWidth - right) {
                            xAnimator.setIntValues(left, screenWidth - v.width)
                            xAnimator.start()
                        } else if (min == screenHeight - bottom) {
                            yAnimator.setIntValues(top, screenHeight - v.height)
                            yAnimator.start()
                        } else {
                            xAnimator.setIntValues(left, 0)
                            xAnimator.start()
                        }
                    }
                }
                return true
            }
        }
    }

    private fun updatePosition(left: Int, top: Int) {
        // A request for 0,0 is dropped while the view's current left and top are both positive, so
        // it never jumps straight into the corner from inside the parent.
        if (left == 0 && top == 0 && getTop() > 0 && getLeft() > 0) {
            return
        }
        lastLeftPosition = left
        lastTopPosition = top
        val parent = parent
        // For other parent types the position is recorded but the view does not move.
        if (parent is ConstraintLayout) {
            val constraintSet = ConstraintSet()
            val thisId = id
            (layoutParams as LayoutParams).reset()
            constraintSet.constrainWidth(thisId, width)
            constraintSet.constrainHeight(thisId, height)
            constraintSet.connect(thisId, ConstraintSet.LEFT, PARENT_ID, ConstraintSet.LEFT, left)
            constraintSet.connect(thisId, ConstraintSet.TOP, PARENT_ID, ConstraintSet.TOP, top)
            constraintSet.applyTo(parent)
        }
    }

    /**
     * Runs only when no drag listener consumed the event. Moves are left unconsumed while down, up
     * and other actions are consumed, and every event still feeds the tap detector.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val doConsume: Boolean
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.i("TAG", "view down")
                doConsume = true
            }

            MotionEvent.ACTION_MOVE -> {
                Log.i("TAG", "view move")
                doConsume = false
            }

            MotionEvent.ACTION_UP -> {
                Log.i("TAG", "view up")
                doConsume = true
            }

            else -> {
                doConsume = true
            }
        }
        gestureDetector?.onTouchEvent(event)
        return doConsume
    }

    /**
     * Refreshes the drag bounds from the parent before the superclass handles the change; like
     * startLoad, this needs a ViewGroup parent.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        (parent as ViewGroup).apply {
            screenWidth = width
            screenHeight = height
        }
        super.onConfigurationChanged(newConfig)
    }
}
