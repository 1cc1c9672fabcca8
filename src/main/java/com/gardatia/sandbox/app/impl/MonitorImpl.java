package com.gardatia.sandbox.app.impl;

import com.gardatia.sandbox.controller.utility.AppEnv;

public class MonitorImpl {

    /**
     * The result comes directly from clearBookmark.
     */
    public static boolean isMonitorEnabled() {
        return ControllerApi.clearBookmark(AppEnv.getContext());
    }

    public static boolean saveMonitorValue(String monitorJson) {
        // "m" selects the import target for monitor JSON.
        return ControllerApi.importJson(AppEnv.getContext(), "m", monitorJson);
    }

}
