/*
 * Hosts one ImageView and lets the user pinch to zoom it, double-tap between the resting minimum
 * and maximum scale, drag it and fling it. Zoom is set as scale, pivot and translation on the
 * image view, while panning changes this container's scroll offset, with an OverScroller and
 * computeScroll animating flings. Both gesture detectors are fed from onTouchEvent, and the state
 * field keeps single-finger dragging out of pinch and double-tap zoom phases. After scale changes
 * fixTrans realigns the image so it is centred or covers the container edges. setSlide must be
 * called before gestures arrive, since the gesture code uses the image view without a null check.
 */
package com.cydelix.tangmeeting.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.OverScroller;

import java.lang.reflect.Method;

/**
 * 通过手势缩放和滑动子控件(图片)的容器
 */
public class ScaleFlingView extends FrameLayout {
    public static final String TAG = "ToggleButton";
    public static final int FLING_SLOP = 180;
    /**
     * onTouchEvent only drags in NONE, DRAG or FLING, so ZOOM and ANIMATE_ZOOM block dragging
     * until the scale detector or the zoom animation sets NONE again.
     */
    public State state = State.NONE;//gesture status
    /**
     * Logical zoom level; startScaleAnimation sets it to the target as the animation starts, so
     * during the animation it can differ from the image view's scaleX.
     */
    public float scale = 1.0f;//scale
    /**
     * Limits a pinch may reach while fingers are down; onScaleEnd then animates back into
     * minScale..maxScale.
     */
    public float superMaxScale = 4.25f, superMinScale = 0.75f;//super max scale, super min scale
    /**
     * Resting range after a pinch ends, and the two values a double tap switches between.
     */
    public float maxScale = 4.0f, minScale = 1.0f;//max scale, min scale
    public Context mContext;
    public int mTouchSlop;
    public OverScroller mScroller;

    /**
     * Coordinates of the previous touch event; a drag step is the difference between these and the
     * current event.
     */
    public int mLastX;
    public int mLastY;


    public ImageView slide;//the widget for scale
    /**
     * When false, onInterceptTouchEvent takes every event from the children and onTouchEvent
     * declines it, so no gesture runs.
     */
    public boolean gestureEnabled = true;//whether to use the gesture

    public ScaleGestureDetector mScaleGestureDetector;//scale gesture
    public GestureDetector gestureDetector;//gesture detector

    public ScaleChangeListener scaleChangeListener;

    public OnClickListener onClickListener;
    /**
     * Source size from setDrawableSize; updateImageViewLayoutParams does nothing while either
     * value is zero or negative.
     */
    public int drawableWidth;
    public int drawableHeight;//原始Drawable的宽和高
    /**
     * Full display size, refreshed on configuration change; the no-argument canScrollX and
     * canScrollY compare the scaled image with it, not with this view's size.
     */
    public int screenWidth, screenHeight;

    /**
     * state
     */
    public enum State {
        NONE,//default status
        DRAG,//drag
        ZOOM,//scale
        FLING,//fling
        ANIMATE_ZOOM,//double tap effect
    }//end enum


    public ScaleFlingView(Context context) {
        this(context, null);
    }

    public ScaleFlingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so init runs once whichever constructor is used.
     */
    public ScaleFlingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        Log.i(TAG, "--> mTouchSlop:" + mTouchSlop);
        // Animates fling scroll offsets; computeScroll pulls its positions each frame.
        mScroller = new OverScroller(mContext);
        gestureDetector = new GestureDetector(mContext, new GestureListener());
        mScaleGestureDetector = new ScaleGestureDetector(mContext, new ScaleGestureListener());
        // Screen size is read once here and again in onConfigurationChanged.
        updateScreenSize();
    }

    public void setSlide(ImageView slide) {
        this.slide = slide;

    }//end method

    public ImageView getImageView() {
        return slide;
    }


    /**
     * Takes this class's own OnClickListener, so it overloads View.setOnClickListener rather than
     * overriding it; taps arrive through GestureListener, not through View click handling.
     */
    public void setOnClickListener(OnClickListener mOnClickListener) {
        this.onClickListener = mOnClickListener;
    }

    public void setScaleListener(ScaleChangeListener scaleChangeListener) {
        this.scaleChangeListener = scaleChangeListener;

    }//end method


    /**
     * slide must already be set and be an AnnotationView, or the cast or the call on it throws.
     */
    public void setDrawableSize(int drawableWidth, int drawableHeight) {
        Log.i(TAG, "--> drawableWidth:" + drawableWidth + ", drawableHeight:" + drawableHeight);
        this.drawableWidth = drawableWidth;
        this.drawableHeight = drawableHeight;
        AnnotationView annotateImg = (AnnotationView) slide;
        annotateImg.setDrawableSize(drawableWidth, drawableHeight);
    }

    /**
     * Sizes the image view to the largest box inside the given size that keeps the drawable's
     * aspect ratio, filling the width for landscape sources and the height otherwise, then falling
     * back to the other axis on overflow. Example: a 1000x1100 source in 1080x1200 gives width
     * round(1200/1.1)=1091, too wide, so the result is 1080 by round(1080*1.1)=1188.
     */
    public void updateImageViewLayoutParams(float measuredWidth, float measuredHeight) {
        if (slide == null) {
            return;
        }
        if (drawableHeight <= 0 || drawableWidth <= 0) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (LayoutParams) slide.getLayoutParams();
        int resultWidth = (int) measuredWidth;
        int resultHeight = (int) measuredHeight;
        // Wider than tall: full width, height from the ratio; 2000x1000 into 1080x1920 gives
        // 1080x540.
        if (drawableWidth > drawableHeight) {
            float ratio = drawableWidth * 1.0f / drawableHeight;
            resultHeight = Math.round(measuredWidth / ratio);
            if (resultHeight > measuredHeight) {
                resultHeight = (int) measuredHeight;
                resultWidth = (int) (resultHeight / (drawableHeight * 1.0f / drawableWidth));
            }
        } else {//竖向的图片
            float ratio = drawableHeight * 1.0f / drawableWidth;
            resultWidth = Math.round(measuredHeight / ratio);
            if (resultWidth > measuredWidth) {
                resultWidth = (int) measuredWidth;
                resultHeight = Math.round(measuredWidth / (drawableWidth * 1.0f / drawableHeight));
            }
        }//end if

        layoutParams.width = resultWidth;
        layoutParams.height = resultHeight;
        slide.setLayoutParams(layoutParams);
    }//end method


    /**
     * 设置状态
     */
    public void setState(State mState) {
        this.state = mState;
    }//end method

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true routes every event to this view's onTouchEvent, which returns false while
        // gestures are off.
        if (!gestureEnabled) {
            return true;
        }

        boolean res = true;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            // Down is never intercepted so children see the start of a gesture; a running fling
            // stops at once so the finger catches the image.
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                res = false;
                break;
            // Move leaves res at true, so once the finger moves the container takes the gesture
            // from the children and drags it itself.
            case MotionEvent.ACTION_MOVE:
                if (canScrollX()) {
                    int deltaX = Math.abs(x - mLastX);
                }
                if (canScrollY()) {
                    int deltaY = Math.abs(y - mLastY);
                }
                break;
            // Up is not intercepted, so a tap without movement stays with the child.
            case MotionEvent.ACTION_UP:
                res = false;
                break;
        }//end switch
        mLastX = x;
        return res;
    }//end method

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenSize();
    }

    private void updateScreenSize() {
        Point point = new Point();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // getRealSize, from API 17, includes system decoration areas; older versions use getSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        screenWidth = point.x;
        screenHeight = point.y;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (slide == null) {
            return;
        }
        if (scale > 1) {
            fixTrans();
        }
    }


    /**
     * Both detectors run before the switch, so a pinch start has already set ZOOM and a double tap
     * ANIMATE_ZOOM, and the switch then skips dragging. Returning true keeps the rest of the
     * gesture coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!gestureEnabled) {
            return false;
        }//end if

        mScaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (state == State.NONE || state == State.DRAG || state == State.FLING) {
            switch (event.getAction()) {
                // Entering DRAG and force-finishing the scroller stops a fling under the finger.
                case MotionEvent.ACTION_DOWN:
                    setState(State.DRAG);
                    if (!mScroller.isFinished()) {
                        mScroller.forceFinished(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i(TAG, "action_up");
                    setState(State.NONE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only one pointer drags; multi-touch moves are left to the scale detector.
                    if (gestureEnabled && event.getPointerCount() <= 1) {
                        if (state == State.DRAG) {
                            // Previous minus current, because scrollBy moves content opposite to
                            // the delta: a finger moving left 10 px gives dx 10 and the image
                            // follows left.
                            int dx = mLastX - x;
                            int dy = mLastY - y;
                            Rect visibleRect = new Rect();
                            slide.getLocalVisibleRect(visibleRect);
                            // The axis is zeroed for the whole step, not clamped, when it can't
                            // scroll or the shifted visible rect would pass the image bounds;
                            // visible left 5 with dx -10 gives dx 0, not -5.
                            if (!canScrollX() || (visibleRect.left + dx < 0) || (visibleRect.right + dx > getImageWidth())) {
                                dx = 0;
                            }//end if
                            //if the图片height < 屏幕的height, 则dy = 0;
                            if (!canScrollY() || (visibleRect.top + dy < 0) || (visibleRect.bottom + dy > getImageHeight())) {
                                dy = 0;
                            }//end if
                            if (dx != 0 || dy != 0) {
                                scrollBy(dx, dy);
                            }
                        }//end if
                    }//end if
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    Log.i(TAG, "--> pointer_down");
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    Log.i(TAG, "--> pointer_up");
                    break;
            }//end switch
        }//end if
        // Stored for every event, including ones skipped in zoom states, so a drag after a pinch
        // measures from the latest position.
        mLastX = x;
        mLastY = y;
        return true;
    }//end method

    /**
     * fix trans
     */
    private void fixTrans() {
        // Realigns the image by scrolling the container, using the image's drawn top-left in
        // window coordinates, which include scale, translation and scroll, relative to this view's
        // own window position.
        int[] currentLocation = getCurrentLocation();
        int containerWidth = getWidth();
        int containerHeight = getHeight();

        int currentLeft = currentLocation[0];
        int currentTop = currentLocation[1];
        int[] windowLocation = new int[2];
        getLocationInWindow(windowLocation);

        int relativeLeft = currentLeft - windowLocation[0];
        int relativeTop = currentTop - windowLocation[1];
        int dx = 0;
        // dy starts at the relative top, so a tall image whose top sits below the container top is
        // pulled up flush.
        int dy = relativeTop;
        int imageWidth = getImageWidth();
        int imageHeight = getImageHeight();
        // Wider than the container: a gap on the left is closed by scrolling by it, a gap on the
        // right by scrolling back by the shortfall; with both edges outside, x is kept.
        if (canScrollX(containerWidth)) {
            if (relativeLeft > 0) {//fix the left side
                dx = relativeLeft;
            } else if ((relativeLeft + imageWidth < containerWidth)) {
                dx = relativeLeft + imageWidth - containerWidth;
            }
        } else {//居中显示
            // Narrower: the left edge moves to the centred offset. Container 1000, image 800,
            // relative left 50 gives deltaX 100 and dx -50, moving the image right to x 100.
            int deltaX = (containerWidth - imageWidth) / 2;
            dx = currentLeft - deltaX - windowLocation[0];
        }
        if (canScrollY(containerHeight)) {
            if (relativeTop <= 0) {
                // Top at or above the container top: a bottom gap is closed, else the image is
                // centred; container 1000, image 1500, top -200 gives deltaY -250 and dy 50,
                // moving the top to -250.
                if (relativeTop + imageHeight < containerHeight) {
                    dy = relativeTop + imageHeight - containerHeight;
                } else {
                    int deltaY = (containerHeight - imageHeight) / 2;
                    dy = relativeTop - deltaY;
                }
            }
        } else {
            int deltaY = (containerHeight - imageHeight) / 2;
            dy = relativeTop - deltaY;
        }
        scrollBy(dx, dy);
    }


    /**
     * Variant for a given container size, starting from the image view's layout left and top,
     * which leave out translation, scale and scroll. resetScale uses it for small containers.
     */
    private void fixTrans(int containerWidth, int containerHeight) {
        int dx = slide.getLeft();
        int dy = slide.getTop();
        int imageWidth = getImageWidth();
        int imageHeight = getImageHeight();
        if (canScrollX(containerWidth)) {
            // A positive left is scrolled by as is; at or below zero a right-side gap is closed,
            // otherwise x is kept.
            if (dx <= 0) {
                if (dx + imageWidth < containerWidth) {
                    dx = dx + imageWidth - containerWidth;
                } else {
                    dx = 0;
                }
            }
        } else {//居中
            int deltaX = (containerWidth - imageWidth) / 2;
            dx = dx - deltaX;
        }
        if (canScrollY(containerHeight)) {
            if (dy <= 0) {
                if (dy + imageHeight < containerHeight) {//fix bottom
                    dy = dy + imageHeight - containerHeight;
                } else {
                    int deltaY = (containerHeight - imageHeight) / 2;
                    dy = dy - deltaY;
                }
            }
        } else {
            int deltaY = (containerHeight - imageHeight) / 2;
            dy = dy - deltaY;
        }
        scrollBy(dx, dy);
    }

    /**
     * smoothScroll
     */
    private void smoothScroll() {

        // Measures how far the scroll lies outside the fling edges per axis, zero when inside, and
        // animates back over 500 ms through computeScroll.
        int endX = 0;
        int endY = 0;
        if (canScrollX()) {
            if (getScrollX() < getLeftEdge()) {
                endX = getLeftEdge() - getScrollX();
            } else if (getScrollX() < getRightEdge()) {
            } else {
                endX = getRightEdge() - getScrollX();
            }//end if
        }//end if
        if (canScrollY()) {
            if (getScrollY() < getTopEdge()) {
                endY = getTopEdge() - getScrollY();
            } else if (getScrollY() < getBottomEdge()) {
            } else {
                endY = getBottomEdge() - getScrollY();
            }//end if

        }//end if
        mScroller.startScroll(getScrollX(), getScrollY(), endX, endY, 500);
        invalidate();
    }//end method


    /**
     * getImage Width
     */
    private int getImageWidth() {
        // Drawn width, truncated: measured 1080 at scaleX 2.5 gives 2700.
        return (int) (slide.getMeasuredWidth() * slide.getScaleX());
    }//end method


    private int getImageHeight() {
        return (int) (slide.getMeasuredHeight() * slide.getScaleY());
    }//end method


    /**
     * get current location
     */
    private int[] getCurrentLocation() {
        // The image's drawn top-left in the window, including its scale, translation and the
        // container's scroll.
        int[] out = new int[2];
        slide.getLocationInWindow(out);
        return out;
    }//end method


    /**
     * getLeftEdge
     */
    private int getLeftEdge() {
        // Scroll bound for OverScroller.fling: the scroll value at which the image's visible rect
        // would start at 0. When the axis can't scroll the bound equals the current scrollX, so a
        // fling leaves that axis still.
        int out = -1;
        if (canScrollX()) {
            Rect currentVisibleRect = getCurrentVisibleRect();
            int left = currentVisibleRect.left;
            out = -(left - getScrollX());
        } else {
            out = getScrollX();
        }//end if
        return out;
    }//end method

    /**
     * get the RightEdge
     */
    private int getRightEdge() {
        // Current scrollX plus the scaled width lying past the visible rect's right side.
        int out = -1;
        if (canScrollX()) {
            Rect currentVisibleRect = getCurrentVisibleRect();
            int right = currentVisibleRect.right;
            out = getImageWidth() - right + getScrollX();
        } else {
            out = getScrollX();
        }//end if
        return out;
    }


    /**
     * Same scheme as the horizontal bounds, for y.
     */
    private int getTopEdge() {
        int out = -1;
        if (canScrollY()) {
            Rect currentVisibleRect = getCurrentVisibleRect();
            out = -(currentVisibleRect.top - getScrollY());
        } else {
            out = getScrollY();
        }//end if
        return out;
    }//end method


    private int getBottomEdge() {
        int out = -1;
        if (canScrollY()) {
            Rect currentVisibleRect = getCurrentVisibleRect();
            out = getImageHeight() - currentVisibleRect.bottom + getScrollY();
        } else {
            out = getScrollY();
        }//end if
        return out;
    }//end method


    /**
     * 判断高度
     *
     * @return
     */
    private boolean canScrollY() {
        // Compares with the screen height, not this view's height, unlike the overload taking a
        // container height.
        int measuredHeight = slide.getMeasuredHeight();
        float scaleY = slide.getScaleY();
        return measuredHeight * scaleY > screenHeight;
    }//end method


    private boolean canScrollY(int containerHeight) {
        int measuredHeight = slide.getMeasuredHeight();
        float scaleY = slide.getScaleY();
        return measuredHeight * scaleY > containerHeight;
    }

    /**
     * @return 判断宽度
     */
    private boolean canScrollX() {
        int measuredWidth = slide.getMeasuredWidth();
        float scaleX = slide.getScaleX();
        return measuredWidth * scaleX > screenWidth;
    }//end method


    /**
     * @return 判断宽度
     */
    private boolean canScrollX(int containerWidth) {
        int measuredWidth = slide.getMeasuredWidth();
        float scaleX = slide.getScaleX();
        return measuredWidth * scaleX > containerWidth;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * 设置中心点
     */
    private void computePivot(float orignalX, float orignalY) {
        // Moves the scale pivot to a touch point without moving the image on screen. The point is
        // turned into image-local coordinates by calling toLocalMotionEvent through reflection; if
        // the lookup or call throws, the exception is printed and pivot and translation stay
        // unchanged.
        long timeMillis = System.currentTimeMillis();
        try {
            Method method = ImageView.class.getMethod("toLocalMotionEvent", MotionEvent.class);
            MotionEvent motionEvent = MotionEvent.obtain(timeMillis, timeMillis, MotionEvent.ACTION_UP, orignalX, orignalY, 0);
            method.invoke(slide, motionEvent);
            float pivotX = motionEvent.getX();
            float pivotY = motionEvent.getY();
            // Clamped to the scaled image size; a local x of -30 becomes 0.
            if (motionEvent.getX() < 0) {
                pivotX = 0;
            } else if (pivotX > getImageWidth()) {
                pivotX = getImageWidth();
            }//end if
            if (pivotY < 0) {
                pivotY = 0;
            } else if (pivotY > getImageHeight()) {
                pivotY = getImageHeight();
            }//end if
            // On an axis that fits the screen the pivot is centred, so zooming grows evenly both
            // ways.
            if (!canScrollY()) {//高度不满屏幕时
                pivotY = getImageHeight() / 2;
            }//end if
            if (!canScrollX()) {//宽度不满屏幕时
                pivotX = getImageWidth() / 2;
            }
            // Moving the pivot shifts a scaled view by (oldPivot - newPivot) * (1 - scale); adding
            // that to translation cancels it. At scale 2, pivot 100 to 300 adds 200, and local x 0
            // stays drawn at translation - 100.
            slide.setTranslationX(slide.getTranslationX() + (slide.getPivotX() - pivotX) * (1 - slide.getScaleX()));
            slide.setTranslationY(slide.getTranslationY() + (slide.getPivotY() - pivotY) * (1 - slide.getScaleY()));
            slide.setPivotX(pivotX);
            slide.setPivotY(pivotY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//end method


    /**
     * The listener hears only real changes; setting the same value again is silent.
     */
    public void setScale(float scale) {
        float oldScale = this.scale;
        this.scale = scale;
        if (scaleChangeListener != null && oldScale != scale) {
            scaleChangeListener.onScaleChanged(scale);
        }
    }


    public float getScale() {
        return scale;
    }//end method

    /**
     * Animates both axes over 300 ms. On API 19+ fixTrans runs every frame so edges stay aligned
     * while the image grows; the shared listener realigns once more at the end. scale holds the
     * target from the start.
     */
    private void startScaleAnimation(float finalScale) {
        ViewPropertyAnimator animator = slide.animate();
        animator.scaleX(finalScale).scaleY(finalScale).setDuration(300);
        animator.setListener(animatorListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fixTrans();
                }
            });
        }//end if
        animator.start();
        setScale(finalScale);
    }//end method

    private Rect getCurrentVisibleRect() {
        // The part of the image view visible inside its parents, in the image view's own
        // coordinates.
        Rect visibleRect = new Rect();
        slide.getLocalVisibleRect(visibleRect);
        return visibleRect;
    }

    /**
     * Shared by every zoom animation; its end callback restores NONE, which lets dragging resume
     * after a double tap.
     */
    public Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {


        @Override
        public void onAnimationEnd(Animator animation) {
            fixTrans();
            setState(State.NONE);
        }
    };


    /**
     * gesture listener
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private GestureListener() {
        }

        /**
         * Fires only after the double-tap window passes, so a double tap never also reports a
         * single click.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            //单击事件
            if (onClickListener != null) {
                onClickListener.onSingleClick();
            }
            return true;
        }//end method

        @Override
        public void onLongPress(MotionEvent e) {
            // Goes through the view's long-click handling, so a long-click listener set on this
            // view receives it.
            performLongClick();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.i(TAG, "fling");
            if (!gestureEnabled) {
                return true;
            }//end if
            setState(State.FLING);
            // Velocities are negated because scroll offsets run opposite to finger motion; the
            // edge bounds keep the fling inside the image, and invalidate starts the computeScroll
            // loop.
            mScroller.fling(getScrollX(), getScrollY(), (int) -velocityX, (int) -velocityY, getLeftEdge(), getRightEdge(), getTopEdge(), getBottomEdge());
            invalidate();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Ignored unless idle, so a double tap during a zoom animation does nothing.
            if (state == State.NONE) {
                if (gestureEnabled) {//开启了缩放功能
                    setState(State.ANIMATE_ZOOM);
                    computePivot(e.getX(), e.getY());
                    float doubleTapScale = scale;
                    // Exactly maxScale goes to minScale, anything from minScale up goes to
                    // maxScale, and below minScale stays; 1.0 and 2.5 go to 4.0, 4.0 goes to 1.0.
                    if (scale == maxScale) {
                        doubleTapScale = minScale;
                    } else if (scale >= minScale) {
                        doubleTapScale = maxScale;
                    }//end if
                    startScaleAnimation(doubleTapScale);
                } else {
                    if (onClickListener != null) {
                        onClickListener.onDoubleClick();
                    }
                }//end if
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    }//end inner class

    /**
     * my scale gesture listener
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            StringBuffer sb = new StringBuffer();
            sb.append("--> scale facotr:").append(detector.getScaleFactor()).append(", focus x:").append(detector.getFocusX()).append(", focus y:").append(detector.getFocusY()).append(", current span:").append(detector.getCurrentSpan());
            // The factor is relative to the previous event, so multiplying accumulates the pinch;
            // 4.0 times 1.1 is clamped to 4.25. scale changes here without setScale, so the
            // listener hears nothing mid-pinch.
            float factor = detector.getScaleFactor();
            float deltaScale = factor;
            scale *= deltaScale;
            if (scale > superMaxScale) {
                scale = superMaxScale;
            } else if (scale < superMinScale) {
                scale = superMinScale;
            }//end if
            // The pivot moves to the finger focus so the pinch centres there; fixTrans then closes
            // gaps the new size opens.
            computePivot(detector.getFocusX(), detector.getFocusY());
            slide.setScaleX(scale);
            slide.setScaleY(scale);
            fixTrans();
            return true;
        }//end method

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning false makes the detector drop this pinch.
            if (!gestureEnabled) {
                return false;
            }
            setState(State.ZOOM);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Snaps into the resting range by the image view's actual scale: 4.2 animates to 4.0,
            // 0.8 to 1.0, and an in-range value to itself. The listener gets the target directly.
            setState(State.NONE);
            float targetScale = scale;
            if (slide.getScaleX() < minScale) {
                targetScale = minScale;
            }//end if
            if (slide.getScaleX() > maxScale) {
                targetScale = maxScale;
            }//end if
            startScaleAnimation(targetScale);
            if (scaleChangeListener != null) {
                scaleChangeListener.onScaleChanged(targetScale);
            }//end if
        }//end method

    }//end inner class


    public interface OnClickListener {
        /**
         * 单击事件
         */
        void onSingleClick();

        /**
         * 双击事件
         */
        void onDoubleClick();


    }//end inner interface

    /**
     * 是否在图片上滑动是否能够缩放
     *
     * @param gestureEnabled
     */
    public void setGestureEnabled(boolean gestureEnabled) {
        // Read on every touch event, so a change applies from the next event.
        this.gestureEnabled = gestureEnabled;
    }//end method

    /**
     * 重新设置当前缩放状态，回退到1
     */
    public void resetScale(int containerWidth, int containerHeight) {
        // Resets zoom to 1. A container over half the screen in both dimensions gets a centred
        // pivot and window-based alignment, else alignment by the given size; on a 1080x1920
        // screen 600x1000 takes the first path, 500x900 the second.
        slide.setScaleX(1);
        slide.setScaleY(1);
        setScale(1);
        if (containerWidth > screenWidth / 2 && containerHeight > screenHeight / 2) {//如果容器大小大于屏幕的一半，就按照正常的来好了
            computePivot(getImageWidth() / 2.0f, getImageHeight() / 2.0f);
            fixTrans();
        } else {//如果容器的大小很小，就用容器的大小来修正
            fixTrans(containerWidth, containerHeight);
        }//end if
    }

    /**
     * 重置缩放为1并重新修正位置
     *
     */
    public void reFixTrans() {
        // Same as the large-container path of resetScale, with no size check.
        slide.setScaleX(1);
        slide.setScaleY(1);
        setScale(1);
        computePivot(getImageWidth() / 2.0f, getImageHeight() / 2.0f);
        fixTrans();
    }
}
