/*
 * Makes a draggable floating window view whose position lives in a shared
 * WindowManager.LayoutParams. Dragging rewrites mParams.x and mParams.y, keeps the view inside
 * floatArea and calls updateViewLayout. On release, a small movement counts as a tap and goes to
 * the callback, and a larger one can start an eased snap to the nearest side edge. setParams must
 * run before any touch, because every move writes into mParams.
 */
package com.cydelix.tangmeeting.meeting.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.cydelix.TangSdkApp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.permission.IFloatWindowCallback;

/**
 * FloatView
 */

public class QsFloatView extends FrameLayout {

    public static final String TAG = "AVCallFloatView";
    public Context mContext;

    public float xInView;
    public float yInView;

    public float xInScreen;
    public float yInScreen;

    /**
     * The raw position at ACTION_DOWN is compared with the last position at ACTION_UP to tell a
     * tap from a drag.
     */
    public float xDownInScreen;
    public float yDownInScreen;

    public int statusBarHeight;
    public boolean isAnchoring = false;
    public boolean anchorSide;

    public void setAnchorSide(boolean anchorSide) {
        this.anchorSide = anchorSide;
    }

    public boolean isShowing = false;
    public WindowManager windowManager = null;
    public WindowManager.LayoutParams mParams = null;
    public IFloatWindowCallback mCallback;
    public Rect floatArea;

    /**
     * This constructor inflates no layout and sets neither windowManager nor the callback, so
     * subclasses that use it add their own content.
     */
    public QsFloatView(@NonNull Context context){
        super(context);
        this.mContext = context;
        initFloatArea();
    }

    public QsFloatView(Context context, int layout, IFloatWindowCallback callback) {
        super(context);
        this.mContext = context;
        mCallback=callback;
        initView(layout);
        initFloatArea();
    }

    public QsFloatView(Context context, IFloatWindowCallback callback) {
        super(context);
        this.mContext = context;
        mCallback=callback;
        initView(R.layout.gnet_float_window_layout);
        initFloatArea();
    }

    private void initView(int layout) {
        windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        addView(LayoutInflater.from(getContext()).inflate(layout,null));
    }

    private void initFloatArea() {
        statusBarHeight = getStatusBarHeight();

        // A non-null rectangle from TangInterface is copied, so later changes to the returned
        // object don't move the bounds. Otherwise the full display size is used, with the top
        // lowered by the status bar height.
        Rect rect = TangInterface.getFloatViewArea();
        if(rect == null) {
            Point outPoint = new Point();
            WindowManager mW = (WindowManager)TangSdkApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            mW.getDefaultDisplay().getSize(outPoint);
            int bottom = outPoint.y;
            int right = outPoint.x;
            floatArea = new Rect(0, statusBarHeight, right,bottom);
        }else {
            LogUtil.i("QsFloatView", "rect : " + rect.toShortString());
            floatArea = new Rect(rect);
        }
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        Resources res = mContext.getResources();
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when the dimension is absent, which leaves the height at 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if(resourceId > 0) {
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
        // Caps the starting position so that at least 60 dp of the float area stays to the right
        // and below. At density 3 with floatArea.bottom 2340, any y above 2160 becomes 2160. Only
        // upper bounds are applied, and the clamp writes into the caller's params object.
        if (mParams.y > floatArea.bottom - dp2px(60)){
            mParams.y = floatArea.bottom - dp2px(60);
        }
        if (mParams.x > floatArea.right - dp2px(60)){
            mParams.x = floatArea.right - dp2px(60);
        }
    }

    public void setIsShowing(boolean isShow) {
        isShowing = isShow;
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isAnchoring) {
            return true;
        }
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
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
                // 手指移动的距离大于系统认为是点击的距离，则认为是移动
                if (Math.abs(xDownInScreen - xInScreen) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(yDownInScreen - yInScreen) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    //移动到当前位置自动吸边
                    if (anchorSide) {
                         anchorToSide();
                    }
                } else {
                    if (mCallback!=null){
                        mCallback.viewClick(mContext);
                    }
                }
                break;

            default:
                break;
        }
        return true;
    }

    private void anchorToSide() {
        isAnchoring = true;

        Point outPoint = new Point();
        windowManager.getDefaultDisplay().getSize(outPoint);
        int width = outPoint.x;
        int height = outPoint.y;

        // Picks the target edge from the view's centre. At screen width 1080, view width 200 and x
        // 300, the centre 400 is on the left half, so the target is floatArea.left, and with left
        // 0 xDistance is -300. Otherwise the target places the view's right side on
        // floatArea.right.
        int xDistance = (this.mParams.x + getWidth() / 2 <= width / 2 ? floatArea.left : floatArea.right - getWidth()) - this.mParams.x;

        int yDistance = 0;

        Log.e(TAG, "xDistance  " + xDistance + "   yDistance" + yDistance);

        // yDistance is always 0, so the x branch runs unless xDistance is 0; in that case animTime
        // is 0 and the runnable ends on its first run. Duration scales with the share of screen
        // width crossed: -300/1080 is -0.278, times 600 is -166, which Math.abs makes 166 ms.
        float scale = xDistance;
        int animTime = 0;
        if (Math.abs(xDistance) > Math.abs(yDistance)) {
            scale = (float) xDistance / width;
            animTime = (int) (scale * 600);
        } else {
            scale = (float) yDistance / height;
            animTime = (int) (scale * 900);
        }

        post(new AnchorAnimRunnable(Math.abs(animTime), xDistance, yDistance, System.currentTimeMillis()));
    }

    /**
     * Moves the window from the position captured at construction by the distance times an
     * accelerate-decelerate fraction of elapsed time. It reposts itself every 16 ms until animTime
     * has passed. Each frame is computed from the start point, so late frames don't add up error.
     */
    public class AnchorAnimRunnable implements Runnable {

        public int animTime;
        public long currentStartTime;
        public Interpolator interpolator;
        public int xDistance;
        public int yDistance;
        public int startX;
        public int startY;

        public AnchorAnimRunnable(int time, int xDistance, int yDistance, long currentStartTime) {
            this.animTime = time;
            this.currentStartTime = currentStartTime;
            interpolator = new AccelerateDecelerateInterpolator();
            this.xDistance = xDistance;
            this.yDistance = yDistance;
            this.startX = mParams.x;
            this.startY = mParams.y;
        }

        @Override
        public void run() {

            // 当前动画执行的时间
            long executionTime = System.currentTimeMillis() - currentStartTime;
            if (executionTime >= animTime) {
                isAnchoring = false;
                return;
            }

            // Halfway through, at 83 of 166 ms, the interpolator yields 0.5, so an xDistance of
            // -300 places the window 150 px left of startX.
            float delta = interpolator.getInterpolation(((float)executionTime) / animTime);
            int xMoveDistance = (int)(xDistance * delta);
            int yMoveDistance = (int)(yDistance * delta);

            Log.e(TAG, "delta:  " + delta + "  xMoveDistance  " + xMoveDistance +"   yMoveDistance  " + yMoveDistance);
            mParams.x = startX + xMoveDistance;
            mParams.y = startY + yMoveDistance;

            // If the view is no longer showing the position is still stored but the loop stops,
            // and isAnchoring is cleared so touches work again once the view is shown.
            if (!isShowing) {
                isAnchoring = false;
                return;
            }

            windowManager.updateViewLayout(QsFloatView.this, mParams);

            postDelayed(this, 16);
        }
    }

    public int dp2px(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 25 dp at
        // density 1.5 is 37.5, which becomes 38.
        return (int) (dp * scale + 0.5f);
    }


    private void updateViewPosition() {
        // The window's top-left is placed so the grabbed point stays under the finger, then
        // clamped so the whole view stays inside floatArea. With floatArea.right 1080 and view
        // width 200, x is held at 880 or less.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);


        if(mParams.x <= floatArea.left) {
            mParams.x = floatArea.left;
        } else if(mParams.x >= floatArea.right - getWidth()) {
            mParams.x = floatArea.right - getWidth();
        }

        if(mParams.y <= floatArea.top) {
            mParams.y = floatArea.top;
        } else if(mParams.y >= floatArea.bottom - getHeight()) {
            mParams.y = floatArea.bottom - getHeight();
        }
        Log.e(TAG, "x  " + mParams.x + "   y  " + mParams.y);
        windowManager.updateViewLayout(this, mParams);
    }
}
