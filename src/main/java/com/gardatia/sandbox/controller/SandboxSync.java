package com.gardatia.sandbox.controller;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.gardatia.emm.uunetprotocol.base.SandboxSharedPref;
import com.gardatia.sandbox.controller.control.app.AppActions;
import com.gardatia.sandbox.controller.model.AppListStore;

import org.json.JSONArray;

/**
 * Brings the controller's stored state up to date with the device: the list of the sandbox's apps and the
 * last known location.
 */
public class SandboxSync {

    public static void syncApps(Context context) {
        syncAppPackages(context, AppActions.getUserAppPackages().toArray(new String[0]));
    }

    /** The stored app list becomes the given packages. */
    public static void syncAppPackages(Context context, String[] packages) {
        AppListStore.loadApps();
        AppListStore.clearApps();
        AppListStore.addApps(packages);
        AppListStore.saveApps();
    }

    /** Stores the newest last-known location of the device's providers ("l_q": latitude, longitude, time). */
    public static void refreshLocation(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best == null) {
                return;
            }
            JSONArray json = new JSONArray();
            json.put(best.getLatitude());
            json.put(best.getLongitude());
            json.put(best.getTime());
            SandboxSharedPref.getDefaultSharedPref(context).edit().putString("l_q", json.toString()).apply();
        } catch (Throwable t) {
            UUSandboxLog.e("SandboxSync", t);
        }
    }
}
