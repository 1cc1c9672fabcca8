package com.gardatia.sandbox.controller.control.app;

import com.gardatia.emm.uunetprotocol.base.SandboxSharedPref;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The apps whose SDP (software-defined perimeter) permission is forbidden-active, kept under "sdp_apps".
 */
public class SdpAppList {

    private static Set<String> load() {
        return new HashSet<>(SandboxSharedPref.getSharedPref(AppEnv.getContext(), "appListManager")
                .getStringSet("sdp_apps", new HashSet<String>()));
    }

    public static synchronized void setAppSdpPermission(String pkgName, boolean forbidden) {
        Set<String> apps = load();
        if (forbidden ? apps.add(pkgName) : apps.remove(pkgName)) {
            SandboxSharedPref.getSharedPref(AppEnv.getContext(), "appListManager").edit().putStringSet("sdp_apps", apps).commit();
        }
    }

    public static synchronized ArrayList<String> getAppList() {
        return new ArrayList<>(load());
    }
}
