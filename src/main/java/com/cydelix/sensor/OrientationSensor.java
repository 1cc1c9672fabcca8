/*
 * Reports screen rotation changes to a single listener, using accelerometer events only as a
 * frequent trigger to poll the default display's rotation. Each sensor event compares the display
 * rotation with the cached currentRotation and, when it differs, maps the Surface.ROTATION value
 * to one of the ORIENTATION constants for the listener. Sensor registration happens in the
 * constructor and again in registerListener, so events arrive from creation until
 * unregisterListener and resume when a listener is registered again.
 */
package com.cydelix.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import com.cydelix.tangmeeting.meeting.sensor.OrientationListener;

import com.cydelix.TangSdkApp;

public class OrientationSensor implements SensorEventListener {
    public static final int ORIENTATION_TOP_UP = 0;
    public static final int ORIENTATION_RIGHT_UP = 1;
    public static final int ORIENTATION_BOTTOM_UP = 2;
    public static final int ORIENTATION_LEFT_UP = 3;

    private static final String TAG = OrientationSensor.class.getSimpleName();
    private final Display mDisplay;
    /**
     * Last rotation reported to a listener; it is updated only while a listener is set.
     */
    private int currentRotation = Surface.ROTATION_0;
    private Sensor sensor;
    private SensorManager sensorManager;
    private OrientationListener orientationListener;

    public OrientationSensor() {
        sensorManager = (SensorManager) TangSdkApp.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without an accelerometer; isValid then blocks
        // listener registration.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        mDisplay = ((WindowManager) TangSdkApp.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public void registerListener(OrientationListener listener) {
        // Null listeners and devices without the sensor are silently ignored; a second call
        // replaces the earlier listener.
        if (listener == null || !isValid()) return;
        orientationListener = listener;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void unregisterListener() {
        // After this call the instance gets no further events until a listener is registered again.
        sensorManager.unregisterListener(this);
        orientationListener = null;
    }

    private boolean isValid() {
        return sensorManager != null && sensor != null;
    }

    public boolean isLeftOrRightUp() {
        // Reads the cached rotation, which can lag behind the display while no listener is set.
        return currentRotation == Surface.ROTATION_90 || currentRotation == Surface.ROTATION_270;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (currentRotation == mDisplay.getRotation()) {
            return;
        }
        // Returning before the cache update means the first change after a listener is registered
        // is still reported.
        if (orientationListener == null) {
            return;
        }
        currentRotation = mDisplay.getRotation();
        switch (mDisplay.getRotation()) {
            case Surface.ROTATION_0:
                Log.i(TAG, "---> orientation changed: top up");
                orientationListener.onOrientationChanged(ORIENTATION_TOP_UP);
                break;
            case Surface.ROTATION_90:
                Log.i(TAG, "---> orientation changed: right up");
                orientationListener.onOrientationChanged(ORIENTATION_RIGHT_UP);
                break;
            case Surface.ROTATION_180:
                Log.i(TAG, "---> orientation changed: bottom up");
                orientationListener.onOrientationChanged(ORIENTATION_BOTTOM_UP);
                break;
            case Surface.ROTATION_270:
                Log.i(TAG, "---> orientation changed: left up");
                orientationListener.onOrientationChanged(ORIENTATION_LEFT_UP);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Reads the display directly instead of the cache; any unrecognised rotation falls back to
     * ORIENTATION_TOP_UP.
     */
    public int getCurrentOrientation() {
        switch (mDisplay.getRotation()) {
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
