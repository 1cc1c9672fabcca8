/*
 * Receives each position that a location fetcher produces or is handed.
 */
package com.gardatia.sandbox.controller.control.location;

public interface LocationCallback {
    void onLocation(GeoLocation geoLocation);
}
