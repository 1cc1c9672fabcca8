/*
 * Supplies the current position from three sources in order: a fix pushed in through
 * updateLocation, a copy saved in shared preferences, and the system's last known GPS or network
 * fix, with GeoLocation.INVALID as the fallback. The cached value is shared between the public
 * methods and the refresh task, and getLocation and updateLocation are synchronized on the
 * instance. After start, a task on the given handler re-reads the position every two minutes,
 * reports it to the callback, and reschedules itself until reset marks the fetcher idle.
 */
package com.gardatia.sandbox.controller.control.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.base.SandboxSharedPref;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.SandboxSync;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class LocationFetcher {
    private final Context context;
    private final LocationCallback listener;
    private final LocationManager locationManager;
    private volatile GeoLocation cachedLocation;
    /**
     * True while no refresh chain is running. start only schedules when this is set, and the task
     * stops rescheduling once reset sets it again.
     */
    private volatile boolean idle = true;
    private Handler refreshHandler;

    public LocationFetcher(Context context, LocationCallback listener) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.listener = listener;
    }

    public void reset() {
        this.idle = true;
    }

    private void saveLocation(GeoLocation location) {
        // Saves the fix as a three-element array of latitude, longitude and time, the exact shape
        // loadSavedLocation requires. Keeping the original time means a restored fix still expires
        // five minutes after it was taken.
        JSONArray json = new JSONArray();
        try {
            json.put(location.latitude);
            json.put(location.longitude);
            json.put(location.timeMillis);
            SandboxSharedPref.getDefaultSharedPref(context).edit()
                .putString("l_q", json.toString())
                .apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private GeoLocation loadSavedLocation() {
        String value = SandboxSharedPref.getDefaultSharedPref(context).getString("l_q", null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            JSONArray json = new JSONArray(value);
            // Anything other than three elements is treated as no saved fix.
            if (json.length() != 3) {
                return null;
            }
            double latitude = json.getDouble(0);
            double longitude = json.getDouble(1);
            long timeMillis = json.getLong(2);
            return new GeoLocation(latitude, longitude, timeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void resolveLocation() {
        cachedLocation = loadSavedLocation();
        UUSandboxLog.d("LocationFetcher", "load" + cachedLocation);
        if (cachedLocation == null || !cachedLocation.isValid()) {
            UUSandboxLog.d("LocationFetcher", "load failed");
            cachedLocation = queryLastKnownLocation();
            if (cachedLocation == null || !cachedLocation.isValid()) {
                cachedLocation = GeoLocation.INVALID;
            }
        }
    }

    private GeoLocation queryLastKnownLocation() {
        GeoLocation result = null;
        Location gps = null;
        try {
            gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
        }
        Location network = null;
        try {
            network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
        }

        // Starting below any real time lets a GPS fix win, and the network fix replaces it only
        // when strictly newer. For example, GPS at 1000 and network at 1500 yields the network
        // fix, while equal times keep GPS. A denied permission leaves that provider null.
        long maxTimeMillis = -1;
        if (gps != null && gps.getTime() > maxTimeMillis) {
            maxTimeMillis = gps.getTime();
            result = new GeoLocation(gps.getLatitude(), gps.getLongitude(), gps.getTime());
        }

        if (network != null && network.getTime() > maxTimeMillis) {
            result = new GeoLocation(network.getLatitude(), network.getLongitude(), network.getTime());
        }
        return result;
    }

    public void updateLocation(double latitude, double longitude) {
        synchronized (this) {
            cachedLocation = new GeoLocation(latitude, longitude);
            listener.onLocation(cachedLocation);
            saveLocation(cachedLocation);
        }
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            GeoLocation location = getLocation();
            listener.onLocation(location);
            // Checked after reporting, so a reset stops the chain at the next run rather than
            // cancelling the one already queued.
            if (!idle) {
                scheduleRefresh();
            }
        }
    };

    private void scheduleRefresh() {
        SandboxSync.refreshLocation(AppEnv.getContext());
        refreshHandler.postDelayed(refreshTask, TimeUnit.MINUTES.toMillis(2));
    }

    public void start(Handler handler) {
        this.refreshHandler = handler;
        if (idle) {
            idle = false;
            // Clears any task still queued from an earlier chain, so only one chain runs after a
            // reset followed by start.
            refreshHandler.removeCallbacks(refreshTask);
            scheduleRefresh();
        }
    }

    public synchronized GeoLocation getLocation() {
        // Resolution runs only while the cache is null. Once it holds INVALID or an expired fix,
        // only updateLocation can bring back a valid one.
        if (cachedLocation == null) {
            resolveLocation();
        }
        if (!cachedLocation.isValid()) {
            cachedLocation = GeoLocation.INVALID;
        }
        return cachedLocation;
    }
}
