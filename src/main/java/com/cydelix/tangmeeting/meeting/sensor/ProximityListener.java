package com.cydelix.tangmeeting.meeting.sensor;

/**
 * Told by ProximitySensor whether something (the ear) is close to the screen.
 */
public interface ProximityListener {

    void onProximalChanged(boolean proximal);
}
