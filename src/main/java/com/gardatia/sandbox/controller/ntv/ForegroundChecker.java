/*
 * Decides whether a package counts as in the foreground. It first checks whether the named package
 * is this app and ForegroundState reports it as foreground. On Lollipop and later, it asks
 * NativeCall.c for a process id of the host package, then checks that process through
 * SandboxBridge or /proc, or falls back to BackgroundMonitor. On older releases, it compares the
 * top running task's package.
 */
package com.gardatia.sandbox.controller.ntv;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.binder.SandboxBridge;
import com.gardatia.sandbox.controller.control.background.BackgroundMonitor;
import com.gardatia.sandbox.controller.control.config.ForegroundState;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;
import java.util.List;

public class ForegroundChecker {

    /**
     * Uses the same name for both the package being asked about and the host whose process is
     * looked up.
     */
    public static boolean isForeground(String priorName) {
        return isForeground(priorName, priorName);
    }

    public static boolean isForeground(String priorName, String hostName) {
        ActivityManager manager = (ActivityManager) AppEnv.getContext().getSystemService(Context.ACTIVITY_SERVICE);

        UUSandboxLog.e("NativeWrapper", "isForeground prioName " + priorName + " hostName " + hostName);
        // Short-circuits only for this app's own package. Any other package goes on to the checks
        // below.
        if (AppEnv.getPackageName().equals(priorName)) {
            if (ForegroundState.isForegroundApp()) {
                return true;
            }
        }
        UUSandboxLog.e("NativeWrapper", "isForeground 22 prioName " + priorName + " hostName " + hostName);
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            boolean result = false;
            // Passes 2, the value of NativeCall.sParamC_Foreground, with the host package name.
            // Only a positive result is treated as a process id.
            int pid = NativeCall.c(2, hostName);
            if (pid > 0) {
                if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                    // From Android N on, the answer comes from SandboxBridge for the pair of name
                    // and pid rather than from /proc.
                    result = SandboxBridge.hasRecord(priorName, pid);
                } else {
                    // Before N, the pid is treated as live when its /proc directory exists.
                    result = new File("/proc/" + pid).exists();
                }
            } else {
                // When no pid is found, BackgroundMonitor's view of priorName decides the result.
                if (BackgroundMonitor.isForeground(priorName)) {
                    result = true;
                    UUSandboxLog.e("NativeWrapper", "isForeground 33 prioName " + priorName + " hostName " + hostName);
                }
            }
            UUSandboxLog.e("NativeWrapper", "isForeground 44 prioName " + priorName + " hostName " + hostName);
            UUSandboxLog.d("NativeWrapper", "pkgName " + priorName + " hostPkg " + hostName + " status: " + result);
            return result;
        } else {
            // Expects at least one running task. On an empty list, get(0) throws to the caller.
            List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo cinfo = runningTasks.get(0);
            return TextUtils.equals(hostName, cinfo.topActivity.getPackageName());
        }
    }

}
