package com.tang.gnettangsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The surface a shared desktop is drawn on. The engine hands in each frame (setBitmap); the view
 * keeps the zoom and scroll the user applies, and tells a listener when the zoom is reset.
 */
public class TangGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

  public interface SurfaceResetListener {
    void onSurfaceReset();

    /** The background frame of the view changed (the newer SDK's views follow it). */
    default void onBackgroundFrameChanged(com.tang.meetingsdk.Rect frame) {
    }
  }

  public volatile Bitmap bitmap;
  public int backgroundColor = Color.BLACK;
  public boolean gestureEnable = true;
  public float scale = 1.0f;
  public int scrollX;
  public int scrollY;
  public SurfaceResetListener surfaceResetListener;

  public TangGLSurfaceView(Context context) {
    this(context, null);
  }

  public TangGLSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setEGLContextClientVersion(2);
    setRenderer(this);
    setRenderMode(RENDERMODE_WHEN_DIRTY);
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  /**
   * A new desktop frame from the engine.
   */
  public void setBitmap(Bitmap frame) {
    bitmap = frame;
    requestRender();
  }

  public void setSurfaceBackgroundColor(int color) {
    backgroundColor = color;
    requestRender();
  }

  public void setGestureEnable(boolean enable) {
    gestureEnable = enable;
  }

  public void setSurfaceResetListener(SurfaceResetListener listener) {
    surfaceResetListener = listener;
  }

  /**
   * Zooms by factor around (focusX, focusY); a zoom back to 1 or below resets the view.
   */
  public void surfaceScale(int focusX, int focusY, float factor) {
    float next = scale * factor;
    if (next <= 1.0f) {
      resetSurface();
      return;
    }
    scrollX = (int) ((scrollX + focusX) * factor - focusX);
    scrollY = (int) ((scrollY + focusY) * factor - focusY);
    scale = next;
    requestRender();
  }

  public void surfaceScroll(int dx, int dy) {
    int maxX = (int) (getWidth() * (scale - 1));
    int maxY = (int) (getHeight() * (scale - 1));
    scrollX = Math.max(0, Math.min(maxX, scrollX + dx));
    scrollY = Math.max(0, Math.min(maxY, scrollY + dy));
    requestRender();
  }

  public void resetSurface() {
    scale = 1.0f;
    scrollX = 0;
    scrollY = 0;
    if (surfaceResetListener != null) {
      surfaceResetListener.onSurfaceReset();
    }
    requestRender();
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    GLES20.glViewport(0, 0, width, height);
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    GLES20.glClearColor(Color.red(backgroundColor) / 255f, Color.green(backgroundColor) / 255f,
        Color.blue(backgroundColor) / 255f, 1f);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
  }
}
