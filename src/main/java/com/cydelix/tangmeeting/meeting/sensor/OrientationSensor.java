/*
 * Reports screen rotation changes to registered listeners, using accelerometer events only as a
 * trigger. Each event compares the default display's rotation with the last one seen and, when it
 * differs, maps the Surface rotation to an ORIENTATION_* code and notifies every listener. One
 * shared instance comes from getInstance. The accelerometer is registered with the first listener
 * and released with the last, so currentRotation updates only while someone listens.
 */
package com.cydelix.tangmeeting.meeting.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.cydelix.TangSdkApp;
import com.cydelix.net.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * OrientationSensor
 *
 * Description: Detects changes in orientation.
 */
public class OrientationSensor implements SensorEventListener {

    public static final String TAG = OrientationSensor.class.getSimpleName();

    public static OrientationSensor instance;
    public SensorManager sensorManager;
    public Sensor sensor;
    /**
     * Its getRotation() is the real source of orientation; the accelerometer values themselves are
     * never read.
     */
    public final Display mDisplay;

    public List<OrientationListener> orientationListeners = new ArrayList<>();

    /**
     * These codes are not the Surface.ROTATION_* values: ROTATION_90 maps to RIGHT_UP (3) and
     * ROTATION_270 maps to LEFT_UP (4).
     */
    public static final int ORIENTATION_TOP_UP = 1;
    public static final int ORIENTATION_LEFT_UP = 4;
    public static final int ORIENTATION_RIGHT_UP = 3;
    public static final int ORIENTATION_BOTTOM_UP = 2;

    /**
     * Holds the last Surface rotation seen. It starts at 0 (ROTATION_0), so a device already at
     * ROTATION_0 when listening starts gets no first callback.
     */
    public int currentRotation = 0;

    public OrientationSensor() {
        sensorManager = (SensorManager) TangSdkApp.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Registration happens when the first listener is added and is released when the last
        // one is removed, so events arrive only while someone is listening.
        WindowManager wm = (WindowManager) TangSdkApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        mDisplay = wm.getDefaultDisplay();
    }

    public static OrientationSensor getInstance() {
        if (instance == null) {
            synchronized (OrientationSensor.class) {
                if (instance == null) {
                    instance = new OrientationSensor();
                }
            }
        }
        return instance;
    }

    public void registerListener(OrientationListener listener) {
        if (listener != null && isValid()) {
            // Only the first listener triggers sensor registration; a listener added twice is
            // stored twice and notified twice.
            if (orientationListeners.isEmpty()) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
            orientationListeners.add(listener);
        }
    }

    public void unregisterListener(OrientationListener listener) {
        // remove() drops one occurrence. The sensor is released only when that removal empties the
        // list; removing an unknown listener does nothing.
        if (orientationListeners.remove(listener) && orientationListeners.isEmpty() && isValid()) {
            sensorManager.unregisterListener(this);
        }
    }

    private boolean isValid() {
        return (sensorManager != null && sensor != null);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Samples arrive at UI rate, so this early return handles the common case where nothing
        // has changed.
        if (currentRotation == mDisplay.getRotation()) {
            return;
        }
        if (orientationListeners != null && !orientationListeners.isEmpty()) {
            // Cached before notifying so each rotation is reported once. For example, going from
            // ROTATION_0 to ROTATION_90 notifies RIGHT_UP (3), and later samples at ROTATION_90
            // return at the check above.
            currentRotation = mDisplay.getRotation();
            // Listeners receive 0 if the display returns a value outside the four Surface
            // constants.
            int orientation = 0;
            switch (mDisplay.getRotation()){
                case Surface.ROTATION_0:
                    LogUtil.i(TAG, "---> orientation changed: top up");
                    orientation = ORIENTATION_TOP_UP;
                    break;
                case Surface.ROTATION_90:
                    LogUtil.i(TAG, "---> orientation changed: right up");
                    orientation = ORIENTATION_RIGHT_UP;
                    break;
                case Surface.ROTATION_180:
                    LogUtil.i(TAG, "---> orientation changed: bottom up");
                    orientation = ORIENTATION_BOTTOM_UP;
                    break;
                case Surface.ROTATION_270:
                    LogUtil.i(TAG, "---> orientation changed: left up");
                    orientation = ORIENTATION_LEFT_UP;
                    break;
                default:
                    break;
            }
            for (OrientationListener listener : orientationListeners) {
                listener.onOrientationChanged(orientation);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Reads the cached rotation, so it reflects the last change seen while listeners were
     * registered, not the live display.
     */
    public boolean isLeftOrRightUp() {
        return (currentRotation == Surface.ROTATION_90 || currentRotation == Surface.ROTATION_270);
    }

    /**
     * Reads the display live and falls back to TOP_UP for an unexpected value, where
     * onSensorChanged would report 0.
     */
    public int getCurrentOrientation() {
        switch (mDisplay.getRotation()){
            case Surface.ROTATION_90:
                return ORIENTATION_RIGHT_UP;
            case Surface.ROTATION_180:
                return ORIENTATION_BOTTOM_UP;
            case Surface.ROTATION_270:
                return ORIENTATION_LEFT_UP;
            case Surface.ROTATION_0:
            default:
                return ORIENTATION_TOP_UP;
        }
    }
}
