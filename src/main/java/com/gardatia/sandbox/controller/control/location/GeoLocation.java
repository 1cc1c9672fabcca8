/*
 * Immutable position fix with a timestamp, valid only within five minutes of now, plus a shared
 * INVALID sentinel used when no usable position exists.
 */
package com.gardatia.sandbox.controller.control.location;

import java.util.concurrent.TimeUnit;

public class GeoLocation {
    private static double defaultLongitude = 200;
    private static double defaultLatitude = 100;
    private static final long validityMillis = TimeUnit.MINUTES.toMillis(5);
    /**
     * The sentinel is recognised by reference in isValid. A separate instance built with the
     * default coordinates still passes that check until it expires.
     */
    public static final GeoLocation INVALID = new GeoLocation();
    public final double latitude;
    public final double longitude;
    public final long timeMillis;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = System.currentTimeMillis();
    }

    public GeoLocation() {
        this.latitude = defaultLatitude;
        this.longitude = defaultLongitude;
        this.timeMillis = System.currentTimeMillis();
    }

    public GeoLocation(double latitude, double longitude, long timeMillis) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeMillis = timeMillis;
    }

    private boolean isExpired() {
        // Uses the absolute gap, so a timestamp more than five minutes in the future also counts
        // as expired.
        return Math.abs(timeMillis - System.currentTimeMillis()) > validityMillis;
    }

    public boolean isValid() {
        return this != INVALID && !isExpired();
    }

    @Override
    public String toString() {
        return "latitude:" + latitude + "\t" + "longtitude" + longitude + "\t" + "time:" + timeMillis;
    }
}
