/*
 * Turns touches on a FrameLayout into pan and pinch-zoom commands for an attached
 * TangGLSurfaceView held in slide. Every touch goes first to an optional external listener and
 * then to a ScaleGestureDetector, whose inner listener updates the shared scale field and State.
 * onTouchEvent pans only while the state is NONE, DRAG or FLING, so a running pinch suppresses
 * scrolling. When a pinch ends, a scale below minScale is animated back up and the FlingListener
 * is told the target scale. Nothing responds until a slide is set, either through setSlide or by
 * adding one as a child.
 */
package com.cydelix.sdk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tang.meetingsdk.Rect;
import com.tang.meetingsdk.utils.TangLogUtil;

import java.lang.reflect.Field;

public class ScaleFlingView extends FrameLayout {

    private static final String TAG = ScaleFlingView.class.getSimpleName();
    private OnClickListener onClickListener;
    private FlingListener flingListener;
    private ScaleGestureDetector mScaleGestureDetector;
    private TangGLSurfaceView slide;
    private Context mContext;
    /**
     * Multiplier from finger movement to surface scroll; 1.5 moves the content half again as far
     * as the finger moved. It is never negative once set through setTransitionFactor.
     */
    private float transitionFactor = 1.5f;
    //手指所在位置
    private int mLastX;
    private int mLastY;
    private int mTouchSlop;
    /**
     * Gesture phase shared by onTouchEvent and the scale listener: ZOOM between onScaleBegin and
     * onScaleEnd, DRAG from ACTION_DOWN to ACTION_UP, otherwise NONE.
     */
    private State state = State.NONE;
    private View.OnTouchListener externalTouchListener;
    private boolean isGestureEnabled = true;
    //缩放变换系数
    private float scale = 1.0f;

    /**
     * Hard bounds applied on every onScale step, so during a pinch the scale can go below the
     * settled range down to 0.75 and up to 4.
     */
    float superMaxScale = 4.0f;

    float superMinScale = 0.75f;

    /**
     * Settled range checked in onScaleEnd; setMinScale and setMaxScale keep minScale no greater
     * than maxScale.
     */
    float maxScale = 4.0f;

    float minScale = 1.0f;

    public void setExternalTouchListener(View.OnTouchListener externalTouchListener) {
        this.externalTouchListener = externalTouchListener;
    }

    public ScaleFlingView(Context context) {
        this(context, null);
    }

    public ScaleFlingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleFlingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Turns detector callbacks into state changes and surface zoom, writing the outer view's state
     * and scale fields.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            StringBuffer sb = new StringBuffer();
            sb.append("--> scale facotr:")
                    .append(detector.getScaleFactor())
                    .append(", focus x:")
                    .append(detector.getFocusX())
                    .append(", focus y:")
                    .append(detector.getFocusY())
                    .append(", current span:")
                    .append(detector.getCurrentSpan());

            float scaleFactor = detector.getScaleFactor();

            // Factors compound: a scale of 3.5 with a factor of 1.2 gives 4.2, which the clamp
            // below cuts to superMaxScale 4.0.
            scale *= scaleFactor;
            //缩放大约最大倍数
            if (scale > superMaxScale) {
                scale = superMaxScale;
            } else if (scale < superMinScale) {
                scale = superMinScale;
            }

            if (slide != null) {
                // The absolute accumulated scale is passed together with the pinch focus, not the
                // per-step factor.
                slide.surfaceScale((int) detector.getFocusX(), (int) detector.getFocusY(), scale);
            }

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning false makes the detector treat this pinch as not started, so no onScale
            // calls follow and the state is left unchanged.
            if (!isGestureEnabled) return false;
            // ZOOM makes onTouchEvent skip its drag handling until onScaleEnd resets the state.
            setState(State.ZOOM);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            setState(State.NONE);
            float animateScale = scale;
            // The bounds are compared with the slide view's own scaleX property, not with the
            // scale field; when it is within range the field value is kept.
            if (slide != null && slide.getScaleX() < minScale) {
                animateScale = minScale;
            }
            if (slide != null && slide.getScaleX() > maxScale) {
                animateScale = maxScale;
            }
            // Only a value below minScale actually animates; anything else returns at once inside
            // startScaleAnimation.
            startScaleAnimation(animateScale);
            if (flingListener != null) {
                // The listener gets the target value right away, before the 100 ms animation has
                // finished.
                flingListener.onScaleChanged(animateScale);
            }
        }
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        // The device's scaled slop read just above is overwritten with a fixed 15 pixels, so drag
        // sensitivity does not vary with screen density.
        mTouchSlop = 15;
        mScaleGestureDetector = new ScaleGestureDetector(mContext, new ScaleGestureListener());
        // Lowers the detector's private minimum finger span to 5 through reflection so pinches
        // with fingers close together still register; if the field cannot be set, the error is
        // only logged and the platform default stays.
        try {
            Field mField = ScaleGestureDetector.class.getDeclaredField("mMinSpan");
            mField.setAccessible(true);
            mField.set(mScaleGestureDetector, 5);
            mField.setAccessible(false);
        } catch (Exception e) {
            TangLogUtil.e("ScaleGestureDetector mMinSpan " + e.getMessage());
        }
    }

    public void setSlide(TangGLSurfaceView slide) {
        // A null argument is ignored, so an attached slide can be replaced but never cleared.
        if (slide == null) return;
        this.slide = slide;
        /*
        背景有变动时，恢复缩放比例为1.0f
         */
        slide.setSurfaceResetListener(new TangGLSurfaceView.SurfaceResetListener() {
            @Override
            public void onSurfaceReset() {
                // Resets only the local scale; no FlingListener callback fires for this change.
                scale = 1.0f;
            }

            @Override
            public void onBackgroundFrameChanged(Rect frame) {
            }
        });
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        // The first TangGLSurfaceView child added through this overload is attached automatically;
        // later ones are ignored.
        if (slide == null && child instanceof TangGLSurfaceView) {
            setSlide((TangGLSurfaceView) child);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setState(State state) {
        this.state = state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (externalTouchListener != null) {
            // The external listener sees every event, even when gestures are off, and its return
            // value is ignored.
            externalTouchListener.onTouch(this, event);
        }
        // 未开启手势||任何功能未开启都不操作
        if (!isGestureEnabled || slide == null) {
            // Returning false, on ACTION_DOWN in particular, tells the framework this view does
            // not want the rest of that touch sequence.
            return false;
        }

        // The detector is fed before the state check so onScaleBegin can switch to ZOOM and keep
        // this same event out of the drag branch.
        mScaleGestureDetector.onTouchEvent(event);

        int x = (int) event.getX();
        int y = (int) event.getY();

        if (state == State.NONE || state == State.DRAG || state == State.FLING) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    setState(State.DRAG);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 滑动手势监听
                    if (!isGestureEnabled || event.getPointerCount() > 1 || state != State.DRAG) {
                        break;
                    }
                    // mLastX and mLastY hold the position of the last event that the slop check
                    // below did not hold back, so small steps add up until they reach the slop.
                    int deltaX = x - mLastX;
                    int deltaY = y - mLastY;
                    double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    // Example: a move from (100,100) to (112,109) gives a distance of 15, which
                    // meets the slop of 15 and scrolls by (18,13) at factor 1.5 after int
                    // truncation. Smaller steps keep the last position, so a slow drag scrolls
                    // once its movement adds up to the slop.
                    if (distance < mTouchSlop) {
                        return true;
                    }
                    slide.surfaceScroll((int) (deltaX * transitionFactor), (int) (deltaY * transitionFactor));
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i(TAG, "action_up");
                    setState(State.NONE);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    Log.i(TAG, "--> pointer_up");
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    Log.i(TAG, "--> pointer_down");
                    break;
                default:
                    break;
            }
        }
        // Updated for every event that the slop check does not hold back, so the first move after
        // a pinch or a new touch measures from the latest position.
        mLastX = x;
        mLastY = y;

        return true;
    }

    /**
     * Stores the value only; the slide is not rescaled here. The listener is told only when the
     * value actually changes.
     */
    public void setScale(float scale) {
        float oldScale = this.scale;
        this.scale = scale;
        if (flingListener != null && oldScale != scale) {
            flingListener.onScaleChanged(scale);
        }
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * Springs back only from below minScale: with curScale 0.8 and minScale 1.0 it animates from
     * 0.8 to 1.0 over 100 ms, writing each frame into scale and the slide with a (0,0) focus.
     */
    private void startScaleAnimation(float curScale) {
        if (slide == null) return;
        float toScale = minScale;
        if (curScale >= toScale) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(curScale, toScale);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                slide.surfaceScale(0, 0, scale);
            }
        });
        animator.setDuration(100);
        animator.start();
    }

    public void setTransitionFactor(float transitionFactor) {
        // Negative factors are made positive so content always moves in the same direction as the
        // finger.
        this.transitionFactor = Math.abs(transitionFactor);
    }

    private enum State {
        NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
    }

    public interface OnClickListener {
        void onSingleClick();

        void onDoubleClick();
    }

    public interface FlingListener {
        void onFlingRight();

        void onFlingLeft();

        void onScaleChanged(float scale);
    }

    public void setMinScale(float minScale) {
        // Capped at maxScale: with the default maxScale of 4, setMinScale(5) stores 4, so set the
        // maximum first when raising both.
        this.minScale = minScale > maxScale ? maxScale : minScale;
    }

    public void setMaxScale(float maxScale) {
        // Floored at minScale, so a maximum below the current minimum is stored as that minimum.
        this.maxScale = maxScale < minScale ? minScale : maxScale;
    }

    public boolean isGestureEnabled() {
        return isGestureEnabled;
    }

    /**
     * 手势开关。
     *
     * @param gestureEnabled 布尔值
     */
    public void setGestureEnabled(boolean gestureEnabled) {
        // When off, onTouchEvent only forwards to the external listener and returns false, and
        // onScaleBegin rejects new pinches.
        isGestureEnabled = gestureEnabled;
    }
}
