/*
 * GL surface for video that adds logging around the TangGLSurfaceView lifecycle and rendering
 * calls, and refuses all touch input. Each override logs first and then calls the superclass, so
 * apart from touches the view behaves like its parent.
 */
package com.cydelix.meeting.pool.video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.sellelor.common.utils.LogUtil;
import com.cydelix.sdk.widget.TangGLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoSurfaceView extends TangGLSurfaceView {
    private static final String TAG = "VideoSurfaceView";

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSurfaceView(
            Context context, boolean translucent, int depth, int stencil) {
        super(context, translucent, depth, stencil);
    }

    protected void onAttachedToWindow() {
        LogUtil.i(TAG, "onAttachedToWindow(), " + this);
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        LogUtil.i(TAG, "onDetachedFromWindow(), " + this);
        super.onDetachedFromWindow();
    }

    public void requestRender() {
        // This is logged through Log.d at debug level, unlike the other hooks, which use LogUtil
        // at info level. It is called on every render request.
        Log.d(TAG, "requestRender(), " + this);
        super.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtil.i(TAG, "onSurfaceCreated()");
        super.onSurfaceCreated(gl, config);
    }


    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.i(TAG, "surfaceDestroyed(), " + this);
        super.surfaceDestroyed(holder);
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        // renderer.toString() throws a NullPointerException for a null renderer before the
        // superclass ever receives it.
        LogUtil.i(TAG, "setRenderer(), " + renderer.toString());
        super.setRenderer(renderer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means this view never consumes a touch, so gestures pass on to the
        // parent layout.
        return false;
    }
}
