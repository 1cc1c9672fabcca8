/*
 * Forwards a latitude and longitude pair to the event manager's location fetcher. When the session
 * is not logged in, it returns false and stores nothing.
 */
package com.gardatia.sandbox.controller.client.usercase;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.control.SandboxManager;

public class SizeUC {

    public static boolean updateLocation(final ClientSession session, double lat, double lng) {
        // In debug builds the coordinates are logged before the login check, so rejected updates
        // are logged too.
        if (UUSandboxLog.DEBUG) {
            UUSandboxLog.d("DeviceUC", "location get:lat" + lat + "\tlng" + lng);
        }
        if (!session.isLoggedIn()) {
            return false;
        }
        SandboxManager.getInstance().getEventManager().getLocationFetcher().updateLocation(lat, lng);
        return true;
    }

}
