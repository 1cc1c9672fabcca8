package com.gardatia.sandbox.app.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.sandbox.app.c.RemoteCallback;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandboxsdk.publish.UUAppConfig;
import com.gardatia.sandboxsdk.publish.UUAppLauncher;
import com.gardatia.sandboxsdk.publish.UUAppState;
import com.gardatia.sandboxsdk.publish.UUSandboxSdk;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppStateImpl {

    public static void addAppFromFile(File apk, String packageName) {
        ControllerApi.installApp(AppEnv.getContext(), apk.getAbsolutePath(), packageName);
    }

    public static void removeApp(String packageName) {
        ControllerApi.uninstallPkg(AppEnv.getContext(), packageName);
    }

    public static String[] getAppNames() {
        return ControllerApi.getAllAddedSandboxList();
    }

    public static List<String> listAppNames() {
        return ControllerApi.getCtrlAll();
    }

    public static boolean isAppLocked(String packageName) {
        return ControllerApi.removePkgNameFromList(packageName);
    }

    /**
     * Returns -1 for an empty name; otherwise it counts a one-element set through countApps.
     */
    public static int getAppPriority(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        // The anonymous HashSet subclass holds a reference to the captured packageName.
        return countApps(new HashSet<String>() {{
            add(packageName);
        }});
    }

    public static int getAppIndex(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        return ControllerApi.removeCtrlItem(packageName);
    }

    public static void clearAppData(String packageName, UUSandboxSdk.Listener<Void> callback) {
        // The reply key "b" defaults to false, so a reply without it is reported as a failure.
        ControllerApi.eraseAppData(AppEnv.getContext(), packageName, 7, new RemoteCallback.ResultCallback(callback) {
            @Override
            public void onReply(Bundle reply) {
                if (callback == null) {
                    return;
                }
                boolean ret = reply.getBoolean("b", false);
                if (ret) {
                    callback.onSuccess(null);
                } else {
                    callback.onFail(new Exception("clear failed"));
                }
            }
        });
    }

    /**
     * Returns null when no state bundle comes back; a state value of 1 maps to true.
     */
    public static UUAppState getAppState(String packageName) {
        Bundle bundle = ControllerApi.getAppState(AppEnv.getContext(), packageName);
        if (bundle == null) {
            return null;
        }
        int runState = bundle.getInt("s");
        return UUAppState.create(packageName, runState == 1, bundle.getLong("r"), bundle.getLong("m"));
    }

    /**
     * Never returns null: a missing config becomes one with all six flags false.
     */
    public static UUAppConfig getAppConfig(String packageName) {
        UUAppConfig appConfig = ControllerApi.getAppConfig(AppEnv.getContext(), packageName);
        if (appConfig == null) {
            return UUAppConfig.create(packageName, false, false, false, false, false, false);
        }
        return appConfig;
    }

    public static void addApp(String packageName) {
        // createShortcut is called with mode 0 here, 1 in activateApp, 2 in resetAllApps and 3 in
        // clearAllApps. The last two pass a null package.
        ControllerApi.createShortcut(AppEnv.getContext(), 0, packageName);
    }

    public static void disableApp(String packageName) {
        ControllerApi.startApp(AppEnv.getContext(), packageName);
    }

    public static void resetAllApps() {
        ControllerApi.createShortcut(AppEnv.getContext(), 2, null);
    }

    public static void clearAllApps() {
        ControllerApi.createShortcut(AppEnv.getContext(), 3, null);
    }

    public static int getAppCount() {
        return ControllerApi.clearCtrl();
    }

    public static boolean isAppEnabled(String domain) {
        return ControllerApi.isForeground(domain);
    }

    public static void flushAppCache() {
        ControllerApi.clearAllAddedSandboxList();
    }

    public static void activateApp(String packageName) {
        ControllerApi.createShortcut(AppEnv.getContext(), 1, packageName);
    }


    public static boolean isSandboxApk(File apk) {
        return ControllerApi.isSandboxApk(apk);
    }

    public static boolean isAppRunning(String pkgName) {
        return ControllerApi.stopApp(AppEnv.getContext(), pkgName);
    }

    public static String getAppSetting(String appPkgName) {
        return ControllerApi.getSandboxAppClientId(appPkgName);
    }

    public static boolean matchAppKey(String packageName, String appKey) {
        return ControllerApi.isSandboxApp(packageName, appKey);
    }

    public static boolean hasAnyApp(String[] pkgNames) {
        return ControllerApi.addPkgNamesToList(pkgNames);
    }

    public static List<UUAppLauncher> getAppLaunchers(Set<String> availableApps) {
        return ControllerApi.getAppLaunchers(AppEnv.getContext(), availableApps);
    }

    /**
     * Returns -1 for a null or empty set, without calling the controller.
     */
    public static int countApps(Set<String> packageNames) {
        if (packageNames == null || packageNames.isEmpty()) {
            return -1;
        }
        return ControllerApi.addCtrlItems(packageNames);
    }

    public static String getAppKey(String packageName) {
        return ControllerApi.getAppPackEngineVersion(packageName);
    }


}
