/*
 * Floats a pointer image that follows the finger anywhere on screen with no bounds clamping, and
 * rotates the image away from the right or bottom edge as it nears them. A runnable fades the
 * pointer to 40% opacity five seconds after attach or after a touch ends. Touching restores full
 * opacity and cancels the pending fade, and a release within the touch slop goes to the callback
 * as a tap.
 */
package com.cydelix.tangmeeting.meeting.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.permission.IFloatWindowCallback;

/**
 * FloatView
 */

public class SharePointerFloatView extends QsFloatView {

    public static final String TAG = "AVCallFloatView";

    /**
     * These fields hide the same-named fields of QsFloatView. Code in this class uses its own
     * copies, while inherited code keeps using the parent's.
     */
    public float xInView;
    public float yInView;

    public float xInScreen;
    public float yInScreen;

    public float xDownInScreen;
    public float yDownInScreen;
    public int pWidth, pHeight;
    public boolean isAnchoring = false;
    public WindowManager windowManager = null;
    public WindowManager.LayoutParams mParams = null;
    public IFloatWindowCallback mCallback;
    public Context mContext;
    public ImageView pointer;
    /**
     * Current pointer orientation: 0 normal, 1 bottom edge, 2 right edge, 3 bottom-right corner.
     */
    public int state = 0;

    public SharePointerFloatView(Context context, IFloatWindowCallback callback) {
        super(context);
        mCallback=callback;
        mContext = context;
        initView(R.layout.gnet_share_pointer_layout);
        noOpRunnable = new Runnable() {
            @Override
            public void run() {
                pointer.animate().alpha(0.4f).setDuration(200).start();
            }
        };
    }

    private void initView(int layout) {
        windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        View view = LayoutInflater.from(getContext()).inflate(layout, null);
        pointer = view.findViewById(R.id.gnet_share_pointer);
        addView(view);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener runs on every layout pass of the pointer's tree, keeping pWidth and pHeight
        // current for the edge checks.
        pointer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pWidth=pointer.getWidth();
                pHeight=pointer.getHeight();
            }
        });
        pointer.postDelayed(noOpRunnable, 5 * 1000);
    }
    public Runnable noOpRunnable;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(noOpRunnable);
    }

    @Override
    public void setParams(WindowManager.LayoutParams params) {
        // Stores the params into this class's own mParams field, without the parent's 60 dp
        // clamping.
        mParams = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                pointer.setAlpha(1f);
                removeCallbacks(noOpRunnable);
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
                // Only a release within the slop on both axes counts as a tap; a drag just ends
                // where the finger lifted.
                if (Math.abs(xDownInScreen - xInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(yDownInScreen - yInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (mCallback!=null){
                        mCallback.viewClick(mContext);
                    }
                }
                // After either a tap or a drag, the fade is scheduled again for five seconds after
                // release.
                postDelayed(noOpRunnable, 5 * 1000);
                break;

            default:
                break;
        }
        // Returns true, so move and up events after ACTION_DOWN also reach this view.
        return true;
    }

    private void updateViewPosition() {
        // The window follows the finger as in the parent but without clamping, and the layout is
        // updated before the orientation checks.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        Log.e(TAG, "x  " + mParams.x + "   y  " + mParams.y);
        windowManager.updateViewLayout(this, mParams);
        // 获取屏幕 宽高
        Point outPoint = new Point();
        windowManager.getDefaultDisplay().getSize(outPoint);
        int width = outPoint.x;
        int height = outPoint.y;

        // The edge zone is 1.2 times the pointer width on both axes. With pWidth 100 it is 120 px,
        // so at screen width 1080 any x above 960 is near the right edge. The corner case is
        // tested first because it needs both conditions.
        int offSet = (int) (pWidth * 1.2f);
        if (width - mParams.x < offSet && height - mParams.y < offSet) {
            state = 3;
            Log.e(TAG, "x  " );
            //right -bottom
            Matrix matrix = new Matrix();
            matrix.setRotate(180, pWidth / 2, pHeight / 2);
            pointer.setImageMatrix(matrix);
        } else if (width - mParams.x < offSet) {
            //right
            state = 2;
            Matrix matrix = new Matrix();
            matrix.setRotate(90, pWidth / 2, pHeight / 2);
            pointer.setImageMatrix(matrix);
        } else if (height - mParams.y < offSet) {
            //bottom
            state = 1;
            Matrix matrix = new Matrix();
            matrix.setRotate(-90, pWidth / 2, pHeight / 2);
            pointer.setImageMatrix(matrix);
        } else if (((state == 1 && mParams.y < height - offSet - pHeight) ||
                (state == 2 && mParams.x < width - offSet - pWidth)) ||
                (state == 3 && mParams.x < width - offSet - pWidth && mParams.y < height - offSet - pHeight)) {
            state = 0;
            Matrix matrix = new Matrix();
            matrix.setRotate(0, pWidth / 2, pHeight / 2);
            pointer.setImageMatrix(matrix);
        }
    }
}
