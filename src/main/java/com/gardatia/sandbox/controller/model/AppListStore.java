/*
 * Keeps a process-wide set of app name strings in memory, backed by the string set "app_list" in
 * the "appListManager" shared preferences. The set is read from storage once, by the first call
 * that needs it, and each change writes the whole set back through saveApps. All members are
 * static, so every caller shares one set and one loaded flag.
 */
package com.gardatia.sandbox.controller.model;

import com.gardatia.emm.uunetprotocol.base.SandboxSharedPref;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.HashSet;
import java.util.Set;

public class AppListStore {
    public static Set<String> apps = new HashSet<>();
    /**
     * Set before the read in loadApps, so a read that fails or finds nothing is not retried in
     * this process.
     */
    public static boolean loaded = false;

    /**
     * addApps and removeApp call loadApps first, so their edits are applied on top of the stored
     * set.
     */
    public static Boolean addApps(String[] appArray) {
        try {
            loadApps();
            for (String app : appArray) {
                apps.add(app);
            }

            return saveApps();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    public static boolean removeApp(String app) {
        try {
            loadApps();
            apps.remove(app);

            return saveApps();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return false;
    }

    public static String[] getApps() {
        loadApps();
        // Callers get a new array, so changing it does not touch the stored set.
        return apps.toArray(new String[apps.size()]);
    }

    public static void clearApps() {
        apps.clear();
        saveApps();
    }

    public static boolean containsApp(String app) {
        loadApps();

        return apps.contains(app);
    }

    public synchronized static void loadApps() {
        try {
            if (loaded) {
                return;
            }
            loaded = true;
            Set<String> appRet = SandboxSharedPref.getSharedPref(AppEnv.getContext(), "appListManager" ).getStringSet("app_list", null);
            // With no stored set, the in-memory set is left as it is.
            if (appRet == null) {
                return;
            }

            apps.clear();
            apps.addAll(appRet);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static boolean saveApps() {
        try {
            // Reports true whenever this line does not throw, whatever commit returns.
            SandboxSharedPref.getSharedPref(AppEnv.getContext(), "appListManager").edit().putStringSet("app_list", apps).commit();
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return false;
    }
}
