/*
 * Turns proximity sensor readings into a near/far boolean for one listener at a time.
 * registerListener stores the listener and starts the sensor. Each event compares the first
 * reading with the sensor's maximum range and calls onProximalChanged. unregisterListener clears
 * the listener and stops the sensor, and events that arrive with no listener are ignored.
 */
package com.cydelix.tangmeeting.meeting.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.cydelix.TangSdkApp;
import com.cydelix.net.utils.LogUtil;

/**
 * ProximitySensor
 *
 * Description: Detects proximity changes.
 */
public class ProximitySensor implements SensorEventListener {

    public static final String TAG = ProximitySensor.class.getSimpleName();

    public SensorManager sensorManager;
    public Sensor sensor;
    /**
     * Only one listener is kept; registering again replaces the previous one.
     */
    public ProximityListener proximityListener;

    public ProximitySensor() {
        sensorManager = (SensorManager) TangSdkApp.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Registered with the sensor in registerListener; unregisterListener stops the sensor.
    }

    public void registerListener(ProximityListener proximityChangedListener) {
        if (proximityChangedListener != null && isValid()) {
            proximityListener = proximityChangedListener;
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Works without a prior registerListener. The listener is nulled first, so any event still
     * delivered is dropped at the start of onSensorChanged.
     */
    public void unregisterListener() {
        proximityListener = null;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    private boolean isValid() {
        return (sensorManager != null && sensor != null);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (proximityListener == null) {
            return;
        }
        if (event != null) {
            // For TYPE_PROXIMITY, values[0] is the distance in centimeters.
            float value = event.values[0];
            LogUtil.i(TAG, "onProximalChanged: " + value);
            // A reading below the sensor's maximum range counts as near; otherwise it is reported as far.
            if (value < sensor.getMaximumRange()) {
                proximityListener.onProximalChanged(true);
            } else {
                proximityListener.onProximalChanged(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
