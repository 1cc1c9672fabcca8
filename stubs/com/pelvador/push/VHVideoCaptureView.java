/*
 * Stand-in for the live-push SDK's camera capture view (com.pelvador.push.VHVideoCaptureView, part of a
 * native media engine that is not served). The camera is a device: this plain view keeps the capture
 * state (camera facing, draw mode, flash) the push code asks for, and captures nothing.
 */
package com.pelvador.push;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VHVideoCaptureView extends FrameLayout {

    public static final int DRAW_MODE_FIT = 0;

    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public int drawMode = DRAW_MODE_FIT;
    public boolean flashOn;

    public VHVideoCaptureView(Context context) {
        super(context);
    }

    public VHVideoCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The activity that shows the view, or null.
     */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Turns to the other camera; the flash goes off with it.
     *
     * @return the facing now used
     */
    public int switchCamera() {
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        flashOn = false;
        return cameraFacing;
    }

    public void setCameraDrawMode(int mode) {
        this.drawMode = mode;
    }

    /**
     * Only the back camera has a flash.
     *
     * @return whether the flash is on now
     */
    public boolean changeFlash(boolean open) {
        flashOn = open && cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK;
        return flashOn;
    }
}
