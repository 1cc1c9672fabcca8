/*
 * Draggable floating window view. It moves with the finger, and on release it either reports a
 * click to the callback or animates to a screen edge. A touch-down records where the finger is
 * inside the view and on screen. Each move rewrites mParams.x/y from those values and pushes them
 * to the WindowManager. On release, a drag beyond the touch slop calls anchorToSide, which
 * computes x and y distances and posts an AnchorAnimRunnable that reposts itself about every 16 ms
 * until its time runs out. setParams must be called before any drag, because every move and every
 * animation frame writes into mParams.
 */
package com.cydelix.tangmeeting.meeting.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.permission.IFloatWindowCallback;

/**
 * 浮动窗 布局view
 */
public class StopShareFloatView extends QsFloatView {

    public static final String TAG = "AVCallFloatView";
    /**
     * The InView pair is the finger's offset inside the view at touch-down, the Down pair is the
     * raw screen point at touch-down, and the InScreen pair is the latest raw screen point.
     */
    public float xInView, yInView, xInScreen, yInScreen, xDownInScreen, yDownInScreen;
    public WindowManager windowManager = null;
    /**
     * Null until setParams is called; dragging and the anchor animation both change this object in
     * place.
     */
    public WindowManager.LayoutParams mParams = null;
    /**
     * Set by anchorToSide and cleared only by the last frame of AnchorAnimRunnable; while it is
     * true, onTouchEvent swallows every event.
     */
    public boolean isAnchoring = false; // whether the floatView is anchoring
    /**
     * Record current view's show state
     */
    public boolean isShowing = false;

    /**
     * Overlay shown from touch-down until release.
     */
    public View maskView;
    public IFloatWindowCallback mCallback;
    public Context mContext;


    public StopShareFloatView(Context context, IFloatWindowCallback callback) {
        super(context);
        mCallback = callback;
        mContext = context;
        // windowManager is fetched during inflation, so it exists before any touch arrives.
        initView(R.layout.gnet_stop_share_layout);
    }

    private void initView(int _layoutId) {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        View rootView = LayoutInflater.from(getContext()).inflate(_layoutId, null);
        maskView =  rootView.findViewById(R.id.gnet_stop_share_mask);
        addView(rootView);
    }


    @Override
    public void setParams(WindowManager.LayoutParams params) {
        // Stores the caller's object itself, so every later position change edits the params the
        // caller passed in.
        mParams = params;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isAnchoring) {
            // refuse touch event, and view is anchoring
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                maskView.setVisibility(View.VISIBLE);
                // The finger's offset inside the view is subtracted on each move, so the view
                // keeps its grip point under the finger instead of jumping its top-left corner
                // there.
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                // The current point starts equal to the down point, so a tap with no move events
                // measures zero distance on release.
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // The gesture counts as a click only if it ended within the system touch slop of
                // the down point on both axes; with a slop of 24 px, ending 10 px right and 30 px
                // down is a drag and triggers anchoring.
                if (Math.abs(xDownInScreen - xInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(yDownInScreen - yInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (mCallback != null) {
                        mCallback.viewClick(mContext);
                    }
                } else {
                    anchorToSide();
                }
                maskView.setVisibility(View.GONE);
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void updateViewPosition() {
        // Window position is the finger's screen point minus its offset in the view; a finger at
        // (500, 800) that grabbed the view at (40, 30) puts the window at (460, 770).
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        Log.e(TAG, "x  " + mParams.x + "   y  " + mParams.y);
        windowManager.updateViewLayout(this, mParams);
    }

    private void anchorToSide() {
        // Set before the animation is posted, so touches are ignored until its final frame clears
        // the flag.
        isAnchoring = true;
        Point screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        int edgePadding = dp2px(0f);
        // judge the side to anchor
        int xDistance = 0;
        int yDistance = 0;
        // Horizontal center of the view in screen coordinates, which decides left versus right.
        int centerPoint = mParams.x + getWidth() / 2;

        // Centers on the left half, including exactly the middle, move to the left edge; centers
        // past the middle move so the view's right side meets the screen width. For a 1080 px
        // screen, a 200 px wide view and x 600, the center is 700 > 540, so xDistance = 1080 - 600
        // - 200 = 280, before edgePadding.
        if (centerPoint <= edgePadding + (getWidth() / 2)) {
            //anchor to left
            xDistance = edgePadding - mParams.x;
        } else if (centerPoint > screenWidth / 2) {
            //anchor to right
            if (centerPoint >= (screenWidth - (getWidth() / 2) - dp2px(25f))) {
                xDistance = screenWidth - mParams.x - getWidth() - edgePadding;
            } else {
                xDistance = screenWidth - mParams.x - getWidth() - edgePadding;
            }
        } else {
            xDistance = edgePadding - mParams.x;
        }
        // The view moves vertically only when it sticks out past the top or bottom; otherwise
        // yDistance stays 0.
        if (mParams.y < edgePadding) {
            //anchor to top
            yDistance = edgePadding - mParams.y;
        } else if (mParams.y + getHeight() + edgePadding >= screenHeight) {
            // anchor to bottom
            yDistance = screenHeight - edgePadding - mParams.y - getHeight();
        }

        Log.e(TAG, "xDistance  " + xDistance + "   yDistance" + yDistance);

        int animTime;
        // Duration follows the larger move relative to that axis, up to 600 ms for a full screen
        // width or 900 ms for a full height; xDistance 280 on a 1080 px screen gives 155 ms. A
        // leftward move yields a negative time, hence the Math.abs below, and zero distances give
        // 0 ms, so the first run jumps straight to the end.
        if (Math.abs(xDistance) > Math.abs(yDistance)) {
            animTime = (int) (((float) xDistance / screenWidth) * 600f);
        } else {
            animTime = (int) (((float) yDistance / screenHeight) * 900f);
        }
        // anchor animation
        post(new AnchorAnimRunnable(Math.abs(animTime), xDistance, yDistance, System.currentTimeMillis()));
    }

    /**
     * Runs one anchoring animation. Each run moves mParams from the fixed start toward start plus
     * distance along an accelerate-decelerate curve, then reposts itself until animTime has
     * elapsed.
     */
    public class AnchorAnimRunnable implements Runnable {
        public int animTime, xDistance, yDistance;
        public Interpolator interpolator;
        public long currentStartTime;
        public int startX, startY;

        public AnchorAnimRunnable(int animTime, int xDistance, int yDistance, long currentStartTime) {
            this.animTime = animTime;
            this.currentStartTime = currentStartTime;
            interpolator = new AccelerateDecelerateInterpolator();
            this.xDistance = xDistance;
            this.yDistance = yDistance;
            // The start point is captured once, so each frame adds an eased fraction of the whole
            // distance to the same origin rather than accumulating steps.
            startX = mParams.x;
            startY = mParams.y;
        }

        @TargetApi(19)
        @Override
        public void run() {
            // Final frame: it snaps exactly to the target, clears isAnchoring so touches work
            // again, and stops reposting.
            if (System.currentTimeMillis() >= currentStartTime + animTime) {
                isAnchoring = false;
                mParams.x = startX + xDistance;
                mParams.y = startY + yDistance;
                // isAttachedToWindow needs API 19, hence the TargetApi annotation; the last update
                // is skipped if the view was removed in the meantime.
                if (isAttachedToWindow()) {
                    windowManager.updateViewLayout(StopShareFloatView.this, mParams);
                }
                return;
            }
            // update start point
            float delta = interpolator.getInterpolation((float) (System.currentTimeMillis() - currentStartTime) / (float) (animTime));

            // delta is the eased fraction of elapsed time; halfway through, the
            // accelerate-decelerate curve gives 0.5, so a 280 px move places the view 140 px
            // along.
            int xMoveDistance = (int) (delta * xDistance);
            int yMoveDistance = (int) (delta * yDistance);
            Log.e(TAG, "delta:  " + delta + "  xMoveDistance  " + xMoveDistance + "   yMoveDistance  " + yMoveDistance);

            mParams.x = startX + xMoveDistance;
            mParams.y = startY + yMoveDistance;
            windowManager.updateViewLayout(StopShareFloatView.this, mParams);
            // Reposts on the view's handler about every 16 ms, roughly one frame at 60 Hz.
            postDelayed(this, 16);
        }
    }
}
