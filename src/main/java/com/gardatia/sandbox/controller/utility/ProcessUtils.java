/*
 * Finds and kills app processes by the suffix of their process name. It also tells which process
 * the caller runs in by matching the current process name against fixed suffixes. Name lookups go
 * through ActivityManager.getRunningAppProcesses. The current name is cached in a static field
 * after the first successful lookup, and every is*Process check reads it through
 * getCurrentProcessName. killProcessFromBundle takes the suffix from a Bundle's "process_suffix"
 * entry.
 */
package com.gardatia.sandbox.controller.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class ProcessUtils {
    /**
     * Stays null until found. An empty or null result is not treated as cached, so the scan
     * repeats on the next call.
     */
    public static String cachedProcessName;

    /**
     * Returns the pid of the first running process whose name ends with suffix, or a negative
     * code. The codes are -1 for an empty suffix, -2 for no ActivityManager, -3 for no process
     * list, and -4 for no match or an exception. All codes are below zero, so killProcess ignores
     * them.
     */
    public static int getProcessPid(String suffix) {
        try {
            if (TextUtils.isEmpty(suffix)) {
                return -1;
            }
            ActivityManager am = (ActivityManager) AppEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);

            if (am == null) {
                return -2;
            }

            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

            if (list == null) {
                return -3;
            }

            for (ActivityManager.RunningAppProcessInfo rapi : list) {
                if (TextUtils.isEmpty(rapi.processName)) {
                    continue;
                }
                if (rapi.processName.endsWith(suffix)) {
                    return rapi.pid;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return -4;
    }

    public static int getFileViewProcessPid() {
        return getProcessPid(":UUFileView");
    }

    /**
     * Negative pids, including the error codes from getProcessPid, are ignored.
     */
    public static void killProcess(final int pid) {
        if (pid < 0) {
            return;
        }
        try {
            android.os.Process.killProcess(pid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void killProcessBySuffix(String suffix) {
        killProcess(getProcessPid(suffix));
    }

    public static boolean isComponentProcess(final Context context) {
        String pcsName = getCurrentProcessName(context);
        if (TextUtils.isEmpty(pcsName)) {
            return false;
        }

        return pcsName.endsWith(":UUComponent");
    }

    public static boolean isFileViewProcess(final Context context) {
        String pcsName = getCurrentProcessName(context);
        if (TextUtils.isEmpty(pcsName)) {
            return false;
        }

        return pcsName.endsWith(":UUFileView");
    }

    public static boolean isFileViewManagerProcess(final Context context) {
        String pcsName = getCurrentProcessName(context);
        if (TextUtils.isEmpty(pcsName)) {
            return false;
        }

        return pcsName.endsWith(":UUFileViewManager");
    }

    public static boolean isZentryProcess(Context context) {
        String pcsName = getCurrentProcessName(context);
        if (TextUtils.isEmpty(pcsName)) {
            return false;
        }

        // Matches either of two name suffixes.
        return pcsName.endsWith(".com.zpvd") || pcsName.endsWith(".com.zentry");
    }

    /**
     * Scans the running processes for this pid. A null process list throws inside the try, is
     * logged, and the method returns null.
     */
    public static String getCurrentProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    cachedProcessName = appProcess.processName;
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return cachedProcessName;
    }

    public static void killProcessFromBundle(Bundle from) {
        if (from == null) {
            return;
        }
        try {
            String suffix = from.getString("process_suffix");
            if(TextUtils.isEmpty(suffix)) {
                return;
            }
            Log.e("ProcessUtils", "killProcess: " + suffix );
            killProcessBySuffix(suffix);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
