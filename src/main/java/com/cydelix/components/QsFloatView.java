/*
 * Draggable overlay placed through WindowManager: its position lives in the LayoutParams handed in
 * by setParams, and touch moves rewrite those params and push them with updateViewLayout, clamped
 * to floatArea, the screen below the status bar. Because onInterceptTouchEvent claims every touch,
 * children never see events; a release within touch slop counts as a click sent to the callback,
 * while a longer drag can trigger anchorToSide. Anchoring runs AnchorAnimRunnable every 16 ms to
 * slide the window to the nearer side edge, and isAnchoring blocks touches until it ends.
 * setParams must come before any touch, anchor or configuration change, since all of them use
 * mParams.
 */
package com.cydelix.components;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydelix.TangSdkApp;
import com.cydelix.common.permission.IFloatWindowCallback;
import com.cydelix.tangmeeting.R;

/**
 * 共享屏幕-float-window
 *
 */
public class QsFloatView extends ConstraintLayout {
    private static final String TAG = "AVCallFloatView";
    private boolean isAnchoring = false;//to prevent touching the playing animation view while its anchoring
    private boolean isShowing = false;
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;
    private float xInView;
    private float yInView;
    /**
     * When false, a dragged window just stays where it was released; set through setAnchorSide.
     */
    private boolean anchorSide;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams mParams = null;
    private QsFloatView.AnchorAnimRunnable anchorAnimRunnable;

    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;
    private Context mContext;
    private IFloatWindowCallback mCallback;
    /**
     * Bounds for the window's top-left corner plus its size: left 0, top at the status bar height,
     * right and bottom at the display width and height.
     */
    private Rect floatArea;

    /**
     * Takes no layout and no callback, so it adds no child view and leaves windowManager unset;
     * only the float area is computed.
     */
    public QsFloatView(Context context) {
        super(context);
        mContext = context;
        initFloatArea();
    }

    public QsFloatView(Context context, int resId, IFloatWindowCallback callback) {
        super(context);
        mContext = context;
        mCallback = callback;
        initView(resId);
        initFloatArea();
    }

    public QsFloatView(Context context, IFloatWindowCallback callback) {
        super(context);
        mContext = context;
        mCallback = callback;
        initView(R.layout.gnet_float_window_layout);
        initFloatArea();
    }

    public void setAnchorSide(boolean anchorSide){
        this.anchorSide = anchorSide;
    }

    private void initView(int resId) {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(resId, null);
        addView(root);
    }


    /**
     * Reads the size from the app context's default display each time, which is why it is rerun on
     * configuration changes when width and height swap.
     */
    private void initFloatArea() {
        statusBarHeight = getStatusBarHeight();

        Point point = new Point();
        WindowManager wm = (WindowManager) TangSdkApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        floatArea = new Rect(0, statusBarHeight, screenWidth, screenHeight);
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks the height up from the platform's dimen resource; if the id is not found it stays
        // 0 and the area starts at the very top.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Keeps the corner at least 60 dp from the right and bottom of the area; at density 2,
     * dp2px(60) is 120, so on a 1920-high area a y of 1900 becomes 1800. The passed object itself
     * is kept, so these writes change the caller's params too.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
        if (params.y > floatArea.bottom - dp2px(60)) {
            mParams.y = floatArea.bottom - dp2px(60);
        }
        if (mParams.x > floatArea.right - dp2px(60)) {
            mParams.x = floatArea.right - dp2px(60);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending animation frame so it does not run against a view that is no longer
        // attached.
        if (null != anchorAnimRunnable) {
            removeCallbacks(anchorAnimRunnable);
        }
        isAnchoring = false;
        super.onDetachedFromWindow();
    }

    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swallows every touch while the anchor animation runs so a drag cannot fight the moving
        // window.
        if (isAnchoring) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX/getY are the finger's offset inside the view; updateViewPosition subtracts
                // them so the window keeps the same grab point while dragging.
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Compares the down point with the last move point, not the up event's own
                // coordinates; both axes must stay within the system touch slop to count as a
                // click.
                if (Math.abs(xDownInScreen - xInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(yDownInScreen - yInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (mCallback != null) {
                        mCallback.viewClick(mContext);
                    }

                } else {
                    if (anchorSide) {
                        anchorToSide();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Picks the edge by comparing the view's horizontal centre with half the display width, then
     * cancels any pending frame and posts a fresh animation. Only x moves, since yDistance is
     * fixed at 0, so the duration is 600 ms scaled by the share of screen width travelled.
     */
    public void anchorToSide() {
        isAnchoring = true;
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        int x = size.x;
        int y = size.y;
        int xDistance;
        int xEnd;
        int xStart;

        // Left case: the distance is -mParams.x, bringing the corner to 0. Right case: it is
        // floatArea.right - mParams.x - width, putting the right edge on the screen edge; right
        // 1080, x 700, width 200 gives 180.
        if (mParams.x + getWidth() / 2 <= x / 2) {
            xEnd = floatArea.left;
            xStart = mParams.x;
        } else {
            xEnd = floatArea.right - mParams.x;
            xStart = getWidth();
        }

        xDistance = xEnd - xStart;
        int yDistance = 0;

        int animTime;

        Log.e(TAG, "xDistance  " + xDistance + "   yDistance" + yDistance);
        if (Math.abs(xDistance) > Math.abs(yDistance)) {
            // With 180 px on a 1080 px display this is 600 * 180 / 1080 = 100 ms; moving left
            // gives a negative time, made positive by the abs below.
            animTime = (int) (600 * ((float) xDistance / x));
        } else {
            animTime = (int) (900 * ((float) yDistance / y));
        }

        if (null != anchorAnimRunnable) {
            removeCallbacks(anchorAnimRunnable);
        }
        anchorAnimRunnable = new QsFloatView.AnchorAnimRunnable(Math.abs(animTime), xDistance, yDistance,
                System.currentTimeMillis());
        post(anchorAnimRunnable);
    }


    /**
     * Captures the start position when built, and each frame sets the position to start plus the
     * eased share of the distance, so rounding never piles up across frames.
     */
    private class AnchorAnimRunnable implements Runnable {

        private int animTime;
        private int xDistance;
        private int yDistance;
        private int startX;
        private int startY;
        private long currentStartTime;
        private Interpolator interpolator;

        public AnchorAnimRunnable(int animTime, int xDistance, int yDistance, long currentStartTime) {
            this.animTime = animTime;
            this.currentStartTime = currentStartTime;
            this.interpolator = new AccelerateDecelerateInterpolator();
            this.xDistance = xDistance;
            this.yDistance = yDistance;
            startX = mParams.x;
            startY = mParams.y;
        }

        @Override
        public void run() {
            if(!isAnchoring){
                return;
            }
            // Elapsed time over duration, eased by an accelerate-decelerate curve; once the
            // duration has passed, delta is forced to 1 so the window lands exactly on the target.
            float delta = ((float) (System.currentTimeMillis() - currentStartTime)) / animTime;
            delta = interpolator.getInterpolation(delta);

            if (System.currentTimeMillis() >= currentStartTime + animTime) {
                delta = 1;
                // Clearing the flag here still lets this last frame be drawn and reposted; the
                // next run then returns at the isAnchoring check, ending the loop and letting
                // touches through again.
                isAnchoring = false;
            }
            int xMoveDistance = (int) (xDistance * delta);
            int yMoveDistance = (int) (yDistance * delta);

            Log.e(TAG, "delta:  " + delta + "  xMoveDistance  " + xMoveDistance + "   yMoveDistance  " + yMoveDistance);

            mParams.x = startX + xMoveDistance;
            mParams.y = startY + yMoveDistance;


            // When the window is not showing, the params still change but nothing is pushed to
            // WindowManager and no further frame is scheduled.
            if(!isShowing){
                mParams.x = startX + xDistance;
                mParams.y = startY + yDistance;
                isAnchoring = false;
                return;
            }
            windowManager.updateViewLayout(QsFloatView.this, mParams);

            // About 16 ms between frames, roughly one per refresh on a 60 Hz display.
            QsFloatView.this.postDelayed(this, 16);
        }

    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 25 dp is 37.5, plus 0.5 gives 38.
     */
    public int dp2px(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void updateViewPosition() {

        // Finger position on screen minus the grab offset gives the new corner; it is then clamped
        // with the current measured size so the whole view stays inside floatArea.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);


        if (mParams.x <= floatArea.left) {
            mParams.x = floatArea.left;
        } else if (mParams.x >= floatArea.right - getWidth()) {
            mParams.x = floatArea.right - getWidth();
        }

        if (mParams.y <= floatArea.top) {
            mParams.y = floatArea.top;
        } else if (mParams.y >= floatArea.bottom - getHeight()) {
            mParams.y = floatArea.bottom - getHeight();
        }
        Log.e(TAG, "x  " + mParams.x + "   y  " + mParams.y);
        windowManager.updateViewLayout(this, mParams);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        initFloatArea();
        // Back in portrait the window is reset near the bottom-right, 120 dp from the right and
        // 171 dp from the bottom of the new display size, then slid to an edge even when
        // anchorSide is false.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mParams.x = screenWidth - dp2px(120);
            mParams.y = screenHeight - dp2px(171);
            windowManager.updateViewLayout(this, mParams);
            anchorToSide();
        }
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Intercepting every event sends all touches, including those aimed at child views, to this
     * view's onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
