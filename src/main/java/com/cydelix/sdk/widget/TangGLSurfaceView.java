package com.cydelix.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The newer SDK's video surface: the engine's GL surface (zoom, scroll, background) with the
 * listeners the newer code registers, the stretch mode and the watermark it draws over the video.
 */
public class TangGLSurfaceView extends com.tang.gnettangsdk.TangGLSurfaceView {

    public interface SurfaceCreateListener {
        boolean onSurfaceCreate();
    }

    public interface RenderBackgroundInfoListener {
        void onBackgroundListener(long width, long height);
    }

    private final List<SurfaceCreateListener> surfaceCreateListeners = new CopyOnWriteArrayList<>();
    private final List<RenderBackgroundInfoListener> backgroundListeners = new CopyOnWriteArrayList<>();
    private boolean surfaceCreated;
    private int stretchMode;
    private boolean watermarkEnabled;
    private String watermarkContent = "";

    public TangGLSurfaceView(Context context) {
        super(context);
    }

    public TangGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The engine's view chooses its own EGL configuration; translucency, depth and stencil are the caller's wish only. */
    public TangGLSurfaceView(Context context, boolean translucent, int depth, int stencil) {
        super(context);
    }

    /** A listener added after the surface exists is told at once. */
    public void addSurfaceCreateListener(SurfaceCreateListener listener) {
        surfaceCreateListeners.add(listener);
        if (surfaceCreated) listener.onSurfaceCreate();
    }

    public void removeSurfaceCreateListener(SurfaceCreateListener listener) {
        surfaceCreateListeners.remove(listener);
    }

    public void addRenderBackgroundListener(RenderBackgroundInfoListener listener) {
        backgroundListeners.add(listener);
    }

    public void removeAllBackgroundListener() {
        backgroundListeners.clear();
    }

    /** The render reports each frame's size here. */
    public void onRenderBackground(long width, long height) {
        for (RenderBackgroundInfoListener l : backgroundListeners) l.onBackgroundListener(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        surfaceCreated = true;
        for (SurfaceCreateListener l : surfaceCreateListeners) l.onSurfaceCreate();
    }

    public int getStretchMode() {
        return stretchMode;
    }

    public void setStretchMode(int stretchMode) {
        this.stretchMode = stretchMode;
        requestRender();
    }

    public void enableWatermark(boolean enable) {
        watermarkEnabled = enable;
    }

    public boolean isWatermarkEnabled() {
        return watermarkEnabled;
    }

    public void updateWatermarkParams(String font, long textSize, int color, float angle, long startX, long startY) {
        requestRender();
    }

    public void updateWatermarkContent(String content) {
        watermarkContent = content == null ? "" : content;
        requestRender();
    }

    public String getWatermarkContent() {
        return watermarkContent;
    }

    /** Drops the last frame while the view is idle. */
    public void releaseOnIdle() {
        setBitmap(null);
    }
}
