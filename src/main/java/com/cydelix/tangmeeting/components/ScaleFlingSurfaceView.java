/*
 * Wraps a TangGLSurfaceView, the slide, and turns touches into pan and zoom calls on it.
 * One-finger drags call surfaceScroll, pinches call surfaceScale, and double taps animate between
 * the minimum and maximum zoom. Each event goes first to a ScaleGestureDetector and a
 * GestureDetector, and then through the State field, which decides whether a move may pan. The
 * current factor lives in scale, which the pinch listener, the animator and setScale all share; it
 * goes back to 1 when the surface reports a reset.
 */
package com.cydelix.tangmeeting.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cydelix.net.utils.LogUtil;
import com.tang.gnettangsdk.TangGLSurfaceView;

import java.lang.reflect.Field;

public class ScaleFlingSurfaceView extends LinearLayout {

  public static final String TAG = "ScaleFlingSurfaceView";
  public TangGLSurfaceView slide;
  public int screenWidth;
  public int screenHeight;
  public Context mContext;
  /**
   * Multiplier applied to finger travel before scrolling. The default of 2 scrolls the surface two
   * pixels for each pixel dragged.
   */
  public float transitionFactor = 2;

  public ScaleChangeListener scaleListener;
  public OnClickListener onClickListener;
  public ScaleGestureDetector mScaleGestureDetector;
  public GestureDetector gestureDetector;

  public ScaleFlingSurfaceView(Context context) {
    this(context, null);
  }

  public ScaleFlingSurfaceView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public interface OnClickListener {

    void onSingleClick();

    void onDoubleClick();
  }

  public ScaleFlingSurfaceView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
    init();
  }

  public enum State {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM,
  }

  public State state = State.NONE;

  public int mTouchSlop;
  /**
   * Position of the previous handled event, used to compute drag deltas.
   */
  public int mLastX;
  public int mLastY;

  private void init() {
    // Smallest per-event movement that counts as a drag, taken from the system setting for this
    // device.
    mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    mScaleGestureDetector = new ScaleGestureDetector(mContext, new ScaleGestureListener());
    gestureDetector = new GestureDetector(mContext, new GestureListener());
    try {
      // Reflection lowers the detector's internal minimum finger span to 5, so pinches with the
      // fingers close together still register. If the field cannot be set, the default span stays
      // and only a log entry is written.
      Field mMinSpan = ScaleGestureDetector.class.getDeclaredField("mMinSpan");
      mMinSpan.setAccessible(true);
      mMinSpan.set(mScaleGestureDetector, 5);
      mMinSpan.setAccessible(false);
    } catch (Exception e) {
      LogUtil.e(TAG, "ScaleGestureDetector mMinSpan", e);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // screenWidth and screenHeight are filled only here, so they stay 0 until the first
    // configuration change.
    updateScreenSize();
  }

  private void updateScreenSize() {
    Point outSize = new Point();
    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    // getRealSize includes system decorations such as the navigation bar. Versions below that API
    // level fall back to the usable display size.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      wm.getDefaultDisplay().getRealSize(outSize);
    } else {
      wm.getDefaultDisplay().getSize(outSize);
    }

    screenWidth = outSize.x;
    screenHeight = outSize.y;
  }

  public void setSlide(final TangGLSurfaceView slide) {
    this.slide = slide;
    if (slide != null) {
      // When the surface resets itself, the tracked factor returns to 1 so later pinches multiply
      // from the unzoomed size; no listener is told.
      this.slide.setSurfaceResetListener(new TangGLSurfaceView.SurfaceResetListener() {
        @Override
        public void onSurfaceReset() {
          scale = 1.0f;
        }
      });
    }
  }

  @Override
  public void addView(View child, ViewGroup.LayoutParams params) {
    super.addView(child, params);
    // The first TangGLSurfaceView added through this overload becomes the slide, but a slide that
    // is already set is never replaced.
    if (null == slide && child instanceof TangGLSurfaceView) {
      setSlide((TangGLSurfaceView) child);
    }
  }

  // 点击
  public void setOnClickListener(ScaleFlingSurfaceView.OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }

  // 缩放
  public void setScaleListener(ScaleChangeListener listener) {
    this.scaleListener = listener;
  }

  public void setState(State state) {
    this.state = state;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean isTouchEventHandled = false;
    // With gestures off or no slide, the event is reported as unhandled.
    if (isGestureEnabled && slide != null) {
      // Both detectors see the event before the state check below, so onScaleBegin can switch to
      // ZOOM before this event's pan logic runs.
      mScaleGestureDetector.onTouchEvent(event);
      gestureDetector.onTouchEvent(event);

      float x = event.getX();
      float y = event.getY();

      // Panning runs only outside ZOOM and ANIMATE_ZOOM, so a pinch or a zoom animation never also
      // scrolls.
      if (state == State.NONE || state == State.DRAG || state == State.FLING) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            Log.i(TAG, "-->action_down x:" + x + ", y:" + y
                + " " + slide.getMeasuredWidth() + " " + slide.getMeasuredHeight());
            setState(State.DRAG);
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
          case MotionEvent.ACTION_MOVE:
            // Moves with more than one finger are left to the scale detector.
            if (!isGestureEnabled || event.getPointerCount() > 1) {
              break;
            }
            if (state == State.DRAG) {
              // The delta is taken from the previous event, and any step shorter than the touch
              // slop is dropped. Example: with a slop of 8, a step of (6, 6) has a distance of
              // about 8.5, so it scrolls by (12, 12) with the factor 2.
              int dx = (int) x - mLastX;
              int dy = (int) y - mLastY;

              double distance = Math.sqrt(dx * dx + dy * dy);
              if (distance < mTouchSlop) {
                break;
              }

              slide.surfaceScroll((int) (dx * transitionFactor), (int) (dy * transitionFactor));
            }
            break;
          default:
            break;
        }
      }

      // The position is also stored on DOWN, so the first MOVE measures from the touch-down point.
      mLastX = (int) x;
      mLastY = (int) y;
      // Returning true claims the gesture, so the following MOVE and UP events arrive here.
      isTouchEventHandled = true;
    }
    return isTouchEventHandled;
  }

  public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      Log.i(TAG, new StringBuffer()
          .append("--> scale facotr:").append(detector.getScaleFactor())
          .append(", focus x:").append(detector.getFocusX())
          .append(", focus y:").append(detector.getFocusY())
          .append(", current span:").append(detector.getCurrentSpan())
          .toString());

      float scaleFactor = detector.getScaleFactor();
      // Each factor is relative to the previous scale event, so multiplying builds up the whole
      // pinch. The result is then clamped to superMinScale..superMaxScale. Example: 3.8 × 1.1 =
      // 4.18, which is clamped to 4.
      scale *= scaleFactor;

      if (scale > superMaxScale) {
        scale = superMaxScale;
      } else if (scale < superMinScale) {
        scale = superMinScale;
      }

      if (null != slide) {
        // Focus coordinates are cut to whole pixels.
        slide.surfaceScale((int) detector.getFocusX(), (int) detector.getFocusY(), scale);
      }

      return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
      if (!ScaleFlingSurfaceView.this.isGestureEnabled) {
        // Returning false makes the detector ignore this pinch, so onScale is not called for it.
        return false;
      }
      setState(State.ZOOM);
      return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
      setState(State.NONE);
      // The pinch may go past minScale..maxScale, and here it is animated back inside. Example: a
      // pinch ending at 0.8 springs back to 1, while one at 2.5 stays where it is.
      float targetZoom = scale;
      if (null != slide && scale < minScale) {
        targetZoom = minScale;
      }
      if (null != slide && scale > maxScale) {
        targetZoom = maxScale;
      }
      startScaleAnimation(detector.getFocusX(), detector.getFocusY(), targetZoom);

      if (scaleListener != null) {
        scaleListener.onScaleChanged(targetZoom);
      }
    }
  }

  public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private GestureListener() {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
      if (onClickListener != null) {
        onClickListener.onSingleClick();
      }
      return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
      // Long presses are passed to the view's standard long-click handling.
      ScaleFlingSurfaceView.this.performLongClick();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
      // ignore double tap events when not in normal state
      if (state != State.NONE) {
        return false;
      }

      // gestureEnabled only chooses between zooming and reporting onDoubleClick. This point is
      // reached only while isGestureEnabled is true, because otherwise no events reach the
      // detector.
      if (!gestureEnabled) {
        //手势缩放被关闭了
        if (null != onClickListener) {
          onClickListener.onDoubleClick();
        }
        return false;
      }

      // scale animation
      setState(State.ANIMATE_ZOOM);
      float targetZoom = scale;
      // Toggle: exactly maxScale goes to minScale, anything from minScale up goes to maxScale, and
      // below minScale the target stays the current scale. Example: 1 goes to 4, 4 goes to 1, and
      // 2.5 goes to 4.
      if (scale == maxScale) {
        targetZoom = minScale;
      } else if (scale >= minScale) {
        targetZoom = maxScale;
      }
      startScaleAnimation(e.getX(), e.getY(), targetZoom);

      if (scaleListener != null) {
        scaleListener.onScaleChanged(targetZoom);
      }
      return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
      return true;
    }
  }

  /**
   * minScale..maxScale is where the zoom settles after a gesture; superMinScale..superMaxScale
   * limits the live pinch.
   */
  public float minScale = 1.f;
  public float maxScale = 4.f;

  public float superMinScale = 0.75f;
  public float superMaxScale = 4.f;

  // current scale factor
  public float scale = 1.f;

  private void startScaleAnimation(float focusX, float focusY, float target) {
    if (slide == null) {
      return;
    }

    // Animates scale from its current value to target over 200 ms and applies each frame to the
    // surface around the same focus point.
    ValueAnimator animator = ValueAnimator.ofFloat(scale, target);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        scale = (Float) animation.getAnimatedValue();

        if (slide != null) {
          slide.surfaceScale((int) focusX, (int) focusY, scale);
        }
      }
    });
    animator.addListener(animatorListener);
    animator.setDuration(200);
    animator.start();
  }

  /**
   * Shared by every scale animation. Setting NONE at the end lets drags pan again after a
   * double-tap zoom.
   */
  public Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {

    @Override
    public void onAnimationEnd(Animator animation) {
      setState(State.NONE);
    }
  };

  /**
   * 设置滑动的敏感度, 数值越大, 滑动的敏感度越大
   */
  public void setTransitionFactor(float factor) {
    // The sign is dropped, so a negative factor never reverses the pan direction.
    this.transitionFactor = Math.abs(factor);
  }

  /**
   * 设置最小缩放系数, 不能大于最大缩放系数.
   */
  public void setMinScale(float minScale) {
    // Example: with maxScale 4, setMinScale(5) stores 4. The super limits are not changed.
    this.minScale = minScale > maxScale ? maxScale : minScale;
  }

  /**
   * 设置最大缩放系数, 最大不能小于最小缩放系数.
   */
  public void setMaxScale(float maxScale) {
    // The live pinch is still capped by superMaxScale, so setMaxScale(8) alone lets a pinch reach
    // only 4.
    this.maxScale = maxScale < minScale ? minScale : maxScale;
  }

  /**
   * 是否开启支持手势放大缩小
   */
  public boolean isGestureEnabled = true;

  public boolean isGestureEnabled() {
    return isGestureEnabled;
  }

  public void setGestureEnabled(boolean enabled) {
    // When false, onTouchEvent ignores every touch, which turns off panning, pinching, taps and
    // long presses alike.
    this.isGestureEnabled = enabled;
  }

  /**
   * Read only by onDoubleTap.
   */
  public boolean gestureEnabled = true;

  /**
   * This does not call surfaceScale, so the rendered zoom changes only if the slide is scaled
   * separately. The listener hears only a real change.
   */
  public void setScale(float scale) {
    float lastScale = this.scale;
    this.scale = scale;
    if (null != scaleListener && lastScale != scale) {
      scaleListener.onScaleChanged(scale);
    }
  }

  public float getScale() {
    return scale;
  }
}
