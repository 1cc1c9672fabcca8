package com.cydelix.tangmeeting.meeting.sensor;

/**
 * Told by OrientationSensor when the device is turned to another orientation.
 */
public interface OrientationListener {

    void onOrientationChanged(int orientation);
}
