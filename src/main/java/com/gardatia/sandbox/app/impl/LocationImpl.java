package com.gardatia.sandbox.app.impl;

import com.gardatia.sandbox.controller.utility.AppEnv;

public class LocationImpl {
    /**
     * The server timestamp is stored as the remote time base.
     */
    public static boolean setTimestamp(long serverTimestamp) {
        return ControllerApi.setRemoteTimeBase(AppEnv.getContext(), serverTimestamp);
    }

    public static int getLocationState() {
        return ControllerApi.getSandboxListError();
    }

    /**
     * The int result is returned unchanged from setLocationPoint.
     */
    public static int computeDistance(double lat, double lng) {
        return ControllerApi.setLocationPoint(lat, lng);
    }

    public static boolean setLocation(double lat, double lng) {
        return ControllerApi.setLocation(AppEnv.getContext(), lat, lng);
    }

    public static int getLocationStatus() {
        return ControllerApi.getSandboxListErrorCode();
    }

}
