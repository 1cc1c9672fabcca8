/*
 * Keeps a set of app names in one static set that is shared by all callers and saved as a string
 * set under "c_a" in the "sdk_ca_pref" preferences. Each public method loads the saved set on
 * first use, when loadState is 0. After that, loadState records whether a saved list exists (1) or
 * not (2), and preferences are read again only when loadApps is called directly. Every change
 * writes the whole set back through saveApps.
 */
package com.gardatia.sandbox.controller.client.usercase;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gardatia.emm.uunetprotocol.base.SandboxSharedPref;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 管理应用控制列表
 */
public class AppControlList {

    /**
     * In-memory copy of the saved names: loadApps empties and refills it, and saveApps writes all
     * of it back.
     */
    public final static Set<String> apps = new HashSet<String>();
    public static int loadState = 0; // 0： undefined；  1： loaded; 2: not found

    /**
     * 清空已保存的列表
     */
    public static boolean commitPending() {
        if (loadState == 0) {
            loadApps();
        }

        // Only an existing saved list (state 1) is emptied and written. With no saved list (state
        // 2), nothing is written and true is returned.
        if (1 == loadState) {
            if (apps.size() == 0) {
                return true;
            } else {
                apps.clear();
                return saveApps();
            }
        }

        return true;
    }

    /**
     * remove an app from cache
     */
    public static boolean removeApp(String appName) {
        if (TextUtils.isEmpty(appName)) {
            return false;
        }

        if (loadState == 0) {
            loadApps();
        }
        if (1 == loadState) {
            // Preferences are written only when the name was present. Removing an absent name, or
            // removing anything while no list is saved, returns true without writing.
            if (apps.remove(appName)) {
                return saveApps();
            }
        }
        return true;
    }

    /**
     * add apps into cache
     */
    public static boolean addApps(String[] appNames) {
        if (appNames == null || appNames.length <= 0) {
            return false;
        }

        if (loadState == 0) {
            loadApps();
        }

        for (String f : appNames) {
            apps.add(f);
        }

        // Marks the list as existing even if none was saved before, so containsApp then checks
        // membership instead of answering true for every app.
        loadState = 1;
        return saveApps();
    }

    /**
     * @return a copy of the saved application names, or null if no list has been saved
     */
    public static ArrayList<String> getApps() {
        if (loadState == 0) {
            loadApps();
        }
        if (1 == loadState) {
            // A new list, so changes made by the caller do not touch the shared set.
            return new ArrayList<String>(apps);
        }
        return null;
    }

    public static boolean containsApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        if (loadState == 0) {
            loadApps();
        }

        if (1 == loadState) {
            return apps.contains(packageName);
        }

        // no saved list: every app counts as contained
        return true;
    }

    public static synchronized boolean saveApps() {
        SharedPreferences prf = SandboxSharedPref.getSharedPref(AppEnv.getContext(), "sdk_ca_pref");
        // commit writes synchronously and returns whether the write succeeded.
        return prf.edit().putStringSet("c_a", apps).commit();
    }

    public static synchronized void loadApps() {
        // Emptied first so that a reload replaces the set instead of merging into it.
        apps.clear();

        SharedPreferences prf = SandboxSharedPref.getSharedPref(AppEnv.getContext(), "sdk_ca_pref");
        if (prf.contains("c_a")) {
            // key exists, return the apps
            Set<String> load = prf.getStringSet("c_a", null);
            if (load != null) {
                apps.addAll(load);
            }
            // A present key counts as a saved list even when its value reads back null, which
            // leaves the set empty, so containsApp returns false for every app.
            loadState = 1;
        } else {
            loadState = 2;
        }
    }
}
