/*
 * Feeds a fixed position to the GPS provider through Android's test-provider API.
 * enableTestProvider must run first: it stores the LocationManager and registers the test
 * provider, and the push thread started by startMockLocation reads that manager.
 * disableTestProvider clears the static mockActive flag, which ends the push loop, and then
 * removes the test provider. Methods return 0 on success and negative codes on failure.
 */
package com.gardatia.sandbox.controller.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.gardatia.sandbox.controller.utility.AppEnv;

//位置信息模拟类
public class MockLocationProvider {
    public static MockLocationProvider instance = new MockLocationProvider();
    /**
     * Static and volatile, so the push thread sees a change made by disableTestProvider on any
     * thread.
     */
    public static volatile boolean mockActive = false;

    public LocationManager locationManager;

    public MockLocationProvider() {

    }


    public static MockLocationProvider getInstance() {
        if (instance == null) {
            synchronized (MockLocationProvider.class) {
                if (instance == null) {
                    instance = new MockLocationProvider();
                }
            }
        }
        return instance;
    }

    public static boolean setMockActive(boolean mockActive) {
        MockLocationProvider.mockActive = mockActive;
        return mockActive;
    }

    public static boolean isMockActive() {
        return mockActive;
    }

    public int startMockLocation(final Bundle bundle) {
        // The flag is set before the thread starts so the loop runs. disableTestProvider clears
        // it, and the thread then ends within about one 100 ms sleep.
        MockLocationProvider.setMockActive(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The bundle keys "ll" and "lt" carry longitude and latitude; a missing key
                    // gives 0.
                    double ll = bundle.getDouble("ll", 0);
                    double lt = bundle.getDouble("lt", 0);


                    Location location = new Location(LocationManager.GPS_PROVIDER);
                    location.setLongitude(ll);
                    location.setLatitude(lt);
                    location.setAltitude(10.0);
                    // The Location is built once, so every push in the loop carries the same fix
                    // and the same timestamps.
                    location.setTime(System.currentTimeMillis());

                    location.setBearing(1.2f);
                    location.setSpeed(1.2f);
                    location.setAccuracy(1.2f);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                    }

                    while (MockLocationProvider.isMockActive()) {
                        // If enableTestProvider has not run, locationManager is null; the call
                        // throws, the catch prints the error and the thread ends.
                        getLocationManager(MockLocationProvider.this).setTestProviderLocation(LocationManager.GPS_PROVIDER, location);
                        Thread.sleep(100);
                    }

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }).start();
        // Returns 0 at once, before the thread has pushed anything.
        return 0;
    }

    public static LocationManager getLocationManager(MockLocationProvider instance) {
        return instance.locationManager;
    }

    public int enableTestProvider() {
        locationManager = (LocationManager) AppEnv.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!enabled) {
            // Returns -1002 when the GPS provider is disabled on the device, and no test provider
            // is added.
            return -1002;
        }

        try {
            // The arguments declare a provider that needs no network, satellite or cell, has no
            // monetary cost, supports altitude, speed and bearing, and has power requirement 0 and
            // accuracy 5.
            locationManager.addTestProvider(LocationManager.GPS_PROVIDER,
                    false, false, false, false, true,
                    true, true, 0, 5);
            locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
            return 0;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return -1003;
    }


    /**
     * Clears the flag before touching the manager, so the loop stops even if removal fails.
     * Returns 0 when no manager was ever stored and -1005 when clearing or removing throws.
     */
    public int disableTestProvider() {
        try {
            setMockActive(false);
            if (locationManager == null) {
                return 0;
            }
            locationManager.clearTestProviderEnabled(LocationManager.GPS_PROVIDER);
            locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
            return 0;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return -1005;
    }

}
