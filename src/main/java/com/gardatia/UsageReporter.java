package com.gardatia;

import android.content.SharedPreferences;

import com.gardatia.emm.uunetprotocol.base.SandboxSharedPref;
import com.gardatia.sandbox.controller.utility.AppEnv;

/**
 * Counts the controller's usage events by type (1: an app's policy changed), kept in the sandbox's
 * "usage" preferences for the usage report.
 */
public class UsageReporter {

    public static synchronized int report(int type) {
        SharedPreferences prefs = SandboxSharedPref.getSharedPref(AppEnv.getContext(), "usage");
        int count = prefs.getInt("u_" + type, 0) + 1;
        prefs.edit().putInt("u_" + type, count).apply();
        return count;
    }
}
