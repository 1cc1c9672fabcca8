/*
 * Decides whether a location falls under a zone-based block. isBlockedByZone reads the
 * permission's inside and outside controls. When only one of them is Forbidden, it calls
 * isInAnyZone, which measures the distance from the location to each zone centre through
 * getDistance and compares it with the zone radius.
 */
package com.gardatia.sandbox.controller.permission;

import android.location.Location;

import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionControl;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionRangeZone;
import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.location.GeoLocation;

import java.util.Collection;

public class RangeZoneChecker {

    public static final String TAG = "b";

    public static long getDistance(double latBase, double lonBase, double latCheck, double lonCheck) {
        float[] res = new float[1];
        Location.distanceBetween(latBase, lonBase, latCheck, lonCheck, res);
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d(TAG, "distance:" + res[0]);
        }
        // Location.distanceBetween writes metres into res[0]; the cast drops the fraction, so
        // 1999.8 becomes 1999.
        return (long) res[0];
    }

    public static boolean isInAnyZone(Collection<PermissionRangeZone.RangeZoneItem> ctrZones, double centerLat, double centerLon) {
        for (PermissionRangeZone.RangeZoneItem zone : ctrZones) {
            long distance = getDistance(centerLat, centerLon, zone.mLac, zone.mLon);
            // radius is given in kilometres, distance in metres
            if (distance <= (zone.mRadius * 1000.0)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlockedByZone(PermissionRangeZone permission, GeoLocation location) {
        if (!permission.isActiveList()) {
            return false;
        }
        // Forbidden both inside and outside blocks everywhere, without needing a location.
        if (permission.getCtlListOn() == PermissionControl.Forbidden && permission.getCtlListOut() == PermissionControl.Forbidden) {
            return true;
        }
        if (permission.getCtlListOn() == PermissionControl.Forbidden || permission.getCtlListOut() == PermissionControl.Forbidden) {
            // Without a valid fix the zone default decides; any default other than Forbidden
            // leaves the location unblocked.
            if (!location.isValid()) {
                if (permission.getCtlZoneDefault() == PermissionControl.Forbidden) {
                    return true;
                }
            } else {
                double latitude = location.latitude;
                double longitude = location.longitude;
                // Only one of the two controls can be Forbidden here, so exactly one of these
                // checks runs. Inside-forbidden blocks when the point lies in some zone;
                // outside-forbidden blocks when it lies in none.
                if (permission.getCtlListOn() == PermissionControl.Forbidden) {
                    if (isInAnyZone(permission.getZone(), latitude, longitude)) {
                        return true;
                    }
                }
                if (permission.getCtlListOut() == PermissionControl.Forbidden) {
                    if (!isInAnyZone(permission.getZone(), latitude, longitude)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
