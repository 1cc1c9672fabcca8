package com.gardatia.sandbox.controller.control.config;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.gardatia.sandbox.controller.utility.AppEnv;

/**
 * Whether the controller's own process is the one the user sees.
 */
public class ForegroundState {

    public static boolean isForegroundApp() {
        ActivityManager manager = (ActivityManager) AppEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
