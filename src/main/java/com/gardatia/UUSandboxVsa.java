/*
 * Sets up ZManager in the current process from an Application's two startup callbacks, picking the
 * behaviour from the process type that ProcessUtils reports. File-view, component and Zentry
 * processes get control and weak-control mode with logging off and the given app ID, and the
 * method returns true. The file-view manager process returns true without touching ZManager. Any
 * other process returns false and initializes ZManager, with self mode added, only when
 * fileViewMode is set.
 */
package com.gardatia;

import android.app.Application;

import com.gardatia.sandbox.controller.utility.ProcessUtils;
import com.ixvitro.engine.app.sdk.ZManager;

/**
 * 沙箱接入模块接口：通过 ZManager 开放接口初始化控制沙箱
 */
public class UUSandboxVsa {

    // 初始化控制沙箱: ZManager开放接口
    public static boolean attachBaseContext(Application application, String appID, boolean fileViewMode) {
        // These three process types are set up whatever fileViewMode says.
        if (ProcessUtils.isFileViewProcess(application)
                || ProcessUtils.isComponentProcess(application)
                || ProcessUtils.isZentryProcess(application)) {
            ZManager.attachBaseContext(
                    new ZManager.ZBuilder(application)
                            .setLogger(false)
                            .enableControlMode()
                            .enableWeakControlMode()
                            .setAppID(appID));
            return true;
        }

        // This process returns true without ZManager, so onCreate must skip it as well.
        if (ProcessUtils.isFileViewManagerProcess(application)) {
            return true;
        }

        // The only path that adds enableCtrlSdkSelfMode.
        if (fileViewMode) {
            ZManager.attachBaseContext(
                    new ZManager.ZBuilder(application)
                            .setLogger(false)
                            .enableControlMode()
                            .enableWeakControlMode()
                            .setAppID(appID)
                            .enableCtrlSdkSelfMode());
        }

        return false;
    }

    public static boolean onCreate(Application application, boolean fileViewMode) {
        // The process checks must match attachBaseContext, so a Zentry process attached there
        // also runs onCreate here.
        if (ProcessUtils.isFileViewProcess(application)
                || ProcessUtils.isComponentProcess(application)
                || ProcessUtils.isZentryProcess(application)) {
            ZManager.onCreate(application);
            return true;
        }

        if (ProcessUtils.isFileViewManagerProcess(application)) {
            return true;
        }

        // Pairs with the fileViewMode branch in attachBaseContext, so ZManager.onCreate only runs
        // where ZManager was attached.
        if (fileViewMode) {
            ZManager.onCreate(application);
        }

        return false;
    }

}
